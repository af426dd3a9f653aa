/*
 * Binds message entries to rows using the given layout; convert sets nothing, so each row shows
 * the layout exactly as inflated, whatever its item holds.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.rxjava.response.MessageResponse;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageResponse,BaseViewHolder> {



    public MessageAdapter(@LayoutRes int layoutResId, @Nullable List<MessageResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResponse item) {

    }
}
