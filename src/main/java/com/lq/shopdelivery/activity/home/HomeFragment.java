/*
 * Builds the home screen: a banner carousel, a category grid, a hot-product grid, a city label and
 * a red packet prompt. onCreateView starts location updates, binds the views, then asks
 * HomeFragmentPresenter for the banner, categories, hot products and red packet. The presenter
 * answers through show, which tells the results apart by the type of the first list element and
 * builds the matching widget. The location client feeds onLocationChanged until onDestroyView
 * stops it, and pull-to-refresh reloads everything except the red packet.
 */
package com.lq.shopdelivery.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.product.ProductDetailActivity;
import com.lq.shopdelivery.adapter.HomeHotAdapter;
import com.lq.shopdelivery.adapter.HomeTypeAdapter;
import com.lq.shopdelivery.eventbus.tiaozhuan;
import com.lq.shopdelivery.imageloader.LocalImageHolderView;
import com.lq.shopdelivery.listener.IShowData;
import com.lq.shopdelivery.presenter.HomeFragmentPresenter;
import com.lq.shopdelivery.rxjava.response.BannerResponse;
import com.lq.shopdelivery.rxjava.response.GetRedPacket;
import com.lq.shopdelivery.rxjava.response.HomeHotResponse;
import com.lq.shopdelivery.rxjava.response.HomeTypeResponse;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.SelfDialog;
import com.lq.shopdelivery.util.SystemUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends Fragment implements IShowData, OnRefreshListener, AMapLocationListener{

    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;
    @BindView(R.id.recycler_hot_product)
    RecyclerView recyclerHotProduct;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_city)
    TextView tvCity;

    Unbinder unbinder;

    private HomeFragmentPresenter presenter;
    private HomeHotAdapter hotAdapter;
    private HomeTypeAdapter typeAdapter;
    private int width;
    private String couponId;

    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private SelfDialog selfDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initMap();

        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnRefreshListener(this);
        // The presenter reports back through this fragment's show, so it is created after binding,
        // when the widgets that show fills are already bound.
        presenter = new HomeFragmentPresenter(this);
        presenter.banner();
        presenter.homeType();
        presenter.hotProduct();
        presenter.getRedPacket();

        initDialog();

        return view;
    }

    /**
     * The prompt is shown every time the view is created, without waiting for the red packet
     * result. Yes opens GetRedPacketActivity and leaves the dialog up; No only dismisses it.
     */
    private void initDialog() {
        selfDialog = new SelfDialog(getActivity());
        selfDialog.setYesOnclickListener(null, new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(getActivity(), GetRedPacketActivity.class));
            }
        });
        selfDialog.setNoOnclickListener(null, new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * The client is created here and torn down in onDestroyView, so each view gets its own client.
     * This fragment is its listener, so fixes land in onLocationChanged.
     */
    private void initMap() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求

        //启动定位
        mlocationClient.startLocation();
    }


    private void initTypeRecycler(final List<HomeTypeResponse.DataBean> list) {
        // An empty entry is appended as an extra last tile, and the list passed in is changed in
        // place. Example: with seven categories from the server, the extra tile lands at index 7,
        // the eighth cell closing the second row of four, which the click handler treats
        // specially.
        list.add(new HomeTypeResponse.DataBean());
        typeAdapter = new HomeTypeAdapter(R.layout.adapter_home_type, list);
        recyclerType.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerType.setHasFixedSize(true);
        recyclerType.setNestedScrollingEnabled(false);
        recyclerType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Index 7 posts a tiaozhuan event on the default EventBus instead of opening a
                // product list. Every other tile opens ProductListActivity with the entry's
                // friendlink url passed as "typeid".
                if (position == 7) {
                    EventBus.getDefault().post(new tiaozhuan());
                } else {
                    AnimatorEffect.setClickEffect(getContext(), view);
                    Intent intent = new Intent(getContext(), ProductListActivity.class);
                    intent.putExtra("typeid",list.get(position).getFriendlinkUrl());
                    startActivity(intent);
                }
            }
        });
    }

    private void initHotRecycler(final List<HomeHotResponse.DataBean> list) {
        // The screen measure from SystemUtils is passed to the adapter for its item layout.
        width = SystemUtils.getAndroiodScreenProperty(getActivity());
        hotAdapter = new HomeHotAdapter(R.layout.adapter_hot_product, list, width);
        recyclerHotProduct.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerHotProduct.setHasFixedSize(true);
        // Nested scrolling is turned off for both grids, so they move with the enclosing layout
        // rather than scrolling on their own.
        recyclerHotProduct.setNestedScrollingEnabled(false);
        recyclerHotProduct.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                intent.putExtra("goodsId", list.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    private void initBanner(List<String> imgs) {
        // Pages turn automatically every 5000 ms, the indicator sits at the right, and manual
        // swiping stays on.
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, imgs)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .startTurning(5000)
                .setManualPageable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图销毁后停止定位，避免回调访问已解绑的控件
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // The red packet prompt belongs to this view: close it with the view, so that its window
        // is not leaked.
        selfDialog.dismiss();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_search, R.id.ll_map, R.id.rl_search})
    public void onViewClicked(View view) {
        // The click effect plays for every bound view before the switch. Both search views open
        // SearchActivity with "from" set to "home".
        AnimatorEffect.setClickEffect(getContext(), view);
        switch (view.getId()) {
            case R.id.rl_search:
            case R.id.tv_search:
                Intent intent = new Intent(getContext(),SearchActivity.class);
                intent.putExtra("from","home");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void show(Object obj) {
        // Empty lists and anything not recognised are ignored. A list's kind is decided only by
        // its first element, so each list is expected to hold one kind of bean.
        if (obj instanceof List && ((List) obj).size() > 0) {
            if (((List) obj).get(0) instanceof BannerResponse.DataBean) {
                List<BannerResponse.DataBean> list = (List<BannerResponse.DataBean>)obj;
                List<String> imgs = new ArrayList<>();
                for (BannerResponse.DataBean dataBean : list) {
                    // Each banner's ad file path is joined to a fixed host prefix to form the
                    // image address.
                    imgs.add("http://shop.example/" + dataBean.getAdFile());
                }
                initBanner(imgs);
            } else if (((List) obj).get(0) instanceof HomeTypeResponse.DataBean) {
                List<HomeTypeResponse.DataBean> list = (List<HomeTypeResponse.DataBean>)obj;
                initTypeRecycler(list);
            } else if (((List) obj).get(0) instanceof HomeHotResponse.DataBean) {
                List<HomeHotResponse.DataBean> list = (List<HomeHotResponse.DataBean>)obj;
                initHotRecycler(list);
            }
        } else if (obj instanceof GetRedPacket.DataBean) {
            GetRedPacket.DataBean data = (GetRedPacket.DataBean) obj;
            // The red packet result arrives as a single bean, not in a list, and only its coupon
            // id is kept.
            couponId = data.getCouponId();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // finishRefresh runs straight after the requests are issued, so the spinner stops before
        // the data comes back. Each result then rebuilds its widget through show, as on first
        // load.
        presenter.banner();
        presenter.hotProduct();
        presenter.homeType();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null and failed fixes (error code not 0) are skipped. Otherwise the city label is
        // rewritten on every fix, about every 2 seconds.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            tvCity.setText(aMapLocation.getCity());
        }
    }
}
