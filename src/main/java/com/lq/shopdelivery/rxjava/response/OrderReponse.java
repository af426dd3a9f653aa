/*
 * Returns the created order's reference under data as the single string orderIds; this class never
 * splits or parses it.
 */
package com.lq.shopdelivery.rxjava.response;

/**
 * The order created by submitOrder.
 */
public class OrderReponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderIds;

        public String getOrderIds() {
            return orderIds;
        }
    }
}
