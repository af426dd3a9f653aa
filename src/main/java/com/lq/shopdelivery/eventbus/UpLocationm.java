package com.lq.shopdelivery.eventbus;

/**
 * 修改地址
 */
public class UpLocationm {


}
