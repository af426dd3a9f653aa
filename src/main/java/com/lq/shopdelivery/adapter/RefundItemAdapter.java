/*
 * Binds each goods entry of a refund response into one read-only row showing name, price, quantity
 * and thumbnail. Rows reuse a layout that has a selection area, which is hidden here, and the info
 * line shows a fixed label instead of item data.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.RefundResponse;

import java.util.List;

/**
 * Package-private, so only code in the adapter package can create it.
 */
class RefundItemAdapter extends BaseQuickAdapter<RefundResponse.DataBean.RootBean.GoodslistBean, BaseViewHolder> {
    RefundItemAdapter(@LayoutRes int layoutResId, @Nullable List<RefundResponse.DataBean.RootBean.GoodslistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundResponse.DataBean.RootBean.GoodslistBean item) {
        // INVISIBLE rather than GONE keeps the selection area's space, so text and image keep the
        // same positions as in layouts where it is shown.
        helper.getView(R.id.rl_choose).setVisibility(View.INVISIBLE);
        helper.setText(R.id.tv_pro_name, item.getGoodsName())
                .setText(R.id.tv_pro_info, "简介")
                .setText(R.id.tv_price, "¥" + item.getGoodsPrice())
                .setText(R.id.tv_count, "x" + item.getGoodsNums());

        // The thumbnail URL is the item's relative path appended to a fixed image host, and the
        // placeholder shows until the load finishes.
        Glide.with(mContext).load("http://images.example/" + item.getGoodsThums()).placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));

    }
}
