/*
 * Shows the current user's orders from the waitComment call as a paged list with pull-to-refresh
 * and load-more. getData fetches page pageIndex and appends its rows to list, and
 * refreshRecyclerView then builds or notifies the single OrderAdapter given that list. Refresh
 * resets to page 1 and clears the rows before fetching; load-more moves to the next page. list and
 * adapter are fields of the fragment, not of its view, so they outlive onDestroyView.
 */
package com.lq.shopdelivery.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.adapter.OrderAdapter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.OrderResponse;
import com.lq.shopdelivery.util.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WaitCommentFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * The page sent with the next request: 1 at start and after a refresh, then 2, 3 and so on as
     * the user loads more.
     */
    private int pageIndex = 1;
    private OrderAdapter adapter;
    private List<OrderResponse.DataBean.RootBean> list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first page is requested only after binding, so the views exist when the callback
        // runs. A view made again for this same fragment shows the rows it already holds.
        if (list == null) {
            getData();
        } else {
            refreshRecyclerView();
        }
        return view;
    }

    private void getData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        new Request<OrderResponse>().request(RxJavaUtil.xApi().waitComment(User.uid(),pageIndex), "待评论",getContext(), false, new Result<OrderResponse>() {
            @Override
            public void get(OrderResponse response) {
                // Rows are appended, never replaced, so after pages 1 and 2 the list holds page
                // 1's rows followed by page 2's.
                list.addAll(response.getData().getRoot());
                refreshRecyclerView();
            }
        });
    }
    private void refreshRecyclerView() {
        // The adapter is built on the first response only. Each view of this fragment gets it and
        // a layout manager; later responses just notify it, also while the fragment has no view.
        if (adapter == null) {
            adapter = new OrderAdapter(R.layout.adapter_order_item, list,getActivity());
        }
        if (recyclerView != null && recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views, so a response arriving after this finds recyclerView
        // null.
        unbinder.unbind();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number moves on before the request, and the load-more indicator closes at once
        // without waiting for the reply.
        pageIndex++;
        getData();
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageIndex = 1;
        // list is not null here, because onCreateView runs getData, which creates it
        // synchronously. Clearing and notifying first takes the old rows off screen while page 1
        // loads.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // finishRefresh(3000) ends the refresh animation after a 3000 ms delay, not when the reply
        // arrives.
        refreshlayout.finishRefresh(3000);
        getData();
    }
}
