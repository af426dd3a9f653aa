/*
 * Binds one refund record to a row holding a nested vertical list of its goods, drawn by
 * RefundItemAdapter.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.RefundResponse;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<RefundResponse.DataBean.RootBean, BaseViewHolder> {
    public RefundAdapter(@LayoutRes int layoutResId, @Nullable List<RefundResponse.DataBean.RootBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundResponse.DataBean.RootBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each bind builds a new inner adapter, so a recycled row shows only the goods of the
        // record it is bound to now.
        recyclerView.setAdapter(new RefundItemAdapter(R.layout.adapter_refund_item, item.getGoodslist()));
    }
}
