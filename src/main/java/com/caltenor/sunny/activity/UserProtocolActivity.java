/*
 * Supplies the agreement screen's layout to the base activity and sets its title text; initData is
 * empty, so nothing is loaded.
 */
package com.caltenor.sunny.activity;

import com.caltenor.sunny.R;

/**
 * Shows the user agreement that registering accepts.
 */
public class UserProtocolActivity extends BaseActivity {

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_user_protocol;
    }

    @Override
    public void initView() {
        setTitleText("用户协议");
    }

    @Override
    protected void initData() {

    }
}
