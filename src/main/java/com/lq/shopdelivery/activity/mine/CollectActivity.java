/*
 * Lists the user's collected shops in a two-column grid with pull-to-refresh and load-more;
 * tapping a shop opens FactoryShopActivity with its shopId. getData fetches the page named by
 * pageIndex and appends its rows to list. refreshRecyclerView builds the adapter on the first
 * response and only notifies it after that. Refresh goes back to page 1 and clears the rows, while
 * load-more moves to the next page.
 */
package com.lq.shopdelivery.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.activity.product.FactoryShopActivity;
import com.lq.shopdelivery.adapter.CollectAdapter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.CollectResponse;
import com.lq.shopdelivery.util.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements OnRefreshListener,OnLoadmoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private List<CollectResponse.DataBean.RootBean> list;
    private CollectAdapter adapter;
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected String title() {
        return getString(R.string.my_collect);
    }

    /**
     * Nothing is handled here; the data comes only from the direct request in getData.
     */
    @Override
    public void show(Object obj) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        getData();
    }

    private void getData() {
        if (list==null){
            list=new ArrayList<>();
        }
        new Request<CollectResponse>().request(RxJavaUtil.xApi().myCollect(User.uid(),pageIndex), "我的收藏", getApplicationContext(), false, new Result<CollectResponse>() {
            @Override
            public void get(CollectResponse response) {
                list.addAll(response.getData().getRoot());
                refreshRecyclerView();
            }
        });
    }

    private void refreshRecyclerView() {
        // Built once, on the first response; later pages only need a notify, since the rows are
        // added to the same list object that was handed to the adapter.
        if (adapter==null){
            adapter = new CollectAdapter(R.layout.adapter_my_collect,list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(CollectActivity.this,FactoryShopActivity.class);
                    // position is looked up in this activity's list to find the shop to open.
                    intent.putExtra("shopId",list.get(position).getShopId());
                    startActivity(intent);
                }
            });
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request so getData fetches the next page; the indicator is
        // closed at once, before the rows arrive.
        pageIndex++;
        getData();
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageIndex=1;
        // Cleared first so page 1 replaces the old rows; the adapter is told at once, so the list
        // never shows or taps a row that is gone.
        list.clear();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        getData();
        refreshlayout.finishRefresh();

    }

}
