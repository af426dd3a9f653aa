/*
 * Binds recommended-goods entries as square images whose size comes from the `width` given to the
 * constructor. Each bind sets the image's layout size, then loads the picture from a fixed host
 * plus the item's image path.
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
import com.lq.shopdelivery.rxjava.response.YouLickRrsponse;

import java.util.List;

public class YouLickeAdapter extends BaseQuickAdapter<YouLickRrsponse.DataBean, BaseViewHolder> {
    int width;
    public YouLickeAdapter(@LayoutRes int layoutResId, @Nullable List<YouLickRrsponse.DataBean> data,int width) {
        super(layoutResId, data);
        this.width=width;
    }

    @Override
    protected void convert(BaseViewHolder helper, YouLickRrsponse.DataBean item) {
        ImageView img= helper.getView(R.id.iv_head);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Integer division gives a square side of half the width after subtracting 35. For
        // example, width 1080 gives (1080 − 35) / 2 = 522 pixels for both width and height.
        params.width=(width-35)/2;
        params.height=(width-35)/2;
       img.setLayoutParams(params);
        Glide.with(mContext).load("http://images.example/" + item.getGoodsImg()).placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));
    }
}
