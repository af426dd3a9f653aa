/*
 * Turns product, comment, shop-collection and order actions into network calls and routes each
 * reply back to the screen that asked for it. Every method builds a new Request around an endpoint
 * from RxJavaUtil.xApi(), a label, a context and false, and passes a Result whose get hands the
 * reply on. Most methods send the reply's data to activity.show, collectFactoryShop shows the
 * reply's msg as a toast, and productType alone reports to fragment.show. The constructor used
 * decides which of the two fields is set, so each presenter can serve only the methods that read
 * that field.
 */
package com.lq.shopdelivery.presenter;

import android.util.Log;

import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.activity.product.ProductFragment;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.CommentResponse;
import com.lq.shopdelivery.rxjava.response.FactoryProListResponse;
import com.lq.shopdelivery.rxjava.response.OrderDetailResponse;
import com.lq.shopdelivery.rxjava.response.OrderReponse;
import com.lq.shopdelivery.rxjava.response.ProductDetailResponse;
import com.lq.shopdelivery.rxjava.response.ProductTypeResponse;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;

import java.util.HashMap;
import java.util.Map;

public class ProductPresenter {

    /**
     * Set only by the activity constructor and null otherwise, so every method except productType
     * needs a presenter built from an activity.
     */
    private BaseActivity activity;
    /**
     * Set only by the fragment constructor; productType is the only method that reads it, using
     * fragment.getContext() as the request context.
     */
    private ProductFragment fragment;

    public ProductPresenter(BaseActivity activity){
        this.activity = activity;
    }

    public ProductPresenter(ProductFragment fragment){
        this.fragment = fragment;
    }

    //商品详情
    public void productDetail(int goodsId){
        // Hands the parsed data straight to activity.show.
        new Request<ProductDetailResponse>()
                .request(RxJavaUtil.xApi().productDetail(goodsId), "商品详情", activity, false, new Result<ProductDetailResponse>() {
                    @Override
                    public void get(ProductDetailResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

    //厂家商品列表
    public void factoryProList(int shopId,int p){
        // shopId and p are passed to the endpoint unchanged.
        new Request<FactoryProListResponse>()
                .request(RxJavaUtil.xApi().factoryProList(shopId,p), "厂家商品列表", activity, false, new Result<FactoryProListResponse>() {
                    @Override
                    public void get(FactoryProListResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

    //商品分类
    public void productType(){
        new Request<ProductTypeResponse>()
                .request(RxJavaUtil.xApi().productType(), "商品分类", fragment.getContext(), false, new Result<ProductTypeResponse>() {
                    @Override
                    public void get(ProductTypeResponse response) {
                        fragment.show(response.getData());
                    }
                });
    }

    //评论
    public void comments(int goodsId,int p){
        new Request<CommentResponse>()
                .request(RxJavaUtil.xApi().comments(goodsId,p), "评论列表", activity, false, new Result<CommentResponse>() {
                    @Override
                    public void get(CommentResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

    //收藏店铺
    public void collectFactoryShop(int shopId){
        // Sends the current User.uid() with shopId; the reply type carries only status and msg, so
        // the msg is what the user sees as a toast.
        new Request<BaseResponse>()
                .request(RxJavaUtil.xApi().collectFactory(User.uid(),shopId), "收藏店铺", activity, false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        ToastUtil.show(activity,response.msg);
                    }
                });
    }

    //订单详情
    public void orderDetail(){
        // The call takes no order id; User.uid() is the only value sent.
        new Request<OrderDetailResponse>()
                .request(RxJavaUtil.xApi().orderDetail(User.uid()), "blacktext", activity, false, new Result<OrderDetailResponse>() {
                    @Override
                    public void get(OrderDetailResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

    //提交订单
    public void submitOrder(int payType,int addressId,String couponid){
        Log.e("sssssssssssss",User.uid()+","+payType+","+addressId+","+couponid);
        // The request body is a map of strings, so every value is turned into text first, e.g.
        // payType 2 becomes "2".
        Map<String,String> map = new HashMap<>();
        map.put("userId",String.valueOf(User.uid()));
        map.put("payway",payType+"");
        // Keys follow the endpoint's names, not the parameter names: addressId goes out as
        // consigneeId and couponid as id.
        map.put("consigneeId",addressId+"");
        // couponid is joined with "", so a null coupon is sent as the text "null" rather than
        // being left out.
        map.put("id",couponid+"");
        new Request<OrderReponse>()
                .request(RxJavaUtil.xApi().submitOrder(map), "提交订单", activity, false, new Result<OrderReponse>() {
                    @Override
                    public void get(OrderReponse response) {
                        activity.show(response.getData());
                    }
                });
    }
}
