/*
 * Static helpers that the account tests call on Robolectric screens. They set and read TextView
 * text by id, find the Me fragment's own view, and tap with a one-second gap on the main looper's
 * clock. tap clears ShadowToast before clicking, so prompt and waitToast only see toasts raised
 * after that tap. freshProcess resets ButtonUtils' static lastButtonId through reflection, and
 * forgetStarted empties the shadow's queue of started intents.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.caltenor.sunny.fragment.MeFragment;
import com.caltenor.sunny.utils.ButtonUtils;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: typing, tapping as a person does, and toasts. */
final class AccountSteps {
    private AccountSteps() {
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the Me tab and returns its view (the other tabs have views with the same ids). */
    static View meTab(Activity main) {
        // The click lets the tab switch run on the main looper before the fragment list is read.
        // Searching fragments by type returns the Me fragment's own root rather than the first
        // view with a matching id.
        AppTestSupport.click(main.findViewById(R.id.ll_me));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /**
     * Taps a second later than anything before, as a person does (the app drops quick repeats);
     * the toasts before it are forgotten.
     */
    static void tap(Activity screen, int id) {
        // idleFor also runs any task that falls due within that second, so answers still pending
        // arrive before the toasts are reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowToast.reset();
        AppTestSupport.click(screen.findViewById(id));
    }

    /** What a new process of the app starts with: no earlier tap to compare with (the clock restarts per test). */
    static void freshProcess() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is missing, and this method
        // passes that on to the test.
        Field last = ButtonUtils.class.getDeclaredField("lastButtonId");
        last.setAccessible(true);
        // setInt takes null as its target because the field is static.
        last.setInt(null, -1);
    }

    /** Taps and expects the prompt that the tap shows at once. */
    static void prompt(Activity screen, int id, String expected) {
        tap(screen, id);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a toast with the text (the app's answer to a request). */
    static void waitToast(String expected) {
        AppTestSupport.waitFor("the toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Forgets the screens started so far (a new start of the app follows its own). */
    static void forgetStarted(Activity any) {
        // Each call takes one intent off the shadow's queue. Once the loop ends, a later
        // getNextStartedActivity only sees intents started after this call.
        while (shadowOf(any).getNextStartedActivity() != null) {
            continue;
        }
    }

}
