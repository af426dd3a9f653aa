// Small stand-in for the MagicIndicator library's LinePagerIndicator, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/** A line under the selected title: as wide as the title, or {@code lineWidth} in MODE_EXACTLY. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private List<Integer> colors = Arrays.asList(Color.RED);
    private View title;
    private int index;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** One colour, or several used in turn by page index. */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = Arrays.asList(colors);
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int index, View title) {
        this.index = index;
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) {
            return;
        }
        float center = (title.getLeft() + title.getRight()) / 2f;
        // Any mode other than MODE_EXACTLY uses the title's full width here. The library also has
        // MODE_WRAP_CONTENT (1), which sizes the line to the title's text; this stub has no such
        // constant.
        float half = (mode == MODE_EXACTLY ? lineWidth : title.getWidth()) / 2f;
        float bottom = getHeight() - yOffset;
        paint.setColor(colors.get(index % colors.size()));
        canvas.drawRect(center - half, bottom - lineHeight, center + half, bottom, paint);
    }
}
