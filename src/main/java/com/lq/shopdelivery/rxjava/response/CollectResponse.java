/*
 * Holds one page of followed shops as data.root, a list of entries with an int shop id and an
 * image string; getData() or getRoot() returns null when that level was never filled.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One page of the user's followed shops.
 */
public class CollectResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {
            private int shopId;
            private String shopImg;

            public int getShopId() {
                return shopId;
            }

            public String getShopImg() {
                return shopImg;
            }
        }
    }
}
