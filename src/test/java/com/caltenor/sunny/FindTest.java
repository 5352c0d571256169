/*
 * Robolectric tests of the Find tab: feed paging and refresh, praise, search, the all-societies
 * list with its area filter and heat order, and which screen each society entry opens. Each test
 * creates its own users, society and posts on the test server started in setUp, with a unique
 * suffix in every name so rows left by other tests cannot match. It then signs in as a viewer or
 * the owner (or signs out) and starts the app. Assertions read what the screens show and the
 * intents they start, comparing the society_id or dynamicId extra with the ids the server gave.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MySocietyActivity;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.network.RequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.unique;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static com.caltenor.sunny.Discover.started;
import static com.caltenor.sunny.Discover.text;
import static com.caltenor.sunny.Discover.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Find feed, search, the society list; and who opens what: the owner of a society
 * gets MySocietyActivity wherever it opens, a visitor without a login gets LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.leave();
    }

    @Test
    public void feedPagesRefreshesPraisesAndOpens() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String title = "晨读社" + unique();
        String societyId = AppTestSupport.newSociety(owner, title);
        // More than a page of 10, whatever else is on the server.
        for (int i = 1; i <= 11; i++) {
            Discover.post(owner, societyId, title + "第" + i + "篇", "");
        }
        RegisterByAccount.DataBean viewer = AppTestSupport.newUser(2);
        AppTestSupport.signIn(viewer);
        Activity main = AppTestSupport.startApp();
        RecyclerView feed = main.findViewById(R.id.rcv);
        // The row of the eleventh post shows that the first page has loaded.
        waitRow(feed, title + "第11篇");

        // Scrolling to the end loads the next page until the server's count; then no request (each
        // shows the loading dialog).
        int count = Integer.parseInt(RequestFactory.retrofitUtils().getSocietyDynamic("app001", "10", "1",
                viewer.getUser_id(), viewer.getToken(), "0", "").toBlocking().single().getCount());
        // count is the server's total, taken from a direct API call as the viewer. The feed is
        // full at count + 1 items, one more than the posts, and each pass waits for the next page
        // to arrive before scrolling again.
        while (feed.getAdapter().getItemCount() < count + 1) {
            int rows = feed.getAdapter().getItemCount();
            Discover.scrollToEnd(feed);
            waitFor("the next page", () -> feed.getAdapter().getItemCount() > rows);
        }
        assertEquals(count + 1, feed.getAdapter().getItemCount());
        // Each request shows the loading dialog, so an unchanged number of shown dialogs after one
        // more scroll to the end proves that no page was asked for.
        int requests = ShadowDialog.getShownDialogs().size();
        Discover.scrollToEnd(feed);
        assertEquals(requests, ShadowDialog.getShownDialogs().size());

        // A refresh starts again from page 1 and brings the newest post.
        String fresh = title + "刚刚发布";
        String freshId = Discover.post(owner, societyId, fresh, "");
        // The pull only refreshes from the top of the list, so the feed is scrolled back first.
        feed.scrollToPosition(0);
        Discover.pull(main.findViewById(R.id.refreshLayout));
        View row = waitRow(feed, fresh);
        // After the refresh only page 1 is held: ten posts plus the one extra item gives 11.
        assertEquals(11, feed.getAdapter().getItemCount());

        // The new post starts with no praise. The first click must show count "1" with the
        // selected icon, and the second must return to "0" with the normal icon.
        click(row.findViewById(R.id.ll_like));
        waitFor("the praise", () -> liked(row, true, "1"));
        click(row.findViewById(R.id.ll_like));
        waitFor("the praise taken back", () -> liked(row, false, "0"));

        click(row);
        // started consumes the launch of this click, so the next click's launch is the one checked
        // by the next call.
        assertEquals(freshId, started(main, DynamicInfoActivity.class).getStringExtra("dynamicId"));
        click(row.findViewById(R.id.ll_user));
        assertEquals(societyId, societyOpened(main, SocietyActivity.class));
        // header_rcv sits in the feed's top item, so the feed is scrolled back to position 0
        // before the society in that strip is looked for.
        feed.scrollToPosition(0);
        click(waitRow(main.findViewById(R.id.header_rcv), title));
        assertEquals(societyId, societyOpened(main, SocietyActivity.class));
    }

    @Test
    public void searchFindsSocietiesAndPostsThatOpen() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String key = "星河" + unique();
        String title = key + "合唱团";
        String societyId = AppTestSupport.newSociety(owner, title);
        String text = "今晚" + key + "排练";
        String postId = Discover.post(owner, societyId, text, "");
        AppTestSupport.signIn(AppTestSupport.newUser(2));
        Activity main = AppTestSupport.startApp();
        waitFor("the search box", () -> main.findViewById(R.id.et_search) != null);
        EditText box = main.findViewById(R.id.et_search);
        // With an empty box the search only shows a toast and opens nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with a keyword clears the box and starts the results screen.
        assertEquals("", box.getText().toString());
        Activity search = AppTestSupport.open(main);
        RecyclerView societies = search.findViewById(R.id.rcv_society);
        RecyclerView posts = search.findViewById(R.id.rcv_dynamic);
        View society = waitRow(societies, title);
        View post = waitRow(posts, text);
        // The key is unique, so exactly one society and one post match it.
        assertEquals(1, societies.getAdapter().getItemCount());
        assertEquals(1, posts.getAdapter().getItemCount());
        click(society);
        assertEquals(societyId, societyOpened(search, SocietyActivity.class));
        click(post);
        assertEquals(postId, started(search, DynamicInfoActivity.class).getStringExtra("dynamicId"));
        // ll_user in a post row opens the post's society rather than the post.
        click(post.findViewById(R.id.ll_user));
        assertEquals(societyId, societyOpened(search, SocietyActivity.class));

        // Nothing found shows both empty notes; an empty keyword only prompts.
        EditText again = search.findViewById(R.id.et_search);
        again.setText(key + "无此");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive asynchronously, so all four visibility conditions are waited for
        // together.
        waitFor("the empty notes", () -> search.findViewById(R.id.ll_null_society).getVisibility() == View.VISIBLE
                && search.findViewById(R.id.ll_null_dynamic).getVisibility() == View.VISIBLE
                && societies.getVisibility() == View.GONE && posts.getVisibility() == View.GONE);
        again.setText("");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listFiltersByAreaSortsByHeatAndPages() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String u = unique();
        String hot = "蜀韵川剧社" + u;
        // The hot society is created first and gets three posts, so it is older than the ten
        // created after it.
        String hotId = Discover.society(owner, hot, "四川省", "成都市", "武侯区");
        for (int i = 1; i <= 3; i++) {
            Discover.post(owner, hotId, hot + "演出" + i, "");
        }
        // Ten newer ones in the same county: the hot one is the eleventh there, on the second page.
        for (int i = 1; i <= 10; i++) {
            Discover.society(owner, "武侯" + u + "社" + i, "四川省", "成都市", "武侯区");
        }
        // The last society created in the county, expected first in newest-first order.
        String newest = "武侯" + u + "社10";
        String far = "海淀" + u + "社";
        // Created last and outside the chosen county. It shows on the unfiltered list's first page
        // and must be absent once the area filter is set.
        String farId = AppTestSupport.newSociety(owner, far);
        AppTestSupport.signIn(AppTestSupport.newUser(2));
        Activity main = AppTestSupport.startApp();
        waitFor("the all-societies link", () -> main.findViewById(R.id.tv_allsociety) != null);
        click(main.findViewById(R.id.tv_allsociety));
        Activity list = AppTestSupport.open(main);
        RecyclerView rcv = list.findViewById(R.id.rcv);
        waitRow(rcv, far);

        Discover.area(list, "四川省", "成都市", "武侯区");
        assertEquals("武侯区", text(list.findViewById(R.id.tv_all)));
        waitRow(rcv, newest);
        // The filtered first page holds exactly ten rows, the ten newer societies, so load has to
        // page on to find the hot one at position 10 or later.
        assertEquals(10, rcv.getAdapter().getItemCount());
        assertTrue(Discover.load(rcv, hot) >= 10);
        // row scans the whole loaded list, so null proves the society outside the county was
        // filtered out.
        assertNull(Discover.row(rcv, far));

        // "全国" is no area at all: every area again, newest first.
        Discover.area(list, "全国");
        assertEquals("全国", text(list.findViewById(R.id.tv_all)));
        waitRow(rcv, far);
        // With no area the list is newest first, and far, created last, is at position 0.
        assertEquals(0, Discover.position(rcv, far));

        // Leaving the area popup with back, choosing nothing, keeps the list, and its rows open.
        View farRow = Discover.row(rcv, far);
        click(list.findViewById(R.id.rl_all));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        // Back is sent to the popup's root view as a down and up pair, like a key press, with
        // nothing chosen.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(farRow);
        assertEquals(farId, societyOpened(list, SocietyActivity.class));

        // By heat the hot society comes before the newer ones without posts.
        click(list.findViewById(R.id.tv_hot));
        waitRow(rcv, hot);
        // position(hot) is evaluated first, then load pages on until the newest society shows and
        // returns its position; the hot one must come earlier.
        assertTrue(Discover.position(rcv, hot) < Discover.load(rcv, newest));
        click(Discover.row(rcv, hot));
        assertEquals(hotId, societyOpened(list, SocietyActivity.class));
    }

    @Test
    public void ownerGetsMySocietyWhereverTheSocietyOpens() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String title = "墨香书法社" + unique();
        String societyId = AppTestSupport.newSociety(owner, title);
        // Posts make it hot enough for the strip of the ten hottest.
        for (int i = 1; i <= 12; i++) {
            Discover.post(owner, societyId, title + "作品" + i, "");
        }
        // Signed in as the owner this time, so every entry to the society must open
        // MySocietyActivity instead of SocietyActivity.
        AppTestSupport.signIn(owner);
        Activity main = AppTestSupport.startApp();
        RecyclerView feed = main.findViewById(R.id.rcv);
        click(waitRow(feed, title + "作品12").findViewById(R.id.ll_user));
        assertEquals(societyId, societyOpened(main, MySocietyActivity.class));
        feed.scrollToPosition(0);
        click(waitRow(main.findViewById(R.id.header_rcv), title));
        assertEquals(societyId, societyOpened(main, MySocietyActivity.class));

        // The search box is on the main screen, which stays alive beneath the results screen.
        EditText box = main.findViewById(R.id.et_search);
        box.setText(title);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity search = AppTestSupport.open(main);
        click(waitRow(search.findViewById(R.id.rcv_society), title));
        assertEquals(societyId, societyOpened(search, MySocietyActivity.class));
        click(waitRow(search.findViewById(R.id.rcv_dynamic), title + "作品12").findViewById(R.id.ll_user));
        assertEquals(societyId, societyOpened(search, MySocietyActivity.class));

        // Clicks on main after the search screen was opened; main is still the launcher of the
        // list screen.
        click(main.findViewById(R.id.tv_allsociety));
        Activity list = AppTestSupport.open(main);
        click(waitRow(list.findViewById(R.id.rcv), title));
        assertEquals(societyId, societyOpened(list, MySocietyActivity.class));
    }

    @Test
    public void withoutLoginPraiseAndSocietyOpenLogin() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String title = "绿荫足球社" + unique();
        Discover.post(owner, AppTestSupport.newSociety(owner, title), title + "周末友谊赛", "");
        // Signed out before the app starts, so the feed is shown to a visitor.
        AppTestSupport.signOut();
        Activity main = AppTestSupport.startApp();
        View row = waitRow(main.findViewById(R.id.rcv), title + "周末友谊赛");
        click(row.findViewById(R.id.ll_like));
        started(main, LoginActivity.class);
        // No praise is sent for a visitor, so the count stays "0" after the login screen has been
        // launched.
        assertEquals("0", text(row.findViewById(R.id.tv_like_num)));
        click(row.findViewById(R.id.ll_user));
        started(main, LoginActivity.class);
    }

    /** The society id handed to the screen the activity started (waiting for it). */
    private static String societyOpened(Activity from, Class<?> screen) {
        // Each call consumes one started intent through started.
        return started(from, screen).getStringExtra("society_id");
    }

    private static boolean liked(View row, boolean liked, String count) {
        ImageView icon = row.findViewById(R.id.iv_like);
        // Checks both the count text and the drawable resource the icon was created from, which
        // the shadow records; the icon has to have been set from a resource id for this to match.
        return text(row.findViewById(R.id.tv_like_num)).equals(count) && shadowOf(icon.getDrawable())
                .getCreatedFromResId() == (liked ? R.drawable.ic_like_select : R.drawable.ic_like_normal);
    }
}
