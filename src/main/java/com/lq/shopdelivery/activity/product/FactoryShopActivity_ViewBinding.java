/*
 * Connects FactoryShopActivity's annotated fields to views in its layout and routes clicks on the
 * attention frame to onViewClicked. unbind undoes both. The one-argument constructor searches from
 * the window's decor view. Each required lookup throws if its id is missing or the view has
 * another type.
 */
package com.lq.shopdelivery.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lq.shopdelivery.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FactoryShopActivity_ViewBinding implements Unbinder {
  private FactoryShopActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View flAttention;

  @UiThread
  public FactoryShopActivity_ViewBinding(FactoryShopActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryShopActivity_ViewBinding(final FactoryShopActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error message when the lookup fails.
    target.tvFactory = Utils.findRequiredViewAsType(source, R.id.tv_factory, "field 'tvFactory'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.star_bar, "field 'starBar'", SimpleRatingBar.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.text_guanzhu = Utils.findRequiredViewAsType(source, R.id.text_guanzhu, "field 'text_guanzhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_attention, "method 'onViewClicked'");
    flAttention = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap sends a
    // single collect request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryShopActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.tvFactory = null;
    target.starBar = null;
    target.tvAttention = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.text_guanzhu = null;

    // Removing the listener drops its captured reference to the activity.
    flAttention.setOnClickListener(null);
    flAttention = null;
  }
}
