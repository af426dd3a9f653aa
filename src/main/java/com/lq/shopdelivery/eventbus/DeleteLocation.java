package com.lq.shopdelivery.eventbus;

/**
 * 删除地址成功
 */
public class DeleteLocation {



}
