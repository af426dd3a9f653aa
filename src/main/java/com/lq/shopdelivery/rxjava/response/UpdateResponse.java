/*
 * Holds only what BaseResponse carries, such as status and msg.
 */
package com.lq.shopdelivery.rxjava.response;

public class UpdateResponse extends BaseResponse {

}
