/*
 * Checks under Robolectric that the application named in the manifest is a MyApplication whose
 * onCreate ran far enough to set its statics. Its context and self both point at the running
 * application, a typeface and an ad page path ending in a slash are set, and a push agent exists.
 */
package com.android.zhixing;

import android.content.Context;

import com.android.zhixing.activity.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The application named in the manifest starts and sets the statics the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationFromManifestRunsOnCreateToItsEnd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        assertSame(MyApplication.getContext(), MyApplication.getSelf());
        // Writing 8213 and then reading it back shows that getNetMode reads the LOGIN_MODE
        // preference when called, not a value cached at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_MODE", Context.MODE_PRIVATE)
                .edit().putInt(MyApplication.NET_MODE, 8213).commit();
        assertEquals(8213, MyApplication.getNetMode());
        assertNotNull(MyApplication.getTf());
        assertTrue(MyApplication.ad_page_path.endsWith("/"));
        assertTrue(MyApplication.getSelf().mPushAgent != null);
    }
}
