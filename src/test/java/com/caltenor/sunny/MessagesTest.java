/*
 * Drives MessageActivity in Robolectric against the test server. Each test first makes users,
 * societies, posts, comments and applications through signed API calls. It then signs one user in,
 * opens the messages screen from the Me tab, and checks what its two lists show and which screen
 * each row starts. The call, fields, post and examine helpers sign requests the way the app does
 * and block on the app's own Retrofit client; list, texts, row, unread and tap read and press rows
 * of the pager's RecyclerViews. Every MessageActivity opened is kept in opened so tearDown can
 * destroy it before signing out.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.MessageActivity;
import com.caltenor.sunny.activity.NoticeViewActivity;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.activity.SocietyUserInfoActivity;
import com.caltenor.sunny.adapter.MyPagerAdapter;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static com.caltenor.sunny.AppTestSupport.apply;
import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.shows;
import static com.caltenor.sunny.AppTestSupport.unique;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages the server makes from what happens to the user, and the notices, in
 * MessageActivity opened from the Me tab. Other users make the events through the app's API client.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Controllers of every MessageActivity a test set up, in opening order; tearDown destroys
     * whatever is still here, so a test that closes one itself must remove it first.
     */
    private final List<ActivityController<MessageActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server must be up before any helper posts to it, so it is started before each test.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Each controller walks pause, stop and destroy in that order, the lifecycle a closing
        // screen takes.
        opened.forEach(c -> c.pause().stop().destroy());
        // Clears the signed-in user so each test signs in its own.
        AppTestSupport.signOut();
    }

    @Test
    public void messagesAndNoticesFromTheMeTab() throws Exception {
        // The owner makes the society and the post and later reads the messages; the fan's comment
        // and application below are what produce them.
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String society = AppTestSupport.newSociety(owner, "水彩社" + unique());
        String post = post(owner, society, "周末去湖边写生");
        RegisterByAccount.DataBean fan = AppTestSupport.newUser(2);
        // call picks the Retrofit method by the path, so the path must be one of call's cases, and
        // the key/value pairs follow in the order that method takes them.
        call(fan, "/api/Discovery/insertComment", "societyId", society, "dynamicId", post, "userId", fan.getUser_id(),
                "content", "画得真好");
        apply(fan, society, "我想学水彩");

        AppTestSupport.signIn(owner);
        Activity messages = openMessages(AppTestSupport.startApp());
        RecyclerView list = list(messages, 0);
        // Exactly two rows are expected, one for the comment and one for the application, since
        // nothing else has touched this owner's society.
        waitFor("the two messages", () -> list.getAdapter().getItemCount() == 2);
        // Rows are found by their text rather than by position, because the test does not fix the
        // order in which the server sends them.
        int application = row(list, fan.getNick_name() + " 申请加入");
        int comment = row(list, fan.getNick_name() + " 评论了你的动态：画得真好");

        // The application opens the applicant's page, still to be audited, and is read from then on.
        tap(list, application);
        // next returns the activity the messages screen just started; its extras are checked at
        // once, and its content below is polled because it loads from the server.
        Activity member = AppTestSupport.next(messages);
        assertTrue(member instanceof SocietyUserInfoActivity);
        assertEquals(2, member.getIntent().getIntExtra("type", -1));
        assertEquals(society, member.getIntent().getStringExtra("societyId"));
        waitFor("the applicant", () -> shows(member.findViewById(android.R.id.content), "我想学水彩")
                && member.findViewById(R.id.ll_audit).getVisibility() == View.VISIBLE);
        // The read mark is polled rather than asserted, since it changes some time after the tap.
        waitFor("the read mark", () -> !unread(list, application));
        tap(list, application);
        // A read application gives only this toast, and the null on the next line shows that no
        // screen was started.
        assertEquals("该消息已阅读过了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(messages).getNextStartedActivity());

        // A comment opens its post, also once read.
        for (int i = 0; i < 2; i++) {
            // Two passes: the first tap marks the comment read, and the second shows that a read
            // comment, unlike a read application, still opens its post.
            tap(list, comment);
            // peek waits without consuming the intent, so the get on the next line still finds it.
            waitFor("the post", () -> shadowOf(messages).peekNextStartedActivity() != null);
            Intent intent = shadowOf(messages).getNextStartedActivity();
            assertEquals(DynamicInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(post, intent.getStringExtra("dynamicId"));
            waitFor("the read mark", () -> !unread(list, comment));
        }

        // A notice opens its page.
        click(((ViewGroup) messages.findViewById(R.id.xtab)).getChildAt(1));
        // Tab 1 of the pager holds the notices, and clicking the second child of xtab must move
        // the pager there.
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView notices = list(messages, 1);
        waitFor("the notices", () -> notices.getAdapter().getItemCount() > 0);
        // The first notice's title is taken from a freshly bound row, then matched against the
        // page the notice screen loads.
        String title = texts(notices, R.id.tv_title).get(0);
        tap(notices, 0);
        Activity notice = AppTestSupport.next(messages);
        assertTrue(notice instanceof NoticeViewActivity);
        // Robolectric's WebView renders nothing, so the page is fetched directly from the loaded
        // URL and checked for the title as a heading.
        String url = shadowOf((WebView) notice.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + title + "</h3>"));
        }
    }

    /**
     * Four messages reach the student, one of each type from 0 to 3: the teacher's comment on a
     * post the student then deletes, the teacher's application to the student's own society that
     * the student admits, and the teacher's answers to the student's two applications, where
     * status 1 admits and 3 refuses.
     */
    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        RegisterByAccount.DataBean teacher = AppTestSupport.newUser(1);
        String admitted = AppTestSupport.newSociety(teacher, "合唱团" + unique());
        String refused = AppTestSupport.newSociety(teacher, "话剧社" + unique());
        RegisterByAccount.DataBean student = AppTestSupport.newUser(2);
        String own = AppTestSupport.newSociety(student, "航模社" + unique());
        apply(student, admitted, "我会唱歌");
        examine(teacher, admitted, student, "1", "");
        apply(student, refused, "我想演戏");
        examine(teacher, refused, student, "3", "名额已满");
        apply(teacher, own, "我来指导");
        examine(student, own, teacher, "1", "");
        String post = post(student, admitted, "今天练了新歌");
        call(teacher, "/api/Discovery/insertComment", "societyId", admitted, "dynamicId", post,
                "userId", teacher.getUser_id(), "content", "唱得不错");
        // Deleting the post after the comment leaves a message whose post is gone, which is the
        // type 0 case checked first.
        call(student, "/api/Discovery/delDynamicInfo", "societyId", admitted, "dynamicId", post,
                "userId", student.getUser_id());

        AppTestSupport.signIn(student);
        Activity messages = openMessages(AppTestSupport.startApp());
        RecyclerView list = list(messages, 0);
        waitFor("four messages", () -> list.getAdapter().getItemCount() == 4);

        // Type 0 about a deleted post: a toast, no screen, still unread.
        tap(list, row(list, "评论了你的动态"));
        waitFor("the toast", () -> ShadowToast.showedToast("该动态已被删除"));
        assertNull(shadowOf(messages).getNextStartedActivity());
        // The row is looked up again by text before its mark is read: a post that failed to open
        // leaves the message unread.
        assertTrue(unread(list, row(list, "评论了你的动态")));
        // Type 1 about an admitted member: the member's page with its delete button.
        tap(list, row(list, "申请加入"));
        // Read with no wait, since this test expects the screen to start on the tap itself.
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(SocietyUserInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Type 1 here, against type 2 for the pending application in the first test, because the
        // applicant was already admitted to own.
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(own, intent.getStringExtra("societyId"));
        // Types 2 (admitted) and 3 (refused): the society.
        for (String[] answer : new String[][]{{"已通过审核", admitted}, {"未通过审核：名额已满", refused}}) {
            // Each answer row is found by its message text, which for a refusal carries the reason
            // passed to examine.
            tap(list, row(list, answer[0]));
            intent = shadowOf(messages).getNextStartedActivity();
            assertEquals(SocietyActivity.class.getName(), intent.getComponent().getClassName());
            // The society screen takes its id under society_id, while the member screen takes
            // societyId.
            assertEquals(answer[1], intent.getStringExtra("society_id"));
        }
    }

    /**
     * Eleven comments give the owner 11 messages, one more than a page of 10; the notices tab is
     * expected to hold 12, also more than a page.
     */
    @Test
    public void listsArePagedAgainOnReopening() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String society = AppTestSupport.newSociety(owner, "篮球队" + unique());
        String post = post(owner, society, "周五训练");
        RegisterByAccount.DataBean fan = AppTestSupport.newUser(2);
        for (int i = 1; i <= 11; i++) {
            call(fan, "/api/Discovery/insertComment", "societyId", society, "dynamicId", post,
                    "userId", fan.getUser_id(), "content", "加油" + i);
        }
        AppTestSupport.signIn(owner);
        Activity main = AppTestSupport.startApp();
        // Opened a second time, both lists start again from page 1, each row once, and load the rest.
        for (int time = 0; time < 2; time++) {
            if (time > 0) {
                // The previous screen is taken out of opened and destroyed before the next open,
                // so tearDown does not destroy it a second time.
                opened.remove(0).pause().stop().destroy();
            }
            Activity messages = openMessages(main);
            for (int tab = 0; tab < 2; tab++) {
                RecyclerView list = list(messages, tab);
                waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
                // 100000 pixels is just a distance longer than any list here, so the scroll
                // reaches the last row and asks for the next page.
                list.scrollBy(0, 100000);
                waitFor("the second page", () -> list.getAdapter().getItemCount() > 10);
            }
            // Comparing distinct texts with the item count shows no row came twice; for example, a
            // first page loaded again on top of kept rows would give 21 items but only 11 distinct
            // texts.
            assertEquals(11, new HashSet<>(texts(list(messages, 0), R.id.tv_content)).size());
            assertEquals(11, list(messages, 0).getAdapter().getItemCount());
            assertEquals(12, new HashSet<>(texts(list(messages, 1), R.id.tv_title)).size());
            assertEquals(12, list(messages, 1).getAdapter().getItemCount());
        }
    }

    /** Taps "消息" on the Me tab and shows MessageActivity. */
    private Activity openMessages(Activity main) {
        // ll_me switches to the Me tab, whose rl_message row starts MessageActivity; the intent is
        // caught rather than run, then built here with Robolectric.
        click(main.findViewById(R.id.ll_me));
        click(main.findViewById(R.id.rl_message));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its lists begin loading
        // here.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        // Started screens are kept for the whole app; MainActivity's permission request is among them.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // Recorded so that tearDown or the reopening loop can destroy it.
        opened.add(c);
        return c.get();
    }

    private static RecyclerView list(Activity messages, int tab) {
        ViewPager pager = messages.findViewById(R.id.viewPager);
        // The fragment's view is read, so getItem(tab) must return the fragment already attached
        // to the pager; rcv is the list in both tabs.
        return ((MyPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rcv);
    }

    /** The texts of one view in every row of the list, bound afresh. */
    @SuppressWarnings("unchecked")
    private static List<String> texts(RecyclerView list, int id) {
        // The adapter's item type is not known here, hence the raw cast and the unchecked warning
        // it suppresses.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is bound for each row instead of reading the RecyclerView's own
            // children, so rows scrolled away or never laid out are read too, and the list's own
            // holders stay untouched.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static int row(RecyclerView list, String content) {
        // Matches by substring, so "评论了你的动态" finds the first comment message whatever nickname
        // comes before it or content after it.
        List<String> texts = texts(list, R.id.tv_content);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(content)) {
                return i;
            }
        }
        // The error lists every row's text, to show what was there instead.
        throw new AssertionError("no message " + content + " in " + texts);
    }

    private static boolean unread(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // method and tap only work on rows currently on screen.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE;
    }

    private static void tap(RecyclerView list, int row) {
        click(list.findViewHolderForAdapterPosition(row).itemView);
    }

    /** Posts in the society as the user and returns the post's id (the society's newest). */
    private static String post(RegisterByAccount.DataBean u, String society, String content) {
        // imgArr is sent empty, so the post has no pictures.
        call(u, "/api/Discovery/insertDynamic", "societyId", society, "content", content, "imgArr", "",
                "userId", u.getUser_id());
        // With only two pairs, f holds 11 entries: the appId, societyId, userId, token and
        // timestamp values at 1, 3, 5, 7 and 9, and the sign at 10.
        String[] f = fields(u, "/api/Discovery/getDynamicBySocietyId", "societyId", society, "userId", u.getUser_id());
        // The first post the server lists for the society is taken as the one just made.
        return RequestFactory.retrofitUtils().getDynamicBySocietyId(f[1], f[3], f[5], f[7], f[9], f[10])
                .toBlocking().single().getData().get(0).getId();
    }

    /** The owner answers the applicant's application: status 1 admits, 3 refuses. */
    private static void examine(RegisterByAccount.DataBean owner, String society, RegisterByAccount.DataBean applicant,
                                String status, String reason) {
        // The membership id is read as the applicant, from mySociety, and turned into a string
        // with + "".
        String[] f = fields(applicant, "/api/Discovery/mySociety", "societyId", society, "userId", applicant.getUser_id());
        String member = RequestFactory.retrofitUtils().mySociety(f[1], f[3], f[5], f[7], f[9], f[10])
                .toBlocking().single().getData().getIsMyJoinId() + "";
        // The owner then signs the answer; the reason is left empty for an admission.
        call(owner, "/api/Discovery/userExamine", "societyId", society, "memberId", member, "status", status,
                "reasonRefuse", reason);
    }

    /** Calls one of the app's API methods that answer with a DynamicPraise; fields as the app signs them. */
    private static void call(RegisterByAccount.DataBean u, String path, String... kv) {
        // With four pairs, f has 15 entries: values at 1, 3, 5, 7 and 9, the token at 11, the
        // timestamp at 13 and the sign at 14. delDynamicInfo's three pairs give 13 entries, so its
        // token, timestamp and sign sit at 9, 11 and 12.
        String[] f = fields(u, path, kv);
        DynamicPraise answer;
        switch (path) {
            case "/api/Discovery/insertComment":
                answer = RequestFactory.retrofitUtils().insertComment(f[1], f[3], f[5], f[7], f[9], f[11], f[13], f[14]).toBlocking().single();
                break;
            case "/api/Discovery/insertDynamic":
                answer = RequestFactory.retrofitUtils().insertDynamic(f[1], f[3], f[5], f[7], f[9], f[11], f[13], f[14]).toBlocking().single();
                break;
            case "/api/Discovery/delDynamicInfo":
                answer = RequestFactory.retrofitUtils().delDynamicInfo(f[1], f[3], f[5], f[7], f[9], f[11], f[12]).toBlocking().single();
                break;
            default:
                // Every other path is sent as userExamine, which takes four pairs like
                // insertComment.
                answer = RequestFactory.retrofitUtils().userExamine(f[1], f[3], f[5], f[7], f[9], f[11], f[13], f[14]).toBlocking().single();
        }
        // The server's msg is the failure message, so a refused call shows why; "0000" is the only
        // code accepted.
        assertEquals(answer.getMsg(), "0000", answer.getCode());
    }

    /** appId, the given fields, token and timestamp as key/value pairs, then the sign. */
    private static String[] fields(RegisterByAccount.DataBean u, String path, String... kv) {
        // Pairs are kept flat, key then value, so an even index i holds a key and i + 1 holds its
        // value.
        List<String> f = new ArrayList<>(List.of("appId", "app001"));
        f.addAll(List.of(kv));
        f.addAll(List.of("token", u.getToken(), "timestamp", AppTestSupport.ts()));
        // The map the sign is computed over holds every pair but the sign itself; a repeated key
        // would keep only its last value here, while the array keeps both.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < f.size(); i += 2) {
            map.put(f.get(i), f.get(i + 1));
        }
        // The sign goes last and unpaired, which is why every caller reads it at the final index.
        f.add(SignUtil.sign(path, map));
        return f.toArray(new String[0]);
    }
}
