package com.lq.shopdelivery.eventbus;

/**
 * 刷新购物车
 */
public class ShopCar {



}
