/*
 * Models one page of orders as data.root, where each order carries ids, shop name, a float total,
 * int status, payment and review codes, and goodslist, the goods it contains. Callers walk
 * getData().getRoot() and then each order's getGoodslist(); object getters return null when
 * absent, while numeric fields default to 0.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One page of the user's orders, each with its goods.
 */
public class OrderResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        /**
         * orderStatus: -2 unpaid, -1 cancelled, 1 wait receive, 4 wait review.
         */
        public static class RootBean {
            /**
             * orderId and orderNo are two distinct strings; this class does not say which one
             * other calls expect.
             */
            private String orderId;
            private String orderNo;
            private String shopName;
            private float totalMoney;
            /**
             * An int matched against the status codes listed above; when the field was absent it
             * reads 0, which matches none of them.
             */
            private int orderStatus;
            private int payType;
            /**
             * An int flag kept as received; its value is not checked here.
             */
            private int isAppraises;
            private List<GoodslistBean> goodslist;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getShopName() {
                return shopName;
            }

            public float getTotalMoney() {
                return totalMoney;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public int getPayType() {
                return payType;
            }

            public int getIsAppraises() {
                return isAppraises;
            }

            public List<GoodslistBean> getGoodslist() {
                return goodslist;
            }

            public static class GoodslistBean {
                private int goodsId;
                private int goodsAttrId;
                private String goodsName;
                private String goodsAttrName;
                private String goodsThums;
                /**
                 * goodsPrice and goodsNums are stored apart and no line total is computed here, so
                 * 12.5 and 2 make 25 only if the caller multiplies them.
                 */
                private float goodsPrice;
                private int goodsNums;

                public int getGoodsId() {
                    return goodsId;
                }

                public int getGoodsAttrId() {
                    return goodsAttrId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsAttrName() {
                    return goodsAttrName;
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
