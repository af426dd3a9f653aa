/*
 * Carries a list of addresses under data, each with an int id, a contact name and phone, three
 * area names and a street address; the class only stores and returns these values.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The user's addresses with the default one first; empty when there is none.
 */
public class DefaultLocationResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int addressId;
        private String userName;
        private String userPhone;
        /**
         * areaName1 to areaName3 are three separate area-name strings; any joining into one
         * displayed line happens outside this class.
         */
        private String areaName1;
        private String areaName2;
        private String areaName3;
        private String address;

        public int getAddressId() {
            return addressId;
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
