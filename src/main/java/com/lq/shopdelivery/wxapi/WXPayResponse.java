package com.lq.shopdelivery.wxapi;

import com.lq.shopdelivery.rxjava.response.BaseResponse;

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
}
