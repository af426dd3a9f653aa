package com.lq.shopdelivery.eventbus;

/**
 * 刷新我的订单
 */
public class MyOrder {



}
