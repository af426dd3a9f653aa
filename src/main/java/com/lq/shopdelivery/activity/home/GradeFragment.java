/*
 * Loads a paged product list into a two-column grid with pull-to-refresh and load-more. onAttach
 * reads the category ids from the host ProductListActivity. When both ids are absent it switches
 * to keyword mode and fetches by search text at once; otherwise onCreateView starts the first
 * fetch. getData picks an endpoint from the ids and appends each page to list, and
 * refreshRecyclerView builds the adapter on the first result and only notifies it afterwards. The
 * page number p is shared state: load-more increments it, while refresh and a new search reset it
 * to 1 and clear the list first.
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

public class GradeFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;
    private List<ProductListResponse.DataBean.PagesBean.RootBean> list = new ArrayList<>();
    /**
     * Replaced in onAttach; null there means no string category was passed.
     */
    private String typeId = "";
    /**
     * -1 marks that no numeric category was passed; any other value takes priority over typeId in
     * getData.
     */
    private int typeId2;
    private ProductListAdapter adapter;
    private int width;
    private String keyWords;
    /**
     * One-based page index sent with every request.
     */
    private int p = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // A keyword list has already been asked for in onAttach.
        if (typeId != null || typeId2 != -1) {
            getData(getActivity());
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach((activity));
        // The cast requires the host to be a ProductListActivity; any other activity throws
        // ClassCastException here.
        typeId = ((ProductListActivity) activity).getTypeId();
        typeId2 = ((ProductListActivity) activity).getTypeId2();

        //从搜索页面获取值
        if (typeId == null && typeId2 == -1) {
            keyWords = activity.getIntent().getStringExtra("keyWords");
            getDataByKeyWords(activity);
        }

    }

    private void getData(Activity activity) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Endpoint choice: typeId2 = 5 asks productList for page p with 12 items. typeId2 = -1
        // with typeId "3" asks productList2 for category 3 with 9 items. With both absent it falls
        // back to the keyword-only call with 9 items. Integer.valueOf throws NumberFormatException
        // if typeId is not decimal integer text.
        if (typeId2 != -1) {
            new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(typeId2, p, 12,keyWords), "商品列表_综合", activity,false, new Result<ProductListResponse>() {
                @Override
                public void get(ProductListResponse response) {
                    list.addAll(response.getData().getPages().getRoot());
                    refreshRecyclerView();
                }
            });
        } else {
            if (typeId != null) {
                new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList2(Integer.valueOf(typeId), p, 9,keyWords), "商品列表_综合", activity,false, new Result<ProductListResponse>() {
                    @Override
                    public void get(ProductListResponse response) {
                        list.addAll(response.getData().getPages().getRoot());
                        refreshRecyclerView();
                    }
                });
            } else {
                new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(p, 9,keyWords), "商品列表_综合", activity,false, new Result<ProductListResponse>() {
                    @Override
                    public void get(ProductListResponse response) {
                        list.addAll(response.getData().getPages().getRoot());
                        refreshRecyclerView();

                    }
                });
            }
        }
    }

    private void refreshRecyclerView() {
        // The adapter is created once over list. After that, list is only cleared and refilled in
        // place, never reassigned, and each change ends with notifyDataSetChanged.
        if (adapter == null) {
            width = SystemUtils.getAndroiodScreenProperty(getActivity());
            adapter = new ProductListAdapter(R.layout.adapter_hot_product, list, width);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    // A tap reads the product from list at the tapped position and opens its
                    // detail page with that goods id.
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keyword search uses 9 items per page, as load-more does. It replaces the contents of the
     * list the adapter holds instead of appending to them.
     */
    private void getDataByKeyWords(Activity activity) {
        new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(p, 9, keyWords), "商品列表_综合", activity,false, new Result<ProductListResponse>() {
            @Override
            public void get(ProductListResponse response) {
                    list.clear();
                    list.addAll(response.getData().getPages().getRoot());
                    refreshRecyclerView();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with result code 20 carries a new search. The keyword is swapped,
        // paging restarts at 1 and the list is replaced.
        if (requestCode == 10 && resultCode == 20) {
            keyWords = data.getStringExtra("keyWords");
            p = 1;
            getDataByKeyWords(getActivity());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: while page 1 is shown p is 1, so the first load-more asks for page 2 and
        // appends its items. finishLoadmore is called right away, not when the response arrives.
        p++;
        getData(getActivity());
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        p = 1;
        // Clearing before the fetch makes page 1 replace the old rows instead of being appended
        // after them. finishRefresh(3000) ends the spinner after a 3000 ms delay, independent of
        // when the request completes.
        list.clear();
        refreshlayout.finishRefresh(3000);
        getData(getActivity());
    }
}
