package com.lq.shopdelivery.eventbus;

/**
 * 立即购买
 */
public class BuyNow {



}
