// Small stand-in for the hedgehog RatingBar library's RatingBar, written for this app.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images (sizes and padding in pixels) showing a rating in full, half and empty
 * stars. When clickable, tapping star i (0-based) sets the rating to i + 1 and reports it.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private boolean clickable;
    private int starCount = 5;
    private float starWidth = LayoutParams.WRAP_CONTENT;
    private float starHeight = LayoutParams.WRAP_CONTENT;
    private float imagePadding;
    private Drawable emptyDrawable, fillDrawable, halfDrawable;
    private float star;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        // Ignores the XML attributes in attrs; the library reads the star count, sizes, padding,
        // drawables and clickable from them, so here they take effect only through the setters.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        refresh();
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
        refresh();
    }

    public void setStarCount(int starCount) {
        this.starCount = Math.max(0, starCount);
        refresh();
    }

    public void setStarImageWidth(float width) {
        starWidth = width;
        refresh();
    }

    public void setStarImageHeight(float height) {
        starHeight = height;
        refresh();
    }

    public void setImagePadding(float padding) {
        imagePadding = padding;
        refresh();
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        refresh();
    }

    public void setStarFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
        refresh();
    }

    public void setStarHalfDrawable(Drawable drawable) {
        halfDrawable = drawable;
        refresh();
    }

    /** Shows {@code count} stars: whole ones filled, a remaining fraction as a half star. */
    public void setStar(float count) {
        star = Math.max(0, Math.min(starCount, count));
        refresh();
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        while (getChildCount() > starCount) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < starCount) {
            addView(new ImageView(getContext()));
        }
        int whole = (int) star;
        for (int i = 0; i < starCount; i++) {
            ImageView image = (ImageView) getChildAt(i);
            LayoutParams lp = new LayoutParams((int) starWidth, (int) starHeight);
            lp.rightMargin = i < starCount - 1 ? (int) imagePadding : 0;
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageDrawable(copy(i < whole ? fillDrawable
                    : (i == whole && star > whole && halfDrawable != null) ? halfDrawable : emptyDrawable));
            final int rating = i + 1;
            image.setOnClickListener(!clickable ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(rating);
                    if (listener != null) {
                        listener.onRatingChange(rating);
                    }
                }
            });
            image.setClickable(clickable);
        }
    }

    /** Each star gets its own drawable instance, as one Drawable cannot serve several views. */
    private static Drawable copy(Drawable d) {
        Drawable.ConstantState state = d == null ? null : d.getConstantState();
        return state == null ? d : state.newDrawable().mutate();
    }
}
