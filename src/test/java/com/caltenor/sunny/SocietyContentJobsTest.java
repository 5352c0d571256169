/*
 * Drives the society owner's page under Robolectric against the app's server, covering adding and
 * editing news and adding and deleting posts. Each test makes its own owner and society, opens the
 * owner page, and works the forms through their views. The picker helpers answer the
 * storage-permission request and the system picker, and back and row from SocietyScreens carry
 * results back and find list rows. The news and posts helpers read the server directly, so the
 * asserts check what was stored as well as what the screens show. Pictures are compared byte for
 * byte with their downloads.
 */
package com.caltenor.sunny;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.sunny.activity.InsertDynamicActivity;
import com.caltenor.sunny.activity.InsertNewsActivity;
import com.caltenor.sunny.activity.PhotoViewActivity;
import com.caltenor.sunny.activity.SpaceImageDetailActivity;
import com.caltenor.sunny.activity.UpdateNewsActivity;
import com.caltenor.sunny.bean.DynamicBySocietyId;
import com.caltenor.sunny.bean.DynamicInfo;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.SocietyNewsList;
import com.caltenor.sunny.network.RequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.caltenor.sunny.AppTestSupport.open;
import static com.caltenor.sunny.AppTestSupport.close;
import static com.caltenor.sunny.AppTestSupport.pick;
import static com.caltenor.sunny.AppTestSupport.ts;
import static com.caltenor.sunny.AppTestSupport.leave;
import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.shows;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static com.caltenor.sunny.SocietyScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The society's news ("大事记") and its posts, on the owner's page. */
@RunWith(RobolectricTestRunner.class)
public class SocietyContentJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the server first; users and societies are then made fresh, with
        // unique() in every title, so rows found by text belong to this test.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or not.
        leave();
    }

    /**
     * Reads the whole body at the URL into memory; the tests compare these bytes with the picked
     * files, so a picture that was re-encoded on the way fails the match.
     */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The picker opened by the screen answers with the files; the storage permission is asked first. */
    static void choose(Activity screen, Runnable tap, File... files) {
        // The first tap finds the permission missing, so the screen only asks for it; the asserts
        // check the requested permission and the permission-request intent Robolectric records.
        tap.run();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // Granted to the whole application, so later picks in the same test, on any screen, go
        // straight to the picker; repick depends on this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap.run();
        // The second tap starts the picker for a result, and the answer is sent against that
        // request's intent so the screen's result handler receives the files.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked(files));
    }

    /** The picker a tap opened, once the storage permission is granted, answers with the files. */
    static void repick(Activity screen, File... files) {
        // Needs a tap already made after an earlier choose granted the permission; otherwise no
        // start for a result is queued and picker is null.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked(files));
    }

    static List<SocietyNewsList.DataBean> news(RegisterByAccount.DataBean owner, String id) {
        // Blocks until the single response arrives and returns its data list, read as the owner
        // with a fresh ts() value.
        return RequestFactory.retrofitUtils().getSocietyNewsList("app001", id, owner.getToken(), ts(), "")
                .toBlocking().single().getData();
    }

    static List<DynamicBySocietyId.DataBean> posts(RegisterByAccount.DataBean owner, String id) {
        // Like news, but this call also takes the owner's user id.
        return RequestFactory.retrofitUtils().getDynamicBySocietyId("app001", id, owner.getUser_id(), owner.getToken(),
                ts(), "").toBlocking().single().getData();
    }

    @Test
    public void newsAddedWithPictureAndCopyThenEdited() throws Exception {
        // The empty-news text must show before anything is added, so every row found later comes
        // from this test's sends.
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String title = "星火科技社" + AppTestSupport.unique();
        String id = AppTestSupport.newSociety(owner, title);
        Activity mine = ownerPage(owner, title);
        View root = mine.getWindow().getDecorView();
        waitFor("no news yet", () -> shows(root, "暂无大事记"));

        // A news item with a date, a text and a picture, copied to the posts.
        click(mine.findViewById(R.id.ll_addEditor));
        Activity add = open(mine);
        assertTrue(add instanceof InsertNewsActivity);
        // Sending an empty form only prompts: first for the date, then, once a date is picked, for
        // the text, so the form checks the date before the text.
        click(add.findViewById(R.id.tv_insert));
        waitToast("请选择时间");
        click(add.findViewById(R.id.ll_time));
        pick(2019, 3, 15);
        // The field holds the picked date as year-month-day with two-digit month and day.
        assertEquals("2019-03-15", ((TextView) add.findViewById(R.id.tv_time)).getText().toString());
        click(add.findViewById(R.id.tv_insert));
        waitToast("请输入成长历程");
        String text = "机器人社团在市赛中获得一等奖" + AppTestSupport.unique();
        ((EditText) add.findViewById(R.id.et_intro)).setText(text);
        // A plain 320×240 picture: its downloaded bytes are compared with this file below, so the
        // news upload must send it unchanged.
        File picture = picture(320, 240, false);
        View pick = add.findViewById(R.id.ll_default_img);
        choose(add, () -> click(pick), picture);
        assertTrue(add.findViewById(R.id.rl_img).isShown());
        assertNotNull(((ImageView) add.findViewById(R.id.iv_inser)).getDrawable());
        // Tapping the preview opens the zoom screen with the local file path as its "bitmap"
        // extra, and that screen draws the image as its first content child.
        click(add.findViewById(R.id.iv_inser));
        Activity zoom = open(add);
        assertTrue(zoom instanceof SpaceImageDetailActivity);
        assertEquals(picture.getPath(), zoom.getIntent().getStringExtra("bitmap"));
        assertNotNull(((ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        close(zoom);
        ((CheckBox) add.findViewById(R.id.cb_bt)).setChecked(true);
        // With the copy box checked the send finishes with result code 101; back then hands that
        // result to the owner's page so its lists reload.
        click(add.findViewById(R.id.tv_insert));
        waitFor("the news to be sent", add::isFinishing);
        assertEquals(101, shadowOf(add).getResultCode());
        back(add, mine);
        row(root, R.id.rcv_smain, text);
        assertTrue(shows(root, "2019-03-15"));
        // Kept for the edit step, which checks that the picture URL survives a text change.
        SocietyNewsList.DataBean saved = news(owner, id).get(0);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(saved.getImgUrl()));
        // The copy is a post of the society.
        row(root, R.id.rcv_sdynamic, text);

        // One without picture and without the copy. A picture gone from storage before it is sent
        // is not sent, and the screen says so.
        click(mine.findViewById(R.id.ll_addEditor));
        Activity plain = open(mine);
        click(plain.findViewById(R.id.ll_time));
        pick(2018, 9, 1);
        ((EditText) plain.findViewById(R.id.et_intro)).setText("社团成立");
        // The file is picked and then deleted, so the send fails at the upload: the failure toast
        // shows, the form stays open, and removing the picture lets the second send go through
        // without one.
        File gone = picture(200, 150, false);
        click(plain.findViewById(R.id.ll_default_img));
        repick(plain, gone);
        assertTrue(gone.delete());
        click(plain.findViewById(R.id.tv_insert));
        waitToast("图片上传失败");
        assertFalse(plain.isFinishing());
        click(plain.findViewById(R.id.iv_delete_photo));
        click(plain.findViewById(R.id.tv_insert));
        waitFor("the second news", plain::isFinishing);
        back(plain, mine);
        row(root, R.id.rcv_smain, "社团成立");
        // Two news items but only one post, because the copy box was left unchecked this time.
        assertEquals(2, news(owner, id).size());
        assertEquals("", news(owner, id).get(1).getImgUrl());
        assertEquals(1, posts(owner, id).size());

        // Edit the first: the form holds it, its picture opens from the server, the change shows.
        click(row(root, R.id.rcv_smain, text));
        // Tapping the news row opens the edit form already filled with that item's date and text.
        Activity edit = open(mine);
        assertTrue(edit instanceof UpdateNewsActivity);
        assertEquals("2019-03-15", ((TextView) edit.findViewById(R.id.tv_time)).getText().toString());
        EditText intro = edit.findViewById(R.id.et_intro);
        assertEquals(text, intro.getText().toString());
        // The picture opens in the photo viewer with the stored server URL as its only entry, so
        // the viewer's counter reads 1/1.
        click(edit.findViewById(R.id.iv_inser));
        Activity photos = open(edit);
        assertTrue(photos instanceof PhotoViewActivity);
        assertEquals(Arrays.asList(saved.getImgUrl()), photos.getIntent().getStringArrayListExtra("data"));
        assertTrue(shows(photos.getWindow().getDecorView(), "1/1"));
        close(photos);
        intro.setText(text + "，并晋级全国赛");
        click(edit.findViewById(R.id.tv_update));
        waitFor("the edit to be saved", edit::isFinishing);
        // Saving finishes with result code 99; afterwards the stored picture URL is still the one
        // saved at creation.
        assertEquals(99, shadowOf(edit).getResultCode());
        back(edit, mine);
        row(root, R.id.rcv_smain, text + "，并晋级全国赛");
        assertEquals(saved.getImgUrl(), news(owner, id).get(0).getImgUrl());
    }

    @Test
    public void postWithPicturesShowsInSocietyAndFeedThenOwnerDeletesIt() throws Exception {
        // Tab 1 of the owner's page is the posts list, which must show its empty placeholder
        // first.
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String title = "绿茵足球社" + AppTestSupport.unique();
        String id = AppTestSupport.newSociety(owner, title);
        Activity mine = ownerPage(owner, title);
        View root = mine.getWindow().getDecorView();
        ViewGroup tabs = mine.findViewById(R.id.tablayout);
        click(tabs.getChildAt(1));
        waitFor("no posts yet", () -> mine.findViewById(R.id.ll_null_dynamic).isShown());
        click(mine.findViewById(R.id.tv_insert_dynamic));
        Activity insert = open(mine);
        assertTrue(insert instanceof InsertDynamicActivity);
        // An empty post is refused with a prompt before any picture is picked.
        click(insert.findViewById(R.id.tv_send));
        waitToast("请输入动态内容");

        // Cell 0 of the still-empty grid is the one tapped to add pictures.
        GridView grid = insert.findViewById(R.id.gv);
        File big = picture(1600, 1200, true);
        File small = picture(200, 150, false);
        // The sizes must fall on either side of 100 KiB (102400 bytes): the noisy 1600×1200 PNG is
        // large and the gradient 200×150 one is small, and the compression check below depends on
        // this split.
        assertTrue(big.length() > 100 * 1024 && small.length() < 100 * 1024);
        File gone = picture(200, 150, false);
        choose(insert, () -> assertTrue(grid.performItemClick(grid.getChildAt(0), 0, 0)), gone);
        String text = "周末友谊赛 3:1 获胜！" + AppTestSupport.unique();
        ((EditText) insert.findViewById(R.id.et_intro)).setText(text);
        // A picture gone from storage before it is sent ends the send with a message; picked again,
        // the post goes.
        assertTrue(gone.delete());
        // The picked file no longer exists, so the send stops at the upload with the failure toast
        // and the form stays open.
        click(insert.findViewById(R.id.tv_send));
        waitToast("图片上传失败");
        assertFalse(insert.isFinishing());
        // Lets the grid redraw before its cell 1 is tapped; big and small then come back together
        // as two ClipData items.
        AppTestSupport.idle();
        assertTrue(grid.performItemClick(grid.getChildAt(1), 1, 1));
        repick(insert, big, small);
        // The count of 3 here and the two stored images below show that the deleted file is not
        // sent with the post.
        assertEquals(3, grid.getAdapter().getCount());
        click(insert.findViewById(R.id.tv_send));
        waitFor("the post to be sent", insert::isFinishing);
        // The send finishes with result code 97 and a success toast.
        assertEquals(97, shadowOf(insert).getResultCode());
        waitToast("发布成功");
        back(insert, mine);
        View row = row(root, R.id.rcv_sdynamic, text);
        // The post's row shows one picture view for each uploaded image.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.angv)).getChildCount());
        List<DynamicInfo.DataBean.DynamicImgBean> imgs = posts(owner, id).get(0).getDynamic_img();
        assertEquals(2, imgs.size());
        // The large picture was compressed to a JPEG first, the small one sent as it is (in upload order).
        byte[] a = download(imgs.get(0).getImgUrl());
        byte[] b = download(imgs.get(1).getImgUrl());
        byte[] jpeg = Arrays.equals(a, Files.readAllBytes(small.toPath())) ? b : a;
        assertTrue(Arrays.equals(jpeg == a ? b : a, Files.readAllBytes(small.toPath())));
        // The JPEG must be under a quarter of the big PNG's length and begin with FF D8, the JPEG
        // start-of-image marker.
        assertTrue(jpeg.length < big.length() / 4 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);

        // The Find feed of a new start has it.
        while (shadowOf(mine).getNextStartedActivity() != null) {
            // what the first start left (its permission request)
        }
        // A new start as the same user, with the intents of the first start already drained, must
        // list the post in its feed.
        Activity feed = AppTestSupport.startApp();
        waitFor("the post in the feed", () -> shows(feed.findViewById(R.id.content), text));

        // The owner deletes it.
        click(row.findViewById(R.id.tv_delete));
        RecyclerView list = mine.findViewById(R.id.rcv_sdynamic);
        waitFor("the post to go", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(posts(owner, id).isEmpty());
    }
}
