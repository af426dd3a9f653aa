// Small stand-in for the MagicIndicator library's CommonNavigator, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of title views, one per adapter item, with the adapter's indicator drawn over the row.
 * Adjust mode spreads the titles evenly over the width; otherwise the row scrolls and the
 * selected title is scrolled to {@code scrollPivotX} of the width.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout rowFrame;
    private final LinearLayout titleRow;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        rowFrame = new FrameLayout(context);
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        rowFrame.addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(rowFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        rebuild();
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) titleRow.getChildAt(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    private void rebuild() {
        titleRow.removeAllViews();
        if (indicator != null) {
            rowFrame.removeView((View) indicator);
            indicator = null;
        }
        if (adapter == null) {
            return;
        }
        scrollView.setFillViewport(adjustMode);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleRow.addView(title, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            rowFrame.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    /**
     * This stub updates the titles and indicator only when a page change finishes. The library's
     * CommonNavigator also follows onPageScrolled offsets, so its indicator slides while the pager
     * is dragged; this stub cannot show that.
     */
    public void onPageSelected(int index) {
        selected = index;
        int count = titleRow.getChildCount();
        if (index < 0 || index >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (i == index) {
                title.onSelected(i);
            } else {
                title.onDeselected(i);
            }
        }
        final View title = titleRow.getChildAt(index);
        if (indicator != null) {
            indicator.onPageSelected(index, title);
        }
        if (!adjustMode) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int center = (title.getLeft() + title.getRight()) / 2;
                    scrollView.smoothScrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
                }
            });
        }
    }
}
