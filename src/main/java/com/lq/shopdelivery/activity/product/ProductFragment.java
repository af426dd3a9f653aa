/*
 * Requests the product categories whenever its view is built and, in show, fills two three-column
 * grids from the reply: featured goods on top and sub-categories below. Each grid's click reads
 * the item at the clicked position from the same list given to its adapter, so positions line up.
 */
package com.lq.shopdelivery.activity.product;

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
import com.lq.shopdelivery.activity.home.ProductListActivity;
import com.lq.shopdelivery.adapter.ProductBottomTypeAdapter;
import com.lq.shopdelivery.adapter.ProductTopTypeAdapter;
import com.lq.shopdelivery.listener.IShowData;
import com.lq.shopdelivery.presenter.ProductPresenter;
import com.lq.shopdelivery.rxjava.response.ProductTypeResponse;

/**
 * The product tab: featured goods open their detail, sub-categories open their product list.
 */
public class ProductFragment extends Fragment implements IShowData {

    @BindView(R.id.recycler_top)
    RecyclerView recyclerTop;
    @BindView(R.id.recycler_bottom)
    RecyclerView recyclerBottom;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Runs each time the view is built, so a recreated view requests the categories again.
        new ProductPresenter(this).productType();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void show(Object obj) {
        // show expects the DataBean itself, not the whole response.
        final ProductTypeResponse.DataBean data = (ProductTypeResponse.DataBean) obj;
        ProductTopTypeAdapter topAdapter = new ProductTopTypeAdapter(R.layout.adapter_product_type, data.getJpgoods());
        // The layout manager and adapter are set again each time show runs.
        recyclerTop.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerTop.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                // position indexes getJpgoods, the list the top adapter shows;
                // ProductDetailActivity reads goodsId as an int.
                intent.putExtra("goodsId", data.getJpgoods().get(position).getGoodsId());
                startActivity(intent);
            }
        });
        ProductBottomTypeAdapter bottomAdapter = new ProductBottomTypeAdapter(R.layout.adapter_product_type, data.getCatChildren());
        recyclerBottom.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerBottom.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ProductListActivity reads the second-level category as the String extra "goodsId".
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                // String.valueOf turns, for example, catId 15 into "15".
                intent.putExtra("goodsId", String.valueOf(data.getCatChildren().get(position).getCatId()));
                startActivity(intent);
            }
        });
    }
}
