/*
 * Models a page of cancelled orders as data.root, where each order holds only goodslist; no order
 * id or status is kept, so this class alone cannot tell the orders apart.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One page of cancelled orders with their goods.
 */
public class RefundResponse extends BaseResponse {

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
            private List<GoodslistBean> goodslist;

            public List<GoodslistBean> getGoodslist() {
                return goodslist;
            }

            public static class GoodslistBean {
                private String goodsName;
                private String goodsThums;
                /**
                 * goodsPrice and goodsNums are separate and no line total is computed here, so 9.9
                 * and 3 give 29.7 only when the caller multiplies them.
                 */
                private float goodsPrice;
                private int goodsNums;

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsThums() {
                    return goodsThums;
                }

                public float getGoodsPrice() {
                    return goodsPrice;
                }

                public int getGoodsNums() {
                    return goodsNums;
                }
            }
        }
    }
}
