/*
 * Robolectric tests of the owner's member management. membersOf builds the scene: a new society
 * with one approved member and some pending applicants, the owner's page, and the members screen
 * opened from it. The fields hold that scene for the tests and helpers, and users is replaced
 * whenever the members screen is reopened. page opens a member's or an applicant's info screen.
 * After a decision the tests wait for that screen to finish, return with back, and check the tab
 * counts and lists.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.activity.SocietyUserActivity;
import com.caltenor.sunny.activity.SocietyUserInfoActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.fragment.AllUserFragment;
import com.caltenor.sunny.fragment.AuthstrFragment;
import com.caltenor.sunny.widget.AuditRefuseDialog;
import com.caltenor.sunny.widget.EditDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.caltenor.sunny.AppTestSupport.open;
import static com.caltenor.sunny.AppTestSupport.apply;
import static com.caltenor.sunny.AppTestSupport.leave;
import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.shows;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static com.caltenor.sunny.SocietyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The society's members: all and pending, a member's page, approve, refuse with a reason, remove. */
@RunWith(RobolectricTestRunner.class)
public class MembersJobTest {
    /**
     * Set by membersOf, which each test calls before anything else.
     */
    private RegisterByAccount.DataBean owner;
    private String id;
    private String title;
    /**
     * mine is the owner's society page, and users is the members screen opened from it.
     */
    private Activity mine;
    private Activity users;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        leave();
    }

    /** A society with one member and the given applicants; its members screen, opened from the owner's page. */
    private void membersOf(RegisterByAccount.DataBean member, RegisterByAccount.DataBean... applicants) throws Exception {
        owner = AppTestSupport.newUser(1);
        title = "繁星合唱团" + AppTestSupport.unique();
        id = AppTestSupport.newSociety(owner, title);
        // The member's application is approved at once, so the society starts with one member.
        // Each applicant's reason is built from their nick name, e.g. nick "A" gives "A喜欢唱歌".
        apply(member, id, "想参加合唱");
        approveAll(owner, id);
        for (RegisterByAccount.DataBean a : applicants) {
            apply(a, id, a.getNick_name() + "喜欢唱歌");
        }
        mine = ownerPage(owner, title);
        // The page must show the member count before the members screen is opened from it.
        waitFor("the member count", () -> shows(mine.getWindow().getDecorView(), "成员数: 1"));
        users = openMembers();
        // The all tab must show the one member, and the pending tab the number of applicants.
        assertTabs(1, applicants.length);
    }

    private Activity openMembers() throws Exception {
        // Waits half a second of wall-clock time before clicking, giving the page's pending count
        // time to arrive.
        long settle = System.currentTimeMillis() + 500;
        waitFor("the pending count", () -> System.currentTimeMillis() > settle);
        click(mine.findViewById(R.id.tv_members));
        Activity screen = open(mine);
        assertTrue(screen instanceof SocietyUserActivity);
        return screen;
    }

    private void assertTabs(int all, int pending) {
        ViewGroup tabs = users.findViewById(R.id.xtab);
        // Tab labels carry the counts, e.g. all=2 and pending=1 give "全部(2)" and "待审核(1)".
        assertEquals("全部(" + all + ")", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("待审核(" + pending + ")", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    /** The list of the given tab on the members screen, as shown there. */
    private View list(Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that class and fails if the members screen
        // holds none.
        for (Fragment f : ((FragmentActivity) users).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A member's page from the all list, or an applicant's from the pending list ("查看"). */
    private Activity page(RegisterByAccount.DataBean user, boolean pending) throws Exception {
        View list = list(pending ? AuthstrFragment.class : AllUserFragment.class);
        View row = row(list, R.id.rcv, user.getNick_name());
        // Pending rows open through their "查看" button, and member rows by a click on the whole
        // row.
        click(pending ? row.findViewById(R.id.tv_look) : row);
        Activity info = open(users);
        assertTrue(info instanceof SocietyUserInfoActivity);
        // Waits until the info screen shows the user's nick name.
        waitFor("the page of " + user.getNick_name(), () -> shows(info.getWindow().getDecorView(), user.getNick_name()));
        return info;
    }

    private static Activity decided(Activity info) {
        // Polls isFinishing, so the decision counts as sent once the info screen closes itself.
        waitFor("the decision to be sent", info::isFinishing);
        return info;
    }

    @Test
    public void ownerApprovesRefusesAndRemovesMembers() throws Exception {
        RegisterByAccount.DataBean member = AppTestSupport.newUser(2);
        RegisterByAccount.DataBean glad = AppTestSupport.newUser(2);
        RegisterByAccount.DataBean sorry = AppTestSupport.newUser(2);
        membersOf(member, glad, sorry);
        // 邀请成员: the system share sheet gets the title and cover picture that the owner's page handed on.
        click(users.findViewById(R.id.tv_share));
        // The shared text has the title on its first line and the cover picture's address on its
        // second.
        String[] invite = AppTestSupport.shared(users).split("\n");
        assertEquals(title, invite[0]);
        assertTrue(invite[1], invite[1].startsWith("http://") && invite[1].endsWith("/cover1.png"));
        row(list(AllUserFragment.class), R.id.rcv, member.getNick_name());
        View pending = list(AuthstrFragment.class);
        row(pending, R.id.rcv, glad.getNick_name());
        assertTrue(shows(pending, sorry.getNick_name() + "喜欢唱歌"));

        // Approve: the applicant becomes a member.
        Activity info = page(glad, true);
        // An applicant's page shows the audit buttons and no delete button.
        assertTrue(info.findViewById(R.id.ll_audit).isShown() && !info.findViewById(R.id.tv_delete).isShown());
        assertTrue(shows(info.getWindow().getDecorView(), glad.getNick_name() + "喜欢唱歌"));
        click(info.findViewById(R.id.tv_ok));
        // After approving: two members and one pending.
        back(decided(info), users);
        assertTabs(2, 1);
        row(list(AllUserFragment.class), R.id.rcv, glad.getNick_name());
        // The pending list updates asynchronously, so removal of the row is waited for.
        waitFor("the pending list", () -> !shows(pending, glad.getNick_name()));

        // The owner's page counts again, and hands the new counts on.
        users.finish();
        back(users, mine);
        waitFor("the new member count", () -> shows(mine.getWindow().getDecorView(), "成员数: 2"));
        users = openMembers();
        assertTabs(2, 1);

        // Refuse with a reason; an empty one is not taken.
        info = page(sorry, true);
        click(info.findViewById(R.id.tv_no));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EditDialog && dialog.isShowing());
        // With an empty reason only the toast shows, and the dialog stays open.
        click(dialog.findViewById(R.id.tv_ok));
        waitToast("拒绝内容不能为空");
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_intro)).setText("本学期名额已满");
        click(dialog.findViewById(R.id.tv_ok));
        // A non-empty reason closes the dialog and sends the refusal.
        assertFalse(dialog.isShowing());
        back(decided(info), users);
        assertTabs(2, 0);
        waitFor("the pending list", () -> !shows(list(AuthstrFragment.class), sorry.getNick_name()));

        // Remove a member from the member's page.
        info = page(member, false);
        assertTrue(info.findViewById(R.id.tv_delete).isShown() && !info.findViewById(R.id.ll_audit).isShown());
        click(info.findViewById(R.id.tv_delete));
        waitToast("删除成功");
        back(decided(info), users);
        assertTabs(1, 0);
        View all = list(AllUserFragment.class);
        waitFor("the member list", () -> !shows(all, member.getNick_name()) && shows(all, glad.getNick_name()));
        // The server's member list must also be down to one.
        assertEquals(1, members(owner, id, "1").size());

        // The refused applicant sees the reason on the society's page.
        leave();
        AppTestSupport.signIn(sorry);
        // mine only serves as the context; the society screen reads the society_id extra.
        Intent open = new Intent(mine, SocietyActivity.class).putExtra("society_id", id);
        ActivityController<SocietyActivity> society = Robolectric.buildActivity(SocietyActivity.class, open).setup();
        // The refusal dialog appears by itself when the page loads for the refused applicant.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AuditRefuseDialog);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本学期名额已满"));
        // Ends the lifecycle of the activity this test built itself.
        society.pause().stop().destroy();
    }

    @Test
    public void countsStayWithoutADecision() throws Exception {
        RegisterByAccount.DataBean member = AppTestSupport.newUser(2);
        RegisterByAccount.DataBean applicant = AppTestSupport.newUser(2);
        membersOf(member, applicant);

        // A member's page left without removing.
        Activity info = page(member, false);
        // Leaving a member's page without removing keeps the counts at one member and one pending.
        info.finish();
        back(info, users);
        assertTabs(1, 1);

        // The application was decided meanwhile elsewhere: the server's answer shows, nothing moves.
        info = page(applicant, true);
        // The application is approved on the server while its page is open, so the page's own
        // approve request finds it already decided.
        approveAll(owner, id);
        click(info.findViewById(R.id.tv_ok));
        waitToast("该申请已审核");
        // The page stays open after the server turns the decision down.
        assertFalse(info.isFinishing());
        info.finish();
        back(info, users);
        assertTabs(1, 1);
        // The server now has two members, the member and the applicant approved elsewhere, while
        // the tabs still show the earlier counts.
        assertEquals(2, members(owner, id, "1").size());
    }
}
