/*
 * Event carrying a head value and a name as public strings.
 */
package com.lq.shopdelivery.eventbus;

public class ChangeHead {
    public String head;
    public String name;
}
