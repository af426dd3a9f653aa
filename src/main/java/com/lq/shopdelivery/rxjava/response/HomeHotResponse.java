/*
 * Holds the home tab's hot goods list, each entry with an int id, a name, an image string, two
 * float prices and an int sales count.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * Hot goods shown on the home tab.
 */
public class HomeHotResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        /**
         * shopPrice and marketPrice are separate floats that nothing here relates, so shopPrice
         * 8.5 next to marketPrice 10 are just two stored values.
         */
        private float shopPrice;
        private float marketPrice;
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

        public float getMarketPrice() {
            return marketPrice;
        }

        public int getSaleCount() {
            return saleCount;
        }
    }
}
