/*
 * Starts the test backend and then fetches the home slider through the app's own MainPageModel,
 * using a plain Robolectric activity as context. It checks the parsed bean: status 1, at least one
 * slide, and a first cover URL on the files.example host.
 */
package com.android.zhixing;

import android.app.Activity;

import com.android.zhixing.model.MainPageModel;
import com.android.zhixing.model.bean.HeaderSliderBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's own model reaches the backend stand-in under the host name the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendModelTest {

    /**
     * Runs once before the class; Backend.start returns at once if the server is already running
     * in this JVM.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void sliderIsFetchedAndParsed() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HeaderSliderBean slider = Jobs.first(MainPageModel.fetchSliderData(activity));
        assertEquals(1, slider.status);
        assertFalse(slider.results.isEmpty());
        assertTrue(slider.results.get(0).cover.url.startsWith("http://files.example/"));
    }
}
