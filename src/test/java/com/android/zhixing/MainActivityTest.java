/*
 * Resolves the launch intent that the manifest declares through the package manager and starts the
 * activity it names with Jobs.start. The test then checks that this is MainActivity and waits
 * until the home feed text served by Backend is shown.
 */
package com.android.zhixing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.zhixing.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The program starts as a user starts it: the manifest's launcher shows the home feed from the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheHomeFeed() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class is loaded by name from the intent's component, so the test follows whichever
        // activity the manifest marks as launcher.
        Activity main = Jobs.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        assertTrue(main instanceof MainActivity);
        Jobs.until(Jobs.shows(main, "光的形状 开幕导览"));
    }
}
