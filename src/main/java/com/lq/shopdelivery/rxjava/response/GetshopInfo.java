/*
 * Reply carrying shop details: status and msg come from BaseResponse, and the nested DataBean is
 * reached through getData. getData returns null until setData is called or the field is filled.
 * DataBean keeps five string fields, each with a plain getter and setter and no checks, so any of
 * them may be null.
 */
package com.lq.shopdelivery.rxjava.response;

public class GetshopInfo extends BaseResponse{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Image fields hold text, not image data, and the telephone is kept as a String, so leading
     * zeros or symbols survive unchanged.
     */
    public static class DataBean {

        private String shopuName;
        private String shopuImg;
        private String shopuAddress;
        private String shopuCreditImg;
        private String shopuTel;

        public String getShopuName() {
            return shopuName;
        }

        public void setShopuName(String shopuName) {
            this.shopuName = shopuName;
        }

        public String getShopuImg() {
            return shopuImg;
        }

        public void setShopuImg(String shopuImg) {
            this.shopuImg = shopuImg;
        }

        public String getShopuAddress() {
            return shopuAddress;
        }

        public void setShopuAddress(String shopuAddress) {
            this.shopuAddress = shopuAddress;
        }

        public String getShopuCreditImg() {
            return shopuCreditImg;
        }

        public void setShopuCreditImg(String shopuCreditImg) {
            this.shopuCreditImg = shopuCreditImg;
        }

        public String getShopuTel() {
            return shopuTel;
        }

        public void setShopuTel(String shopuTel) {
            this.shopuTel = shopuTel;
        }
    }
}
