/*
 * Loads pages of products into a two-column grid for the first tab, choosing the request from the
 * host activity's category fields. It switches to keyword search when both fields are unset.
 * Unlike the sales tab, the first request is always sent from onAttach, before the view exists.
 * Responses land in the single list the adapter wraps: refreshRecyclerView creates the adapter
 * once and notifies it afterwards. Load-more and refresh adjust the page number, and a result from
 * SearchActivity reloads the list by keyword.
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

public class TotalFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    private static final String TAG = "TotalFragment";
    private String typeId = "";
    /**
     * 1-based page number for every request; load-more increments it, refresh and a new search
     * reset it to 1.
     */
    private int p =1;
    /**
     * Starts at -1 and is replaced in onAttach by the host's value; -1 means no int category was
     * passed.
     */
    private int typeId2 = -1;
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ProductListAdapter adapter;
    /**
     * The adapter keeps this same instance, so rows are added and removed in place instead of by
     * assigning a new list.
     */
    private List<ProductListResponse.DataBean.PagesBean.RootBean> list = new ArrayList<>();
    private int width;
    private String keyWords;

    private CallBackValue callBackValue;

    public TotalFragment() {

    }

    //定义一个回调接口
    public interface CallBackValue {
        public void SendMessageValue(int typeId,int type2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_total, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires ProductListActivity as host; its fields must already be set when this
        // fragment attaches.
        typeId = ((ProductListActivity) activity).getTypeId();
        typeId2 = ((ProductListActivity) activity).getTypeId2();
        callBackValue = (CallBackValue) getActivity();//callBackValue是我们定义的用来传值的对象
        Intent intent = activity.getIntent();
        // With neither a string nor an int category, the host holds only a keyword, so the keyword
        // request replaces the normal first load.
        if (typeId == null&&typeId2==-1) {//搜索
            keyWords = intent.getStringExtra("keyWords");
            getDataByKeyWords(activity);
            return;
        }
        getData(activity);

    }

    /**
     * Branch priority: typeId2, then typeId, then the plain list. The int-category branch asks for
     * 7 items per page and the others for 9. For example, typeid 3 with p 1 sends productList(3,
     * 1, 7, keyWords). Every response is appended to list.
     */
    private void getData(Activity activity) {
        if(list==null) {
            list = new ArrayList<>();
        }
        if (typeId2!=-1) {
            new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(typeId2, p, 7, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
                @Override
                public void get(ProductListResponse t) {
                    list.addAll(t.getData().getPages().getRoot());
                    refreshRecyclerView();
                }
            });
        }
        else if (typeId != null) {
            // Integer.valueOf throws NumberFormatException when the "goodsId" extra is not a
            // decimal integer.
            new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList2(Integer.valueOf(typeId), p, 9, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
                @Override
                public void get(ProductListResponse t) {
                    list.addAll(t.getData().getPages().getRoot());
                    refreshRecyclerView();
                }
            });
        } else{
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
     * 根据关键字搜索
     */
    private void getDataByKeyWords(Activity activity) {
        // The keyword request always uses 9 items per page, whatever branch getData would take.
        new Request<ProductListResponse>().request(RxJavaUtil.xApi().productList(p, 9, keyWords),"商品列表_综合",activity,false,new Result<ProductListResponse>(){
            @Override
            public void get(ProductListResponse t) {
                // This replaces the contents of the list the adapter holds instead of appending, so
                // the previous results are dropped.
                list.clear();
                list.addAll(t.getData().getPages().getRoot());
                refreshRecyclerView();
            }
        });

    }

    /**
     * The first response builds the adapter, sized from the screen width, along with the
     * two-column grid; later responses only notify the adapter, because it already holds the rows
     * that were appended.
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
                    // Position indexes the same list the adapter renders, so the tapped card's
                    // goodsId is sent to the detail screen.
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * fragment接收搜索返回的数据,要fragment调用startActivityForResult()，要在fragment中使用onActivityResult()
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one used to open SearchActivity, and 20 is the code it returns
        // along with "keyWords".
        if (requestCode == 10 && resultCode == 20) {
            keyWords = data.getStringExtra("keyWords");
            p =1;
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
        // The page is incremented before the request, so the response appends the next page; the
        // footer closes after a 3000 ms delay whether or not the response has arrived.
        p++;
        refreshlayout.finishLoadmore(3000);
        getData(getActivity());
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        p = 1;
        // The list is cleared before the request, so only page 1 remains after the response; the
        // header closes after a 3000 ms delay.
        list.clear();
        refreshlayout.finishRefresh(3000);
        getData(getActivity());
    }
}
