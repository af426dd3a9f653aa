/*
 * Fills the home page grid of category shortcuts, giving each cell an icon and a name from its
 * item, except for one fixed position that always shows a local icon and a category label.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.HomeTypeResponse;

import java.util.List;

/**
 * 主页简单类型
 */
public class HomeTypeAdapter extends BaseQuickAdapter<HomeTypeResponse.DataBean,BaseViewHolder>{

    public HomeTypeAdapter(@LayoutRes int layoutResId, @Nullable List<HomeTypeResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTypeResponse.DataBean item) {
        // Position 7, the eighth cell, ignores its item and shows the bundled round icon with the
        // category string, so the data at that index is never displayed.
        if (helper.getPosition() == 7){
            Glide.with(mContext)
                    .load(R.mipmap.more_round)
                    .into((ImageView)helper.getView(R.id.iv_type));
            helper.setText(R.id.tv_type,mContext.getString(R.string.catogory));
        }else {
            Glide.with(mContext)
                    .load("http://images.example/" + item.getFriendlinkIco())
                    .into((ImageView)helper.getView(R.id.iv_type));
            helper.setText(R.id.tv_type,item.getFriendlinkName());
        }
    }
}
