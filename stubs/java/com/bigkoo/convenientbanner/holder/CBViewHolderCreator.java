// Small stand-in for the ConvenientBanner library's CBViewHolderCreator, written for this app.
package com.bigkoo.convenientbanner.holder;

/** Makes a fresh page holder (a {@link Holder}) for each banner page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
