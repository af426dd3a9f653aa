/*
 * Event carrying a chosen city's name and numeric id together.
 */
package com.lq.shopdelivery.eventbus;

public class OnCityChoose {
    public String city;
    public int cityId;

}
