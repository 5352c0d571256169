/*
 * Robolectric tests that drive the account screens through real taps and typing: registration,
 * login from the Me tab and from a post, password reset by two routes, and log-out. Each test
 * checks what the screens show and what UserInfo and ConfigManager hold afterwards. Several tests
 * then blank UserInfo and start the app again, to prove that a login survives only through what
 * was stored. setUp runs startServer, signOut and freshProcess before each test, so every test
 * begins from the same starting point.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MainActivity;
import com.caltenor.sunny.activity.RegisterActivity;
import com.caltenor.sunny.activity.ResetPasswordActivity;
import com.caltenor.sunny.activity.UserProtocolActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Server;

import static com.caltenor.sunny.AccountSteps.prompt;
import static com.caltenor.sunny.AccountSteps.tap;
import static com.caltenor.sunny.AccountSteps.text;
import static com.caltenor.sunny.AccountSteps.type;
import static com.caltenor.sunny.AccountSteps.waitToast;
import static com.caltenor.sunny.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset the password, the Me tab and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.signOut();
        AccountSteps.freshProcess();
    }

    @Test
    public void registerAsStudentSignsInAndStoresTheLogin() throws Exception {
        // With nobody signed in, the test expects the club entry to lead to the login screen.
        Activity main = AppTestSupport.startApp();
        AppTestSupport.click(main.findViewById(R.id.ll_club));
        Activity login = AppTestSupport.next(main);
        tap(login, R.id.tv_register);
        Activity register = AppTestSupport.next(login);
        // Teacher is the identity shown before any choice is made.
        assertEquals("您的身份为∶老师", text(register, R.id.tv_userType));
        // The nickname field is filled in without a tap, so the test waits until it is non-empty.
        // It keeps that value to compare after registration.
        AppTestSupport.waitFor("the proposed nickname", () -> !text(register, R.id.et_nickName).isEmpty());
        String nick = text(register, R.id.et_nickName);

        tap(register, R.id.ll_userType);
        // The identity picker is a popup, taken here as the latest popup window shown in the
        // application.
        PopupWindow identity = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.click(identity.getContentView().findViewById(R.id.tv_student));
        // Choosing an option must also close the picker.
        assertFalse(identity.isShowing());
        assertEquals("您的身份为∶学生", text(register, R.id.tv_userType));

        // The phone checks run in order: an empty number, then the 10-digit 1391234567, each
        // expected to produce its own prompt.
        prompt(register, R.id.tv_verify, "请输入手机号");
        type(register, R.id.et_phone, "1391234567");
        prompt(register, R.id.tv_verify, "请输入正确的手机号!");
        // The unique suffix keeps each test's phone number apart from numbers used before.
        String phone = "139" + AppTestSupport.unique();
        type(register, R.id.et_phone, phone);
        tap(register, R.id.tv_verify);
        waitToast("验证码已发送,请注意查收!");
        View verify = register.findViewById(R.id.tv_verify);
        // Once a code is sent, the button shows a countdown and stops taking clicks.
        assertTrue(text(register, R.id.tv_verify).startsWith("重新发送("));
        assertFalse(verify.isClickable());
        // 61 seconds of main-looper time are run, after which the label and the click return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(register, R.id.tv_verify));
        assertTrue(verify.isClickable());

        prompt(register, R.id.tv_register, "请输入短信验证码");
        // Server.lastCode returns the code sent to this phone, so the form gets a code that
        // passes.
        type(register, R.id.et_verify, Server.lastCode(phone));
        type(register, R.id.et_password, "abc12345");
        // abc12345 and abc12346 differ only in the last character, and that must still be refused.
        type(register, R.id.et_password2, "abc12346");
        prompt(register, R.id.tv_register, "两次密码不相同");

        // The protocol link opens its own screen while the register screen stays underneath and is
        // used again below.
        tap(register, R.id.tv_protocol);
        Activity protocol = AppTestSupport.next(register);
        assertTrue(protocol instanceof UserProtocolActivity);
        assertTrue(shows(protocol.getWindow().getDecorView(), "用户协议"));
        assertTrue(shows(protocol.findViewById(R.id.tv_protocol), "注册"));

        type(register, R.id.et_password2, "abc12345");
        tap(register, R.id.tv_register);
        waitToast("注册成功");
        // A successful registration opens MainActivity and finishes the register screen.
        assertTrue(AppTestSupport.next(register) instanceof MainActivity);
        assertTrue(register.isFinishing());
        UserInfo user = UserInfo.Instance();
        assertEquals(nick, user.getNickName());
        assertEquals(phone, user.getPhone());
        // 2 is the student choice from the popup, just as 1 opens the register screen as teacher
        // in AccountRulesTest.
        assertEquals(2, user.getUserType());
        // The same values must also be in ConfigManager, which a later start reads back.
        ConfigManager saved = ConfigManager.Instance();
        assertEquals(user.getUserId(), saved.loadString("userId"));
        assertEquals(user.getToken(), saved.loadString("token"));
        assertEquals(2, saved.loadInt("userType", 0));
        assertEquals(nick, saved.loadString("nickName"));
        assertEquals(phone, saved.loadString("phone"));
    }

    @Test
    public void logInFromMeStoresTheLoginForTheNextStart() throws Exception {
        RegisterByAccount.DataBean u = AppTestSupport.newUser(2);
        Activity main = AppTestSupport.startApp();
        View me = AccountSteps.meTab(main);
        // While signed out, the Me tab's name row reads 注册/登录 and opens the login screen.
        assertEquals("注册/登录", text(me, R.id.tv_name));
        AppTestSupport.click(me.findViewById(R.id.tv_name));
        Activity login = AppTestSupport.next(main);
        assertTrue(login instanceof LoginActivity);

        // An empty user name is caught first, then an empty password.
        prompt(login, R.id.tv_login, "请输入用户名");
        type(login, R.id.et_userId, u.getMobile());
        prompt(login, R.id.tv_login, "请输入密码");
        type(login, R.id.et_password, "wrong-pass");
        tap(login, R.id.tv_login);
        // A wrong password leaves the login screen open.
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, AppTestSupport.PASSWORD);
        tap(login, R.id.tv_login);
        // A successful login finishes its screen; the test waits on that rather than on a toast.
        AppTestSupport.waitFor("the login", login::isFinishing);
        assertTrue(AppTestSupport.next(login) instanceof MainActivity);
        String token = UserInfo.Instance().getToken();
        assertEquals(u.getUser_id(), UserInfo.Instance().getUserId());

        // A new start knows only what was stored.
        UserInfo.Instance().setUserId("0");
        // With the id, token and nickname cleared from memory, the checks after the restart can
        // only pass through the stored values.
        UserInfo.Instance().setToken(null);
        UserInfo.Instance().setNickName(null);
        AccountSteps.forgetStarted(login);
        Activity again = AppTestSupport.startApp();
        assertEquals(u.getUser_id(), UserInfo.Instance().getUserId());
        assertEquals(token, UserInfo.Instance().getToken());
        // After the new start, the Me tab shows the nickname from the server's user record.
        assertEquals(u.getNick_name(), text(AccountSteps.meTab(again), R.id.tv_name));
    }

    @Test
    public void logInAskedForByAPostReturnsToThePost() throws Exception {
        RegisterByAccount.DataBean owner = AppTestSupport.newUser(1);
        String societyId = AppTestSupport.newSociety(owner, "晨读社" + AppTestSupport.unique());
        // The society and its post are created straight through the API as the owner, so only the
        // reader's steps go through the screens.
        RequestFactory.retrofitUtils().insertDynamic("app001", societyId, "早读打卡第一天", "[]", owner.getUser_id(),
                owner.getToken(), AppTestSupport.ts(), "").toBlocking().single();
        // The society is new, so the first item listed is the post just inserted.
        String dynamicId = RequestFactory.retrofitUtils().getDynamicBySocietyId("app001", societyId, "0", owner.getToken(),
                AppTestSupport.ts(), "").toBlocking().single().getData().get(0).getId();
        RegisterByAccount.DataBean reader = AppTestSupport.newUser(2);
        Bundle extras = new Bundle();
        extras.putString("dynamicId", dynamicId);
        // The post screen is built directly with the dynamicId extra, the only input it is given
        // here.
        Activity post = Robolectric.buildActivity(DynamicInfoActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), DynamicInfoActivity.class).putExtras(extras))
                .setup().get();
        // Asking to comment while signed out leads to the login screen.
        tap(post, R.id.tv_comment);
        Activity login = AppTestSupport.next(post);
        type(login, R.id.et_userId, reader.getMobile());
        type(login, R.id.et_password, AppTestSupport.PASSWORD);
        tap(login, R.id.tv_login);
        AppTestSupport.waitFor("the login", login::isFinishing);
        // Nothing new is started after this login: the login screen finishes and the post screen
        // is back on top.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(reader.getUser_id(), UserInfo.Instance().getUserId());
        assertEquals(reader.getUser_id(), ConfigManager.Instance().loadString("userId"));
        // Back on the post, the same tap now goes on as the signed-in reader.
        assertFalse(post.isFinishing());
        // The same tap now reaches the comment check, which asks for content instead of sending
        // the user to log in.
        prompt(post, R.id.tv_comment, "请输入评论内容");
    }

    @Test
    public void resetPasswordFromMeAndFromLogin() throws Exception {
        RegisterByAccount.DataBean u = AppTestSupport.newUser(2);
        // This reset starts already signed in, from the Me tab's password row.
        AppTestSupport.signIn(u);
        Activity main = AppTestSupport.startApp();
        View me = AccountSteps.meTab(main);
        AppTestSupport.click(me.findViewById(R.id.rl_updatepassword));
        reset(AppTestSupport.next(main), u.getMobile(), "second-pass");

        // Logging out and tapping the name row reaches the login screen, whose forget link is the
        // second route to a reset.
        AppTestSupport.click(me.findViewById(R.id.tv_exit));
        AppTestSupport.click(me.findViewById(R.id.tv_name));
        Activity login = AppTestSupport.next(main);
        tap(login, R.id.tv_forget);
        reset(AppTestSupport.next(login), u.getMobile(), "third-pass");

        type(login, R.id.et_userId, u.getMobile());
        // Both earlier passwords must now be refused.
        for (String old : new String[]{AppTestSupport.PASSWORD, "second-pass"}) {
            type(login, R.id.et_password, old);
            tap(login, R.id.tv_login);
            waitToast("账号或密码错误");
        }
        // Only the password from the latest reset logs in.
        type(login, R.id.et_password, "third-pass");
        tap(login, R.id.tv_login);
        AppTestSupport.waitFor("the login", login::isFinishing);
        assertTrue(AppTestSupport.next(login) instanceof MainActivity);
        assertEquals(u.getUser_id(), UserInfo.Instance().getUserId());
    }

    /**
     * Both routes must open ResetPasswordActivity. Each fills the form with a freshly sent code
     * and a new password, then waits for the screen to finish.
     */
    private static void reset(Activity screen, String phone, String password) {
        assertTrue(screen instanceof ResetPasswordActivity);
        type(screen, R.id.et_phone, phone);
        tap(screen, R.id.tv_verify);
        waitToast("验证码已发送,请注意查收!");
        type(screen, R.id.et_verify, Server.lastCode(phone));
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password2, password);
        tap(screen, R.id.tv_updatePassword);
        AppTestSupport.waitFor("the reset", screen::isFinishing);
    }

    @Test
    public void meShowsTheUserAndLogOutForgetsIt() throws Exception {
        RegisterByAccount.DataBean u = AppTestSupport.newUser(2);
        AppTestSupport.signIn(u);
        Activity main = AppTestSupport.startApp();
        View me = AccountSteps.meTab(main);
        assertEquals(u.getNick_name(), text(me, R.id.tv_name));
        assertEquals(u.getMobile(), text(me, R.id.tv_phone));
        // When signed in, the message, profile, password and exit rows are all visible.
        for (int row : new int[]{R.id.rl_message, R.id.rl_updatemydata, R.id.rl_updatepassword, R.id.tv_exit}) {
            assertEquals(View.VISIBLE, me.findViewById(row).getVisibility());
        }

        // Logging out clears the name and phone shown and hides all four rows.
        AppTestSupport.click(me.findViewById(R.id.tv_exit));
        assertEquals("注册/登录", text(me, R.id.tv_name));
        assertEquals("", text(me, R.id.tv_phone));
        for (int row : new int[]{R.id.rl_message, R.id.rl_updatemydata, R.id.rl_updatepassword, R.id.tv_exit}) {
            assertEquals(View.GONE, me.findViewById(row).getVisibility());
        }

        // After log-out, a new start must not bring the old login back: the user id reads "0"
        // again.
        AccountSteps.forgetStarted(main);
        Activity again = AppTestSupport.startApp();
        assertEquals("0", UserInfo.Instance().getUserId());
        assertEquals("注册/登录", text(AccountSteps.meTab(again), R.id.tv_name));
    }
}
