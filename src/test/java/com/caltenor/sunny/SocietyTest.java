/*
 * Runs the society screen as a visiting student against the app's server. setUp makes an owner and
 * a society with one post and one news item, signs the student in, and waits for the post in the
 * feed. Each test enters the society through openSociety, which reopens it from that feed row and
 * keeps only the membership notices shown by that opening. Owner decisions go through
 * Discover.examine, and seen waits until the server marks the student's notice read before the
 * next opening. The tests cover applying, refusal, approval, notices shown once, and two society
 * screens open at once.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltenor.sunny.activity.ApplyAddActivity;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.activity.SocietyListActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.widget.AuditIngDialog;
import com.caltenor.sunny.widget.AuditRefuseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.shows;
import static com.caltenor.sunny.AppTestSupport.unique;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static com.caltenor.sunny.Discover.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A society seen by a visitor, an applicant and a member; the notices of the membership states. */
@RunWith(RobolectricTestRunner.class)
public class SocietyTest {
    /**
     * Rebuilt in setUp for every test.
     */
    private RegisterByAccount.DataBean owner;
    private RegisterByAccount.DataBean student;
    private String title;
    private String societyId;
    private Activity main;
    /**
     * The feed row of the owner's post; its user area is how openSociety enters the society.
     */
    private View feedRow;
    /**
     * Set by each openSociety call to the notice dialogs that opening showed, in the order shown.
     */
    private List<Dialog> notices;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        owner = AppTestSupport.newUser(1);
        title = "青禾美术社" + unique();
        societyId = AppTestSupport.newSociety(owner, title);
        // The post and news are made through the API so the posts tab and main page have known
        // text; insertNews must answer true.
        Discover.post(owner, societyId, title + "写生日", "");
        assertTrue(RequestFactory.retrofitUtils().insertNews("app001", societyId, "2019-03-01", title + "成立了", "", "0",
                owner.getUser_id(), owner.getToken(), "0", "").toBlocking().single().isData());
        // The student signs in last, so the app runs as the student.
        student = AppTestSupport.newUser(2);
        AppTestSupport.signIn(student);
        main = AppTestSupport.startApp();
        feedRow = Discover.waitRow(main.findViewById(R.id.rcv), title + "写生日");
    }

    @After
    public void tearDown() {
        AppTestSupport.leave();
    }

    @Test
    public void visitorAppliesIsRefusedAppliesAgainAndPostsOnTheBoardOnceApproved() throws Exception {
        Activity society = openSociety();
        assertEquals("北京市", text(society.findViewById(R.id.tv_location)));
        // Before joining, the member count is 0 and there are two tabs, with no message board.
        assertEquals("成员数: 0", text(society.findViewById(R.id.tv_member)));
        View pages = society.findViewById(R.id.viewPager);
        waitFor("the main page and its news", () -> shows(pages, "实验小学") && shows(pages, title + "的简介")
                && shows(pages, "北京市北京市海淀区") && shows(pages, title + "成立了"));
        assertEquals(2, society.<ViewGroup>findViewById(R.id.tablayout).getChildCount());
        click(tab(society, "圈子动态"));
        waitFor("the posts", () -> shows(pages, title + "写生日"));

        // Apply: an empty reason only prompts; once sent, the button goes and the in-review notice shows.
        View apply = society.findViewById(R.id.apply_join);
        assertEquals(View.VISIBLE, apply.getVisibility());
        click(apply);
        Activity form = AppTestSupport.open(society);
        // An empty reason only shows a prompt and leaves the form open.
        click(form.findViewById(R.id.tv_commit));
        assertEquals("请输入申请信息", ShadowToast.getTextOfLatestToast());
        String reason = "我喜欢画画" + unique();
        applyWith(form, reason);
        // The form's result is handed back without data; the screen then hides the apply button
        // and shows the in-review dialog.
        shadowOf(society).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertEquals(View.GONE, apply.getVisibility());
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof AuditIngDialog);
        assertEquals("申请已提交等待老师审核～", text(review.findViewById(R.id.tv_content)));
        click(review.findViewById(R.id.tv_ok));
        // Waits for the read mark so the next opening cannot show this notice again.
        seen();

        // Refused: the reason, and applying again from the notice.
        String refusal = "名额已满" + unique();
        Discover.examine(owner, societyId, reason, false, refusal);
        society = openSociety();
        // The refusal notice carries the owner's reason, and its yes button starts the application
        // form again.
        assertTrue(notices.get(0) instanceof AuditRefuseDialog);
        assertEquals(refusal, text(notices.get(0).findViewById(R.id.tv_reason)));
        click(notices.get(0).findViewById(R.id.tv_yes));
        form = AppTestSupport.open(Discover.started(society, ApplyAddActivity.class));
        seen();
        String again = "我会按时参加" + unique();
        applyWith(form, again);

        // Approved: the notice once, and the message board with its own entry.
        Discover.examine(owner, societyId, again, true, "");
        society = openSociety();
        // The approval notice shows, and the member count rises to 1.
        assertEquals("审核已通过～", text(notices.get(0).findViewById(R.id.tv_content)));
        assertEquals(View.GONE, society.findViewById(R.id.apply_join).getVisibility());
        assertEquals("成员数: 1", text(society.findViewById(R.id.tv_member)));
        // The board tab exists only after approval; tab() throws if it is missing.
        click(tab(society, "留言板"));
        View emptyBoard = society.findViewById(R.id.rcv_sdmessage);
        // With no messages yet, the board's list is hidden while the send bar shows.
        waitFor("the empty board", () -> emptyBoard.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, society.findViewById(R.id.ll_send_message).getVisibility());
        click(society.findViewById(R.id.tv_comment));
        // An empty message only prompts.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        String words = "老师好，我是新成员" + unique();
        ((EditText) society.findViewById(R.id.et_comment)).setText(words);
        click(society.findViewById(R.id.tv_comment));
        View board = society.findViewById(R.id.viewPager);
        waitFor("the message on the board", () -> shows(board, words));
        // Sending shows the message on the board and a success dialog.
        assertEquals("留言成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.content)));
    }

    @Test
    public void eachMembershipNoticeShowsUntilSeen() throws Exception {
        String reason = "想参加" + unique();
        // The application is made through the API, not the form, so the first opening already has
        // a notice.
        AppTestSupport.apply(student, societyId, reason);
        Activity society = openSociety();
        assertEquals("申请已提交等待老师审核～", text(notices.get(0).findViewById(R.id.tv_content)));
        assertEquals(View.GONE, society.findViewById(R.id.apply_join).getVisibility());
        assertEquals(2, society.<ViewGroup>findViewById(R.id.tablayout).getChildCount());
        click(notices.get(0).findViewById(R.id.tv_ok));
        seen();
        // Once the notice is marked read, reopening shows no notice.
        openSociety();
        assertTrue(notices.isEmpty());

        Discover.examine(owner, societyId, reason, false, "下学期再来");
        society = openSociety();
        assertEquals("下学期再来", text(notices.get(0).findViewById(R.id.tv_reason)));
        // The refusal notice's no button leads to the list of societies instead of the form.
        click(notices.get(0).findViewById(R.id.tv_no));
        Discover.started(society, SocietyListActivity.class);
        seen();
        society = openSociety();
        assertTrue(notices.isEmpty());
        // After a seen refusal the apply button is back, and there is still no board tab.
        assertEquals(View.VISIBLE, society.findViewById(R.id.apply_join).getVisibility());
        assertEquals(2, society.<ViewGroup>findViewById(R.id.tablayout).getChildCount());
    }

    /** A second society opened over the first: each screen keeps the pages of its own society. */
    @Test
    public void aSecondSocietyOpenedOverTheFirstKeepsItsOwnPages() throws Exception {
        View first = openSociety().findViewById(R.id.viewPager);
        waitFor("the first society", () -> shows(first, title + "的简介"));
        String other = "远山书法社" + unique();
        // The second society's screen is started directly with its id as the "society_id" extra,
        // on top of the first.
        Intent open = new Intent(main, SocietyActivity.class).putExtra("society_id", AppTestSupport.newSociety(owner, other));
        View second = AppTestSupport.open(open).findViewById(R.id.viewPager);
        waitFor("the second society", () -> shows(second, other + "的简介"));
        // The first screen must still show its own society and nothing of the second.
        assertTrue(shows(first, title + "的简介") && !shows(first, other));
    }

    /** Opens the society afresh from its post in the feed; notices: the membership notices it showed. */
    private Activity openSociety() throws Exception {
        // Closing everything first makes each opening a fresh screen; the dialog count taken
        // before the tap leaves earlier dialogs out of notices.
        AppTestSupport.closeAll();
        int shown = ShadowDialog.getShownDialogs().size();
        click(feedRow.findViewById(R.id.ll_user));
        Activity society = AppTestSupport.open(Discover.started(main, SocietyActivity.class));
        waitFor("the header", () -> shows(society.findViewById(R.id.tv_name), title));
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Other dialogs the opening shows are dropped; only the in-review and refusal types count
        // as notices.
        notices = all.subList(shown, all.size()).stream()
                .filter(d -> d instanceof AuditIngDialog || d instanceof AuditRefuseDialog).collect(Collectors.toList());
        return society;
    }

    private void applyWith(Activity form, String reason) {
        ((EditText) form.findViewById(R.id.et_intro)).setText(reason);
        click(form.findViewById(R.id.tv_commit));
        // The form finishes only once the application has been sent.
        waitFor("the application sent", form::isFinishing);
    }

    /** Waits until the server has the student's notice marked read (the app does not wait). */
    private void seen() {
        // Polls the server until the read mark is 1, since the app sends it without waiting.
        waitFor("the notice marked read", () -> RequestFactory.retrofitUtils().mySociety("app001", societyId,
                student.getUser_id(), student.getToken(), "0", "").toBlocking().single().getData().getIsRead() == 1);
    }

    private static View tab(Activity society, String name) {
        // Picks the first tab whose views show the name, and fails if none does.
        ViewGroup tabs = society.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (shows(tabs.getChildAt(i), name)) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
