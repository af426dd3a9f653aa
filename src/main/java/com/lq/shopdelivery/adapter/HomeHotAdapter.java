/*
 * Shows hot goods on the home page: for each row, convert sizes the image from a width given at
 * construction, loads the product picture, and picks which price to show from the current user's
 * type.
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
import com.lq.shopdelivery.rxjava.response.HomeHotResponse;
import com.lq.shopdelivery.util.User;

import java.util.List;

public class HomeHotAdapter extends BaseQuickAdapter<HomeHotResponse.DataBean,BaseViewHolder> {
    int width;

    /**
     * The third argument is the total width in pixels, stored for sizing the image on each bind.
     */
    public HomeHotAdapter(@LayoutRes int layoutResId, @Nullable List<HomeHotResponse.DataBean> data,int with) {
        super(layoutResId, data);
        width = with;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHotResponse.DataBean item) {
        ImageView img = helper.getView(R.id.iv_head);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Width and height subtract different margins, so the image is wider than it is tall; a
        // width of 1080 gives 522 by 470 pixels.
        params.width = (width - 35)/2;
        params.height = (width - 140)/2;
        img.setLayoutParams(params);
        Glide.with(mContext)
                .load("http://images.example/" + item.getGoodsImg())
                .placeholder(R.mipmap.have_no_pic_vertical)
                .into((ImageView)helper.getView(R.id.iv_head));
        // User type 3 sees the shop price and every other type sees the market price; the name and
        // sales label are the same in both branches.
        if (User.userType() == 3) {
            helper.setText(R.id.tv_pro_name,item.getGoodsName()).setText(R.id.tv_price,"¥"+item.getShopPrice()).
                    setText(R.id.tv_seal_count,"销量："+item.getSaleCount());
        }else{
            helper.setText(R.id.tv_pro_name,item.getGoodsName()).setText(R.id.tv_price,"¥"+item.getMarketPrice()).
                    setText(R.id.tv_seal_count,"销量："+item.getSaleCount());
        }
    }
}
