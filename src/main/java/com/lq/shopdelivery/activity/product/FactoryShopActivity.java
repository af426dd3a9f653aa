/*
 * Shows one shop: its name, rating and follower count, plus a two-column grid of its goods, loaded
 * page by page. onCreate reads "shopId" and asks the presenter for page 1. Each reply reaches
 * show, which fills the header and then clears or extends the list depending on the current page
 * p. The grid and adapter are built on the first reply and only notified after that. Tapping a
 * cell opens ProductDetailActivity for that goods item, and the attention frame asks the presenter
 * to collect the shop.
 */
package com.lq.shopdelivery.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.adapter.FactoryShopAdapter;
import com.lq.shopdelivery.presenter.ProductPresenter;
import com.lq.shopdelivery.rxjava.response.FactoryProListResponse;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.SystemUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FactoryShopActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.tv_factory)
    TextView tvFactory;
    @BindView(R.id.star_bar)
    SimpleRatingBar starBar;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.text_guanzhu)
    TextView text_guanzhu;
    private FactoryShopAdapter adapter;

    private ProductPresenter presenter;
    /**
     * Read once, when the grid is first built, and handed to the adapter.
     */
    private int width;

    private int p = 1;  //页码
    /**
     * -1 means no "shopId" extra was passed. In that case nothing is requested when the screen
     * opens.
     */
    private int shopId = -1;
    /**
     * Created at declaration and shared with the adapter, so it must never be replaced, only
     * cleared or filled.
     */
    private List<FactoryProListResponse.DataBean.HotgoodsBean.RootBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        presenter = new ProductPresenter(this);
        if (getIntent() != null) {
            shopId = getIntent().getIntExtra("shopId", -1);
            if (shopId != -1) {
                presenter.factoryProList(shopId, p);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_factory_shop;
    }

    @Override
    protected String title() {
        return getString(R.string.factory_shop);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void show(Object obj) {
        // The reply is taken as FactoryProListResponse.DataBean, which carries both the header
        // fields and the goods page.
        FactoryProListResponse.DataBean item = (FactoryProListResponse.DataBean) obj;
        // The rating comes from the hotgoods block's getStart, not from a shop-level field.
        starBar.setRating(item.getHotgoods().getStart());
        tvFactory.setText(item.getShopName());
        // Adding to "" turns the count into text. Passing an int to setText would be read as a
        // string resource id.
        tvAttention.setText("" + item.getFollowers());
        // This label is set to the same fixed text on every reply, whatever the reply contains.
        text_guanzhu.setText("已关注");
        // keep the list instance the adapter was built with, so it sees the new page; page 1
        // (the first load or a refresh) starts it again, later pages are appended
        if (p == 1) {
            list.clear();
        }
        // On page 1 the list is cleared before this check, so a reply with no root leaves the grid
        // empty rather than showing the old goods.
        if (item.getHotgoods().getRoot() != null) {
            list.addAll(item.getHotgoods().getRoot());
        }
        refreshRecyclerView();
    }

    private void refreshRecyclerView() {
        // Only the first reply builds the grid, because the screen width and the adapter are
        // needed just once.
        if (adapter == null) {
            width = SystemUtils.getAndroiodScreenProperty(this);
            recyclerView.setHasFixedSize(true);
            // Two columns, so goods fill the grid in pairs.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new FactoryShopAdapter(R.layout.adapter_hot_product, list, width);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    // The position indexes the same list the adapter shows, so the goodsId matches
                    // the tapped cell.
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        } else adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.fl_attention)
    public void onViewClicked() {
        // The click animation runs before the request is sent.
        AnimatorEffect.setClickEffect(getApplicationContext(),findViewById(R.id.fl_attention));
        // Sends the shopId read in onCreate.
        presenter.collectFactoryShop(shopId);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The next page's goods are added after the pages already shown.
        p++;
        presenter.factoryProList(shopId, p);
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Once p is back at 1, show clears the list when the reply arrives, so the old goods stay
        // visible until then.
        p = 1;
        presenter.factoryProList(shopId, p);
        // The refresh indicator ends right after the request is sent, before the reply is shown.
        refreshlayout.finishRefresh();
    }
}
