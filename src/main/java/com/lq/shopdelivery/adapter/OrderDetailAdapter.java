/*
 * Binds one goods entry of an order detail to a row with its shop name, price, goods name,
 * quantity and a Glide-loaded thumbnail.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.OrderDetailResponse;
import com.lq.shopdelivery.util.User;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailResponse.DataBean.CartgoodsBean, BaseViewHolder> {
    public OrderDetailAdapter(@LayoutRes int layoutResId, @Nullable List<OrderDetailResponse.DataBean.CartgoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailResponse.DataBean.CartgoodsBean item) {
        helper.setText(R.id.tv_factory, item.getShopName());
        // User type 3 sees the shop price and every other type sees the market price, the same
        // rule ProductListAdapter uses.
        if (User.userType() == 3) {
            helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
        } else {
            helper.setText(R.id.tv_price, "¥" + item.getMarketPrice());
        }
        helper.setText(R.id.tv_pro_info, item.getGoodsName())
                .setText(R.id.tv_var_count, "数量：" + item.getGoodsCnt());
        // The item's thumbnail path is appended to a fixed host prefix, and the placeholder shows
        // until Glide finishes loading.
        Glide.with(mContext).load("http://shop-images.example/" + item.getGoodsThums()).placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));

    }
}
