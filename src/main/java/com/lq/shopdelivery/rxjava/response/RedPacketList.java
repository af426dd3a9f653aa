/*
 * Lists the user's red packets under data, each with id, amount, name and spendMoney, all as
 * strings.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * The user's claimed, unused red packets; amounts come as strings.
 */
public class RedPacketList extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String couponId;
        private String couponMoney;
        private String couponName;
        /**
         * A string like the amount; comparing it with an order total needs parsing first, for
         * example "50" to 50.0.
         */
        private String spendMoney;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getSpendMoney() {
            return spendMoney;
        }
    }
}
