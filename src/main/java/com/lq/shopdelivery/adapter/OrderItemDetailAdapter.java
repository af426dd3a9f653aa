/*
 * Binds one goods line inside an order row of OrderAdapter with its thumbnail, name, attribute
 * name, quantity and price.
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
import com.lq.shopdelivery.rxjava.response.OrderResponse;

import java.util.List;

public class OrderItemDetailAdapter extends BaseQuickAdapter<OrderResponse.DataBean.RootBean.GoodslistBean, BaseViewHolder> {
    public OrderItemDetailAdapter(@LayoutRes int layoutResId, @Nullable List<OrderResponse.DataBean.RootBean.GoodslistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderResponse.DataBean.RootBean.GoodslistBean item) {
        // The refund-waiting marker and the choose area of the item layout are hidden on every
        // bind, so a recycled row never shows them in this list.
        helper.getView(R.id.wait_refund).setVisibility(View.GONE);
        helper.getView(R.id.rl_choose).setVisibility(View.GONE);
        Glide.with(mContext).load("http://shop-images.example/" + item.getGoodsThums()).placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));
        // Quantity is shown as "x" plus the count, so 3 becomes "x3", and the price gets a ¥
        // prefix.
        helper.setText(R.id.tv_pro_name, item.getGoodsName()).setText(R.id.tv_pro_info, item.getGoodsAttrName()).setText(R.id.tv_count, "x" + item.getGoodsNums()).setText(R.id.tv_price, "¥" + item.getGoodsPrice());
    }
}
