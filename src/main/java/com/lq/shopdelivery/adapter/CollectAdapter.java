/*
 * Shows each collected shop as a picture in a RecyclerView row; convert runs for each row as it is
 * bound and only loads the shop image.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.CollectResponse;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectResponse.DataBean.RootBean,BaseViewHolder> {
    public CollectAdapter(@LayoutRes int layoutResId, @Nullable List<CollectResponse.DataBean.RootBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectResponse.DataBean.RootBean item) {
        // The item's image path is appended to a fixed host prefix, and Glide loads the result
        // into the row's head image view, replacing whatever a recycled row held before.
        Glide.with(mContext)
                .load("http://images.example/" + item.getShopImg())
                .into((ImageView) helper.getView(R.id.iv_head));
    }
}
