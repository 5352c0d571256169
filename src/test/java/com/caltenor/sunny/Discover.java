/*
 * Static helpers for the discovery tests. The data helpers (society, post, comment, examine) call
 * the server's API directly through RequestFactory and block on each single response, so the data
 * exists before any screen asks for it. The list helpers drive a RecyclerView one adapter position
 * at a time: position scrolls each position into view and idles the main looper so a holder is
 * bound, and row, waitRow and load build on it. area, pull and scrollToEnd imitate a user's
 * touches, and started takes the next activity launch a screen queued.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltenor.sunny.bean.DynamicBySocietyId;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.SocietyUserList;
import com.caltenor.sunny.network.ApiService;
import com.caltenor.sunny.network.RequestFactory;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.caltenor.sunny.AppTestSupport.idle;
import static com.caltenor.sunny.AppTestSupport.ts;
import static com.caltenor.sunny.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the discovery job tests: data put on the server as other users would (the server
 * checks no signs), the screen a tap started, and finding, pulling and scrolling lists.
 */
final class Discover {

    /**
     * The class only holds static helpers and is never instantiated.
     */
    private Discover() {
    }

    private static ApiService api() {
        // Every server call in these helpers goes through this one accessor.
        return RequestFactory.retrofitUtils();
    }

    static String text(View v) {
        // The cast is unchecked, so a view that is not a TextView throws ClassCastException.
        return ((TextView) v).getText().toString();
    }

    static String society(RegisterByAccount.DataBean owner, String title, String province, String city, String county) {
        // Creates a society owned by the given user in the given area and returns the id from the
        // server's answer. The description is derived from the title, e.g. "晨读社" gives "晨读社的简介".
        return api().insertSociety("app001", title, "3", province, city, county, "实验中学", "1", title + "的简介",
                owner.getUser_id(), owner.getToken(), ts(), "").toBlocking().single().getData().getSocietyId();
    }

    /** Posts in the society (pictures: a JSON array of Photo, or "") and returns the post's id. */
    static String post(RegisterByAccount.DataBean u, String societyId, String text, String pictures) {
        // The insert answers only with a success flag, not the new id, so the id is looked up
        // afterwards.
        assertTrue(api().insertDynamic("app001", societyId, text, pictures, u.getUser_id(), u.getToken(), ts(), "")
                .toBlocking().single().isData());
        // Matching is by exact content, and the first post in the returned list with that text
        // wins, so callers keep their texts unique.
        for (DynamicBySocietyId.DataBean d : api().getDynamicBySocietyId("app001", societyId, u.getUser_id(),
                u.getToken(), ts(), "").toBlocking().single().getData()) {
            if (d.getContent().equals(text)) {
                return d.getId();
            }
        }
        // Reached when the society's list has no post with exactly this text.
        throw new AssertionError("post not found: " + text);
    }

    static void comment(RegisterByAccount.DataBean u, String societyId, String dynamicId, String text) {
        // Fails the test unless the server reports success.
        assertTrue(api().insertComment("app001", societyId, dynamicId, u.getUser_id(), text, u.getToken(), ts(), "")
                .toBlocking().single().isData());
    }

    /** The owner approves or refuses the pending application that gave this reason. */
    static void examine(RegisterByAccount.DataBean owner, String societyId, String reason, boolean approve, String refusal) {
        // The owner fetches the society's user list with filter "2" and decides the first entry
        // whose application reason matches, so reasons must differ within a society.
        for (SocietyUserList.DataBean m : api().getSocietyUserList("app001", societyId, owner.getUser_id(), "2",
                owner.getToken(), ts(), "").toBlocking().single().getData()) {
            if (m.getReason_apply().equals(reason)) {
                // approve sends "1" and refusal "2"; the refusal text is sent in both cases.
                assertTrue(api().userExamine("app001", societyId, m.getId(), approve ? "1" : "2", refusal,
                        owner.getToken(), ts(), "").toBlocking().single().isData());
                return;
            }
        }
        // Reached when no listed entry gave that reason.
        fail("no application: " + reason);
    }

