/*
 * Models one page of goods nested three levels deep: data, then pages, then root, the list of
 * entries with id, name, image, two float prices and an int sales count. Reading the list takes
 * getData().getPages().getRoot(), and each hop returns null when that level was absent.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One page of a goods list.
 */
public class ProductListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The extra pages level sits between data and the list, so code used to a direct data.root
         * shape must go one step deeper here.
         */
        private PagesBean pages;

        public PagesBean getPages() {
            return pages;
        }

        public static class PagesBean {
            private List<RootBean> root;

            public List<RootBean> getRoot() {
                return root;
            }

            public static class RootBean {
                private int goodsId;
                private String goodsName;
                private String goodsImg;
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
    }
}
