package com.lq.shopdelivery.eventbus;

/**
 * 计算总价格
 */

public class CalculateTotalPrice {


}
