/*
 * Shows the user's orders page by page in a list with pull-to-refresh and load-more. Fetched rows
 * are appended to list, which lives as long as the fragment rather than its view.
 * refreshRecyclerView either attaches the single OrderAdapter over that list or notifies it.
 * Refresh goes back to page 1 and clears the rows, while load-more raises pageIndex and appends
 * the next page.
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

public class AllOrderFragment extends Fragment implements OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private OrderAdapter adapter;
    private List<OrderResponse.DataBean.RootBean> list;
    /**
     * Page number starting at 1, sent with each orders request.
     */
    private int pageIndex = 1;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_order, container,false);
        // Kept so that onDestroyView can unbind the views.
        unbinder=ButterKnife.bind(this,view);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // A view made again for this same fragment shows the rows it already holds.
        if (list==null){
            getData();
        }else {
            refreshRecyclerView();
        }
        return view;
    }

    private void getData() {
        if (list==null){
            list=new ArrayList<>();
        }
        // Sends pageIndex as it stands at the call; each response appends its rows, so rows land
        // in the order the responses return.
        new Request<OrderResponse>().request(RxJavaUtil.xApi().orders(User.uid(),pageIndex),"全部订单",getContext(),false,new Result<OrderResponse>() {
            @Override
            public void get(OrderResponse response) {
                list.addAll(response.getData().getRoot());
                refreshRecyclerView();
            }
        });
    }

    private void refreshRecyclerView() {
        // The first response builds the adapter. Each view of this fragment gets it and a layout
        // manager; later responses only notify it, also while the fragment has no view.
        if (adapter==null){
            adapter = new OrderAdapter(R.layout.adapter_order_item,list,getActivity());
        }
        // A new view holds no adapter yet, so this branch attaches the existing one; with no view
        // bound, recyclerView is null and only the notify runs.
        if (recyclerView!=null && recyclerView.getAdapter()!=adapter){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, so getData asks for the next page.
        pageIndex++;
        // The loading indicator is closed after a 3000 ms delay, not when the response arrives.
        refreshlayout.finishLoadmore(3000);
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        pageIndex=1;
        // Cleared and notified before the request, so the list shows empty until page 1 returns.
        list.clear();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        refreshlayout.finishRefresh(3000);
        getData();
    }
}
