/*
 * Shared helpers for the society job tests. They reach screens by signing in and walking the Club
 * tab's fragments and list rows. A result from a child screen is fed back by hand, followed by a
 * pause and resume so the screen below refreshes, and the UI waits poll until the expected text
 * appears. Pictures are real PNG files in the app cache, handed back as a picker's ClipData.
 * Owner-side membership actions go straight through the app's API client and block on each call.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.SocietyUserList;
import com.caltenor.sunny.fragment.ClubFragment;
import com.caltenor.sunny.fragment.CreateSocietyFragment;
import com.caltenor.sunny.network.RequestFactory;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import static com.caltenor.sunny.AppTestSupport.idle;
import static com.caltenor.sunny.AppTestSupport.ts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the my-society job tests: the Club tab and the owner's page, results handed back, picked
 * pictures, and a second user's calls through the app's API client.
 */
final class SocietyScreens {

    private SocietyScreens() {
    }

    /** The Club tab of the signed-in user's started app. */
    static Activity club(RegisterByAccount.DataBean user) throws Exception {
        // Signing in comes before the start so the app opens already signed in; the Club tab is
        // then chosen on the main screen.
        AppTestSupport.signIn(user);
        Activity main = AppTestSupport.startApp();
        AppTestSupport.click(main.findViewById(R.id.ll_club));
        return main;
    }

    /** A page of the Club tab. */
    static View page(Activity main, Class<? extends Fragment> type) {
        // Only the child fragments of ClubFragment are searched, and the first instance of the
        // type wins; if that page has no view yet, null is returned instead of an error.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ClubFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(p)) {
                        return p.getView();
                    }
                }
            }
        }
        // Reached when no ClubFragment exists or none of its pages has the requested type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int rows(View page) {
        // Counts the adapter's items, so rows not laid out on screen are counted too.
        return ((RecyclerView) page.findViewById(R.id.rcv)).getAdapter().getItemCount();
    }

    /** The owner's page of the society, opened from the Club tab; the main screen is below it. */
    static Activity ownerPage(RegisterByAccount.DataBean owner, String title) throws Exception {
        Activity main = club(owner);
        // The society is found by its title in the page of societies the user created, and the
        // screen that tap starts becomes the owner's page.
        AppTestSupport.click(row(page(main, CreateSocietyFragment.class), R.id.rcv, title));
        Activity mine = AppTestSupport.open(main);
        AppTestSupport.waitFor("the owner's page", () -> AppTestSupport.shows(mine.getWindow().getDecorView(), title));
        return mine;
    }

    /** The screen, started for a result, has finished: the result goes back to the one below, which comes to the front again. */
    static void back(Activity screen, Activity below) {
        // A screen that has not finished fails here, named by its class.
        assertTrue(screen.getClass().getSimpleName() + " stays open", screen.isFinishing());
        // The screen's own start intent is the request being answered, so the lower screen's
        // result handler gets the request code it used.
        shadowOf(below).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        AppTestSupport.close(screen);
        // Closing and then resuming runs the lower screen's onResume, as a real return would.
        resume(below);
    }

    /** The screen comes to the front again. */
    static void resume(Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pausing before resuming keeps the lifecycle order valid, and idle lets the work posted
        // by onResume run.
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
        idle();
    }

    static void waitToast(String text) {
        AppTestSupport.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset after a match so that a later wait for the same text cannot pass on this old
        // toast.
        ShadowToast.reset();
    }

    /** Waits for a row of the list that shows the text, and returns it. */
    static View row(View root, int listId, String text) {
        // A one-element array carries the row out of the lambda; the list may be null until it is
        // inflated, and only its laid-out children are searched.
        View[] found = new View[1];
        AppTestSupport.waitFor("a row with " + text, () -> {
            RecyclerView list = root.findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (AppTestSupport.shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A picture file as a camera leaves it; a noisy one is large enough for Luban to compress. */
    static File picture(int w, int h, boolean noisy) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Seeded with the width, so the same size always gives the same noise.
        Random r = new Random(w);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Noisy pixels are opaque random colours that PNG compresses poorly; otherwise
                // each column adds x*255/w to a fixed colour, for example 127 at x = 100 when w =
                // 200, a smooth ramp that gives a small file.
                b.setPixel(x, y, noisy ? 0xff000000 | r.nextInt(0xffffff) : 0xff3f8fd8 + (x * 255 / w));
            }
        }
        // A unique name in the app's cache directory keeps pictures made in the same test apart.
        File f = new File(MyApplication.getContext().getCacheDir(), "pic" + AppTestSupport.unique() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The system picker's answer for the files. */
    static Intent picked(File... files) {
        Intent data = new Intent();
        // The first file starts the ClipData, so at least one file is needed and an empty call
        // throws; the rest follow as items in the order given.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        return data;
    }

    /** The owner's lists of the society: type 1 members, 2 applications. */
    static List<SocietyUserList.DataBean> members(RegisterByAccount.DataBean owner, String societyId, String type) {
        // Blocks on the single response and returns its data list.
        return RequestFactory.retrofitUtils().getSocietyUserList("app001", societyId, owner.getUser_id(), type,
                owner.getToken(), ts(), "").toBlocking().single().getData();
    }

    /** The owner approves every application of the society. */
    static void approveAll(RegisterByAccount.DataBean owner, String societyId) {
        for (SocietyUserList.DataBean m : members(owner, societyId, "2")) {
            // Each application must be answered true; with no applications, no call is made.
            assertTrue(RequestFactory.retrofitUtils().userExamine("app001", societyId, m.getId(), "1", "",
                    owner.getToken(), ts(), "").toBlocking().single().isData());
        }
    }

}
