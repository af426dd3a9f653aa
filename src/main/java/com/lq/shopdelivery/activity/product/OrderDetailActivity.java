/*
 * Builds the order confirmation screen, where the user picks an address, a red packet and a
 * payment method, submits the order and then pays for it. On creation it asks the presenter for
 * the order detail and separately loads the default address; the presenter returns its results
 * through show(). When show() receives a submitted order, it stores the order ids and calls
 * upto(), which runs the request for the chosen payment type and, for the Alipay and WeChat types,
 * hands the server's data to that SDK. payType, addressId and couponid, set by clicks and results
 * from other screens, are the state that submitOrder and upto() read.
 */
package com.lq.shopdelivery.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.activity.mine.ManageLocationActivity;
import com.lq.shopdelivery.activity.mine.OrderActivity;
import com.lq.shopdelivery.activity.mine.RedpacketActivity;
import com.lq.shopdelivery.adapter.OrderDetailAdapter;
import com.lq.shopdelivery.eventbus.UpLocationm;
import com.lq.shopdelivery.presenter.ProductPresenter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.AliPayResponse;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.DefaultLocationResponse;
import com.lq.shopdelivery.rxjava.response.OrderDetailResponse;
import com.lq.shopdelivery.rxjava.response.OrderReponse;
import com.lq.shopdelivery.rxjava.response.WXPayResponse;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 确认订单（OrderDetailActivity）:
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    private static final String TAG = "OrderDetailActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_redpacket_deduction)
    TextView tvRedpacketDeduction;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.tv_cost_total)
    TextView tvCostTotal;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.dizhi)
    RelativeLayout dizhi;
    /**
     * Freight amount from the order detail; it is only displayed.
     */
    private double feeToTal;
    /**
     * Goods total from the order detail; it is the base for the red packet deduction and is sent
     * to the red packet screen.
     */
    private double total;
    private ProductPresenter presenter;
    private OrderDetailAdapter adapter;
    /**
     * Stays 0 until a default address has been loaded, and the submit handler treats 0 as having
     * no address.
     */
    private int addressId;
    /**
     * Holds the subscription of whichever payment request is running, so that its onCompleted can
     * unsubscribe it.
     */
    private Subscription subscription;
    private IWXAPI iwxapi;
    /**
     * Order ids returned on submit; every payment request sends them with the user id.
     */
    private String Orderid;
    @BindView(R.id.iv_choose_balance)
    ImageView ivChooseBalance;
    @BindView(R.id.iv_choose_alipay)
    ImageView ivChooseAlipay;
    @BindView(R.id.iv_choose_wechat)
    ImageView ivChooseWechat;
    /**
     * 2 selects Alipay, 4 WeChat and 5 balance, both in upto() and in the click handler; the
     * starting value 2 means Alipay when the user picks nothing.
     */
    private int payType = 2;
    /**
     * Passed unchanged to submitOrder; it keeps "0" unless the red packet screen returns a coupon
     * id.
     */
    private String couponid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before orderDetail() is called; it reports back through show().
        presenter = new ProductPresenter(this);
        // Registration lets addLocation receive UpLocationm events and reload the address.
        EventBus.getDefault().register(this);
        presenter.orderDetail();
        getLocation();
    }

    /**
     * Fetches the default address for the current user and writes name, full address and phone
     * into the header. It also sets addressId, which is what unblocks submission.
     */
    private void getLocation() {
        new Request<DefaultLocationResponse>()
                .request(RxJavaUtil.xApi().defaultLocation(User.uid()),
                        "获取默认地址", getApplicationContext(), false, new Result<DefaultLocationResponse>() {
                            @Override
                            public void get(DefaultLocationResponse response) {
                                // Only the first address in the response is shown and used.
                                DefaultLocationResponse.DataBean dataBean = response.getData().get(0);
                                tvName.setText(dataBean.getUserName());
                                // The three area names and the street address are joined with no
                                // separator between them.
                                tvLocation.setText(dataBean.getAreaName1() + dataBean.getAreaName2() +
                                        dataBean.getAreaName3() + dataBean.getAddress());
                                tvPhone.setText(dataBean.getUserPhone());
                                addressId = dataBean.getAddressId();
                            }
                        });
    }

    /**
     * The adapter is built once; later calls leave the existing list in place, so the list passed
     * in the first call is the one shown.
     */
    private void initRecyclerView(List<OrderDetailResponse.DataBean.CartgoodsBean> list) {
        if (adapter == null) {
            adapter = new OrderDetailAdapter(R.layout.adapter_order_detail, list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
            // Nested scrolling is turned off so that the list scrolls together with the
            // surrounding page.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected String title() {
        return getString(R.string.order_detail);
    }

    /**
     * Receives the presenter's results and branches on their type: order detail data fills the
     * price fields and the goods list, and an order response starts payment.
     */
    @Override
    public void show(Object response) {
        if (response instanceof OrderDetailResponse.DataBean) {
            OrderDetailResponse.DataBean response1 = (OrderDetailResponse.DataBean) response;
            feeToTal = response1.getFeeTotal();
            total = response1.getTotal();
            // Before any red packet is chosen, the payable total and the goods total show the same
            // value; onActivityResult later changes only the payable one.
            tvTotalPrice.setText(total + "");
            tvCostTotal.setText(String.valueOf(total));
            tvFreight.setText(String.valueOf(feeToTal));
            List<OrderDetailResponse.DataBean.CartgoodsBean> list = response1.getCartgoods();
            initRecyclerView(list);
        }
        if (response instanceof OrderReponse.DataBean) {
            // The order ids must be stored before upto(), because every payment request sends
            // them.
            Orderid = ((OrderReponse.DataBean) response).getOrderIds();
            upto();
            // Disabling the button makes a second tap show the resubmit toast instead of creating
            // another order.
            bt_submit.setEnabled(false);
            bt_submit.setBackgroundResource(R.color.cardview_light_background);
        }
    }

    @OnClick({R.id.bt_submit, R.id.rl_choose_balance, R.id.rl_choose_alipay, R.id.rl_choose_wechat,
            R.id.rl_use_redpacket, R.id.dizhi})
    public void onViewClicked(View view) {
        // Every handled click plays the click animation first.
        AnimatorEffect.setClickEffect(getApplicationContext(), view);
        switch (view.getId()) {
            case R.id.bt_submit:
                // The button is disabled only after an order was submitted, so this check blocks a
                // second submission.
                if (!bt_submit.isEnabled()) {
                    ToastUtil.show(this, "请重新提交订单");
                    return;
                }
                // Stops submission while no default address has been loaded.
                if (addressId == 0) {
                    ToastUtil.show(this, "没有地址");
                    return;
                }
                presenter.submitOrder(payType, addressId, couponid);
                break;
            case R.id.dizhi: //地址选择
                startActivity(new Intent(getApplicationContext(), ManageLocationActivity.class));
                break;
            case R.id.rl_choose_balance: //余额
                // Each payment choice sets payType and draws the red circle on its own row and the
                // empty circle on the other two, so exactly one row looks selected.
                payType = 5;
                Glide.with(getApplicationContext()).load(R.mipmap.choose_circle_red).into(ivChooseBalance);
                Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivChooseAlipay);
                Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivChooseWechat);
                break;
            case R.id.rl_choose_alipay: //支付宝
                payType = 2;
                Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivChooseBalance);
                Glide.with(getApplicationContext()).load(R.mipmap.choose_circle_red).into(ivChooseAlipay);
                Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivChooseWechat);
                break;
            case R.id.rl_choose_wechat: //微信
                payType = 4;
                Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivChooseBalance);
                Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivChooseAlipay);
                Glide.with(getApplicationContext()).load(R.mipmap.choose_circle_red).into(ivChooseWechat);
                break;
            // Opens the red packet list with request code 1 and the goods total, and
            // onActivityResult applies the chosen packet.
            case R.id.rl_use_redpacket: //使用红包
                Intent intent = new Intent(getApplicationContext(), RedpacketActivity.class);
                intent.putExtra("total", total + "");
                intent.putExtra("code", "列表");
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Runs on the main thread, so the address views can be updated right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addLocation(UpLocationm upLocationm) {
        getLocation();
    }

    /**
     * Starts payment for the stored order using the current payType. A value other than 2, 4 or 5
     * sends no request.
     */
    private void upto() {
        if (payType == 2) { //支付宝模块
            // The payable total shown on screen must parse as a number, or no payment request is
            // sent.
            try {
                double v = Double.parseDouble(tvTotalPrice.getText().toString());
            } catch (Exception e) {
                ToastUtil.show(this, "商品价格不正确");
                return;
            }
            // Asks the server for Alipay order data on an IO thread and handles the reply on the
            // main thread.
            subscription = RxJavaUtil.xApi().upto(Orderid, User.uid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AliPayResponse>() {
                        @Override
                        public void onCompleted() {
                            // All three branches write the same subscription field, and each one
                            // unsubscribes it once the stream completes.
                            subscription.unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.toString());
                            ToastUtil.show(OrderDetailActivity.this, "网络连接失败");
                        }

                        @Override
                        public void onNext(AliPayResponse aliPayResponse) {
                            // Status 1 carries the order string for the SDK, and status -2 shows a
                            // failure toast. Any other status gets no reaction.
                            if (aliPayResponse.status == 1) {
                                final String orderInfo = aliPayResponse.data;
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pay call runs on its own thread, and its result map
                                        // is posted to mHandler so the reply is handled on the
                                        // main thread.
                                        PayTask alipay = new PayTask(OrderDetailActivity.this);
                                        Map result = alipay.payV2(orderInfo, true);
                                        Message message = new Message();
                                        message.obj = result;
                                        mHandler.sendMessage(message);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (aliPayResponse.status == -2) {
                                ToastUtil.show(OrderDetailActivity.this, "支付失败");
                            }
                        }
                    });
        } else if (payType == 4) { //微信模块
            // For WeChat, the server reply supplies every field of the PayReq, and the client only
            // copies them.
            subscription = RxJavaUtil.xApi().upto2(Orderid, User.uid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WXPayResponse>() {
                        @Override
                        public void onCompleted() {
                            subscription.unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.toString());
                            ToastUtil.show(OrderDetailActivity.this, "网络连接失败");
                        }

                        @Override
                        public void onNext(final WXPayResponse response) {
                            // The WeChat API object is created and registered with an app id
                            // before the request is sent.
                            iwxapi = WXAPIFactory.createWXAPI(OrderDetailActivity.this, null);
                            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayReq request = new PayReq();
                                    request.appId = response.getX().getAppid();
                                    request.partnerId = response.getX().getPartnerid();
                                    request.prepayId = response.getX().getPrepayid();
                                    request.packageValue = response.getX().getPackageX();
                                    request.nonceStr = response.getX().getNoncestr();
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
            // Balance payment completes on the server, so the reply message is shown and the order
            // list opens right away.
            subscription = RxJavaUtil.xApi().upto3(Orderid, User.uid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                            subscription.unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.toString());
                            ToastUtil.show(OrderDetailActivity.this, "网络连接失败");
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            ToastUtil.show(OrderDetailActivity.this, response.msg);
                            startActivity(new Intent(OrderDetailActivity.this, OrderActivity.class));
                        }
                    });
        }
    }

    /**
     * 支付宝回调处理
     */
    private Handler mHandler = new Handler() {
        // Created as a field of the activity, so it handles messages on the main thread that built
        // the activity.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Reads the result map that the Alipay pay thread put into msg.obj.
            Map<String, String> result = (Map<String, String>) msg.obj;
            // Only "9000" shows success and opens the order list. The other listed statuses are
            // only logged, and an unlisted one falls through to the logging below.
            switch (result.get("resultStatus")) {
                case "9000":
                    ToastUtil.show(OrderDetailActivity.this, "支付成功");
                    startActivity(new Intent(OrderDetailActivity.this, OrderActivity.class));
                    break;
                case "8000":
                    Log.e(TAG, "handleMessage: 8000");
                    break;
                case "4000":
                    Log.e(TAG, "handleMessage: 4000");
                    break;
                case "5000":
                    Log.e(TAG, "handleMessage: 5000");
                    break;

                case "6002":
                    Log.e(TAG, "handleMessage: 6002");
                    break;
                case "6004":
                    Log.e(TAG, "handleMessage: 6004");
                    break;
                case "6001":
                    Log.e(TAG, "handleMessage: 6001");
                    break;
            }
            // All values of the result map are logged one by one and then joined together into a
            // single log line.
            String resultInfo = "";
            for (String str : result.values()
                    ) {
                Log.i("aaa", "handleMessage: " + str);
                resultInfo += str;
            }
            Log.i("aaa", "handleMessage: " + resultInfo);
        }
    };

    /**
     * Applies the red packet chosen in RedpacketActivity, which was opened with request code 1.
     * The result code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //使用红包
                // A null intent means no packet came back, so the coupon id and the totals stay as
                // they were.
                if (data != null) {
                    String money = data.getExtras().getString("money");
                    couponid = data.getExtras().getString("couponid");
                    tvRedpacketDeduction.setText(money);
                    // The deduction comes off the goods total, not the total currently shown, so
                    // choosing again replaces the earlier deduction. Example: a total of 50.0 with
                    // money "10" shows 40.0.
                    double subtract = total - Double.parseDouble(money);
                    tvTotalPrice.setText(subtract + "");
                }
                break;
        }
    }
}
