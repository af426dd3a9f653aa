/*
 * Lets the user pick one of two payment channels, enter an amount and start a charge. payType
 * holds the choice: 2 for the Alipay row, 4 for the WeChat row. upto() parses the amount and asks
 * the server for a charge through charge or charge2 on an io thread, then handles the reply on the
 * main thread. An Alipay reply is paid through PayTask on a worker thread, and its result map
 * comes back to mHandler. A WeChat reply becomes a PayReq sent through IWXAPI. The latest
 * subscription is kept so onDestroy can cancel it.
 */
package com.lq.shopdelivery.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.AliPayResponse;
import com.lq.shopdelivery.rxjava.response.WXPayResponse;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UptoActivity extends BaseActivity {
    private static final String TAG = "UptoActivity";
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.iv_choose_wechat)
    ImageView ivChooseWechat;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.iv_choose_alipay)
    ImageView ivChooseAlipay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.et_input_money)
    EditText etInputMoney;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.up_to)
    TextView upTo;
    @BindView(R.id.ali_pay)
    ImageView aliPay;
    @BindView(R.id.alipay)
    TextView alipay;
    @BindView(R.id.wechat)
    ImageView wechat;
    @BindView(R.id.wechat_pay)
    TextView wechatPay;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the last charge request stops its callbacks from toasting or starting a
        // payment after the screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upto;
    }

    /**
     * Starts at 2, the same value the Alipay row sets, so Alipay is used until the WeChat row is
     * tapped.
     */
    private int payType = 2;

    @Override
    public void show(Object obj) {

    }



    @OnClick({R.id.rl_wechat_pay, R.id.rl_alipay, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wechat_pay:
                // Only payType and the two indicator images change here; nothing is sent until
                // bt_next.
                payType = 4;
                Glide.with(this).load(R.mipmap.choose_circle_red).into(ivChooseWechat);
                Glide.with(this).load(R.mipmap.unchoose_circle).into(ivChooseAlipay);
                break;
            case R.id.rl_alipay:
                payType = 2;
                Glide.with(this).load(R.mipmap.choose_circle_red).into(ivChooseAlipay);
                Glide.with(this).load(R.mipmap.unchoose_circle).into(ivChooseWechat);
                break;
            case R.id.bt_next:
                upto();
                break;
        }

    }

    /**
     * Holds only the most recent request; a second tap on bt_next replaces it before the first has
     * finished.
     */
    private Subscription subscription;


    /**
     * payType is only ever 2 or 4, so exactly one branch runs. The amount is parsed once as a
     * float, and that float is what the server receives.
     */
    private void upto() {
        //验证字段是否合法
        float floatmoney;
        try {
            // An empty or non-numeric field such as "" or "12a" throws, and the call ends with a
            // toast. "12.5" gives 12.5f. Negative values and forms such as "1e2" (100.0f) also
            // parse and go on.
            floatmoney = Float.parseFloat(etInputMoney.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show(this, "商品价格不正确");
            return;
        }
        if (payType == 2) {
            try {
                // A second parse, as a double, guards the Alipay branch only. Its result is
                // discarded, and any exception gives the same toast.
                Double.parseDouble(etInputMoney.getText().toString());
            } catch (Exception e) {
                ToastUtil.show(this, "商品价格不正确");
                return;
            }
            subscription = RxJavaUtil.xApi().charge(User.uid(), floatmoney, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AliPayResponse>() {
                        @Override
                        public void onCompleted() {
                            // Each tap releases its own request here (a later tap may hold the
                            // field), a closed screen the latest in onDestroy.
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.toString());
                            ToastUtil.show(UptoActivity.this, "网络连接失败");
                        }

                        @Override
                        public void onNext(AliPayResponse response) {
                            // On status 1, response.data is handed to the SDK as the order string.
                            // Status -2 shows a toast, and any other status does nothing.
                            if (response.status == 1) {
                                final String orderInfo = response.data;
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // payV2 blocks until the payment flow returns, so it runs
                                        // on this separate thread rather than on the main thread
                                        // that onNext runs on.
                                        PayTask alipay = new PayTask(UptoActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        // The result map is not shown from this thread; it travels
                                        // in a Message to mHandler on the main thread.
                                        Message msg = new Message();
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (response.status == -2) {
                                ToastUtil.show(UptoActivity.this, "支付失败");
                            }
                        }
                    });
        } else if (payType == 4) {
            subscription = RxJavaUtil.xApi().charge2(User.uid(), floatmoney, payType)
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
                            ToastUtil.show(UptoActivity.this, "网络连接失败");
                        }

                        @Override
                        public void onNext(final WXPayResponse response) {
                            // A fresh IWXAPI is made and registered for every reply and kept in
                            // the field, which the worker thread below reads.
                            iwxapi = WXAPIFactory.createWXAPI(UptoActivity.this, null);
                            iwxapi.registerApp("YOUR_WECHAT_APP_ID");

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // Every PayReq field is copied from response.getX(). Only the
                                    // timestamp needs converting, through String.valueOf; for
                                    // example, 1500000000 becomes "1500000000".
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
        }
    }

    private IWXAPI iwxapi;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and can toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) msg.obj;

            // Only "9000" shows a toast. The other listed codes are just logged under TAG, and
            // unlisted codes go straight on to the logging below.
            switch (map.get("resultStatus")) {
                case "9000":
                    ToastUtil.show(UptoActivity.this, "支付成功");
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
                case "6001":
                    Log.e(TAG, "handleMessage: 6001");
                    break;
                case "6002":
                    Log.e(TAG, "handleMessage: 6002");
                    break;
                case "6004":
                    Log.e(TAG, "handleMessage: 6004");
                    break;
            }
            // Joins every value of the result map, in its iteration order and with no separator,
            // and logs each value and the joined string under "aaa". For example, values "a" and
            // "b" log "ab".
            String resultInfo = "";
            for (String value : map.values()) {
                Log.i("aaa", "handleMessage: " + value);
                resultInfo += value;
            }
            Log.i("aaa", "handleMessage: " + resultInfo);

        }
    };

}
