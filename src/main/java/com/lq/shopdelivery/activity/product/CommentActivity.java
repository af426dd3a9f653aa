/*
 * Shows a paged list of comments for the goods item named by the "goodsId" intent extra. onCreate
 * hooks up the pull-down and load-more callbacks, creates the presenter and asks it for page 1.
 * Each reply comes back through show, which appends that page's entries to the shared list and
 * redraws. Refresh empties the list and goes back to page 1, while load-more moves to the next
 * page. The adapter is built once around the same list instance, so later pages reach the screen
 * through notifyDataSetChanged.
 */
package com.lq.shopdelivery.activity.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.adapter.CommentItemAdapter;
import com.lq.shopdelivery.presenter.ProductPresenter;
import com.lq.shopdelivery.rxjava.response.CommentResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private CommentItemAdapter adapter;
    /**
     * Holds every page received so far and backs the adapter. Only onRefresh empties it.
     */
    List<CommentResponse.DataBean.RootBean> list;
    /**
     * -1 means no "goodsId" extra was passed. In that case no request is sent when the screen
     * opens.
     */
    private int goodsId = -1;
    /**
     * The page number sent with each comments request. It starts at 1.
     */
    private int p = 1;
    private ProductPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.fl_close).setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        presenter = new ProductPresenter(this);
        // The field has no initializer, so it is created here before the adapter is built around
        // it.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (getIntent() != null) {
            goodsId = getIntent().getIntExtra("goodsId", -1);
            if (goodsId != -1) {
                presenter.comments(goodsId, p);
            }
        }
        // This runs right after the request is sent, so the adapter starts with an empty list and
        // show fills it when the reply arrives.
        refreshRecyclerView();
    }

    /**
     * The first call builds the adapter and layout manager. Later calls only notify, because the
     * adapter keeps a reference to the same list.
     */
    private void refreshRecyclerView() {
        if (adapter == null) {
            adapter = new CommentItemAdapter(R.layout.adapter_comment, list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected String title() {
        return getString(R.string.comment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void show(Object obj) {
        // The reply is cast to CommentResponse.DataBean, and its entries come from getRoot.
        List<CommentResponse.DataBean.RootBean> mlist = ((CommentResponse.DataBean) obj).getRoot();
        // New entries are appended, so page 2's comments follow page 1's.
        list.addAll(mlist);
        refreshRecyclerView();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        p++;
        presenter.comments(goodsId, p);
        // The load-more indicator ends as soon as the request is sent, not when show receives the
        // page.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing first means the page-1 reply starts the list again instead of adding to it.
        list.clear();
        p = 1;
        presenter.comments(goodsId, p);
        refreshlayout.finishRefresh();
    }
}
