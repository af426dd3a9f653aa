package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * Home banner pictures; adFile is a path relative to the image host.
 */
public class BannerResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String adFile;

        public String getAdFile() {
            return adFile;
        }
    }
}
