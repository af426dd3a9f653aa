/*
 * Binds a list of city entries into a RecyclerView, one row per entry, through the base adapter's
 * convert callback, which runs for each row as it is shown.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.CityListResponse;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityListResponse.ListBean, BaseViewHolder> {
    public CityAdapter(@LayoutRes int layoutResId, @Nullable List<CityListResponse.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityListResponse.ListBean item) {
        // Only the entry's area name reaches the row's text view.
        helper.setText(R.id.tv_city,item.getAreaName());
    }
}
