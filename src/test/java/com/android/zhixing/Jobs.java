package com.android.zhixing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.view.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests do as a user would: start a screen, wait for the backend stand-in's answer
 * on the main looper, find what the screen shows, log in.
 */
public final class Jobs {

    public interface Condition {
        boolean holds();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        Backend.start();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given one asked to start last, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no screen was started");
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void until(Condition condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.holds())
            throw new AssertionError("not reached within 15 seconds");
    }

    public static <T> T first(Observable<T> observable) throws Exception {
        Backend.start();
        final List<T> values = new ArrayList<>();
        final Throwable[] error = new Throwable[1];
        observable.subscribe(values::add, e -> error[0] = e);
        until(() -> !values.isEmpty() || error[0] != null);
        if (error[0] != null)
            throw new AssertionError(error[0]);
        return values.get(0);
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView text(View root, String contains) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(contains))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), contains);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static Condition shows(final Activity activity, final String contains) {
        return () -> text(activity.getWindow().getDecorView(), contains) != null;
    }

    /** Logs in with a seeded phone user (password 123456) through the login screen. */
    public static void login(String mobile) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        until(MyApplication::isLogin);
    }
}
