/*
 * Shared status and msg fields that data-carrying response classes extend.
 */
package com.lq.shopdelivery.rxjava.response;

public class BaseResponse {
    public int status;
    public String msg;
}
