/*
 * Holds the signed-in user's profile and token in one process-wide instance. Screens reach it
 * through Instance() and fill it through setters. AddSocietyFragment, for example, reads userId
 * and token from it to build every signed request. clearData returns every field to its starting
 * value, so a later sign-in begins from the same state as a fresh start.
 */
package com.caltenor.sunny.bean;

import com.caltenor.sunny.manager.ConfigManager;

/**
 * The signed-in user, shared by every screen. userId "0" means nobody is signed in.
 */
public class UserInfo {
    /**
     * Created lazily by Instance(). The method is synchronized so that two threads cannot each
     * build their own instance, but the fields themselves have no guard.
     */
    private static UserInfo instance;
    /**
     * Starts at the same signed-out value that clearData restores, so getUserId returns non-null
     * unless setUserId is given null.
     */
    private String userId = "0";
    private int userType;
    private String phone;
    private String email;
    private String photo;
    private String hash;
    private String realName;
    private String nickName;
    private String token;
    private String societyId;

    public static synchronized UserInfo Instance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    //退出登录: forget the user here and in the saved settings
    public void clearData() {
        userId = "0";
        userType = 0;
        phone = null;
        email = null;
        photo = null;
        hash = null;
        realName = null;
        nickName = null;
        token = null;
        societyId = null;
        ConfigManager.Instance().clear();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }
}
