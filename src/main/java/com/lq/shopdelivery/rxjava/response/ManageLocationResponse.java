/*
 * Lists the user's delivery addresses under data; unlike the default-address response, the address
 * id and the default flag here are strings, not ints.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The user's delivery addresses; isDefault is "1" for the default one.
 */
public class ManageLocationResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A string id, so passing it where an int is expected needs parsing.
         */
        private String addressId;
        /**
         * Compare it as a string; a check written as "1".equals(isDefault) also copes with a null
         * value.
         */
        private String isDefault;
        private String userName;
        private String userPhone;
        private String areaName1;
        private String areaName2;
        private String areaName3;
        private String address;

        public String getAddressId() {
            return addressId;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getAreaName1() {
            return areaName1;
        }

        public String getAreaName2() {
            return areaName2;
        }

        public String getAreaName3() {
            return areaName3;
        }

        public String getAddress() {
            return address;
        }
    }
}
