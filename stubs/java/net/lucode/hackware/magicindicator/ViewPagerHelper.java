// Small stand-in for the MagicIndicator library's ViewPagerHelper, written for this app.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Keeps the indicator's selected title in step with the pager's current page. */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
