package com.lq.shopdelivery.eventbus;

/**
 * 添加收货地址成功
 */
public class AddLocationSuccess {



}
