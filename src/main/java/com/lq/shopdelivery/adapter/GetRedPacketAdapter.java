/*
 * Lists red-packet coupons to be claimed, writing each coupon's money and name into two text views
 * of its row as the base adapter binds it.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.GetRedPacket;

import java.util.List;

/**   领取红包
 */
public class GetRedPacketAdapter extends BaseQuickAdapter<GetRedPacket.DataBean,BaseViewHolder> {

    public GetRedPacketAdapter(@LayoutRes int layoutResId, @Nullable List<GetRedPacket.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRedPacket.DataBean item) {
        // No currency sign or formatting is added; the amount is shown exactly as the item returns
        // it.
        helper.setText(R.id.hbmoney,item.getCouponMoney());
        helper.setText(R.id.tv_redpacket_info,item.getCouponName());

    }
}
