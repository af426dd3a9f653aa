/*
 * Callback interface that passes one selected name string to its implementer.
 */
package com.lq.shopdelivery.listener;

public interface ChangeName {
    /**
     * 返回选择的名字
     */
    void name(String name);
}
