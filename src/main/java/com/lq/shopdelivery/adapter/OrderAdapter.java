/*
 * Binds each order to a list row with its shop name, order number, total price, a nested list of
 * its goods drawn by OrderItemDetailAdapter, and action buttons whose visibility follows the order
 * status. The buttons start requests or screens. Cancel opens a reason dialog. Pay fetches payment
 * data from the server by the order's pay type and passes it to the matching payment SDK. Confirm
 * receipt calls the server and posts a MyOrder event. Comment opens CommentDetailActivity. Alipay
 * results come back from a worker thread through mHandler, which reads them on its own thread.
 */
package com.lq.shopdelivery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.APP;
import com.lq.shopdelivery.activity.mine.CommentDetailActivity;
import com.lq.shopdelivery.activity.mine.OrderActivity;
import com.lq.shopdelivery.eventbus.MyOrder;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.AliPayResponse;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.OrderResponse;
import com.lq.shopdelivery.rxjava.response.WXPayResponse;
import com.lq.shopdelivery.util.DialogUtil;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends BaseQuickAdapter<OrderResponse.DataBean.RootBean, BaseViewHolder> {
    private static final String TAG = "OrderActivity";
    /**
     * Host activity, used as the context for the cancel dialog, toasts, PayTask, the WeChat API
     * and starting OrderActivity.
     */
    private Activity activity;
    /**
     * The pay tap overwrites this with the tapped order's pay type before reading it, so the
     * starting value of 2 is never read.
     */
    private int payType = 2;
    private IWXAPI iwxapi;
    /**
     * Holds the subscription from the latest pay tap, whatever its type. Each tap replaces it, so
     * earlier subscriptions can no longer be reached through this field.
     */
    private Subscription sp1;
    /**
     * Order id from the latest pay tap, shared by all rows. It is set just before the request that
     * reads it.
     */
    private String Orderid;
    private double total;
    private int addressId;
    private double feeToTal;
    private String couponid = "0";


    public OrderAdapter(@LayoutRes int layoutResId, @Nullable List<OrderResponse.DataBean.RootBean> data, FragmentActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderResponse.DataBean.RootBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // This label is also the marker the comment click handler checks, so an order with
        // IsAppraises 1 keeps the text that blocks a second review.
        if (item.getIsAppraises() == 1) {
            ((TextView) helper.getView(R.id.tv_comment)).setText("已评价");
        } else {
            ((TextView) helper.getView(R.id.tv_comment)).setText("评价");
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the inner goods list scrolls with the outer order list
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        TextView head = helper.getView(R.id.head);
        head.setText(item.getShopName());
        TextView bianhao = helper.getView(R.id.rv_bianhao);
        TextView tv_price = helper.getView(R.id.tv_price);
        bianhao.setText("订单编号:" + item.getOrderNo());
        tv_price.setText("订单总价：" + item.getTotalMoney());
        // Each bind builds a fresh inner adapter, so a recycled row always shows the goods of the
        // order it is bound to now.
        recyclerView.setAdapter(new OrderItemDetailAdapter(R.layout.adapter_order_item_detail, item.getGoodslist()));
        // Status decides which buttons show: -2 shows cancel and pay, -1 shows the cancelled
        // label, 1 and 3 show confirm receipt, and 4 shows comment. Any other status shows none.
        switch (item.getOrderStatus()) {
            case -2:
                ((TextView) helper.getView(R.id.tv_cancel_order)).setText("取消订单");
                helper.getView(R.id.tv_cancel_order).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_wait_receive).setVisibility(View.GONE);
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                break;
            case -1:
                ((TextView) helper.getView(R.id.tv_cancel_order)).setText("已取消");
                helper.getView(R.id.tv_cancel_order).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_wait_receive).setVisibility(View.GONE);
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                break;
            case 1:
                helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_wait_receive).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                break;
            case 3:
                helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_wait_receive).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                break;
            case 4:
                helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_wait_receive).setVisibility(View.GONE);
                helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                break;
            default:
                helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_wait_receive).setVisibility(View.GONE);
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
                break;
        }

        //点击的是后面的取消订单
        helper.getView(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is passed, and the dialog handles choosing a reason and what
                // follows. This listener is attached for every status.
                DialogUtil.dialogChooseReason(activity, item.getOrderId());

            }
        });
        //点击的是后面的支付
        helper.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Listeners are reattached on every bind, so item is the order this row shows now.
                // Its id and pay type are copied into the shared fields before any request.
                Orderid = item.getOrderId();
                payType = item.getPayType();
                // Pay type picks the endpoint and path: 2 goes through PayTask, 4 through a WeChat
                // PayReq, and 5 through one server call. Any other value sends no request.
                if (payType == 2) {
                    // The request runs on the io scheduler and its result arrives on the main
                    // thread, so the toasts and thread start in these callbacks run on the UI
                    // thread.
                    sp1 = RxJavaUtil.xApi().upto(Orderid, User.uid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<AliPayResponse>() {
                                @Override
                                public void onCompleted() {
                                    // Each tap releases its own subscription, not the one in sp1,
                                    // which a later tap may hold.
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Every failure, of any kind, gets the same connection-failure
                                    // toast after being logged.
                                    Log.e(TAG, "onError: " + e.toString());
                                    ToastUtil.show(activity, "网络连接失败");

                                }


                                @Override
                                public void onNext(final AliPayResponse response) {
                                    // Status 1 carries the order string for PayTask in data, and
                                    // status -2 shows a failure toast. Any other status is dropped
                                    // without feedback.
                                    if (response.status == 1) {
                                        final String orderInfo = response.data;
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(activity);
                                                // payV2 blocks until the payment flow ends, which is
                                                // why it runs on a separate thread. The result map
                                                // is posted to mHandler, to be read on the handler's
                                                // thread.
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                Message msg = new Message();
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } else if (response.status == -2) {
                                        ToastUtil.show(activity, "支付失败");
                                    }
                                }
                            });
                } else if (payType == 4) {
                    sp1 = RxJavaUtil.xApi().upto2(Orderid, User.uid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<WXPayResponse>() {
                                @Override
                                public void onCompleted() {
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "onError: " + e.toString());
                                    ToastUtil.show(activity, "网络连接失败");
                                }

                                @Override
                                public void onNext(final WXPayResponse response) {
                                    // The API object is created and registered again on each
                                    // response and stored in iwxapi, which the runnable below
                                    // reads when it runs.
                                    iwxapi = WXAPIFactory.createWXAPI(activity, null);
                                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                                    // No status is checked here: every response becomes a PayReq
                                    // built from the fields of getX().
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayReq request = new PayReq();
                                            request.appId = response.getX().getAppid();
                                            request.partnerId = response.getX().getPartnerid();
                                            request.prepayId = response.getX().getPrepayid();
                                            request.packageValue = response.getX().getPackageX();
                                            request.nonceStr = response.getX().getNoncestr();
                                            // timeStamp is a String field, so the numeric
                                            // timestamp is converted, e.g. 1500000000 becomes
                                            // "1500000000".
                                            request.timeStamp = String.valueOf(response.getX().getTimestamp());
                                            request.sign = response.getX().getSign();

                                            iwxapi.sendReq(request);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            });
                } else if (payType == 5) {
                    sp1 = RxJavaUtil.xApi().upto3(Orderid, User.uid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseResponse>() {
                                @Override
                                public void onCompleted() {
                                    unsubscribe();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "onError: " + e.toString());
                                    ToastUtil.show(activity, "网络连接失败");

                                }

                                @Override
                                public void onNext(BaseResponse response) {
                                    // The server message is shown and OrderActivity is started
                                    // whatever the response holds, because no status is checked.
                                    ToastUtil.show(activity, response.msg);
                                    activity.startActivity(new Intent(activity, OrderActivity.class));

                                }


                            });
                }
            }
        });

        //点击的是后面的待收货
        helper.getView(R.id.tv_wait_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Request wraps the confirm call with the "确认收货" label and the application
                // context, and get receives the parsed response.
                new Request<BaseResponse>().request(RxJavaUtil.xApi().orderConfirm(User.uid(), item.getOrderId()), "确认收货", APP.getContext(), false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        ToastUtil.show(APP.getContext(), response.msg);
                        // Posts a MyOrder event on the default EventBus. Every subscriber
                        // registered for that type is told, and this adapter itself changes no
                        // row.
                        EventBus.getDefault().post(new MyOrder());
                    }
                });
            }

        });
        //点击的是后面的评价
        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The check reads the button text set in convert, not the item's IsAppraises
                // field. If either label string changes, both places must change together.
                if ("已评价".equals(((TextView) helper.getView(R.id.tv_comment)).getText())) {
                    ToastUtil.show(APP.getContext(), "已评价过该商品");
                } else {
                    // Only the first goods entry is sent to the review screen. The goods list must
                    // not be empty, or get(0) throws IndexOutOfBoundsException.
                    String Img = item.getGoodslist().get(0).getGoodsThums();
                    int goodId = item.getGoodslist().get(0).getGoodsId();
                    String orderId = item.getOrderId();
                    String goodsName = item.getGoodslist().get(0).getGoodsName();
                    int goodsAttrId = item.getGoodslist().get(0).getGoodsAttrId();
                    Intent intent = new Intent(mContext, CommentDetailActivity.class);
                    intent.putExtra("goodId", goodId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("goodsName", goodsName);
                    intent.putExtra("goodsAttrId", goodsAttrId);
                    intent.putExtra("Img",Img);
                    mContext.startActivity(intent);
                }
            }
        });
        //点击的是后面的退款
        helper.getView(R.id.tv_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a short toast; this button starts no request.
                Toast.makeText(mContext, "refund", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the adapter, and handleMessage runs there, not on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map from payV2. The unchecked cast depends on this handler receiving
            // only those messages.
            Map<String, String> result = (Map<String, String>) msg.obj;
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = result.get("resultStatus");

            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                // Only 9000 gives the user feedback. The other listed codes are only logged, and
                // unlisted codes fall through to default.
                case "9000":
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    ToastUtil.show(activity, "支付成功");
                    break;
                case "8000":
                    //支付结果确认中
                    Log.e(TAG, "handleMessage: 8000");
                    break;
                case "4000":
                    //订单支付失败
                    Log.e(TAG, "handleMessage: 4000");

                    break;
                case "5000":
                    //重复请求
                    Log.e(TAG, "handleMessage: 5000");

                    break;
                case "6001":
                    //用户中途取消
                    Log.e(TAG, "handleMessage: 6001");

                    break;
                case "6002":
                    //网络连接错误
                    Log.e(TAG, "handleMessage: 6002");

                    break;
                case "6004":
                    //支付结果未知(有可能已经支付成功)，请查询商户订单列表中订单的支付状态
                    Log.e(TAG, "handleMessage: 6004");
                    break;
                default:
                    break;
            }


            // Joins every value of the result map into one string for logging, in the map's
            // iteration order.
            String msgCode = "";

            for (String value : result.values()) {
                Log.i("aaa", "handleMessage: " + value);

                msgCode = msgCode + value;

            }

            Log.i("aaa", "handleMessage: " + msgCode);
        }
    };


}
