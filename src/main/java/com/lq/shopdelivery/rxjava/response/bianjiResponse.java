/*
 * Holds one address under data for editing: contact name, phone, street, and four area levels,
 * each given as both an int id and a name.
 */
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
        /**
         * areaId1, areaId2, areaId3 and communityId pair with areaName1 to areaName3 and
         * communityName; ids read 0 when absent, while names read null.
         */
        private int areaId1;
        private int areaId2;
        private int areaId3;
        /**
         * This fourth level, below the three areas, appears only here among the address shapes in
         * this package.
         */
        private int communityId;
        private String areaName1;
        private String areaName2;
        private String areaName3;
        private String communityName;

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getAddress() {
            return address;
        }

        public int getAreaId1() {
            return areaId1;
        }

        public int getAreaId2() {
            return areaId2;
        }

        public int getAreaId3() {
            return areaId3;
        }

        public int getCommunityId() {
            return communityId;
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

        public String getCommunityName() {
            return communityName;
        }
    }
}
