/*
 * Event carrying a chosen community's name and numeric id together.
 */
package com.lq.shopdelivery.eventbus;

public class OnCommunityChoose {
    public String community;
    public int communityId;
}
