/*
 * Keywords arrive as a plain list of strings under data, with no wrapper objects.
 */
package com.lq.shopdelivery.rxjava.response;

import java.util.List;

/**
 * Hot search keywords.
 */
public class HotSearchResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
