// Small stand-in for the MagicIndicator library's SimplePagerTitleView, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A centred one-line title shown in the normal colour, or the selected colour when its page is current. */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private boolean current;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The library's view also ellipsizes overflowing text at the end. This stub does not, so a
        // long title is cut off.
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setTextColor(normalColor);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(current ? selectedColor : normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setTextColor(current ? selectedColor : normalColor);
    }

    @Override
    public void onSelected(int index) {
        current = true;
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index) {
        current = false;
        setSelected(false);
        setTextColor(normalColor);
    }
}
