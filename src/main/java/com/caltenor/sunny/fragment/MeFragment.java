/*
 * Shows the signed-in user's profile card and a menu of account screens. Each time the fragment
 * resumes, initDa reads the shared UserInfo and switches the card between two forms. In the
 * logged-out form it shows a sign-up prompt and hides the account rows; in the logged-in form it
 * shows the photo, nickname, phone and every row. Taps on rows and labels all reach onViewClicked,
 * which opens the matching screen or, for exit, clears UserInfo and redraws the card at once.
 * Views are bound in onCreateView and released in onDestroyView, so initDa and the click handler
 * need a live view.
 */
package com.caltenor.sunny.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.AboutActivity;
import com.caltenor.sunny.activity.HelpActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MessageActivity;
import com.caltenor.sunny.activity.ResetPasswordActivity;
import com.caltenor.sunny.activity.UserInfoActivity;
import com.caltenor.sunny.activity.UserStudentInfoActivity;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.caltenor.sunny.widget.CircleImageView;

public class MeFragment extends Fragment {

    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_updatemydata)
    RelativeLayout rlUpdatemydata;
    @BindView(R.id.rl_updatepassword)
    RelativeLayout rlUpdatepassword;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can release the bound views and their
     * click listeners.
     */
    Unbinder unbinder;
    /**
     * vw0 to vw3 are hidden and shown together with the account rows in initDa.
     */
    @BindView(R.id.vw0)
    View vw0;
    @BindView(R.id.vw1)
    View vw1;
    @BindView(R.id.vw2)
    View vw2;
    @BindView(R.id.vw3)
    View vw3;
    private UserInfo userInfo;
    private ConfigManager instance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, view);
        userInfo = UserInfo.Instance();
        instance = ConfigManager.Instance();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is redrawn on every resume rather than once in onCreateView, so a login, logout
        // or profile edit done on another screen shows when this one returns to the front.
        initDa();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so initDa must not run again until a new view has
        // been created and bound.
        unbinder.unbind();
    }

    /**
     * Picks one of two fixed layouts from UserInfo's user id. Each branch sets every toggled view,
     * so the result does not depend on what was shown before. That is what lets the exit tap call
     * this again to flip the card in place.
     */
    public void initDa() {
        //判断用户是否已登录
        String userId = userInfo.getUserId();
        if (userId.equals("0") || TextUtils.isEmpty(userId)) {
            ivUser.setImageResource(R.drawable.notlog);
            tvName.setText("注册/登录");
            tvPhone.setText("");
            rlMessage.setVisibility(View.GONE);
            rlUpdatemydata.setVisibility(View.GONE);
            rlUpdatepassword.setVisibility(View.GONE);
            tvExit.setVisibility(View.GONE);
            vw0.setVisibility(View.GONE);
            vw1.setVisibility(View.GONE);
            vw2.setVisibility(View.GONE);
            vw3.setVisibility(View.GONE);

        } else {
            String photo = userInfo.getPhoto();
            // An empty photo keeps the fallback drawable rather than asking Glide to load nothing.
            if (!TextUtils.isEmpty(photo)) {
                // The placeholder and the error image are the same logged-out drawable, so a
                // failed load looks like having no photo. With the memory cache skipped, each
                // resume starts a new load instead of reusing a decoded copy held in memory.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.notlog)
                        .error(R.drawable.notlog)
                        .override(400, 400)
                        .fitCenter()
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // Glide ties the request to the host activity's lifecycle, so a load that is still
                // running stops when that activity stops.
                Glide.with(getActivity())
                        .load(photo)
                        .apply(requestOptions)
                        .into(ivUser);
            } else {
                ivUser.setImageResource(R.drawable.notlog);
            }
            tvName.setText(userInfo.getNickName());
            tvPhone.setText(userInfo.getPhone());
            rlMessage.setVisibility(View.VISIBLE);
            rlUpdatemydata.setVisibility(View.VISIBLE);
            rlUpdatepassword.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.VISIBLE);
            vw0.setVisibility(View.VISIBLE);
            vw1.setVisibility(View.VISIBLE);
            vw2.setVisibility(View.VISIBLE);
            vw3.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler for seven ids, which must match the listeners set in MeFragment_ViewBinding.
     * Only the name case checks the user id; the other account rows rely on initDa hiding them
     * while logged out.
     */
    @OnClick({R.id.rl_message, R.id.rl_updatemydata, R.id.rl_updatepassword, R.id.rl_help, R.id.rl_about, R.id.tv_name, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_message:
                WfActivityUtils.skipActivity(getContext(), MessageActivity.class);
                break;
            case R.id.rl_updatemydata:
                // User type 1 opens UserInfoActivity; any other value opens
                // UserStudentInfoActivity.
                if (userInfo.getUserType() == 1) {
                    WfActivityUtils.skipActivity(getContext(), UserInfoActivity.class);
                } else {
                    WfActivityUtils.skipActivity(getContext(), UserStudentInfoActivity.class);
                }
                break;
            case R.id.rl_updatepassword:
                WfActivityUtils.skipActivity(getContext(), ResetPasswordActivity.class);
                break;
            case R.id.rl_help:
                WfActivityUtils.skipActivity(getContext(), HelpActivity.class);
                break;
            case R.id.rl_about:
                WfActivityUtils.skipActivity(getContext(), AboutActivity.class);
                break;
            case R.id.tv_name:
                // "0" or an empty id opens login, as initDa treats both as logged out. A logged-in
                // name tap does nothing.
                if (userInfo.getUserId().equals("0") || TextUtils.isEmpty(userInfo.getUserId())) {
                    WfActivityUtils.skipActivity(getContext(), LoginActivity.class);
                }
                break;
            case R.id.tv_exit:
                // clearData runs first so that initDa, called next, reads the cleared UserInfo and
                // redraws without waiting for the next resume. The card switches to the logged-out
                // form only if clearData leaves the id at "0" or empty.
                userInfo.clearData();
                initDa();
                break;
        }
    }
}
