/*
 * Describes an order about to be placed: data holds total and feeTotal as doubles and cartgoods,
 * the lines with shop, goods name, thumbnail, two float prices and an int count.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The checked cart lines about to be ordered, their total and the freight.
 */
public class OrderDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total and feeTotal are doubles while line prices are floats; the class neither adds nor
         * cross-checks them, so whether total already includes feeTotal is not settled by this
         * class.
         */
        private double total;
        private double feeTotal;
        private List<CartgoodsBean> cartgoods;

        public double getTotal() {
            return total;
        }

        public double getFeeTotal() {
            return feeTotal;
        }

        public List<CartgoodsBean> getCartgoods() {
            return cartgoods;
        }

        public static class CartgoodsBean {
            private String shopName;
            private String goodsName;
            private String goodsThums;
            private float shopPrice;
            private float marketPrice;
            /**
             * An int quantity for the line; it reads 0 when absent.
             */
            private int goodsCnt;

            public String getShopName() {
                return shopName;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsThums() {
                return goodsThums;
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
        }
    }
}
