/*
 * Binds one featured goods entry from the product type response to a cell with its thumbnail and
 * name.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.ProductTypeResponse;

import java.util.List;

public class ProductTopTypeAdapter extends BaseQuickAdapter<ProductTypeResponse.DataBean.JpgoodsBean, BaseViewHolder> {
    public ProductTopTypeAdapter(@LayoutRes int layoutResId, @Nullable List<ProductTypeResponse.DataBean.JpgoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductTypeResponse.DataBean.JpgoodsBean item) {
        // The thumbnail path joins the fixed image host prefix, and the placeholder shows until
        // loading finishes.
        Glide.with(mContext).load("http://shop-images.example/" + item.getGoodsThums()).placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getGoodsName());

    }
}
