/*
 * Holds the product tab under data as two independent lists: jpgoods, entries with id, name and
 * thumbnail, and catChildren, categories with id, name and icon. Either getter returns null when
 * its list was absent, so each must be checked on its own.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The product tab: featured goods and second-level categories.
 */
public class ProductTypeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<JpgoodsBean> jpgoods;
        private List<CatChildrenBean> catChildren;

        public List<JpgoodsBean> getJpgoods() {
            return jpgoods;
        }

        public List<CatChildrenBean> getCatChildren() {
            return catChildren;
        }

        public static class JpgoodsBean {
            private int goodsId;
            private String goodsName;
            /**
             * Featured goods carry a thumbnail string named goodsThums, not the goodsImg used by
             * other goods entries.
             */
            private String goodsThums;

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsThums() {
                return goodsThums;
            }
        }

        public static class CatChildrenBean {
            /**
             * An int category id; it reads 0 when absent.
             */
            private int catId;
            private String catName;
            private String catIco;

            public int getCatId() {
                return catId;
            }

            public String getCatName() {
                return catName;
            }

            public String getCatIco() {
                return catIco;
            }
        }
    }
}
