// Small stand-in for the MagicIndicator library's IPagerIndicator, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** The marker drawn under the current title (implemented by a View laid over the title row). */
public interface IPagerIndicator {
    /** {@code title} is the selected title view, a child of a row sharing the indicator's origin. */
    void onPageSelected(int index, View title);
}
