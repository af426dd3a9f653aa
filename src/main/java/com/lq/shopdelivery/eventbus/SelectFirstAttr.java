/*
 * Event carrying a single float price value to its subscribers.
 */
package com.lq.shopdelivery.eventbus;

public class SelectFirstAttr {

    public float price;
}
