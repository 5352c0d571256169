package com.caltenor.sunny;

import android.app.Activity;
import android.view.View;

import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caltenor.sunny.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J2: the tabs Find, Me and Club; Club without a login opens LoginActivity. Also J1's restored
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    @Test
    public void clubWithoutLoginOpensLogin() throws Exception {
        AppTestSupport.signOut();
        Activity main = AppTestSupport.startApp();
        AppTestSupport.click(main.findViewById(R.id.ll_club));
        assertTrue(AppTestSupport.next(main) instanceof LoginActivity);
    }

    @Test
    public void clubWithLoginShowsCreatedAndJoined() throws Exception {
        RegisterByAccount.DataBean user = AppTestSupport.newUser(1);
        String title = "星空天文社" + AppTestSupport.unique();
        AppTestSupport.newSociety(user, title);
        AppTestSupport.signIn(user);
        Activity main = AppTestSupport.startApp();
        AppTestSupport.click(main.findViewById(R.id.ll_club));
        View content = main.findViewById(R.id.content);
        AppTestSupport.waitFor("the two lists", () -> shows(content, "我创建的") && shows(content, "我加入的")
                && shows(content, title) && shows(content, "您还没有加入圈子"));
    }

    @Test
    public void savedLoginIsRestoredAndMeShowsTheUser() throws Exception {
        RegisterByAccount.DataBean user = AppTestSupport.newUser(2);
        AppTestSupport.signIn(user);
        // A new start knows only what was saved.
        UserInfo.Instance().setUserId("0");
        UserInfo.Instance().setNickName(null);
        UserInfo.Instance().setToken(null);
        Activity main = AppTestSupport.startApp();
        assertEquals(user.getUser_id(), UserInfo.Instance().getUserId());
        assertEquals(user.getToken(), UserInfo.Instance().getToken());

        AppTestSupport.click(main.findViewById(R.id.ll_me));
        View content = main.findViewById(R.id.content);
        AppTestSupport.waitFor("the user on Me", () -> shows(content, user.getNick_name())
                && shows(content, user.getMobile()));
    }
}
