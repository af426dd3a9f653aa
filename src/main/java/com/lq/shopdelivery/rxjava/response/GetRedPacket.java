/*
 * Lists offered red packets under data as couponId, couponMoney and couponName, all strings;
 * amounts are not numbers here, so any arithmetic needs parsing by the caller.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * Red packets on offer; receiveCoupon answers with the same shape.
 */
public class GetRedPacket extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String couponId;
        /**
         * A string, not a number; parse it before comparing amounts.
         */
        private String couponMoney;
        private String couponName;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public String getCouponName() {
            return couponName;
        }
    }
}
