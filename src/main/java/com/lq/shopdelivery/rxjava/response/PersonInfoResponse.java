/*
 * Holds the user's name and photo string under data; getData() returns null when no data came, so
 * check it before reading either field.
 */
package com.lq.shopdelivery.rxjava.response;

/**
 * The user's name and photo.
 */
public class PersonInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String userPhoto;

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }
}
