/*
 * Checks that Robolectric creates the manifest's application as SdkApplication, and that
 * CommonSdkManger's singleton holds that same application. It also checks that the singleton holds
 * the application's own base context.
 */
package net.mellalor.qysg2d;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.draritro.commonsdk.CommonSdkManger;

@RunWith(RobolectricTestRunner.class)
public class SdkApplicationTest {

    @Test
    public void appStartsFromManifestAndHandsItsContextsToTheChannelLayer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SdkApplication);
        CommonSdkManger manager = CommonSdkManger.getInstance();
        assertSame(app, manager.getApplication());
        assertNotNull(manager.getBaseContext());
        // The base context must be the very same object the application holds, not merely a
        // non-null one.
        assertSame(app.getBaseContext(), manager.getBaseContext());
    }
}
