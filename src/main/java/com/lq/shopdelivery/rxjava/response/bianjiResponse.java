package com.lq.shopdelivery.rxjava.response;

/**
 * One address, loaded for editing.
 */
public class bianjiResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String userPhone;
        private String address;

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getAddress() {
            return address;
        }
    }
}
