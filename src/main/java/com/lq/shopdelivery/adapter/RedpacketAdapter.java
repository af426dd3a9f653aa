/*
 * Binds one coupon entry to a row that shows its money amount and its name.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.RedPacketList;

import java.util.List;

public class RedpacketAdapter extends BaseQuickAdapter<RedPacketList.DataBean, BaseViewHolder> {
    public RedpacketAdapter(@LayoutRes int layoutResId,@Nullable List<RedPacketList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketList.DataBean item) {
        // getCouponMoney goes straight to setText, so the amount appears exactly as the response
        // gives it, with no currency prefix added.
        helper.setText(R.id.hbmoney,item.getCouponMoney());
        helper.setText(R.id.tv_redpacket_info,item.getCouponName());
    }
}
