/*
 * Lists the user's saved addresses with edit and delete actions. convert marks the default
 * address, fills in contact and address text, and sets click handlers. One handler opens the
 * add-location screen with the address id; the other asks for confirmation and then passes the id
 * to the presenter for deletion. The activity and presenter handed to the constructor are used
 * only by those handlers.
 */
package com.lq.shopdelivery.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.mine.AddLocationActivity;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.response.ManageLocationResponse;

import java.util.ArrayList;
import java.util.List;

public class ManageLocationAdapter extends BaseQuickAdapter<ManageLocationResponse.DataBean,BaseViewHolder> {
    private MinePresenter presenter;
    private Activity activity;
    /**
     * Holds the list passed to the constructor, which replaces this empty initializer, so the
     * field is null when null data is given.
     */
    private List<ManageLocationResponse.DataBean> list = new ArrayList<>();

    public ManageLocationAdapter(@LayoutRes int layoutResId, @Nullable List<ManageLocationResponse.DataBean> data, Activity activity, MinePresenter presenter) {
        super(layoutResId, data);
        list = data;
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageLocationResponse.DataBean item) {
        // Only the string "1" counts as default; any other value, including null, hides the marker
        // and its label. Both branches set visibility because a recycled row may still show the
        // previous item's state.
        if ("1".equals(item.getIsDefault())){
            helper.setImageResource(R.id.iv_set_default,R.mipmap.choose_circle_red);
            helper.getView(R.id.iv_set_default).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_set_default).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_set_default).setVisibility(View.GONE);
            helper.getView(R.id.tv_set_default).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_name,item.getUserName())
                .setText(R.id.tv_phone,item.getUserPhone())
                .setText(R.id.tv_location,"地址:" + item.getAreaName1()+item.getAreaName2()+item.getAreaName3() +item.getAddress());

        // The listeners are set again on every bind, so each one captures the item currently shown
        // in that row.
        helper.getView(R.id.fl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AddLocationActivity.class);
                intent.putExtra("bianji",item.getAddressId());
                activity.startActivity(intent);
            }
        });
        helper.getView(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setTitle("确定要删除这个地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id string is parsed to an int here, so a non-numeric id
                                // throws NumberFormatException; the cancel button has no listener
                                // and only closes the dialog.
                                presenter.deleteLocation(Integer.parseInt(item.getAddressId()));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    public List<ManageLocationResponse.DataBean> getList() {
        return list;
    }
}
