/*
 * Checks that both fields are filled, sends them as loginName and loginPwd through the shared
 * Request, and on an accepted reply stores the user's id, type and name in SP before opening
 * MainActivity and closing itself. MainActivity sends the user back here whenever User.uid() is
 * -1, so saving must come before the start.
 */
package com.lq.shopdelivery.activity;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.LoginResponse;
import com.lq.shopdelivery.util.SP;
import com.lq.shopdelivery.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone and password login; keeps the user's id, type and name, then opens the tabs.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String title() {
        return getString(R.string.login);
    }

    @Override
    public void show(Object obj) {
    }

    @OnClick(R.id.bt_login)
    public void onViewClicked() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        // Only empty text is refused; a field of spaces passes and goes to the server.
        if ("".equals(phone) || "".equals(password)) {
            ToastUtil.show(this, getString(R.string.please_complete));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("loginName", phone);
        map.put("loginPwd", password);
        // true shows a progress dialog while the request runs; a refused login only toasts the
        // server's msg inside Request, so nothing in get runs.
        new Request<LoginResponse>().request(RxJavaUtil.xApi().login(map), "登陆", this, true, new Result<LoginResponse>() {
            @Override
            public void get(LoginResponse response) {
                SP.putInt("uid", response.getData().getUserId());
                SP.putInt("userType", response.getData().getUserType());
                SP.putString("name", response.getData().getUserName());
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // finish drops login from the back stack, so Back from the tabs does not return
                // here.
                finish();
            }
        });
    }
}
