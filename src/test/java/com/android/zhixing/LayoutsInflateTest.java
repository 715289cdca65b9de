/*
 * Inflates each XML file in the app's layout resource folder into a throwaway parent, using an
 * activity themed with AppTheme_NoActionBar. Every failure is collected, so one run reports all
 * broken layouts at once. Files containing a fragment tag are skipped. Each resource id is looked
 * up by reflection on the generated R.layout class, using the file name.
 */
package com.android.zhixing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Every layout the app ships inflates, with the view classes it names (a layout that embeds a
 * fragment is inflated by its screen's own test).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The theme is set before the inflater is taken, so theme attributes that the layouts
        // refer to resolve against it.
        activity.setTheme(R.style.AppTheme_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative, so the working directory must be the module folder. Otherwise
        // listFiles returns null and the loop throws a NullPointerException.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            if (new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<fragment"))
                continue;
            String name = file.getName().replace(".xml", "");
            // getField throws if a file has no matching R.layout field; for example, item_row.xml
            // must map to the field item_row.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // attachToRoot is false: the FrameLayout only supplies layout params, and the view
                // is not added to it.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught, so the loop goes on after a failing layout,
                // recording its name with the exception.
                failed.add(name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
