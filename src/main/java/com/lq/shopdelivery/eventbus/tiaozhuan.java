/*
 * Event with no fields, so a subscriber can only react to its type.
 */
package com.lq.shopdelivery.eventbus;

public class tiaozhuan {


}
