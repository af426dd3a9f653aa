/*
 * Lists the user's red packets (coupons) and applies one when tapped. The caller may pass "code"
 * and an order "total". A tap first checks the packet's spend threshold against that total, then
 * asks the server to use the packet. With code "列表" the money and coupon id go back to the caller
 * as the activity result; otherwise MainActivity is opened.
 */
package com.lq.shopdelivery.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.adapter.RedpacketAdapter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.RedPacketList;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RedpacketActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    List<RedPacketList.DataBean> list;
    private RedpacketAdapter adapter;
    /**
     * Hold the last tapped packet, so the server callback reads the values of the packet the user
     * chose.
     */
    private String couponid;
    private String code;
    private String total;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // Without extras both fields stay null, and total is later parsed when an item is
            // tapped.
            code = getIntent().getExtras().getString("code");
            total = getIntent().getExtras().getString("total");
        }
        getData();
    }

    private void getData() {
        // Empties any old rows before the request; the callback then replaces the list with the
        // server's data.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        new Request<RedPacketList>().request(RxJavaUtil.xApi().getRedPacket(User.uid()),
                "我的红包", this, false, new Result<RedPacketList>() {
                    @Override
                    public void get(RedPacketList response) {
                        list = response.getData();
                        refreshRecyclerView();
                    }
                });


    }

    private void refreshRecyclerView() {
        if (adapter == null) {
            // The first call creates the adapter over the list held at that moment; later calls
            // only notify it of changes.
            adapter = new RedpacketAdapter(R.layout.adapter_redpacket, list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on each refresh and reads the list field when the click
        // happens.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

                couponid = list.get(position).getCouponId();
                money = list.get(position).getCouponMoney();
                String spendMoney = list.get(position).getSpendMoney();
                // Amounts are compared as doubles. With total "30" and spendMoney "50", 30 < 50,
                // so a toast with the threshold appears and no request is sent.
                if (Double.parseDouble(total) < Double.parseDouble(spendMoney)) {
                    ToastUtil.show(RedpacketActivity.this, "满" + spendMoney + "使用");

                } else {
                    new Request<BaseResponse>().request(RxJavaUtil.xApi().yRedPack(User.uid(), couponid),
                            "使用红包", RedpacketActivity.this, false, new Result<BaseResponse>() {
                                @Override
                                public void get(BaseResponse response) {
                                    // Only a caller that passed code "列表" gets the money and
                                    // couponid back through setResult; this screen then closes.
                                    if ("列表".equals(code)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("money", money);
                                        intent.putExtra("couponid", couponid);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // Any other caller is sent to MainActivity with a
                                        // "hongbao" extra, and this activity stays on the back
                                        // stack.
                                        Intent intent = new Intent(RedpacketActivity.this, MainActivity.class);
                                        intent.putExtra("hongbao", "112");
                                        startActivity(intent);
                                    }
                                }
                            });
                }
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket;
    }

    @Override
    public void show(Object obj) {

    }

    @Override
    protected String title() {
        return getString(R.string.my_red_packet);
    }
}
