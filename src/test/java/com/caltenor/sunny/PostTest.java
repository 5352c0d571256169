/*
 * Opens one post made in setUp, with two pictures and 21 comments, through DynamicInfoActivity and
 * PosterActivity in Robolectric, and checks what they show and send. setUp stores the society
 * title, the post text and the post id in fields that every test reads. Most tests reach the post
 * from the feed through openPost, while two open the screen directly from an intent. Discover's
 * helpers find rows, scroll and catch started screens, and header reads which drawable the
 * poster's header was made from.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.PosterActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.caltenor.sunny.AppTestSupport.click;
import static com.caltenor.sunny.AppTestSupport.shows;
import static com.caltenor.sunny.AppTestSupport.unique;
import static com.caltenor.sunny.AppTestSupport.waitFor;
import static com.caltenor.sunny.Discover.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post (DynamicInfoActivity) opened from the feed, and its poster (PosterActivity). */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * Set fresh in setUp for each test; the title is also the start of the post text, so feed rows
     * can be found by it.
     */
    private String title;
    private String text;
    private String postId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        title = "晓风摄影社" + unique();
        String societyId = AppTestSupport.newSociety(owner, title);
        text = title + "：春日外拍的照片";
        // The post's pictures are given as a JSON array of hashes, and the first test expects both
        // of them to show.
        postId = Discover.post(owner, societyId, text, "[{\"hash\":\"cover2.png\"},{\"hash\":\"cover4.png\"}]");
        // A page of 20 comments and one more.
        RegisterByAccount.DataBean fan = AppTestSupport.newUser(2);
        // Twenty-one is one more than the 20 comments a page holds, so the second page has exactly
        // one.
        for (int i = 1; i <= 21; i++) {
            Discover.comment(fan, societyId, postId, "拍得真好" + i);
        }
    }

    @After
    public void tearDown() {
        AppTestSupport.leave();
    }

    @Test
    public void postShowsPicturesPagedCommentsAndTakesCommentsPraiseAndShare() throws Exception {
        // A new user, not the fan, so likes start at 0 and a single praise brings them to 1.
        AppTestSupport.signIn(AppTestSupport.newUser(2));
        Activity post = openPost();
        assertEquals(title, text(post.findViewById(R.id.tv_title)));
        ViewGroup pictures = post.findViewById(R.id.angv);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getChildCount());
        // The second picture is polled, since images arrive after the views exist.
        waitFor("the pictures", () -> ((ImageView) pictures.getChildAt(1)).getDrawable() != null);
        RecyclerView comments = post.findViewById(R.id.info_rcv);
        waitFor("the first page of comments", () -> comments.getAdapter().getItemCount() == 20);
        // The count shows all 21 while the list holds only the first 20.
        assertEquals("21", text(post.findViewById(R.id.tv_comment_num)));
        // Scrolling the outer scroll view to its end is what asks for the next page, not scrolling
        // the comment list.
        Discover.scrollToEnd(post.findViewById(R.id.nsv_view));
        waitFor("the second page", () -> comments.getAdapter().getItemCount() == 21);

        // A comment: an empty one only prompts; a sent one is on top of the reloaded first page.
        click(post.findViewById(R.id.tv_comment));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        String mine = "我也想去" + unique();
        EditText box = post.findViewById(R.id.et_comment);
        box.setText(mine);
        click(post.findViewById(R.id.tv_comment));
        // After sending, the list reloads from page 1: 20 rows again with the new comment first,
        // and the count reaches 22.
        waitFor("the new comment", () -> "22".equals(text(post.findViewById(R.id.tv_comment_num)))
                && comments.getAdapter().getItemCount() == 20 && Discover.position(comments, mine) == 0);
        // The box is cleared once the comment is sent.
        assertEquals("", box.getText().toString());

        click(post.findViewById(R.id.ll_like));
        // The like shows both in the count and in the icon, which must be made from
        // ic_like_select.
        waitFor("the praise", () -> "1".equals(text(post.findViewById(R.id.tv_like_num))) && shadowOf(
                ((ImageView) post.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId() == R.drawable.ic_like_select);

        click(post.findViewById(R.id.ll_share));
        // The share popup is the latest PopupWindow recorded by the application's shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        click(share.getContentView().findViewById(R.id.tv_poster));
        assertEquals(postId, Discover.started(post, PosterActivity.class).getStringExtra("dynamicId"));

        // 分享给微信好友: the system share sheet gets the post's text and its first picture, cut square.
        click(post.findViewById(R.id.ll_share));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share));
        // shared gives the text and the picture link on separate lines, so index 0 is the text and
        // index 1 the link.
        String[] shared = AppTestSupport.shared(post).split("\n");
        assertEquals(text, shared[0]);
        assertTrue(shared[1], shared[1].startsWith("http://") && shared[1].contains("/cut-"));
    }

    /** A post deleted before it is opened: a tap on like sends nothing. */
    @Test
    public void aDeletedPostTakesNoPraise() throws Exception {
        AppTestSupport.signIn(AppTestSupport.newUser(2));
        // Opened straight from an intent with dynamicId "0", which the server answers with the
        // deleted toast.
        Activity post = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class)
                .putExtra("dynamicId", "0"));
        waitFor("the answer", () -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // Liking again repeats the same toast, and no other answer replaces it.
        click(post.findViewById(R.id.ll_like));
        assertEquals("该动态已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginCommentAndPraiseOpenLogin() throws Exception {
        AppTestSupport.signOut();
        // Signed out before the app starts, so the post opens for a guest.
        Activity post = openPost();
        ((EditText) post.findViewById(R.id.et_comment)).setText("路过");
        click(post.findViewById(R.id.tv_comment));
        // Both actions start LoginActivity with fan set to true instead of sending anything.
        assertTrue(Discover.started(post, LoginActivity.class).getBooleanExtra("fan", false));
        click(post.findViewById(R.id.ll_like));
        assertTrue(Discover.started(post, LoginActivity.class).getBooleanExtra("fan", false));
        // The counts stay as setUp left them: no praise and 21 comments.
        assertEquals("0", text(post.findViewById(R.id.tv_like_num)));
        assertEquals("21", text(post.findViewById(R.id.tv_comment_num)));
    }

    /** The poster, from the intent the share popup sends (followed above). */
    @Test
    @Config(qualifiers = "xhdpi") // a QR code of 80dp that ZXing can read back
    public void posterSwitchesTemplatesShowsTheServersQrCodeAndSaves() throws Exception {
        RegisterByAccount.DataBean viewer = AppTestSupport.newUser(2);
        AppTestSupport.signIn(viewer);
        // The intent carries only dynamicId, as the share popup sends it.
        Activity poster = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("dynamicId", postId));
        // The school name is what the test server gives, and the name line shows the viewer, not
        // the post's owner.
        waitFor("the post on the poster", () -> shows(poster.findViewById(R.id.tv_content), text)
                && shows(poster.findViewById(R.id.tv_title), title) && shows(poster.findViewById(R.id.tv_schoolName), "实验小学")
                && shows(poster.findViewById(R.id.tv_name), viewer.getNick_name()));

        ImageView code = poster.findViewById(R.id.iv_code);
        waitFor("the QR code", () -> code.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one int per pixel in row order, width times height, which is the form
        // RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The trailing & keeps the match exact: post 12 must not pass on a link holding
        // dynamicid=123.
        assertTrue(read, read.contains("dynamicid=" + postId + "&"));

        // 喜报 and 圈子新鲜事 switch the look; a locked template leaves it.
        RecyclerView templates = poster.findViewById(R.id.rcv_poster);
        click(Discover.row(templates, "喜报"));
        assertEquals(R.drawable.hb_header2, header(poster));
        // A row that is still 待解锁 is locked, so the header stays on hb_header2.
        click(Discover.row(templates, "待解锁"));
        assertEquals(R.drawable.hb_header2, header(poster));
        click(Discover.row(templates, "圈子新鲜事"));
        assertEquals(R.drawable.hb_header1, header(poster));

        // Saving writes the whole poster as a picture and tells the gallery.
        File dir = new File(poster.getFilesDir(), "society/image");
        // File.list returns null when the folder does not exist yet, so an empty array stands in
        // for a first save.
        List<String> before = Arrays.asList(dir.exists() ? dir.list() : new String[0]);
        click(poster.findViewById(R.id.tv_savePhoto));
        waitFor("the saved toast", () -> "保存相册成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new file must appear, and its name is found by difference with the earlier
        // listing.
        assertEquals(before.size() + 1, dir.list().length);
        File saved = new File(dir, Arrays.stream(dir.list()).filter(n -> !before.contains(n)).findFirst().get());
        byte[] png = Files.readAllBytes(saved.toPath());
        // A width equal to nestScrool's shows that the saved picture is the whole poster.
        assertEquals(poster.findViewById(R.id.nestScrool).getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        List<Intent> told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media scan, for the saved file as a file URI.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, told.get(told.size() - 1).getAction());
        assertEquals(Uri.fromFile(saved), told.get(told.size() - 1).getData());
    }

    /** Starts the app and opens the post from the feed; waits for its text. */
    private Activity openPost() throws Exception {
        Activity main = AppTestSupport.startApp();
        // waitRow blocks until the feed shows the row holding the post text.
        click(Discover.waitRow(main.findViewById(R.id.rcv), text));
        Activity post = AppTestSupport.open(main);
        waitFor("the post", () -> shows(post.findViewById(R.id.tv_content), text));
        return post;
    }

    private static int header(Activity poster) {
        // The resource the header background was created from tells which template is showing.
        return shadowOf(poster.findViewById(R.id.ll_head).getBackground()).getCreatedFromResId();
    }
}
