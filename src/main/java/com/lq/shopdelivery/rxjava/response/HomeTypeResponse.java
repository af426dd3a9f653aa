/*
 * Holds the home category links, each with a name, an icon string and an int friendlinkUrl.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The home category links; friendlinkUrl holds a first-level category id.
 */
public class HomeTypeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String friendlinkName;
        private String friendlinkIco;
        /**
         * Despite its name this field is an int, not a URL string; it reads 0 when absent.
         */
        private int friendlinkUrl;

        public String getFriendlinkName() {
            return friendlinkName;
        }

        public String getFriendlinkIco() {
            return friendlinkIco;
        }

        public int getFriendlinkUrl() {
            return friendlinkUrl;
        }
    }
}
