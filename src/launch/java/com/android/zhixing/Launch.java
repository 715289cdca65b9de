package com.android.zhixing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the manifest says (its application, then its launcher activity) under
 * Robolectric, with the backend stand-in (stubs/server) up, keeps its main looper running for the given seconds and writes the screen to a PNG.
 * Usage: Launch [seconds] [png path]
 */
public class Launch {

    public static void main(String[] args) {
        System.setProperty("launch.seconds", args.length > 0 ? args[0] : "10");
        System.setProperty("launch.png", args.length > 1 ? args[1] : "target/screen.png");
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        @SuppressWarnings("unchecked")
        public void run() throws Exception {
            Backend.start();
            Application application = RuntimeEnvironment.getApplication();
            System.out.println("started application " + application.getClass().getName());
            long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("launch.seconds"));
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            if (intent == null) {
                System.out.println("the manifest names no launcher activity yet: only the application runs");
                loop(end);
                return;
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started activity " + type.getName());
            loop(end);
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            // the first frame starts the images' fade-in; the second, a second later, shows them
            decor.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("launch.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + System.getProperty("launch.png"));
        }

        private static void loop(long end) throws InterruptedException {
            do {
                // the screen's clock moves with the real one, so delayed work and animations run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            } while (System.currentTimeMillis() < end);
        }
    }
}
