/*
 * Displays the account balance and links to top-up and withdrawal screens. MinePresenter is
 * started in onCreate, fetches the balance and hands it back through show.
 */
package com.lq.shopdelivery.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.util.AnimatorEffect;

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result arrives later in show(), so tvBalance must already be bound by BaseActivity's
        // onCreate.
        new MinePresenter(this).getUserMoney();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void show(Object obj) {
        // The presenter must pass a Float. The cast unboxes it, and any other type throws
        // ClassCastException. For example, 12.5f is shown as "12.5".
        float money = (float) obj;
        tvBalance.setText(money + "");
    }

    @Override
    protected String title() {
        return getString(R.string.my_account);
    }

    @OnClick({R.id.rl_up_to, R.id.rl_withdraw})
    public void onViewClicked(View view) {
        AnimatorEffect.setClickEffect(getApplicationContext(), view);
        switch (view.getId()) {
            case R.id.rl_up_to:
                startActivity(new Intent(getApplicationContext(), UptoActivity.class));
                break;
            case R.id.rl_withdraw:
                startActivity(new Intent(getApplicationContext(), TiXianActivity.class));
                break;
        }
    }
}
