/*
 * Checks the order in which AcidReader.getAcid finds the channel id. With no channel file and no
 * APK comment it returns "999". With a zip comment on the APK at the package's sourceDir it
 * returns that comment. Once an "acid" file exists in the app's files directory, that file's
 * content wins over the comment.
 */
package com.fentenix.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcidReaderTest {

    @Test
    public void acidComesFromTheFileElseTheApkElse999() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("999", AcidReader.getInstance().getAcid(app));

        File apk = new File(app.getCacheDir(), "channel.apk");
        // A zip with one entry and the comment "1234" serves as the APK. sourceDir is then pointed
        // at it through the package manager's shadow.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("1234");
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        assertEquals("1234", AcidReader.getInstance().getAcid(app));

        // The file is written while the APK comment is still in place, so the last check shows the
        // file takes precedence.
        try (FileOutputStream file = app.openFileOutput("acid", 0)) {
            file.write("5678".getBytes("UTF-8"));
        }
        assertEquals("5678", AcidReader.getInstance().getAcid(app));
    }
}
