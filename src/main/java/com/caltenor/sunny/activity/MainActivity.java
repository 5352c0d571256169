/*
 * Home screen with three tabs in one FrameLayout. initView requests storage and camera
 * permissions, restores the logged-in user from ConfigManager into the shared UserInfo and shows
 * the find tab; initData checks the app version with a signed request and offers an update dialog
 * when the server returns a download URL. Tab clicks reset all icons, highlight one and call
 * initFragment, which creates each fragment with a tag on first use and afterwards only hides and
 * shows them. The club tab needs a logged-in user, judged by a userId other than "0", and
 * otherwise opens LoginActivity.
 */
package com.caltenor.sunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.CheckAppVersion;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.fragment.ClubFragment;
import com.caltenor.sunny.fragment.FindFragment;
import com.caltenor.sunny.fragment.MeFragment;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.manager.UpdateAppManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.CheckAppVersionUtil;
import com.caltenor.sunny.utils.SignUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import kr.co.namee.permissiongen.PermissionGen;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.iv_club)
    ImageView ivClub;
    @BindView(R.id.ll_club)
    LinearLayout llClub;
    @BindView(R.id.iv_find)
    ImageView ivFind;
    @BindView(R.id.ll_find)
    LinearLayout llFind;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.ll_me)
    LinearLayout llMe;
    @BindView(R.id.main)
    LinearLayout main;
    /**
     * Null until initFragment first creates the tab or initView finds it by tag; hideFragment and
     * initFragment test for null before use.
     */
    private Fragment main_club, main_find, main_me;
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;

    @Override
    public void initView() {

        // Asks PermissionGen for these five permissions under request code 100.
        PermissionGen.needPermission(this, 100,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.MOUNT_FORMAT_FILESYSTEMS",
                        "android.permission.WRITE_SETTINGS",
                        "android.permission.CAMERA"});
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        // A missing userId defaults to "0", which onViewClicked treats as not logged in; userType
        // defaults to 0.
        userInfo.setUserId(ConfigManager.Instance().loadString("userId", "0"));
        userInfo.setUserType(ConfigManager.Instance().loadInt("userType", 0));
        userInfo.setPhone(ConfigManager.Instance().loadString("phone"));
        userInfo.setEmail(ConfigManager.Instance().loadString("email"));
        userInfo.setPhoto(ConfigManager.Instance().loadString("photo"));
        userInfo.setHash(ConfigManager.Instance().loadString("hash"));
        userInfo.setRealName(ConfigManager.Instance().loadString("realName"));
        userInfo.setNickName(ConfigManager.Instance().loadString("nickName"));
        userInfo.setToken(ConfigManager.Instance().loadString("token"));


        // A re-created screen finds its fragments back in the container and keeps using them.
        main_club = getSupportFragmentManager().findFragmentByTag("club");
        main_find = getSupportFragmentManager().findFragmentByTag("find");
        main_me = getSupportFragmentManager().findFragmentByTag("me");
        // Index 1 selects the find tab, matching the icon set next, so the screen opens on find.
        initFragment(1);
        ivFind.setImageResource(R.drawable.tab_button_find_selected);

    }

    @Override
    protected void initData() {

        // An empty version name skips the check entirely, with no request and no message.
        String version = CheckAppVersionUtil.getAppVersionName(MyApplication.getContext());

        if (!TextUtils.isEmpty(version)) {
            Map<String, String> params = new HashMap<>();
            params.put("appId", "YOUR_APP_ID");
            params.put("version", version);
            // The platform value "1" must appear both in the signed map and in the call, as must
            // appId, version and timestamp.
            params.put("platform", "1");
            String timestamp = System.currentTimeMillis() / 1000 + "";
            params.put("timestamp", timestamp);
            String sign = SignUtil.sign("/api/common/checkAppVersion", params);

            // The request runs on the IO scheduler and callbacks run on the main thread, so the
            // dialog and toasts can be shown.
            RequestFactory.retrofitUtils().checkAppVersion("YOUR_APP_ID", version,
                    "1", timestamp, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckAppVersion>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only network-type failures raise a toast; other errors are ignored
                            // and the screen stays as it is.
                            if (e instanceof ConnectException || e instanceof SocketTimeoutException
                                    || e instanceof UnknownHostException || e instanceof TimeoutException) {
                                Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(CheckAppVersion checkAppVersion) {
                            // A success code with an empty appurl offers no update; a non-success
                            // code shows the server message.
                            if (checkAppVersion.getCode().equals("0000")) {
                                CheckAppVersion.DataBean dataBean = checkAppVersion.getData();
                                dataBean.getVersion();
                                String url = dataBean.getAppurl();
                                String info = dataBean.getRenew();

                                if (!TextUtils.isEmpty(url)) {
                                    // UpdateAppManager gets the whole reply data, and the renew
                                    // text becomes the dialog message.
                                    UpdateAppManager updateAppManager = new UpdateAppManager(MainActivity.this, dataBean);
                                    updateAppManager.showUpdateDialog(info);
                                }

                            } else {
                                Tos(checkAppVersion.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_club, R.id.ll_find, R.id.ll_me})
    public void onViewClicked(View view) {
        // All three icons go back to their normal images first, so only the one set below stays
        // highlighted.
        restartButton();
        switch (view.getId()) {
            case R.id.ll_club:
                // With no saved login the find tab is reselected and LoginActivity opens without
                // extras; its fan flag then stays false, so a successful login there calls
                // skipActivityAndFinishAll for MainActivity rather than a plain finish().
                if (userInfo.getUserId().equals("0")) {
                    ivFind.setImageResource(R.drawable.tab_button_find_selected);
                    initFragment(1);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    ivClub.setImageResource(R.drawable.tab_button_club_selected);
                    initFragment(0);
                }
                break;
            case R.id.ll_find:
                ivFind.setImageResource(R.drawable.tab_button_find_selected);
                initFragment(1);
                break;
            case R.id.ll_me:
                ivMe.setImageResource(R.drawable.tab_button_my_selected);
                initFragment(2);
                break;
        }
    }

    /**
     * Does all work in one transaction: hides every created tab, adds the chosen fragment with its
     * tag on first use or shows the existing one, then commits. The tags match the
     * findFragmentByTag lookups in initView. An index other than 0, 1 or 2 only hides the tabs.
     */
    private void initFragment(int index) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (main_club == null) {
                    main_club = new ClubFragment();
                    fragmentTransaction.add(R.id.content, main_club, "club");
                } else {
                    fragmentTransaction.show(main_club);
                }
                break;
            case 1:
                if (main_find == null) {
                    main_find = new FindFragment();
                    fragmentTransaction.add(R.id.content, main_find, "find");
                } else {
                    fragmentTransaction.show(main_find);
                }
                break;
            case 2:
                if (main_me == null) {
                    main_me = new MeFragment();
                    fragmentTransaction.add(R.id.content, main_me, "me");
                } else {
                    fragmentTransaction.show(main_me);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Fragments not yet created are skipped, because hide needs an existing instance.
     */
    private void hideFragment(FragmentTransaction transaction) {

        if (main_club != null) {
            transaction.hide(main_club);
        }

        if (main_find != null) {
            transaction.hide(main_find);
        }

        if (main_me != null) {
            transaction.hide(main_me);
        }
    }

    /**
     * Sets the three tab icons to their unselected images; callers then highlight the chosen one.
     */
    private void restartButton() {
        ivClub.setImageResource(R.drawable.tab_button_club_normal);
        ivFind.setImageResource(R.drawable.tab_button_find_normal);
        ivMe.setImageResource(R.drawable.tab_button_my_normal);
    }

}
