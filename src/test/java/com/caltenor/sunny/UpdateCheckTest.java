/*
 * Checks the update check the app makes at start against the server's catalog entry. With no user
 * signed in, the app shows the entry's text in a dialog, downloads the package on confirm, and
 * hands it to the installer through a content URI. When the installed version equals the
 * catalog's, no dialog appears. Both starts share one test's Robolectric state, so started intents
 * and alert dialogs are cleared between them.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void newerVersionIsOfferedAndFetchedSameVersionShowsNothing() throws Exception {
        AppTestSupport.startServer();
        // The expected text, file name and version come from the same catalog resource the server
        // reads.
        JsonObject newest = new JsonParser().parse(new InputStreamReader(
                Server.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("version");
        AppTestSupport.signOut();

        Activity main = AppTestSupport.startApp();
        AppTestSupport.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must be the catalog's renew text.
        assertEquals(newest.get("renew").getAsString(), shadowOf(dialog).getMessage().toString());
        // Called before the tap, so the installer check below takes the activity started by the
        // download.
        AccountSteps.forgetStarted(main);
        AppTestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AccountSteps.waitToast("下载完成");
        File apk = new File(main.getExternalFilesDir(null), newest.get("file").getAsString());
        // The first token of assets/version.txt inside the downloaded package must be the catalog
        // version, so the file on disk is the server's package.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(newest.get("version").getAsString(), new Scanner(zip.getInputStream(
                    zip.getEntry("assets/version.txt")), "UTF-8").next());
        }
        // The downloaded package goes to the system installer, readable through the app's FileProvider.
        AppTestSupport.waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the granted URI must give the downloaded file's name and size, so the provider
        // serves that very file.
        try (Cursor c = main.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(apk.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The app at the server's newest version: the server sends no package, and no dialog shows.
        ShadowAlertDialog.reset();
        AccountSteps.forgetStarted(main);
        String pkg = main.getPackageName();
        // Setting versionName to the catalog version makes the app look already up to date.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName =
                newest.get("version").getAsString();
        AppTestSupport.startApp();
        // A fixed three-second wait, since no event marks the check's answer; afterwards no alert
        // may have appeared.
        long end = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor("the check's answer", () -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
