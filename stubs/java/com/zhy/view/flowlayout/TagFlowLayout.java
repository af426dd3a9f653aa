// Small stand-in for the TagFlowLayout library's TagFlowLayout, written for this app.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. Tapping a tag toggles its selection (View.setSelected),
 * keeping at most {@code maxSelectCount} selected (the oldest pick is dropped; -1 = no limit, 0 =
 * none), then calls the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
        while (maxSelectCount >= 0 && selected.size() > maxSelectCount) {
            deselect(selected.iterator().next());
        }
    }

    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        selected.clear();
        addTags(adapter);
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    /** Positions of the selected tags, in the order they were picked. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            deselect(position);
            return;
        }
        if (maxSelectCount == 0) {
            return;
        }
        // Once the limit is reached, this stub drops the oldest pick to make room for any limit
        // above zero. The library's TagFlowLayout does that only for a limit of 1; for larger
        // limits it leaves the tapped tag unselected.
        if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            deselect(selected.iterator().next());
        }
        selected.add(position);
        getChildAt(position).setSelected(true);
    }

    private void deselect(int position) {
        selected.remove(position);
        getChildAt(position).setSelected(false);
    }
}
