/*
 * Runs the profile editing screens, About and Help in Robolectric against the test server. The
 * profile tests fill every field as a user would and answer the gallery and system crop intents
 * with files made by photo. They then commit and open the profile again, reading back what the
 * server kept, also through UserInfo's shared instance. openProfile waits for the masked phone
 * number as the sign that the server's detail has arrived, and AccountSteps supplies tapping,
 * typing and reading text.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.caltenor.sunny.activity.AboutActivity;
import com.caltenor.sunny.activity.HelpActivity;
import com.caltenor.sunny.activity.UserInfoActivity;
import com.caltenor.sunny.activity.UserStudentInfoActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.caltenor.sunny.AppTestSupport.pick;
import static com.caltenor.sunny.AccountSteps.tap;
import static com.caltenor.sunny.AccountSteps.text;
import static com.caltenor.sunny.AccountSteps.type;
import static com.caltenor.sunny.AccountSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile (student and teacher), About and Help. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void studentEditsTheProfileAndSeesItAgain() throws Exception {
        // newUser(2) gets the student screen, UserStudentInfoActivity, as asserted below.
        RegisterByAccount.DataBean u = AppTestSupport.newUser(2);
        AppTestSupport.signIn(u);
        Activity main = AppTestSupport.startApp();
        Activity edit = openProfile(main, u);
        assertTrue(edit instanceof UserStudentInfoActivity);
        assertEquals(u.getNick_name(), text(edit, R.id.et_nickName));

        tap(edit, R.id.iv_user);
        // For a student, the avatar tap first shows a choice, and its gallery entry starts the
        // pick intent.
        AppTestSupport.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_select_gallery));
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = photo(edit, 640, 480);
        // The gallery answers with a file URI for a 640 by 480 picture, which is not square, so
        // the crop step that follows has work to do.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The system's crop screen writes the square it was asked for where the screen said.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), crop.getData());
        // outputX is the side the screen asked for, and 0 is read when the extra is absent.
        int side = crop.getIntExtra("outputX", 0);
        Bitmap square;
        try (InputStream in = new FileInputStream(photo)) {
            // Scaling the picture to side by side stands in for the crop's result.
            square = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), side, side, true);
        }
        // The crop writes to the file the screen named in EXTRA_OUTPUT, and its result intent is
        // null, as the next call sends.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        type(edit, R.id.et_Name, "林小雨");
        type(edit, R.id.et_nickName, "小雨点" + AppTestSupport.unique());
        String nick = text(edit, R.id.et_nickName);
        tap(edit, R.id.ll_sex);
        // pick answers the latest picker: 2 chooses 女 in the sex list, as read back below.
        pick(2);
        tap(edit, R.id.ll_birthday);
        // Dates are picked as year, month and day, and come back as 2008-03-15.
        pick(2008, 3, 15);
        tap(edit, R.id.ll_inSchool);
        pick(2020, 9, 1);
        tap(edit, R.id.ll_learning_phase);
        pick(1);
        // The phase dialog is held so the wait below can tell when the class picker has replaced
        // it.
        Dialog phase = ShadowDialog.getLatestDialog();
        tap(edit, R.id.ll_class);
        AppTestSupport.waitFor("the class picker", () -> ShadowDialog.getLatestDialog() != phase);
        // Two columns: 2 picks 初三 and 3 picks 4班, shown together as 初三 4班.
        pick(2, 3);
        assertEquals("初三 4班", text(edit, R.id.tv_class));

        tap(edit, R.id.btn_commit);
        waitToast("提交成功");
        // A successful commit closes the screen.
        assertTrue(edit.isFinishing());
        // The avatar went up through Qiniu's SDK: the server keeps the cropped square under its hash.
        String photoUrl = UserInfo.Instance().getPhoto();
        // The URL ends with the hash the upload returned, and the file behind it has the crop's
        // size.
        assertTrue(photoUrl.endsWith(UserInfo.Instance().getHash()));
        try (InputStream in = new URL(photoUrl).openStream()) {
            Bitmap kept = BitmapFactory.decodeStream(in);
            assertEquals(side, kept.getWidth());
            assertEquals(side, kept.getHeight());
        }

        // Reopened from the same main activity, the screen loads the profile anew, and waiting on
        // the name shows the detail has arrived.
        Activity again = openProfile(main, u);
        AppTestSupport.waitFor("the saved profile", () -> text(again, R.id.et_Name).equals("林小雨"));
        assertEquals(nick, text(again, R.id.et_nickName));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("2008-03-15", text(again, R.id.tv_birthday));
        assertEquals("2020-09-01", text(again, R.id.tv_inShool));
        assertEquals("初中", text(again, R.id.tv_learning_phase));
        assertEquals("初三 4班", text(again, R.id.tv_class));
        assertEquals(photoUrl, UserInfo.Instance().getPhoto());
        assertEquals(nick, UserInfo.Instance().getNickName());
    }

    @Test
    public void teacherEditsTheProfileAndSeesItAgain() throws Exception {
        // newUser(1) gets UserInfoActivity, the teacher's screen.
        RegisterByAccount.DataBean u = AppTestSupport.newUser(1);
        AppTestSupport.signIn(u);
        Activity main = AppTestSupport.startApp();
        Activity edit = openProfile(main, u);
        assertTrue(edit instanceof UserInfoActivity);

        tap(edit, R.id.iv_user);
        // For a teacher, the avatar tap starts the gallery at once, and no crop screen follows.
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(edit, 300, 300))));
        type(edit, R.id.et_Name, "王老师");
        tap(edit, R.id.ll_sex);
        // Here 1 chooses 男.
        pick(1);
        tap(edit, R.id.ll_birthday);
        pick(1980, 5, 20);
        tap(edit, R.id.btn_commit);
        waitToast("提交成功");
        String photoUrl = UserInfo.Instance().getPhoto();
        assertTrue(photoUrl.endsWith(UserInfo.Instance().getHash()));

        Activity again = openProfile(main, u);
        AppTestSupport.waitFor("the saved profile", () -> text(again, R.id.et_Name).equals("王老师"));
        assertEquals("男", text(again, R.id.tv_sex));
        assertEquals("1980-05-20", text(again, R.id.tv_birthday));
        assertEquals(photoUrl, UserInfo.Instance().getPhoto());
    }

    @Test
    public void aboutShowsTheVersionNameAndHelpItsTextsAndPictures() throws Exception {
        AppTestSupport.signOut();
        Activity main = AppTestSupport.startApp();
        View me = AccountSteps.meTab(main);
        AppTestSupport.click(me.findViewById(R.id.rl_about));
        Activity about = AppTestSupport.next(main);
        assertTrue(about instanceof AboutActivity);
        // The label joins "版本号: " with the build's version name.
        assertEquals("版本号: " + BuildConfig.VERSION_NAME, text(about, R.id.tv_versionCode));

        AppTestSupport.click(me.findViewById(R.id.rl_help));
        Activity help = AppTestSupport.next(main);
        assertTrue(help instanceof HelpActivity);
        String[] starts = {"注册登录成功后即可创建圈子", "在“我的圈子-圈子成员”中", "在“我的圈子-圈子主页-圈子大事记”中",
                "圈子动态是展现日常圈子生活的板块", "留言板仅面向圈子教师及圈子成员开放", "注册登录成功后可在发现页中",
                "在“圈子主页“中点击”申请加入“"};
        int[] texts = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven};
        int[] pictures = {R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five, R.id.iv_six, R.id.iv_seven};
        // Each of the seven sections must start with its text and load its picture, with texts and
        // pictures paired by index.
        for (int i = 0; i < texts.length; i++) {
            assertTrue(text(help, texts[i]).startsWith(starts[i]));
            ImageView picture = help.findViewById(pictures[i]);
            AppTestSupport.waitFor("help picture " + (i + 1), () -> picture.getDrawable() != null);
        }
    }

    /** Opens the profile from the Me tab and waits for the detail from the server. */
    private static Activity openProfile(Activity main, RegisterByAccount.DataBean u) throws Exception {
        AppTestSupport.click(AccountSteps.meTab(main).findViewById(R.id.rl_updatemydata));
        Activity edit = AppTestSupport.next(main);
        // Keeps the first three digits and everything from the eighth on; for example, 13800001111
        // becomes 138****1111.
        String masked = u.getMobile().substring(0, 3) + "****" + u.getMobile().substring(7);
        AppTestSupport.waitFor("the detail", () -> text(edit, R.id.tv_phone).equals(masked));
        return edit;
    }

    /** A picture file as the gallery holds one. */
    private static File photo(Activity screen, int width, int height) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // A solid colour is enough, since only the size matters to the tests.
        c.drawColor(Color.rgb(55, 168, 91));
        // unique keeps the names apart, so each call writes a new file in the cache folder.
        File f = new File(screen.getCacheDir(), "photo" + AppTestSupport.unique() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
