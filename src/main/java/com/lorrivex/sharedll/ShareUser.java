/*
 * Keeps the current user's login details in static fields and mirrors each one into s under a
 * fixed key. The read methods return the field when it holds a value and otherwise fall back to
 * s.readStr, s.readBool or s.readLong on the same key, so values passed to s still count when the
 * fields are empty. saves records a whole login in one step, and clear resets both layers.
 */
package com.lorrivex.sharedll;

public class ShareUser {

    //====用户信息
    private static boolean mUserLogined = false;
    private static String mUserName = null;
    private static String mUserID = null;
    private static String mUserPass = null;
    private static String mUserPassEx = null;
    private static long mUserLoginTick = 0;

    public static void clear() {
        // mUserName and the UserName key are left as they are, so readUserName still returns the
        // last name after clear.
        mUserLogined = false;
        mUserID = null;
        mUserPass = null;
        mUserPassEx = null;
        mUserLoginTick = 0;
        s.saveStr("UserID", "");
        s.saveStr("UserPass", "");
        s.saveStr("UserPassEx", "");
        s.saveBool("UserLogined", false);
        s.saveLong("UserLoginTick", 0);
    }

    public static boolean isLogined() {
        // A false field does not mean logged out; in that case the UserLogined key decides.
        return mUserLogined == true ? true : s.readBool("UserLogined", false);
    }

    public static String readUserName() {
        return mUserName != null ? mUserName : s.readStr("UserName", "");
    }

    public static String readUserID() {
        return mUserID != null ? mUserID : s.readStr("UserID", "");
    }

    public static String readUserPass() {
        return mUserPass != null ? mUserPass : s.readStr("UserPass", "");
    }

    public static String readUserPassEx() {
        return mUserPassEx != null ? mUserPassEx : s.readStr("UserPassEx", "");
    }

    public static long readUserLoginTime() {
        // Zero marks an unset tick, both in the field and as the default.
        return mUserLoginTick != 0 ? mUserLoginTick : s.readLong("UserLoginTick", 0);
    }

    public static void saveUserName(String userName) {
        mUserName = userName;
        s.saveStr("UserName", userName);
    }

    public static void saveUserID(String userID) {
        mUserID = userID;
        s.saveStr("UserID", userID);
    }

    public static void saveUserPass(String userPass) {
        mUserPass = userPass;
        s.saveStr("UserPass", userPass);
    }

    public static void saveUserPassEx(String userPassEx) {
        mUserPassEx = userPassEx;
        s.saveStr("UserPassEx", userPassEx);
    }

    // 用户名和密码都不为空时才记录登录信息
    public static void saves(String userName, String userID, String userPass, String userPassEx) {
        // When s.isEmpty holds for either the name or the pass, nothing changes and any earlier
        // login stays. userID and userPassEx are stored as given, whether empty or not.
        if (!s.isEmpty(userName) && !s.isEmpty(userPass)) {
            mUserLogined = true;
            mUserName = userName;
            mUserID = userID;
            mUserPass = userPass;
            mUserPassEx = userPassEx;
            mUserLoginTick = ShareTime.getTick_Time();
            s.saveBool("UserLogined", true);
            s.saveStr("UserName", userName);
            s.saveStr("UserID", userID);
            s.saveStr("UserPass", userPass);
            s.saveStr("UserPassEx", userPassEx);
            s.saveLong("UserLoginTick", mUserLoginTick);
        }
    }

    public static void checkName(int code, String finalName, int id, String note) {
    }
}
