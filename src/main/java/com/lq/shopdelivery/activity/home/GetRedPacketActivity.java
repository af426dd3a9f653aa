/*
 * Shows the red packets the server offers in a list and lets the user claim one. Each time the
 * screen starts, initView fetches the packet list, hands it to a GetRedPacketAdapter and wires
 * item taps. A tap sends a claim request for that packet's coupon id and closes the screen once
 * the claim response comes back.
 */
package com.lq.shopdelivery.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.adapter.GetRedPacketAdapter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.GetRedPacket;
import com.lq.shopdelivery.util.User;

import java.util.List;

public class GetRedPacketActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    List<GetRedPacket.DataBean> list;
    private String code;
    private String money;
    private String couponid;

    @Override
    protected String title() {
        return "活动红包";
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_getredpacket;
    }

    @Override
    public void show(Object obj) {
        
    }

    /**
     * Loading in onStart rather than once at creation means the list is fetched again, and a new
     * adapter is set, every time the screen returns to the foreground.
     */
    @Override
    protected void onStart() {
        initView();
        super.onStart();
    }

    private void initView() {
        new Request<GetRedPacket>().request(RxJavaUtil.xApi().getRedPacket(),"我的红包", this,false, new Result<GetRedPacket>() {
            @Override
            public void get(GetRedPacket response) {
                list = response.getData();
                recyclerView.setLayoutManager(new LinearLayoutManager(GetRedPacketActivity.this));
                GetRedPacketAdapter adapter = new GetRedPacketAdapter(R.layout.item_getredpacket, list);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The coupon id is read from list at the tapped position, which lines up
                        // with the rows because the adapter was built from this same list.
                        couponid = list.get(position).getCouponId();
                        // The claim is sent with the current user id from User.uid(). finish()
                        // runs inside the callback, so the screen stays open until the response is
                        // delivered.
                        new Request<GetRedPacket>().request(RxJavaUtil.xApi().receiveCoupon(User.uid(), couponid), "领取红包", GetRedPacketActivity.this, false, new Result<GetRedPacket>() {
                            @Override
                            public void get(GetRedPacket response) {
                                finish();

                            }
                        });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
