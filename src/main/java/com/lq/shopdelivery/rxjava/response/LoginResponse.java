/*
 * Carries the logged-in user under data: an int id, an int user type and a name.
 */
package com.lq.shopdelivery.rxjava.response;

/**
 * The logged-in user.
 */
public class LoginResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        /**
         * An int code whose values this class does not interpret; it reads 0 when absent.
         */
        private int userType;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }
    }
}
