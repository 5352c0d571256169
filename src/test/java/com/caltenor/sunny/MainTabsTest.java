/*
 * Robolectric tests of MainActivity's bottom tabs against the test server started in setUp, with a
 * sign-out after each test so no login carries over. One test taps Club as a visitor, one
 * re-creates the activity through an ActivityController and counts the fragments in the content
 * container, and one signs in as a society owner and waits for the Club tab's two lists.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.view.View;

import android.support.v4.app.Fragment;

import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MainActivity;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import static com.caltenor.sunny.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tabs Find, Me and Club; Club without a login opens LoginActivity. (The restored login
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

    /** Re-created, as on turning the device: each tab keeps the one fragment it had. */
    @Test
    public void recreatedMainKeepsOneFragmentPerTab() throws Exception {
        // setup() takes the activity through create, start and resume, with the controller kept so
        // the activity can be re-created and torn down.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.click(screen.get().findViewById(R.id.ll_me));
        // recreate() destroys and rebuilds the activity with its saved state, as a configuration
        // change does; the fragment manager brings back the fragments it held.
        screen.recreate();
        AppTestSupport.click(screen.get().findViewById(R.id.ll_me));
        // Only fragments in R.id.content are tab pages. After the tab shown at start and Me, there
        // must be exactly two of them, and only the Me fragment may be visible.
        List<Fragment> tabs = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content).collect(Collectors.toList());
        assertEquals(2, tabs.size());
        assertEquals(1, tabs.stream().filter(f -> !f.isHidden()).count());
        assertTrue(tabs.stream().filter(f -> !f.isHidden()).findFirst().get() instanceof MeFragment);
        // Ends the lifecycle of the activity this test built itself.
        screen.pause().stop().destroy();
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
        // The user created one society and joined none, so the created list shows its title and
        // the joined list shows its empty note.
        AppTestSupport.waitFor("the two lists", () -> shows(content, "我创建的") && shows(content, "我加入的")
                && shows(content, title) && shows(content, "您还没有加入圈子"));
    }
}
