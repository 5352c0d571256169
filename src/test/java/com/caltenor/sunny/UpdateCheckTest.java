package com.caltenor.sunny;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipFile;

import standin.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J3: the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void newerVersionIsOfferedAndFetchedSameVersionShowsNothing() throws Exception {
        AppTestSupport.startServer();
        JsonObject newest = new JsonParser().parse(new InputStreamReader(
                Server.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("version");
        AppTestSupport.signOut();

        Activity main = AppTestSupport.startApp();
        AppTestSupport.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(newest.get("renew").getAsString(), shadowOf(dialog).getMessage().toString());
        AppTestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AccountSteps.waitToast("下载完成");
        File apk = new File(main.getExternalFilesDir(null), newest.get("file").getAsString());
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(newest.get("version").getAsString(), new Scanner(zip.getInputStream(
                    zip.getEntry("assets/version.txt")), "UTF-8").next());
        }

        // The app at the server's newest version: the server sends no package, and no dialog shows.
        ShadowAlertDialog.reset();
        AccountSteps.forgetStarted(main);
        String pkg = main.getPackageName();
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName =
                newest.get("version").getAsString();
        AppTestSupport.startApp();
        long end = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor("the check's answer", () -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
