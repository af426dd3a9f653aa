/*
 * Shows the account page: the user's name and avatar, per-status order badge counts, and entry
 * rows that open the other account screens. The profile is fetched once when the view is created
 * and cached in name and head. The badge counts are fetched again on every resume, so they change
 * after the user comes back from an order screen. A ChangeHead event updates the avatar and name
 * in place, and the click handler passes the cached profile on to the profile editor. EventBus
 * registration and view binding begin in onCreateView and end in onDestroyView.
 */
package com.lq.shopdelivery.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.eventbus.ChangeHead;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.PersonInfoResponse;
import com.lq.shopdelivery.rxjava.response.RedDianResponse;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.SP;
import com.lq.shopdelivery.util.User;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment {

    @BindView(R.id.circle_head)
    CircleImageView circleHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_wait_pay_not_read)
    TextView tvWaitPayNotRead;
    @BindView(R.id.tv_wait_receive_not_read)
    TextView tvWaitReceiveNotRead;
    @BindView(R.id.tv_wait_send_not_read)
    TextView tvWaitSendNotRead;
    @BindView(R.id.tv_wait_comment_not_read)
    TextView tvWaitCommentNotRead;
    @BindView(R.id.tv_refund_not_read)
    TextView tvRefundNotRead;
    @BindView(R.id.fl_wait_pay)
    FrameLayout fl_wait_pay;
    @BindView(R.id.fl_wait_receive)
    FrameLayout fl_wait_receive;
    @BindView(R.id.fl_wait_comment)
    FrameLayout fl_wait_comment;
    @BindView(R.id.fl_refund)
    FrameLayout fl_refund;

    Unbinder unbinder;
    /**
     * Last profile values from the server. They are null until the personal-info request returns,
     * so clicks made before then send null extras.
     */
    private String name;
    private String head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to happen before initInfo, because its callback writes to tvName and
        // circleHead.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are only taken while the
        // view and its bound widgets exist.
        EventBus.getDefault().register(this);
        initInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge request runs on each resume, not once in onCreateView, so counts changed on
        // another screen show up on return.
        initred();
    }

    private void initInfo() {
        // Fetches the profile for the current uid. The callback caches the name and photo, then
        // fills the name text and loads the avatar.
        new Request<PersonInfoResponse>().request(RxJavaUtil.xApi().personInfo(User.uid()), "个人信息",
                getActivity(), false, new Result<PersonInfoResponse>() {
                    @Override
                    public void get(PersonInfoResponse response) {
                        PersonInfoResponse.DataBean data = response.getData();
                        name = data.getUserName();
                        head = data.getUserPhoto();
                        tvName.setText(data.getUserName());
                        // The photo field is joined onto a fixed base address to form the image
                        // URL that Glide loads.
                        Glide.with(getContext()).load("http://shop.example/" + data.getUserPhoto()).into(circleHead);
                    }
                });
    }

    /**
     * 判断有无红点
     */
    private void initred() {
        new Request<RedDianResponse>().request(RxJavaUtil.xApi().userMsgTips(User.uid()),
                "红点", getActivity(), false, new Result<RedDianResponse>() {
                    @Override
                    public void get(RedDianResponse response) {
                        // Each count drives one badge. A count above zero shows the badge with the
                        // number, so appraises 3 shows "3"; zero or less hides it with GONE.
                        if (response.getData().getAppraises() > 0) {
                            tvWaitCommentNotRead.setVisibility(View.VISIBLE);
                            tvWaitCommentNotRead.setText(response.getData().getAppraises() + "");
                        } else {
                            tvWaitCommentNotRead.setVisibility(View.GONE);
                        }
                        // The delivery count feeds the wait-receive badge.
                        if (response.getData().getDelivery() > 0) {
                            tvWaitReceiveNotRead.setVisibility(View.VISIBLE);
                            tvWaitReceiveNotRead.setText(response.getData().getDelivery() + "");
                        } else {
                            tvWaitReceiveNotRead.setVisibility(View.GONE);
                        }
                        if (response.getData().getNoPay() > 0) {
                            tvWaitPayNotRead.setVisibility(View.VISIBLE);
                            tvWaitPayNotRead.setText(response.getData().getNoPay() + "");
                        } else {
                            tvWaitPayNotRead.setVisibility(View.GONE);
                        }
                        // The refund count feeds the refund badge, which opens RefundActivity, not
                        // an OrderActivity tab.
                        if (response.getData().getRefund() > 0) {
                            tvRefundNotRead.setVisibility(View.VISIBLE);
                            tvRefundNotRead.setText(response.getData().getRefund() + "");
                        } else {
                            tvRefundNotRead.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; unbind comes after it so no event reaches
        // views that are already unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeHead(ChangeHead changeHead) {
        // The avatar is reloaded only when the event carries a new image; otherwise the current
        // one stays.
        if (changeHead.head != null) {
            Glide.with(getContext()).load(changeHead.head).into(circleHead);
        }

        // The name is read from SharedPreferences key "name", falling back to the name cached from
        // the server when no value is stored.
        tvName.setText(SP.getString("name", name));

    }

    /**
     * The click binding lists raw view ids, and the switch maps them by R.id constants. An id with
     * no case still gets the click animation but opens nothing.
     */
    @OnClick({2131689689, 2131689845, 2131689846, 2131689847, 2131689849, 2131689851, 2131689853, 2131689855,
            2131689857, 2131689859, 2131689860, 2131689861, 2131689863, 2131689858, 2131689862})
    public void onViewClicked(View view) {
        AnimatorEffect.setClickEffect(getContext(), view);
        Intent intent;
        switch (view.getId()) {
            // Both the name row and the avatar open the profile editor with the cached name and
            // head path.
            case R.id.ll_name:
                intent = new Intent(getContext(), PersonalInfoActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("head", head);
                startActivity(intent);
                break;
            case R.id.circle_head:
                intent = new Intent(getContext(), PersonalInfoActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("head", head);
                startActivity(intent);
                break;
            case R.id.rl_my_order:
                startActivity(new Intent(getContext(), OrderActivity.class));
                break;
            // The type extra is the OrderActivity tab index, where 1 is wait-pay, 2 is
            // wait-receive and 3 is wait-comment. rl_my_order omits it and so opens on tab 0.
            case R.id.fl_wait_pay:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.fl_wait_receive:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.fl_wait_comment:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.fl_refund:
                startActivity(new Intent(getContext(), RefundActivity.class));
                break;
            case R.id.ll_wallet:
                startActivity(new Intent(getContext(), MyAccountActivity.class));
                break;
            case R.id.ll_red_packet:
                startActivity(new Intent(getContext(), RedpacketActivity.class));
                break;
            case R.id.ll_collect:
                startActivity(new Intent(getContext(), CollectActivity.class));
                break;
            case R.id.ll_shop_auth:
                startActivity(new Intent(getContext(), ShopAuthActivity.class));
                break;
            case R.id.ll_location:
                startActivity(new Intent(getContext(), ManageLocationActivity.class));
                break;
            case R.id.ll_contact_us:
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
                startActivity(dialIntent);
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

        }
    }

}
