/*
 * Single-method callback through which a request hands its parsed reply to the caller.
 */
package com.lq.shopdelivery.rxjava;

public interface Result<T> {
    void get(T t);
}