    /** The screen the activity started last (waiting for it; a permission request is none), checked by class. */
    static Intent started(Activity from, Class<?> screen) {
        // peekNextStartedActivity does not consume, so the wait passes only once the next queued
        // intent names a component.
        AppTestSupport.waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null);
        // getNextStartedActivity consumes the intent, so each launch is checked by exactly one
        // call; a test checking two launches calls this twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares fully qualified class names, so a screen with the same simple name in another
        // package does not pass.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The position of the list's row that shows the text (scrolled into view), or -1. */
    static int position(RecyclerView list, String text) {
        // getItemCount is read on every pass, so rows appended during the scan are visited too; an
        // empty adapter returns -1 at once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView only keeps holders for rows it has laid out; scrolling to i and
            // idling the main looper lays that row out so findViewHolderForAdapterPosition can
            // return it.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // A holder that is still null is skipped rather than failing the scan.
            if (h != null && shows(h.itemView, text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the list that shows the text, scrolled into view, or null. */
    static View row(RecyclerView list, String text) {
        int i = position(list, text);
        // No scrolling happens between position and this lookup, so the holder found there is
        // still bound.
        return i < 0 ? null : list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits until the list shows a row with the text and returns it. */
    static View waitRow(RecyclerView list, String text) {
        View[] found = new View[1];
        // A lambda can only capture effectively final locals, so the row found by the passing
        // check is kept in a one-element array and returned without scanning again.
        AppTestSupport.waitFor("a row with " + text, () -> (found[0] = row(list, text)) != null);
        return found[0];
    }

    /** Loads more pages of the list until a row shows the text; returns its position. */
    static int load(RecyclerView list, String text) {
        int at;
        // Each pass rescans from the top. If the text is missing, it records the row count,
        // scrolls to the end to ask for the next page, and waits for the count to grow before
        // scanning again.
        while ((at = position(list, text)) < 0) {
            int rows = list.getAdapter().getItemCount();
            scrollToEnd(list);
            AppTestSupport.waitFor("more rows than " + rows, () -> list.getAdapter().getItemCount() > rows);
        }
        return at;
    }

    /** Picks an area in the list screen's popup, a name for each level (province, city, county). */
    static void area(Activity list, String... names) {
        // levels[i] is the list for names[i]. Passing fewer names clicks only the first levels, as
        // area(list, "全国") does with the province list alone.
        int[] levels = {R.id.recyclerView1, R.id.recyclerView2, R.id.recyclerView3};
        PopupWindow[] popup = new PopupWindow[1];
        // The area tree comes from the server; a popup opened before it has come lists no province.
        AppTestSupport.waitFor("the area tree", () -> {
            if (popup[0] != null) {
                popup[0].dismiss();
            }
            AppTestSupport.click(list.findViewById(R.id.rl_all));
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return row(popup[0].getContentView().findViewById(levels[0]), "北京市") != null;
        });
        for (int i = 0; i < names.length; i++) {
            // waitRow is used because each level's list fills only after the level above has been
            // clicked.
            AppTestSupport.click(waitRow(popup[0].getContentView().findViewById(levels[i]), names[i]));
        }
        // Choosing the last given level is expected to close the popup.
        assertFalse(popup[0].isShowing());
    }

    /** Pulls the refresh layout down from the top of its list, far enough to refresh. */
    static void pull(View layout) {
        // Idling first lets pending layout finish, so getWidth returns the measured width.
        idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The touch starts at y=20 near the top. Ten moves of 80 px at 16 ms steps carry it to
        // y=820, an 800 px pull, and the up event at t+200 ends it there.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 20 + i * 80, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 820, 0));
        idle();
    }

    /**
     * Scrolls the list or scroll view to its end, as a user flinging down does, after a pause that
     * lets the last load more finish (1.5 s), and from just above the end.
     */
    static void scrollToEnd(View v) {
        // Advances the main looper's clock by 1600 ms, just past the 1.5 s pause, and runs the
        // delayed tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The list scrolls far down, back up 200 px, then down again, so the end is reached a
        // second time by a scroll that starts just above it.
        v.scrollBy(0, 1000000);
        v.scrollBy(0, -200);
        idle();
        v.scrollBy(0, 1000000);
        idle();
    }
}
