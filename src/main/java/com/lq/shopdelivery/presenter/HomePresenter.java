/*
 * Fetches the hot search keywords through the Request helper and hands the response data to the
 * bound activity's show method. The activity passed to the constructor is the only state, used
 * both for running the request and for receiving the result.
 */
package com.lq.shopdelivery.presenter;

import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.HotSearchResponse;

//商城模块的presenter
public class HomePresenter {
    /**
     * The screen this presenter serves; it is passed into each Request and also receives the
     * decoded data.
     */
    private BaseActivity activity;

    public HomePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    //获取热门搜索关键词
    public void getSearchKey() {
        new Request<HotSearchResponse>()
                .request(RxJavaUtil.xApi().hotSearchKeys(), "热门搜索关键词", activity, false, new Result<HotSearchResponse>() {
                    @Override
                    public void get(HotSearchResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

}
