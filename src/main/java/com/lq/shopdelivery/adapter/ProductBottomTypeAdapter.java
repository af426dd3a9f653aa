/*
 * Binds one child category to a cell with its icon and name. A placeholder image shows until Glide
 * loads the icon.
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

public class ProductBottomTypeAdapter extends BaseQuickAdapter<ProductTypeResponse.DataBean.CatChildrenBean, BaseViewHolder> {
    public ProductBottomTypeAdapter(@LayoutRes int layoutResId, @Nullable List<ProductTypeResponse.DataBean.CatChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductTypeResponse.DataBean.CatChildrenBean item) {
        // The category icon path is appended to the fixed image host prefix.
        Glide.with(mContext).load("http://shop-images.example/" + item.getCatIco()).placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getCatName());
    }
}
