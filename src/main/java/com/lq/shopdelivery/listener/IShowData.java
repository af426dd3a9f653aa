/*
 * Callback that receives untyped data, which implementers must cast themselves.
 */
package com.lq.shopdelivery.listener;

public interface IShowData {


    void show(Object data);
}
