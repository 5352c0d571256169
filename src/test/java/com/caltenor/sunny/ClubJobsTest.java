/*
 * Robolectric tests that drive the Club tab and the society screens against the server. Each test
 * makes fresh users through AppTestSupport and seeds societies and memberships over the API. It
 * then reaches the screens with the SocietyScreens helpers and checks both what the views show and
 * what the server returns afterwards. tearDown calls leave, which closes the opened screens and
 * signs out, so the next test does not inherit them.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltenor.sunny.activity.CreateSocietyActivity;
import com.caltenor.sunny.activity.MySocietyActivity;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.fragment.AddSocietyFragment;
import com.caltenor.sunny.fragment.CreateSocietyFragment;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caltenor.sunny.AppTestSupport.open;
import static com.caltenor.sunny.AppTestSupport.close;
import static com.caltenor.sunny.AppTestSupport.pick;
import static com.caltenor.sunny.AppTestSupport.apply;
import static com.caltenor.sunny.AppTestSupport.ts;
import static com.caltenor.sunny.AppTestSupport.leave;
import static com.caltenor.sunny.AppTestSupport.idle;
import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.shows;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static com.caltenor.sunny.SocietyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Club tab, creating a society, the owner's page and editing the society. */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test calls this, since any test class may be the first to run in the JVM.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        leave();
    }

    @Test
    public void clubTabPagesCreatedAndListsJoined() throws Exception {
        RegisterByAccount.DataBean user = AppTestSupport.newUser(1);
        // All eleven titles share this prefix, so one shows call finds any of them.
        String name = "分页社" + AppTestSupport.unique() + "-";
        // Eleven societies are one more than a page of ten. The first page must show 10 rows and
        // the second page adds exactly 1.
        for (int i = 1; i <= 11; i++) {
            AppTestSupport.newSociety(user, name + i);
        }
        RegisterByAccount.DataBean other = AppTestSupport.newUser(1);
        String joined = "邻校合唱团" + AppTestSupport.unique();
        String joinedId = AppTestSupport.newSociety(other, joined);
        apply(user, joinedId, "我喜欢唱歌");
        // Once the owner has approved the application, the user has exactly one joined society.
        approveAll(other, joinedId);

        Activity main = club(user);
        View created = page(main, CreateSocietyFragment.class);
        waitFor("the first page", () -> rows(created) == 10);
        assertTrue(shows(created, name));
        RecyclerView list = created.findViewById(R.id.rcv);
        // Scrolling far past the end brings the last row into view, which is what makes the list
        // ask for its next page.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> rows(created) == 11);
        // At the end nothing more is asked for.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        idle();
        assertEquals(11, rows(created));

        View joinedPage = page(main, AddSocietyFragment.class);
        click(row(joinedPage, R.id.rcv, joined));
        // A joined society's row starts SocietyActivity, while a created society's row leads to
        // MySocietyActivity (see the next test).
        assertEquals(SocietyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, rows(joinedPage));
    }

    @Test
    public void createSocietyFromTheEmptyClubTab() throws Exception {
        RegisterByAccount.DataBean user = AppTestSupport.newUser(1);
        Activity main = club(user);
        View created = page(main, CreateSocietyFragment.class);
        // A new user has no societies, so both pages show their empty state.
        waitFor("the empty view", () -> created.findViewById(R.id.ll_nullSociety).getVisibility() == View.VISIBLE);
        waitFor("no joined society", () -> shows(page(main, AddSocietyFragment.class), "您还没有加入圈子"));
        click(created.findViewById(R.id.create_society));
        Activity create = open(main);
        assertTrue(create instanceof CreateSocietyActivity);
        ViewGroup tags = create.findViewById(R.id.id_flowlayout);
        // The eight tags appear only after the server's data has loaded, so the form is ready from
        // here on.
        waitFor("the covers and tags", () -> tags.getChildCount() == 8);
        assertTrue(shows(create.getWindow().getDecorView(), "创建圈子"));
        assertEquals("创建", ((TextView) create.findViewById(R.id.tv_create)).getText().toString());

        // The five prompts, in the form's order, each until its field is given.
        View submit = create.findViewById(R.id.tv_create);
        String title = "晨曦摄影社" + AppTestSupport.unique();
        click(submit);
        waitToast("请输入圈子名称");
        ((EditText) create.findViewById(R.id.et_name)).setText(title);
        click(submit);
        waitToast("请选择地区");
        click(create.findViewById(R.id.ll_area));
        // The wheel values choose the first province, the first city and the fourth county. The
        // area label then joins the three with two spaces each.
        pick(0, 0, 3);
        assertEquals("北京市  北京市  海淀区", ((TextView) create.findViewById(R.id.tv_area)).getText().toString());
        click(submit);
        waitToast("请输入学校名称");
        ((EditText) create.findViewById(R.id.et_school_name)).setText("海淀实验中学");
        click(submit);
        waitToast("请输入圈子简介");
        ((EditText) create.findViewById(R.id.et_intro)).setText("用镜头记录校园的每一个清晨。");
        click(submit);
        waitToast("请选择标签");
        // The third cover is the one the server later reports as cover3.png.
        click(create.findViewById(R.id.iv_img3));
        // Tags at indexes 2 and 5 are selected. The owner's page must then show those two titles
        // and not the title of the tag at index 0.
        click(tags.getChildAt(2));
        click(tags.getChildAt(5));
        click(submit);
        waitToast("创建成功");
        // Creating a society stores its id in ConfigManager under societyId; the last test checks
        // that an edit does not.
        String id = ConfigManager.Instance().loadString("societyId");

        // Back on the Club tab the new society is listed and opens the owner's page.
        assertTrue(create.isFinishing());
        // Success has already finished the screen; close destroys it so that main can be resumed.
        close(create);
        resume(main);
        click(row(created, R.id.rcv, title));
        Activity mine = open(main);
        assertTrue(mine instanceof MySocietyActivity);
        assertEquals(id, mine.getIntent().getStringExtra("society_id"));
        View root = mine.getWindow().getDecorView();
        // The page joins province, city and county with no spaces, unlike the form's area label.
        waitFor("the new society's page", () -> shows(root, title) && shows(root, "海淀实验中学")
                && shows(root, "北京市北京市海淀区") && shows(root, "美术") && shows(root, "科技") && !shows(root, "文学"));
        assertTrue(RequestFactory.retrofitUtils().mySociety("app001", id, user.getUser_id(), user.getToken(),
                ts(), "").toBlocking().single().getData().getSociety_img().getImgUrl().endsWith("cover3.png"));
    }

    @Test
    public void ownerPageEditsTheSocietyInEditMode() throws Exception {
        RegisterByAccount.DataBean user = AppTestSupport.newUser(1);
        String title = "青藤书法社" + AppTestSupport.unique();
        String id = AppTestSupport.newSociety(user, title);
        Activity mine = ownerPage(user, title);
        View root = mine.getWindow().getDecorView();
        waitFor("the header and the profile", () -> shows(root, "我的圈子") && shows(root, title)
                && shows(root, "成员数: 0") && shows(root, "实验小学") && shows(root, "文学") && shows(root, "音乐"));
        ViewGroup tabs = mine.findViewById(R.id.tablayout);
        assertTrue(shows(tabs, "圈子主页") && shows(tabs, "圈子动态") && shows(tabs, "留言板"));
        // The edit and add-editor controls show on the home tab. The post button shows only after
        // switching to the tab at index 1.
        assertTrue(mine.findViewById(R.id.ll_editor).isShown() && mine.findViewById(R.id.ll_addEditor).isShown());
        assertFalse(mine.findViewById(R.id.tv_insert_dynamic).isShown());
        click(tabs.getChildAt(1));
        assertTrue(mine.findViewById(R.id.tv_insert_dynamic).isShown());
        click(tabs.getChildAt(0));

        // Edit mode: the form holds the saved values and tags.
        click(mine.findViewById(R.id.ll_editor));
        Activity edit = open(mine);
        assertEquals(id, edit.getIntent().getStringExtra("societyId"));
        ViewGroup tags = edit.findViewById(R.id.id_flowlayout);
        EditText name = edit.findViewById(R.id.et_name);
        waitFor("the saved society", () -> name.getText().toString().equals(title) && tags.getChildCount() == 8);
        assertTrue(shows(edit.getWindow().getDecorView(), "编辑圈子"));
        assertEquals("修改", ((TextView) edit.findViewById(R.id.tv_create)).getText().toString());
        // In edit mode the area label uses single spaces, whereas after a pick the create form
        // uses two.
        assertEquals("北京市 北京市 海淀区", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("实验小学", ((EditText) edit.findViewById(R.id.et_school_name)).getText().toString());
        assertEquals(title + "的简介", ((EditText) edit.findViewById(R.id.et_intro)).getText().toString());
        // tagIds "1,2" select the first two of the eight tags, so tag i is selected exactly when i
        // < 2.
        for (int i = 0; i < 8; i++) {
            assertEquals("tag " + i, i < 2, tags.getChildAt(i).isSelected());
        }

        name.setText(title + "（新）");
        ((EditText) edit.findViewById(R.id.et_school_name)).setText("第二实验小学");
        // Tapping index 1 deselects it and tapping index 7 selects it, which leaves indexes 0 and
        // 7 selected.
        click(tags.getChildAt(1));
        click(tags.getChildAt(7));
        click(edit.findViewById(R.id.tv_create));
        waitFor("the edit to be saved", edit::isFinishing);
        // The edit screen finishes with result code 98 after a save. Once back is done, the
        // owner's page must show the new values.
        assertEquals(98, shadowOf(edit).getResultCode());
        back(edit, mine);
        waitFor("the changed page", () -> shows(root, title + "（新）") && shows(root, "第二实验小学")
                && shows(root, "文学") && shows(root, "戏剧") && !shows(root, "音乐"));
        // Edited, not created anew.
        assertEquals("1", RequestFactory.retrofitUtils().mySocietyList("app001", user.getUser_id(), "1", "10", "1",
                user.getToken(), ts(), "").toBlocking().single().getCount());
    }

    @Test
    public void editKeepsTheSavedCoverAndTagsAndPromptsWithoutTags() throws Exception {
        RegisterByAccount.DataBean user = AppTestSupport.newUser(1);
        String title = "浦江书画社" + AppTestSupport.unique();
        // Made with imgId "5" and tagIds "3,7" so that the form has to load values that differ
        // from newSociety's. Counting ids from 1, tags 3 and 7 appear at indexes 2 and 6.
        String id = RequestFactory.retrofitUtils().insertSociety("app001", title, "5", "上海市", "上海市", "浦东新区",
                "浦东实验学校", "3,7", "书与画", user.getUser_id(), user.getToken(), ts(), "")
                .toBlocking().single().getData().getSocietyId();
        Activity mine = ownerPage(user, title);
        click(mine.findViewById(R.id.ll_editor));
        Activity edit = open(mine);
        ViewGroup tags = edit.findViewById(R.id.id_flowlayout);
        // The wait also covers index 2's selection, because the tags can appear before the saved
        // selection is applied to them.
        waitFor("the saved tags", () -> tags.getChildCount() == 8 && tags.getChildAt(2).isSelected());
        for (int i = 0; i < 8; i++) {
            assertEquals("tag " + i, i == 2 || i == 6, tags.getChildAt(i).isSelected());
        }
        // With every tag taken off the edit is not sent.
        click(tags.getChildAt(2));
        click(tags.getChildAt(6));
        click(edit.findViewById(R.id.tv_create));
        waitToast("请选择标签");
        assertFalse(edit.isFinishing());
        // Sent back unchanged, the society keeps its cover, area and tags; only a new society is remembered.
        click(tags.getChildAt(6));
        click(tags.getChildAt(2));
        click(edit.findViewById(R.id.tv_create));
        waitFor("the edit to be saved", edit::isFinishing);
        MySociety.DataBean saved = RequestFactory.retrofitUtils().mySociety("app001", id, user.getUser_id(),
                user.getToken(), ts(), "").toBlocking().single().getData();
        // The cover still matches imgId "5" because the form never touched it, and the area reads
        // back exactly as it was inserted.
        assertTrue(saved.getSociety_img().getImgUrl().endsWith("cover5.png"));
        assertEquals("上海市上海市浦东新区", saved.getProvince() + saved.getCity() + saved.getCounty());
        assertEquals(2, saved.getSociety_tags().size());
        assertEquals("美术", saved.getSociety_tags().get(0).getTitle());
        assertEquals("书法", saved.getSociety_tags().get(1).getTitle());
        assertEquals("", ConfigManager.Instance().loadString("societyId"));
    }
}
