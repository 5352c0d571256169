package com.caltenor.sunny.manager;

import com.caltenor.sunny.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void savedValuesAreReadBackAndLogOutForgetsThem() {
        ConfigManager.Instance().putString("userId", "42");
        ConfigManager.Instance().putInt("userType", 2);
        assertEquals("42", ConfigManager.Instance().loadString("userId", "0"));
        assertEquals(2, ConfigManager.Instance().loadInt("userType", 0));

        UserInfo.Instance().setUserId("42");
        UserInfo.Instance().clearData();
        assertEquals("0", UserInfo.Instance().getUserId());
        assertEquals("0", ConfigManager.Instance().loadString("userId", "0"));
    }
}
