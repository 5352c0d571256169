/*
 * Tests the form checks that the register and reset screens share, field by field, then two login
 * cases. The first proves that a password with spaces and non-ASCII letters reaches the server
 * unchanged. The second proves that every field LoginActivity keeps is restored on the next start.
 * The activities are built directly with Robolectric. Real verification codes come from
 * Server.lastCode after the screen asks for one.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MainActivity;
import com.caltenor.sunny.activity.RegisterActivity;
import com.caltenor.sunny.activity.ResetPasswordActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

import static com.caltenor.sunny.AccountSteps.prompt;
import static com.caltenor.sunny.AccountSteps.tap;
import static com.caltenor.sunny.AccountSteps.type;
import static com.caltenor.sunny.AccountSteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: the order of the form checks, the kept password, the stored login. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.signOut();
        // Run before every test, so no login carries over between tests.
        AccountSteps.freshProcess();
    }

    /** Register and reset check the same fields in the same order, each stopping at the first gap. */
    @Test
    public void registerAndResetCheckTheFormInOrder() throws Exception {
        Bundle teacher = new Bundle();
        // userType 1 opens the register screen as a teacher.
        teacher.putInt("userType", 1);
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new android.content.Intent().putExtras(teacher)).setup().get();
        String phone = "139" + AppTestSupport.unique();
        checksInOrder(register, R.id.tv_register, phone);
        type(register, R.id.et_verify, code(register, phone));
        // 16 characters is the longest password accepted.
        type(register, R.id.et_password, "abcd1234efgh5678");
        type(register, R.id.et_password2, "abcd1234efgh5678");
        tap(register, R.id.tv_register);
        waitToast("注册成功");

        // The reset uses the same phone, so it changes the password just registered.
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        checksInOrder(reset, R.id.tv_updatePassword, phone);
        type(reset, R.id.et_verify, code(reset, phone));
        // 8 characters is the shortest password accepted.
        type(reset, R.id.et_password, "abcd1234");
        type(reset, R.id.et_password2, "abcd1234");
        tap(reset, R.id.tv_updatePassword);
        AppTestSupport.waitFor("the reset", reset::isFinishing);
    }

    /**
     * Each prompt shows that the field before it passed and that the next check stopped the form.
     * The mismatch check comes before the length check: abc1234 and abc1235 are reported as
     * different, and only once they match is the 7-character length refused. The 17-character
     * password is then refused too.
     */
    private static void checksInOrder(Activity screen, int submit, String phone) {
        prompt(screen, submit, "请输入手机号");
        type(screen, R.id.et_phone, phone);
        prompt(screen, submit, "请输入短信验证码");
        // Any non-empty code gets past this check, and the later checks stop the form before it is
        // sent.
        type(screen, R.id.et_verify, "000000");
        prompt(screen, submit, "请输入密码");
        type(screen, R.id.et_password, "abc1234");
        prompt(screen, submit, "请输入确认密码");
        type(screen, R.id.et_password2, "abc1235");
        prompt(screen, submit, "两次密码不相同");
        type(screen, R.id.et_password2, "abc1234");
        prompt(screen, submit, "密码在8-16位");
        type(screen, R.id.et_password, "abcd1234efgh56789");
        type(screen, R.id.et_password2, "abcd1234efgh56789");
        prompt(screen, submit, "密码在8-16位");
    }

    private static String code(Activity screen, String phone) {
        // Tapping the verify button sends a code. The helper waits for the sent toast and then
        // reads the code from the Server.
        tap(screen, R.id.tv_verify);
        waitToast("验证码已发送,请注意查收!");
        return Server.lastCode(phone);
    }

    /** The server keeps the password as it was typed at registration: the login screen's hash of it matches. */
    @Test
    public void aPasswordIsKeptAsTyped() throws Exception {
        // Leading, inner and trailing spaces plus non-ASCII letters, so any trimming or
        // re-encoding would change what the server keeps.
        String password = " 春风 abc123 ";
        Bundle student = new Bundle();
        student.putInt("userType", 2);
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new android.content.Intent().putExtras(student)).setup().get();
        String phone = "139" + AppTestSupport.unique();
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_verify, code(register, phone));
        type(register, R.id.et_password, password);
        type(register, R.id.et_password2, password);
        tap(register, R.id.tv_register);
        waitToast("注册成功");
        String userId = UserInfo.Instance().getUserId();
        AppTestSupport.signOut();

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userId, phone);
        // The trimmed password must be refused, which shows that the spaces were kept at
        // registration.
        type(login, R.id.et_password, password.trim());
        tap(login, R.id.tv_login);
        waitToast("账号或密码错误");
        type(login, R.id.et_password, password);
        tap(login, R.id.tv_login);
        AppTestSupport.waitFor("the login", login::isFinishing);
        // The untrimmed password signs in the same account that was registered.
        assertEquals(userId, UserInfo.Instance().getUserId());
    }

    /** What LoginActivity stores is what MainActivity reads back, field by field. */
    @Test
    public void aStoredLoginIsReadBackWhole() throws Exception {
        RegisterByAccount.DataBean u = AppTestSupport.newUser(1);
        String nick = "陈老师" + AppTestSupport.unique();
        // The profile is edited through the API first, so the login response carries a nickname
        // and a photo file name.
        RequestFactory.retrofitUtils().editStudent("app001", "cover3.png", nick, "陈静", "2", "1985-01-01", "", "0", "",
                u.getUser_id(), u.getToken(), AppTestSupport.ts(), "").toBlocking().single();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userId, u.getMobile());
        type(login, R.id.et_password, AppTestSupport.PASSWORD);
        tap(login, R.id.tv_login);
        AppTestSupport.waitFor("the login", login::isFinishing);
        assertTrue(AppTestSupport.next(login) instanceof MainActivity);
        UserInfo user = UserInfo.Instance();
        String token = user.getToken();
        String photo = user.getPhoto();
        // The login turns the stored file name into a URL ending in it, while getHash keeps the
        // bare name, as checked below.
        assertTrue(photo.endsWith("/cover3.png"));

        // A new process: nothing in memory, only what was stored.
        user.setUserId("0");
        // Every field is cleared, so each assertion after the restart proves a read from storage.
        user.setUserType(0);
        user.setPhone(null);
        user.setPhoto(null);
        user.setHash(null);
        user.setNickName(null);
        user.setToken(null);
        AccountSteps.forgetStarted(login);
        Activity main = AppTestSupport.startApp();
        assertEquals(u.getUser_id(), user.getUserId());
        // 1 is the teacher type the user was created with.
        assertEquals(1, user.getUserType());
        assertEquals(u.getMobile(), user.getPhone());
        assertEquals(photo, user.getPhoto());
        assertEquals("cover3.png", user.getHash());
        assertEquals(nick, user.getNickName());
        assertEquals(token, user.getToken());
        View me = AccountSteps.meTab(main);
        assertEquals(nick, AccountSteps.text(me, R.id.tv_name));
        // The avatar loads out of step with the test, so the check below waits for it.
        ImageView avatar = me.findViewById(R.id.iv_user);
        // The stored picture, loaded at the 400 px the tab asks for (the placeholder is smaller).
        AppTestSupport.waitFor("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 400);
    }
}
