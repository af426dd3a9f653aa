/*
 * Lists suggested goods under data with only an int id and an image string each; names and prices
 * are not part of this shape.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * Goods suggested under the cart.
 */
public class YouLickRrsponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int goodsId;
        private String goodsImg;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }
    }
}
