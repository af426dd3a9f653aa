/*
 * Shows the user's refund records, one page at a time, with pull-to-refresh and load-more.
 * MinePresenter fetches page p and passes the page data to show, which replaces the rows in the
 * list the adapter holds.
 */
package com.lq.shopdelivery.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.adapter.RefundAdapter;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.response.RefundResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private RefundAdapter adapter;
    private List<RefundResponse.DataBean.RootBean> list = new ArrayList<>();
    private MinePresenter presenter;
    /**
     * The 1-based page number: load-more raises it and refresh sets it back to 1.
     */
    private int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are this activity, so gestures go to onLoadmore and onRefresh below.
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        presenter = new MinePresenter(this);
        presenter.refundList(p);
    }

    private void refreshRecyclerView() {

        if (adapter == null) {
            // The adapter keeps this same list instance, which is why show changes it in place and
            // only calls notifyDataSetChanged afterwards.
            adapter = new RefundAdapter(R.layout.adapter_refund, list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    protected String title() {
        return getString(R.string.refund);
    }

    @Override
    public void show(Object obj) {
        // The presenter must pass a RefundResponse.DataBean; any other type throws
        // ClassCastException here.
        RefundResponse.DataBean databean = (RefundResponse.DataBean) obj;
        // Each response replaces the shown rows with that page's rows, in the list the adapter holds.
        list.clear();
        list.addAll(databean.getRoot());
        refreshRecyclerView();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The next page is requested. For example, after the first page p goes from 1 to 2.
        p++;
        presenter.refundList(p);
        // The loading footer is closed as soon as the request is sent, not when show receives the
        // data.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh goes back to the first page, so a later load-more asks for page 2 again.
        p = 1;
        presenter.refundList(p);
        refreshlayout.finishRefresh();
    }
}
