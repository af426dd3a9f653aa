/*
 * Event carrying a chosen county's name and numeric id together.
 */
package com.lq.shopdelivery.eventbus;

public class OnCountyChoose {
    public String county;
    public int countyId;
}
