/*
 * Status code plus one string payload; it does not extend BaseResponse and has no msg.
 */
package com.lq.shopdelivery.rxjava.response;

public class AliPayResponse {
    public int status;
    public String data;
}
