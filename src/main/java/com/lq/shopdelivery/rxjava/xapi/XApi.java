/*
 * Declares the app's HTTP calls to its shop backend as a Retrofit interface. Each method pairs a
 * relative URL with its parameters and with the class the reply body is read into; the m, c and a
 * query keys in that URL pick the server action. Retrofit generates the implementation from these
 * annotations, so callers get an instance from a configured Retrofit object. Nothing is sent until
 * the returned RxJava 1 Observable is subscribed. Paged lists share a pcurr page argument, and
 * most per-user calls take an int userId.
 */
package com.lq.shopdelivery.rxjava.xapi;

import com.lq.shopdelivery.rxjava.response.AliPayResponse;
import com.lq.shopdelivery.rxjava.response.BannerResponse;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.CityListResponse;
import com.lq.shopdelivery.rxjava.response.CollectResponse;
import com.lq.shopdelivery.rxjava.response.CommentResponse;
import com.lq.shopdelivery.rxjava.response.DefaultLocationResponse;
import com.lq.shopdelivery.rxjava.response.FactoryProListResponse;
import com.lq.shopdelivery.rxjava.response.GetRedPacket;
import com.lq.shopdelivery.rxjava.response.GetshopInfo;
import com.lq.shopdelivery.rxjava.response.HomeHotResponse;
import com.lq.shopdelivery.rxjava.response.HomeTypeResponse;
import com.lq.shopdelivery.rxjava.response.HotSearchResponse;
import com.lq.shopdelivery.rxjava.response.LoginResponse;
import com.lq.shopdelivery.rxjava.response.ManageLocationResponse;
import com.lq.shopdelivery.rxjava.response.OrderDetailResponse;
import com.lq.shopdelivery.rxjava.response.OrderReponse;
import com.lq.shopdelivery.rxjava.response.OrderResponse;
import com.lq.shopdelivery.rxjava.response.PersonInfoResponse;
import com.lq.shopdelivery.rxjava.response.PictureResponse;
import com.lq.shopdelivery.rxjava.response.ProductDetailResponse;
import com.lq.shopdelivery.rxjava.response.ProductListResponse;
import com.lq.shopdelivery.rxjava.response.ProductTypeResponse;
import com.lq.shopdelivery.rxjava.response.RedDianResponse;
import com.lq.shopdelivery.rxjava.response.RedPacketList;
import com.lq.shopdelivery.rxjava.response.RefundResponse;
import com.lq.shopdelivery.rxjava.response.ShopCarResponse;
import com.lq.shopdelivery.rxjava.response.UpdateResponse;
import com.lq.shopdelivery.rxjava.response.WXPayResponse;
import com.lq.shopdelivery.rxjava.response.WalletResponse;
import com.lq.shopdelivery.rxjava.response.YouLickRrsponse;
import com.lq.shopdelivery.rxjava.response.bianjiResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface XApi {
    // 获取首页轮播图
    @POST("index.php?m=Api&c=Index&a=index")
    Observable<BannerResponse> banner();

    //商品分类和列表
    @POST("index.php?m=Api&c=GoodsCats&a=getCatAndgoods")
    Observable<ProductTypeResponse> productType();

    //商品列表
    @GET("index.php?m=Api&c=Goods&a=getGoodsList")
    Observable<ProductListResponse> productList(@Query("c1Id") int c1Id, @Query("pcurr") int pcurr, @Query("mark") int mark, @Query("keyWords") String key);

    //商品列表
    @GET("index.php?m=Api&c=Goods&a=getGoodsList")
    Observable<ProductListResponse> productList(@Query("pcurr") int pcurr, @Query("mark") int mark, @Query("keyWords") String key);

    //商品列表
    @GET("index.php?m=Api&c=Goods&a=getGoodsList")
    Observable<ProductListResponse> productList2(@Query("c2Id") int c2Id, @Query("pcurr") int pcurr, @Query("mark") int mark, @Query("keyWords") String key);


    // 商品详情
    @GET("index.php?m=Api&c=Goods&a=getGoodsDetails")
    Observable<ProductDetailResponse> productDetail(@Query("goodsId") int goodsId);

    //商品评论
    @GET("index.php?m=Api&c=GoodsAppraises&a=getGoodsAppraises")
    Observable<CommentResponse> comments(@Query("goodsId") int googdsId, @Query("pcurr") int pcurr);

    //商家商品列表
    @GET("index.php?m=Api&c=Shops&a=getShopInfo")
    Observable<FactoryProListResponse> factoryProList(@Query("shopId") int shopId, @Query("pcurr") int pcurr);

    //收藏商家
    @GET("index.php?m=Api&c=Favorites&a=favoriteShops")
    Observable<BaseResponse> collectFactory(@Query("userId") int userId, @Query("id") int id);

    // 热门搜索
    @POST("index.php?m=Api&c=Goods&a=getHotKeywords")
    Observable<HotSearchResponse> hotSearchKeys();

    // 首页推荐商品（热销产品）
    @POST("index.php?m=Api&c=Index&a=getGoodsIndex")
    Observable<HomeHotResponse> homeHotProduct();

    // 首页推荐人气
    @POST("index.php?m=Api&c=Index&a=getFriendsIndex")
    Observable<HomeTypeResponse> homeType();

    // 登陆
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Users&a=checkLogin")
    Observable<LoginResponse> login(@FieldMap Map<String, String> params);

    //开店认证
    @GET("index.php?m=Api&c=Users&a=shopuAuthentication")
    Observable<BaseResponse> shopAuth(@Query("userId") int userId, @Query("shopuName") String shopuName, @Query("shopuImg") String shopuImg, @Query("shopuAddress") String shopuAddress, @Query("shopuCreditImg") String shopuCreditImg, @Query("shopuTel") String shopuTel);

    //获取店铺信息
    @GET("index.php?m=Api&c=Users&a=getshopInfo")
    Observable<GetshopInfo> getshopInfo(@Query("userId") int userId);

    //用户提现
    @GET("index.php?m=api&c=Users&a=withdrawals")
    Observable<BaseResponse> TiXian(@Query("userId") int userId, @Query("money") String money, @Query("accNo") String accNo, @Query("accUser") String accUser, @Query("cashRemarks") String cashRemarks);

    // 退款/售后
    @GET("index.php?m=Api&c=Orders&a=orderCancel")
    Observable<BaseResponse> orderCancel(@Query("userId") int userId, @Query("orderId") String id, @Query("rejectionRemarks") String reason);


    // 我的收藏
    @GET("index.php?m=Api&c=Favorites&a=queryShopsByPage")
    Observable<CollectResponse> myCollect(@Query("userId") int userId, @Query("pcurr") int pcurr);

    // 找回密码验证码
    @POST("index.php?m=Api&c=Users&a=getPhoneVerify")
    Observable<BaseResponse> getChangePassAuthCode(@Query("userPhone") String phone);

    // 找回密码
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Users&a=findPass")
    Observable<BaseResponse> findPswd(@Field("userPhone") String phone, @Field("newPass") String newPass, @Field("rePass") String rePass, @Field("mobileCode") String code);

    // 我的钱包
    @GET("index.php?m=Api&c=LogMoneys&a=toUserMoneys")
    Observable<WalletResponse> userMoney(@Query("userId") int userId);

    // 充值
    @GET("index.php?m=Api&c=Users&a=charge")
    Observable<AliPayResponse> charge(@Query("userId") int userId, @Query("money") float money, @Query("payway") int payway);
    //充值
    @GET("index.php?m=Api&c=Users&a=charge")
    Observable<WXPayResponse> charge2(@Query("userId") int userId, @Query("money") float money, @Query("payway") int payway);


    // 购物车
    // 购物车商品列表
    @GET("index.php?m=Api&c=Cart&a=getCartInfo")
    Observable<ShopCarResponse> myShopCar(@Query("userId") int userId);

    // 改变商品数量
    @GET("index.php?m=Api&c=Cart&a=changeCartGoodsNum")
    Observable<BaseResponse> changeCartGoodsNum(@Query("userId") int userId, @Query("cartId") int cartId, @Query("num") int num, @Query("ischk") int ischk);

    // 删除购物车商品
    @GET("index.php?m=Api&c=Cart&a=delCartGoods")
    Observable<BaseResponse> deleteShopCar(@Query("userId") int userId, @Query("cartId") int cartId);


    //添加到购物车
    @GET("index.php?m=Api&c=Cart&a=addToCartAjax")
    Observable<BaseResponse> addToShopcar(@Query("userId") int userId, @Query("goodsId") int goodsId, @Query("goodsAttrId") int goodsAttrId, @Query("goodsAttrIdt") int goodsAttrId1, @Query("gcount") int gcount);

    //立即购买
    @GET("index.php?m=Api&c=Cart&a=addToCartAjax")
    Observable<BaseResponse> buyNow(@Query("userId") int userId, @Query("goodsId") int goodsId, @Query("goodsAttrId") int goodsAttrId, @Query("goodsAttrIdt") int goodsAttrId1, @Query("gcount") int gcount);

    // 注册
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Users&a=toRegist")
    Observable<BaseResponse> register(@FieldMap Map<String, String> params);

    // 找回密码验证码
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Users&a=getPhoneVerify")
    Observable<BaseResponse> findcode(@FieldMap Map<String, String> params);
    // 获取验证码
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Users&a=getPhoneVerifyCode")
    Observable<BaseResponse> getcode(@FieldMap Map<String, String> params);

    // 获取省
    @GET("index.php?m=Api&c=Areas&a=queryByList")
    Observable<CityListResponse> getProvinces();

    // 获取市
    @GET("index.php?m=Api&c=Areas&a=getCityListByProvince")
    Observable<CityListResponse> getCities(@Query("provinceId") int provinceId);

    // 获取区县
    @GET("index.php?m=Api&c=Areas&a=getAreasByParentId")
    Observable<CityListResponse> getCounties(@Query("parentId") int parentId);

    // 收货地址列表
    @GET("index.php?m=Api&c=UserAddress&a=queryByPage")
    Observable<ManageLocationResponse> locationList(@Query("userId") int userId);

    // 添加收货地址
    @FormUrlEncoded
    @POST("index.php?m=Api&c=UserAddress&a=edit")
    Observable<BaseResponse> addLocation(@FieldMap Map<String, String> params);

    // 删除收货地址
    @FormUrlEncoded
    @POST("index.php?m=Api&c=UserAddress&a=del")
    Observable<BaseResponse> deleteLocation(@FieldMap Map<String, String> params);

    // 编辑收货地址
    @GET("index.php?m=Api&c=UserAddress&a=toEdit")
    Observable<bianjiResponse> bianji(@Query("userId") int userId, @Query("id") String id);

    // 默认收货地址
    @GET("index.php?m=Api&c=UserAddress&a=getUserDefaultDelivery")
    Observable<DefaultLocationResponse> defaultLocation(@Query("userId") int userId);


    // 订单
    // 订单列表
    @GET("index.php?m=Api&c=Orders&a=queryByPage")
    Observable<OrderResponse> orders(@Query("userId") int userId, @Query("pcurr") int pcurr);

    // 待付款列表
    @GET("index.php?m=Api&c=Orders&a=queryPayByPage")
    Observable<OrderResponse> waitPay(@Query("userId") int userId, @Query("pcurr") int pcurr);

    // 待收货列表
    @GET("index.php?m=Api&c=Orders&a=queryReceiveByPage")
    Observable<OrderResponse> waitReceive(@Query("userId") int userId, @Query("pcurr") int pcurr);

    // 待评论列表
    @GET("index.php?m=Api&c=Orders&a=queryAppraiseByPage")
    Observable<OrderResponse> waitComment(@Query("userId") int userId, @Query("pcurr") int pcurr);

    // 结算页订单详情
    @GET("index.php?m=Api&c=Orders&a=checkOrderInfo")
    Observable<OrderDetailResponse> orderDetail(@Query("userId") int userId);

    // 提交订单
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Orders&a=submitOrder")
    Observable<OrderReponse> submitOrder(@FieldMap Map<String, String> params);

    // 支付宝sdk接口
    @GET("index.php?m=Api&c=Payments&a=toPay")
    Observable<AliPayResponse> upto(@Query("orderId") String orderId, @Query("userId") int userId);

    //微信sdk接口
    @GET("index.php?m=Api&c=Payments&a=toPay")
    Observable<WXPayResponse> upto2(@Query("orderId") String orderId, @Query("userId") int userId);

    // 余额支付
    @GET("index.php?m=Api&c=Payments&a=toPay")
    Observable<BaseResponse> upto3(@Query("orderId") String orderId, @Query("userId") int userId);

    // 退款列表
    @GET("index.php?m=Api&c=Orders&a=queryCancelOrders")
    Observable<RefundResponse> refundList(@Query("userId") int userId, @Query("pcurr") int pcurr);

    // 确认收货
    @GET("index.php?m=Api&c=Orders&a=orderConfirm")
    Observable<BaseResponse> orderConfirm(@Query("userId") int userId, @Query("orderId") String orderId);

    //发表评论
    @GET("index.php?m=Api&c=GoodsAppraises&a=addGoodsAppraises")
    Observable<BaseResponse> addAppraises(@Query("userId") int userId, @Query("goodsId") int goodsId, @Query("orderId") int orderId, @Query("goodsAttrId") int goodsAttrId, @Query("goodsScore") String goodsScore, @Query("content") String conntent, @Query("imgs") String imgs);

    // 修改昵称和头像
    @GET("index.php?m=Api&c=Users&a=editUser")
    Observable<BaseResponse> changePerInfo(@Query("userId") int userId, @Query("userName") String userName, @Query("userPhoto") String userPhoto);

    // 上传图片
    @Multipart
    @POST("index.php?m=Api&c=Users&a=uploadPic")
    Observable<PictureResponse> uploadPic(@Part MultipartBody.Part file);

    /**
     * Fetches one user's profile with a GET to the Users index action. Unlike the other per-user
     * calls here, it sends the user under the query key id rather than userId, so personInfo(7)
     * ends the URL with &a=index&id=7. The JSON reply is read into PersonInfoResponse, and each
     * subscription to the returned Observable sends the request again.
     */
    @GET("index.php?m=Api&c=Users&a=index")
    Observable<PersonInfoResponse> personInfo(@Query("id") int id);

    // 修改密码
    @FormUrlEncoded
    @POST("index.php?m=Api&c=Users&a=editPass")
    Observable<BaseResponse> changePass(@Field("userPhone") String phone, @Field("newPass") String newPass, @Field("rePass") String retypePass, @Field("mobile_code") String code);

    // 意见反馈
    @POST("index.php?m=Api&c=Users&a=addFeedbacks")
    Observable<BaseResponse> feedback(@Query("userId") int userId, @Query("feedImg") String feedImg, @Query("feedContents") String feedContents);

    //获取未点的小红点
    @GET("index.php?m=Api&c=Orders&a=getUserMsgTips")
    Observable<RedDianResponse> userMsgTips(@Query("userId") int userId);

    //版本更新
    @GET("index.php?m=Api&c=Messages&a=updateVersition")
    Observable<UpdateResponse> update(@Query("type") String type);

    //领取优惠券
    @GET("index.php?m=Api&c=Coupons&a=receiveCoupon")
    Observable<GetRedPacket> receiveCoupon(@Query("userId") int userId, @Query("id") String id);


    //正发放的优惠券
    @GET("index.php?m=Api&c=Coupons&a=getRedPacket")
    Observable<GetRedPacket> getRedPacket();

    //个人所有的优惠券
    @GET("index.php?m=Api&c=Coupons&a=getMyCoupons")
    Observable<RedPacketList> getRedPacket(@Query("userId") int userId);

    //使用优惠券
    @GET("index.php?m=Api&c=Coupons&a=useMyCoupons")
    Observable<BaseResponse> yRedPack(@Query("userId") int userId, @Query("couponId") String couponId);

    /**
     * Calls the Goods youLike action for one user, sending only userId. For example, youLike(12)
     * ends the URL with &a=youLike&userId=12, and the body is read into YouLickRrsponse. Because
     * the argument is a primitive int, it can never be left out of the URL.
     */
    @GET("index.php?m=Api&c=Goods&a=youLike")
    Observable<YouLickRrsponse> youLike(@Query("userId") int userId);
}
