/*
 * Collects an amount, a name, a third text field and an account number. On the tv_next click it
 * sends them, with the current user's id, through the TiXian call of RxJavaUtil.xApi(), wrapped by
 * the Request helper. When the helper hands back a response, its msg is toasted and the screen
 * closes. BaseActivity takes the layout and the title from getLayoutId and title(). A second click
 * handler lists other views but runs no code for any of them.
 */
package com.lq.shopdelivery.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;

public class TiXianActivity extends BaseActivity {
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.et_jine)
    EditText etJine;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_khh)
    EditText etKhh;
    @BindView(R.id.zh)
    EditText accountNumber;
    @BindView(R.id.tv_next)
    Button tvNext;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    protected String title() {
        return "提现";
    }

    @Override
    public void show(Object obj) {
    }



    @OnClick({2131689692, 2131689883, 2131689917, 2131689919, 2131689720})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // All four fields go out as raw strings with no check here, so an empty field is
                // sent as an empty string.
                new Request<BaseResponse>().request(RxJavaUtil.xApi().TiXian(User.uid(), etJine.getText().toString(), etName.getText().toString(),
                        etKhh.getText().toString(),accountNumber.getText().toString()), "我的收藏", getApplicationContext(), false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        // The response's msg is toasted first, and then finish() closes this
                        // screen.
                        ToastUtil.show(TiXianActivity.this, response.msg);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * None of the views matched in this switch runs any code, so clicks routed here end without
     * effect.
     */
    @OnClick({2131689716, 2131689717, 2131689718, 2131689719, 2131689720})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                break;
            case R.id.tv_title:
                break;
            case R.id.tv_submit:
                break;
            case R.id.bianji:
                break;
        }
    }
}
