/*
 * Holds the cart lines under data.cartgoods; each line pairs server fields, read through getters,
 * with three public fields the screen writes freely. setGoodsCnt and setIsCheck let the screen
 * change the count and check state in place, so local edits live on the same objects the list was
 * read into.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The user's cart lines.
 */
public class ShopCarResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CartgoodsBean> cartgoods;

        public List<CartgoodsBean> getCartgoods() {
            return cartgoods;
        }

        /**
         * isCheck is the server's check state; choose, count and ischeak are the screen's own copies.
         */
        public static class CartgoodsBean {
            /**
             * Public and without accessors, unlike the other fields; they start as false and 0,
             * and nothing in this class links them to goodsCnt or isCheck.
             */
            public boolean choose;
            public int count;
            public int ischeak;

            private int cartId;
            private String shopName;
            private String goodsName;
            private String goodsThums;
            private String attrVal;
            private float shopPrice;
            private float marketPrice;
            private int goodsCnt;
            /**
             * An int flag; setIsCheck overwrites it locally without checking the value passed.
             */
            private int isCheck;

            public int getCartId() {
                return cartId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsThums() {
                return goodsThums;
            }

            public String getAttrVal() {
                return attrVal;
            }

            public float getShopPrice() {
                return shopPrice;
            }

            public float getMarketPrice() {
                return marketPrice;
            }

            public int getGoodsCnt() {
                return goodsCnt;
            }

            public void setGoodsCnt(int goodsCnt) {
                this.goodsCnt = goodsCnt;
            }

            public int getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(int isCheck) {
                this.isCheck = isCheck;
            }
        }
    }
}
