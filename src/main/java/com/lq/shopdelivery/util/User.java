package com.lq.shopdelivery.util;

/**
 * The logged-in user, as the login screen stored it; uid is -1 before any login.
 */
public class User {
    public static int uid() {
        return SP.getInt("uid", -1);
    }

    /**
     * 3 is a shop user, who sees shop prices.
     */
    public static int userType() {
        return SP.getInt("userType", 0);
    }
}
