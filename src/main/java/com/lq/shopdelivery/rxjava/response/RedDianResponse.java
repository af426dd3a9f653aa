/*
 * Reply holding four counts, appraises, delivery, refund and noPay, inside a nested DataBean
 * returned by getData, which is null until it is set. The counts sit beside the status and msg
 * inherited from BaseResponse.
 */
package com.lq.shopdelivery.rxjava.response;

public class RedDianResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Counts are primitive ints, so a field that is never set stays 0, and a missing count cannot
     * be told apart from a real zero.
     */
    public static class DataBean {

        private int appraises;
        private int delivery;
        private int refund;
        private int noPay;

        public int getNoPay() {
            return noPay;
        }

        public void setNoPay(int noPay) {
            this.noPay = noPay;
        }

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public int getAppraises() {
            return appraises;
        }

        public void setAppraises(int appraises) {
            this.appraises = appraises;
        }

        public int getDelivery() {
            return delivery;
        }

        public void setDelivery(int delivery) {
            this.delivery = delivery;
        }
    }
}
