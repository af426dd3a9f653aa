/*
 * Loads pages of products into a two-column grid, choosing among three list requests from the host
 * activity's category fields. It switches to keyword search when both fields are unset. In keyword
 * mode the first request starts in onAttach; otherwise it starts in onCreateView once the views
 * are bound. Every response goes into the same list object the adapter wraps, so
 * refreshRecyclerView builds the adapter on the first response and afterwards only notifies it.
 * Load-more increments the page number and appends results; pull-to-refresh resets the page and
 * clears the list. A result from SearchActivity reloads the list by keyword.
 */
package com.lq.shopdelivery.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.product.ProductDetailActivity;
import com.lq.shopdelivery.adapter.ProductListAdapter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.ProductListResponse;
import com.lq.shopdelivery.util.SystemUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the sales tab, a two-column product grid. Category and plain lists load 9 items per
 * page, keyword search too. Pull-to-refresh and load-more are supported.
 */
public class SealVolumeFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    Unbinder unbinder;
    private String typeId = "";
    /**
     * 1-based page number sent with every request; onLoadmore increments it, while onRefresh and a
     * new search reset it to 1.
     */
    private int p =1;
    /**
     * Copied from the host in onAttach; getData tests it first, so any value other than -1 selects
     * the category request by int id.
     */
    private int typeId2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ProductListAdapter adapter;
    /**
     * The adapter holds this same instance, so the list must be changed in place (clear and
     * addAll) for notifyDataSetChanged to show new rows.
     */
    private List<ProductListResponse.DataBean.PagesBean.RootBean> list = new ArrayList<>();
    private int width;
    /**
     * Null unless the fragment is in keyword mode or a search result arrived; it is passed to
     * every list request, including category requests.
     */
    private String keyWords;

    public SealVolumeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_seal_volume, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Loading starts after ButterKnife binding, because refreshRecyclerView uses recyclerView.
        // A keyword list has already been asked for in onAttach.
        if (typeId != null || typeId2 != -1) {
            getData(getActivity());
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be ProductListActivity; this fragment cannot be placed in
        // any other activity.
        typeId = ((ProductListActivity) activity).getTypeId();
        typeId2 = ((ProductListActivity) activity).getTypeId2();
        Intent intent = activity.getIntent();
        // Both extras missing means the host was started from SearchActivity with only a keyword,
        // so the keyword request is sent right away.
        if (typeId == null&&typeId2==-1) {//搜索
            keyWords = intent.getStringExtra("keyWords");
            getDataByKeyWords(activity);
            return;
        }

    }

    /**
     * Branch priority: typeId2 first, then typeId, then the plain list, all with 9 items per page.
     * For example, with typeid 5 and p 2, this asks for productList(5, 2, 9, keyWords). Each
     * response appends its page to list, which is how load-more accumulates rows.
     */
    private void getData(Activity activity) {
        if(list==null) {
            list = new ArrayList<>();
        }
        if (typeId2!=-1) {
            new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(typeId2, p, 9, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
                @Override
                public void get(ProductListResponse t) {
                    list.addAll(t.getData().getPages().getRoot());
                    refreshRecyclerView();
                }
            });
        }
        else if (typeId != null) {
            // Integer.valueOf throws NumberFormatException if the "goodsId" extra is not a decimal
            // integer.
            new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList2(Integer.valueOf(typeId), p, 9, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
                @Override
                public void get(ProductListResponse t) {
                    list.addAll(t.getData().getPages().getRoot());
                    refreshRecyclerView();
                }
            });
        } else {
            new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(p, 9, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
                @Override
                public void get(ProductListResponse t) {
                    list.addAll(t.getData().getPages().getRoot());
                    refreshRecyclerView();
                }
            });
        }
    }


    /**
     * The first call builds the adapter and grid around list, sizing items from the screen width.
     * Later calls only notify, since the adapter already sees the appended rows.
     */
    private void refreshRecyclerView() {
        if (adapter == null) {
            width = SystemUtils.getAndroiodScreenProperty(getActivity());
            adapter = new ProductListAdapter(R.layout.adapter_hot_product, list, width);
            recyclerView.setHasFixedSize(true);//提高性能
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));//2列网格
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    // The position indexes the same list the adapter displays, so the clicked
                    // item's goodsId is what gets passed to the detail screen.
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 根据关键字搜索
     */
    private void getDataByKeyWords(Activity activity) {
        // Keyword search asks for 9 items per page, as load-more does, and replaces the contents of
        // the list the adapter holds instead of appending to it.
        new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(p, 9, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
            @Override
            public void get(ProductListResponse t) {
                list.clear();
                list.addAll(t.getData().getPages().getRoot());
                refreshRecyclerView();
            }
        });
    }

    /**
     * fragment接收搜索返回的数据,要fragment调用startActivityForResult()，要在fragment中使用onActivityResult()
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 matches the request code used to open SearchActivity, and 20 is the code
        // SearchActivity sets when it returns a keyword instead of opening a new list.
        if (requestCode == 10 && resultCode == 20) {
            keyWords = data.getStringExtra("keyWords");
            // Resetting to page 1 means a following load-more asks for page 2 of the new keyword's
            // results.
            p =1;
            getDataByKeyWords(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, recyclerView and refreshLayout are cleared, so a response arriving
        // later must not reach refreshRecyclerView through them.
        unbinder.unbind();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The footer is closed right away without waiting for the response; the new page appears
        // when the request's callback appends it.
        p++;
        getData(getActivity());
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        p = 1;
        // The list is emptied before the request, so the grid shows only page 1 once the response
        // arrives and the adapter is notified.
        list.clear();
        getData(getActivity());
        refreshlayout.finishRefresh();
    }
}
