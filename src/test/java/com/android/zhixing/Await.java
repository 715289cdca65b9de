package com.android.zhixing;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until an observable that delivers on it has answered.
 */
public final class Await {

    public static <T> T first(Observable<T> observable) throws Exception {
        final List<T> values = new ArrayList<>();
        final Throwable[] error = new Throwable[1];
        observable.subscribe(values::add, e -> error[0] = e);
        until(() -> !values.isEmpty() || error[0] != null);
        if (error[0] != null)
            throw new AssertionError(error[0]);
        return values.get(0);
    }

    public interface Condition {
        boolean holds();
    }

    public static void until(Condition condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.holds())
            throw new AssertionError("no answer within 6 seconds");
    }
}
