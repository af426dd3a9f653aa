/*
 * Holds a payment response body in two shapes: a public data block with an order number and
 * string-valued signing fields, and a private x block whose fields are exposed only through
 * read-only getters. No code here assigns either block, so their values come from whatever fills
 * the response object.
 */
package com.lq.shopdelivery.rxjava.response;

public class WXPayResponse extends BaseResponse {


    public ResultBean data;

    public static class ResultBean {

        public StrBean str;
        public String orderno;

        public static class StrBean {
            public String appId;
            public String timeStamp;
            public String packAge;
            public String nonceStr;
            public String paySign;
            public String signType;
        }
    }

    /**
     * The fields of a WeChat pay request, copied one to one into PayReq.
     */
    private XBean x;

    public XBean getX() {
        return x;
    }

    public static class XBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageX;
        private String noncestr;
        /**
         * Kept as a long, unlike the string timeStamp in StrBean.
         */
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
