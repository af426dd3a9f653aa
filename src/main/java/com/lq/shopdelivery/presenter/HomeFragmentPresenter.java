/*
 * Each of its four methods sends one home-screen request without a progress dialog and passes the
 * reply's data to the fragment's single show method, so show must tell the results apart by type.
 * The results can arrive in any order, as each request runs on its own. Only the red packet
 * request filters: it hands on just the first packet, and nothing when the list is null or empty.
 */
package com.lq.shopdelivery.presenter;

import com.lq.shopdelivery.activity.home.HomeFragment;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BannerResponse;
import com.lq.shopdelivery.rxjava.response.GetRedPacket;
import com.lq.shopdelivery.rxjava.response.HomeHotResponse;
import com.lq.shopdelivery.rxjava.response.HomeTypeResponse;

import java.util.List;

//首页的presenter，结果都交给fragment.show
public class HomeFragmentPresenter {
    /**
     * Kept for the presenter's life; each request uses its context for toasts.
     */
    private HomeFragment fragment;

    public HomeFragmentPresenter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    //轮播图
    public void banner() {
        new Request<BannerResponse>()
                .request(RxJavaUtil.xApi().banner(), "轮播图", fragment.getContext(), false, new Result<BannerResponse>() {
                    @Override
                    public void get(BannerResponse response) {
                        fragment.show(response.getData());
                    }
                });
    }

    //首页分类
    public void homeType() {
        new Request<HomeTypeResponse>()
                .request(RxJavaUtil.xApi().homeType(), "首页分类", fragment.getContext(), false, new Result<HomeTypeResponse>() {
                    @Override
                    public void get(HomeTypeResponse response) {
                        fragment.show(response.getData());
                    }
                });
    }

    //热销产品
    public void hotProduct() {
        new Request<HomeHotResponse>()
                .request(RxJavaUtil.xApi().homeHotProduct(), "热销产品", fragment.getContext(), false, new Result<HomeHotResponse>() {
                    @Override
                    public void get(HomeHotResponse response) {
                        fragment.show(response.getData());
                    }
                });
    }

    //正发放的红包，交出第一个
    public void getRedPacket() {
        new Request<GetRedPacket>()
                .request(RxJavaUtil.xApi().getRedPacket(), "活动红包", fragment.getContext(), false, new Result<GetRedPacket>() {
                    @Override
                    public void get(GetRedPacket response) {
                        List<GetRedPacket.DataBean> list = response.getData();
                        // Guards null and empty, so an empty list shows nothing instead of failing
                        // on get(0).
                        if (list != null && list.size() > 0) {
                            fragment.show(list.get(0));
                        }
                    }
                });
    }
}
