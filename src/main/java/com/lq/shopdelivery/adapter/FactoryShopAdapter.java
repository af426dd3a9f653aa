/*
 * Displays hot goods from a factory shop in a grid: convert loads each product image, sizes it as
 * a square from the width given at construction, and fills in name, price and sales count.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.FactoryProListResponse;

import java.util.List;

public class FactoryShopAdapter extends BaseQuickAdapter<FactoryProListResponse.DataBean.HotgoodsBean.RootBean,BaseViewHolder> {
    /**
     * Total width in pixels passed in by the caller, read on every bind to size the image.
     */
    int width;
    public FactoryShopAdapter(@LayoutRes int layoutResId, @Nullable List<FactoryProListResponse.DataBean.HotgoodsBean.RootBean> data,int width) {
        super(layoutResId, data);
        this.width = width;

    }

    @Override
    protected void convert(BaseViewHolder helper, FactoryProListResponse.DataBean.HotgoodsBean.RootBean item) {
        Glide.with(mContext)
                .load("http://images.example/" + item.getGoodsImg())
                .placeholder(R.mipmap.have_no_pic_vertical)
                .into((ImageView)helper.getView(R.id.iv_head));
        ImageView img = helper.getView(R.id.iv_head);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Half of the width after 35 pixels of spacing, used for both sides so the image is
        // square; for example, 1080 gives (1080 - 35) / 2 = 522 with integer division.
        params.width = (width - 35)/2;
        params.height = (width - 35)/2;
        img.setLayoutParams(params);
        // The price is prefixed with a yuan sign and the sales count with an x.
        helper.setText(R.id.tv_pro_name,item.getGoodsName())
                .setText(R.id.tv_price,"¥"+item.getShopPrice())
                .setText(R.id.tv_seal_count,"x"+item.getSaleCount());
    }
}
