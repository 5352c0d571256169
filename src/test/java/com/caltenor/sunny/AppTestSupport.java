/*
 * Static helpers that drive the app under Robolectric for the job tests. Users and societies are
 * made through RequestFactory's client with blocking reads, and SignUtil computes the signatures.
 * signIn copies a user into UserInfo and ConfigManager so that screens see someone logged in.
 * Screens are built from the intent the previous screen started: next builds one without tracking
 * it, while open keeps its controller in OPEN so that close and closeAll can tear it down. waitFor
 * and click advance the main looper so that posted work and server answers reach the views.
 */
package com.caltenor.sunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the stand-in server, users made through the app's own API client,
 * signing in as LoginActivity stores it, starting the app from its launcher, following screens and
 * waiting for the app's answers. The server keeps its data for the whole JVM, so every test makes
 * its own users and societies.
 */
public final class AppTestSupport {
    public static final String PASSWORD = "abc12345";
    /**
     * The counter is static and atomic, so numbers keep rising across every test in the JVM.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Holds the controllers built by open, oldest first. close removes entries, and closeAll
     * empties the list from its end.
     */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Starts the stand-in server once per JVM, on port 80 where api.host and the hosts file point. */
    public static void startServer() throws Exception {
        Server.start(80);
    }

    /** A number no other test in this JVM uses (also for unique names). */
    public static String unique() {
        // The result is zero-padded to eight digits, so the third call returns "00000003". newUser
        // puts "139" in front of it, which gives an 11-digit phone number.
        return String.format("%08d", SEQ.incrementAndGet());
    }

    /** Registers a new user (type 1 teacher, 2 student) with PASSWORD; the SMS code is read from the server. */
    public static RegisterByAccount.DataBean newUser(int type) {
        String phone = "139" + unique();
        String ts = ts();
        // The signature covers the same fields and values that are sent, together with the server
        // path. The reply to sendCode is only waited for; its content is not checked.
        RequestFactory.retrofitUtils().sendCode("app001", phone, "1", ts,
                sign("/api/user/sendCode", "appId", "app001", "mobile", phone, "type", "1", "timestamp", ts))
                .toBlocking().single();
        // The code can be read right after the blocking call because the server has stored it by
        // the time the reply arrives.
        String code = Server.lastCode(phone);
        RegisterByAccount r = RequestFactory.retrofitUtils().registerByAccount("app001", phone, PASSWORD, code, "",
                type + "", ts, "android", sign("/api/user/register", "appId", "app001", "mobile", phone,
                        "password", PASSWORD, "code", code, "nickname", "", "type", type + "", "timestamp", ts,
                        "useType", "android")).toBlocking().single();
        // The server's message is the assertion text, so a failed registration reports the
        // server's reason.
        assertEquals(r.getMsg(), "0000", r.getCode());
        return r.getData();
    }

    /** Creates a society owned by the user and returns its id. */
    public static String newSociety(RegisterByAccount.DataBean owner, String title) {
        String ts = ts();
        // Keys and values alternate in this array, so the odd indexes are the values passed to
        // insertSociety in order. The same array feeds sign, which keeps the signature in step
        // with what is sent. tagIds "1,2" are the first two of the tags that the edit tests expect
        // to be selected.
        String[] f = {"appId", "YOUR_APP_ID", "title", title, "imgId", "1", "province", "北京市", "city", "北京市",
                "county", "海淀区", "schoolName", "实验小学", "tagIds", "1,2", "content", title + "的简介",
                "userId", owner.getUser_id(), "token", owner.getToken(), "timestamp", ts};
        String id = RequestFactory.retrofitUtils().insertSociety(f[1], f[3], f[5], f[7], f[9], f[11], f[13], f[15],
                f[17], f[19], f[21], f[23], sign("/api/Discovery/insertSociety", f))
                .toBlocking().single().getData().getSocietyId();
        assertNotNull(id);
        return id;
    }

    /** Signs the user in as LoginActivity does: UserInfo and the saved login in ConfigManager. */
    public static void signIn(RegisterByAccount.DataBean u) {
        // UserInfo is a shared instance, so this login lasts past the test until signOut clears
        // it.
        UserInfo info = UserInfo.Instance();
        info.setNickName(u.getNick_name());
        info.setPhone(u.getMobile());
        info.setPhoto(u.getAvatarUrl());
        info.setHash(u.getAvatar());
        info.setRealName(u.getReal_name());
        info.setToken(u.getToken());
        info.setUserId(u.getUser_id());
        info.setSocietyId(u.getSocietyId());
        // getType must be a numeric string; otherwise parseInt throws NumberFormatException.
        info.setUserType(Integer.parseInt(u.getType()));
        ConfigManager c = ConfigManager.Instance();
        c.putString("userId", u.getUser_id());
        c.putInt("userType", Integer.parseInt(u.getType()));
        c.putString("phone", u.getMobile());
        c.putString("hash", u.getAvatar());
        c.putString("photo", u.getAvatarUrl());
        c.putString("realName", u.getReal_name());
        c.putString("nickName", u.getNick_name());
        c.putString("societyId", u.getSocietyId());
        c.putString("token", u.getToken());
    }

