/*
 * Models a shop page as data holding the shop name, a follower count and hotgoods, which bundles a
 * float rating with root, the list of goods on this page. Callers walk
 * getData().getHotgoods().getRoot(); each hop returns null when that object was absent, while the
 * int and float fields fall back to 0 by Java default.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * A shop's page: name, followers, rating and one page of its goods.
 */
public class FactoryProListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shopName;
        private int followers;
        private HotgoodsBean hotgoods;

        public String getShopName() {
            return shopName;
        }

        public int getFollowers() {
            return followers;
        }

        public HotgoodsBean getHotgoods() {
            return hotgoods;
        }

        /**
         * start is the shop's rating, shown as stars.
         */
        public static class HotgoodsBean {
            /**
             * A float, so a fractional rating such as 4.5 is kept as is; it reads 0 when no rating
             * was set.
             */
            private float start;
            private List<RootBean> root;

            public float getStart() {
                return start;
            }

            public List<RootBean> getRoot() {
                return root;
            }

            public static class RootBean {
                private int goodsId;
                private String goodsName;
                private String goodsImg;
                private float shopPrice;
                /**
                 * An int sales count per goods entry; it reads 0 when absent.
                 */
                private int saleCount;

                public int getGoodsId() {
                    return goodsId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsImg() {
                    return goodsImg;
                }

                public float getShopPrice() {
                    return shopPrice;
                }

                public int getSaleCount() {
                    return saleCount;
                }
            }
        }
    }
}
