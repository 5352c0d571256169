/*
 * Runs one full start of the app under Robolectric, with native graphics on a 360×640 dp xhdpi
 * screen. The test first uses the app's own API client to give the server another user's society
 * and a post. It then signs out, so the launch is anonymous, and follows the launcher chain to
 * MainActivity through AppTestSupport.startApp. When the Find tab's header RecyclerView has rows
 * and both the title and the post text are shown, it draws the decor view into a PNG.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.network.RequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.caltenor.sunny.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (`mvn -B test -Dtest=AppStartTest`): the app started from its
 * launcher reaches the Find tab, filled from the stand-in server; a picture of it is saved as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startReachesFindTabFilledFromServer() throws Exception {
        AppTestSupport.startServer();
        // Someone else's society with a post, for the strip and the feed.
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String title = "春芽文学社" + AppTestSupport.unique();
        String societyId = AppTestSupport.newSociety(owner, title);
        String post = "欢迎来到" + title + "，今天的读书会很精彩！";
        // The call blocks until the server's single answer arrives. The assertion stops the test
        // here, before the app starts, if that answer's isData is false.
        assertTrue(RequestFactory.retrofitUtils().insertDynamic("app001", societyId, post, "[{\"hash\":\"cover2.png\"}]",
                owner.getUser_id(), owner.getToken(), AppTestSupport.ts(), "").toBlocking().single().isData());
        // Clears whatever login an earlier test in this JVM left, so the app starts signed out.
        AppTestSupport.signOut();

        Activity main = AppTestSupport.startApp();
        // Only the permission request code is checked; the request is never answered in this test.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        View content = main.findViewById(R.id.content);
        AppTestSupport.waitFor("the society strip and the posts", () -> {
            RecyclerView strip = content.findViewById(R.id.header_rcv);
            return strip != null && strip.getChildCount() > 0 && shows(content, title) && shows(content, post);
        });
        // A moment more for the pictures.
        long end = System.currentTimeMillis() + 1500;
        // waitFor keeps idling the looper in 50 ms steps until this wall-clock deadline has
        // passed, which gives picture loads about 1.5 s to post their results.
        AppTestSupport.waitFor("the pictures", () -> System.currentTimeMillis() > end);

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size. At xhdpi (2x) a 360×640 dp screen is
        // 720×1280 pixels.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] the Find tab: " + file.getAbsolutePath());
    }
}
