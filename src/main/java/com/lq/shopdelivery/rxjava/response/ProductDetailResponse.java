/*
 * Models one goods item under data: ids, name, image, two float prices, its shop, and goodsAttrs,
 * which splits options into priceAttrs and attrs. Callers walk getData().getGoodsAttrs() and then
 * either list; each object or list getter returns null when that part was absent.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * One goods item with its two attribute groups.
 */
public class ProductDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        private float marketPrice;
        private float shopPrice;
        private int shopId;
        private String shopName;
        /**
         * Groups both option lists; reached through getGoodsAttrs, which returns null when absent.
         */
        private GoodsAttrsBean goodsAttrs;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public float getShopPrice() {
            return shopPrice;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public GoodsAttrsBean getGoodsAttrs() {
            return goodsAttrs;
        }

        /**
         * priceAttrs change the price; attrs are a plain choice.
         */
        public static class GoodsAttrsBean {
            /**
             * Either list can be null or empty on its own, so a goods item may have one group
             * without the other.
             */
            private List<PriceAttrsBean> priceAttrs;
            private List<AttrsBean> attrs;

            public List<PriceAttrsBean> getPriceAttrs() {
                return priceAttrs;
            }

            public List<AttrsBean> getAttrs() {
                return attrs;
            }

            public static class PriceAttrsBean {
                /**
                 * The price attribute id is an int, while the plain attribute's id is a string, so
                 * the two cannot be compared without conversion.
                 */
                private int id;
                private String attrName;
                private String attrVal;
                /**
                 * A float kept per option; nothing in this class adds it to shopPrice or to any
                 * other price.
                 */
                private float attrPrice;

                public int getId() {
                    return id;
                }

                public String getAttrName() {
                    return attrName;
                }

                public String getAttrVal() {
                    return attrVal;
                }

                public float getAttrPrice() {
                    return attrPrice;
                }
            }

            public static class AttrsBean {
                private String id;
                private String attrName;
                private String attrVal;

                public String getId() {
                    return id;
                }

                public String getAttrName() {
                    return attrName;
                }

                public String getAttrVal() {
                    return attrVal;
                }
            }
        }
    }
}
