package com.caltenor.sunny.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void signatureDoesNotDependOnMapOrder() {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("appId", "app001");
        a.put("token", "t1");
        a.put("timestamp", "1500000000");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("timestamp", "1500000000");
        b.put("token", "t1");
        b.put("appId", "app001");
        assertEquals(SignUtil.sign("/api/user/login", a), SignUtil.sign("/api/user/login", b));
        assertNotEquals(SignUtil.sign("/api/user/login", a), SignUtil.sign("/api/user/register", new HashMap<>(a)));
    }
}
