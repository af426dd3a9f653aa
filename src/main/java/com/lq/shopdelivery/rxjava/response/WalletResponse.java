/*
 * Holds the balance under data as a float userMoney, which reads 0 when data came without it.
 */
package com.lq.shopdelivery.rxjava.response;

/**
 * The user's balance.
 */
public class WalletResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float userMoney;

        public float getUserMoney() {
            return userMoney;
        }
    }
}