    /** Forgets any login, as "退出登录" does. */
    public static void signOut() {
        UserInfo.Instance().clearData();
    }

    /**
     * Starts the app as its launcher does: the MAIN/LAUNCHER activity from the manifest, then each
     * screen it opens, until MainActivity; returns that.
     */
    public static Activity startApp() throws Exception {
        // setPackage limits the query to this app, so only its own launcher activities can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(MyApplication.getContext().getPackageName());
        List<ResolveInfo> found = MyApplication.getContext().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        launch.setClassName(MyApplication.getContext(), found.get(0).activityInfo.name);
        Activity screen = build(launch).get();
        // The chain ends at the first class whose simple name is MainActivity. Every screen before
        // it must start another one, or waitFor fails after 20 s.
        while (!screen.getClass().getSimpleName().equals("MainActivity")) {
            // A final copy is needed because the lambda cannot capture screen, which is
            // reassigned.
            final Activity from = screen;
            waitFor("a screen after " + from.getClass().getSimpleName(),
                    () -> shadowOf(from).peekNextStartedActivity() != null);
            screen = next(from);
        }
        return screen;
    }

    /** Builds and shows the screen that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        // The controller is not kept, so closeAll never destroys a screen built here.
        return build(startedBy(from)).get();
    }

    /** Builds and shows the screen that the given one started last; closeAll destroys it again. */
    public static Activity open(Activity from) throws Exception {
        return open(startedBy(from));
    }

    /** Builds and shows the screen of the intent; closeAll destroys it again. */
    public static Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = build(intent);
        OPEN.add(c);
        return c.get();
    }

    /** Destroys a screen that open built. */
    public static void close(Activity screen) {
        // The loop runs over a copy because OPEN changes inside it. Comparing with == matches the
        // controller of this exact screen.
        for (ActivityController<? extends Activity> c : new ArrayList<>(OPEN)) {
            if (c.get() == screen) {
                // After setup's create, start and resume, the screen goes through pause, stop and
                // destroy in lifecycle order.
                c.pause().stop().destroy();
                OPEN.remove(c);
            }
        }
    }

    /** Leaves the screens that open built, newest first, as the back key does. */
    public static void closeAll() {
        while (!OPEN.isEmpty()) {
            // Taking the last entry closes the newest screen first. Each close removes its entry,
            // so the loop always ends.
            close(OPEN.get(OPEN.size() - 1).get());
        }
        // A single idle at the end runs whatever the destroyed screens and the screens under them
        // posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a test: closes its screens and forgets its login, which outlives the test. */
    public static void leave() {
        closeAll();
        signOut();
    }

    private static Intent startedBy(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
        // The intent must name an explicit component: for an implicit one getComponent is null and
        // this line throws. setup brings the screen up to resumed and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /**
     * Taps the view and runs what the tap posted; ButterKnife's clicks stay off until the main
     * looper has run once after a tap.
     */
    public static void click(View view) {
        // performClick returns false when the view has no click listener, so a tap on a view with
        // nothing attached fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, while the looper moves 50 ms of simulated time per
        // round. The 20 ms sleep gives background threads such as network replies real time to
        // post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a shown TextView under root has a text containing the given one. */
    public static boolean shows(View root, String text) {
        // A view that is not VISIBLE hides everything under it, so the search does not go into its
        // children.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The check is contains, not equals, so a label like "成员数: 0" also matches a search for
        // part of it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The timestamp the app sends (seconds). */
    public static String ts() {
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        return System.currentTimeMillis() / 1000 + "";
    }

    /** The user applies to join the society, as ApplyAddActivity sends it. */
    public static void apply(RegisterByAccount.DataBean user, String societyId, String reason) {
        assertEquals("0000", RequestFactory.retrofitUtils().addDiscovery("app001", societyId, reason, user.getToken(),
                ts(), "").toBlocking().single().getCode());
    }

    /** Sets the wheels of the picker dialog shown last (a negative value leaves a wheel) and confirms. */
    public static void pick(int... values) {
        // getLatestDialog returns the last dialog created, and isShowing fails the test if that
        // dialog was already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first in view-tree order, and that order matches the argument
        // order: pick(0, 0, 3) sets the first two wheels to 0 and the third to 3. Passing more
        // values than there are wheels throws IndexOutOfBoundsException.
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= 0) {
                wheels.get(i).setValue(values[i]);
            }
        }
        // button1 is the platform dialog's positive button.
        click(dialog.findViewById(android.R.id.button1));
    }

    private static void wheels(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /**
     * Answers the permission request 123 that a share button made, as the system does, and returns
     * the text of the plain-text share that the system share sheet was started with.
     */
    public static String shared(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        // A new int array is all zeros, and zero equals PERMISSION_GRANTED, so every permission is
        // reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        screen.onRequestPermissionsResult(123, asked.requestedPermissions, granted);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String sign(String path, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // Keys and values are read in pairs. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return SignUtil.sign(path, map);
    }
}
