package com.caltenor.sunny;

import android.app.Activity;
import android.view.View;

import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.bean.RegisterByAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.caltenor.sunny.AppTestSupport.shows;
import static org.junit.Assert.assertTrue;

/**
 * J2: the tabs Find, Me and Club; Club without a login opens LoginActivity. (The restored login
 * and the Me tab are in AccountJobsTest and AccountRulesTest.)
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
}
