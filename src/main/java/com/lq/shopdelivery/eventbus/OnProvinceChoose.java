/*
 * Event carrying a chosen province's name and numeric id together.
 */
package com.lq.shopdelivery.eventbus;

public class OnProvinceChoose {
    public String province;
    public int provinceId;

}
