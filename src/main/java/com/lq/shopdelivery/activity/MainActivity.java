/*
 * Hosts the four tab fragments in one container and switches them with select, which shows the
 * chosen one, hides the rest and colours the tab labels. It starts on home and moves to the shop
 * car tab when an intent carries from=buyNow, posting ShopCar so that tab can refresh; a tiaozhuan
 * event switches to products. The EventBus registration made in onCreate is undone in onDestroy
 * only if it happened.
 */
package com.lq.shopdelivery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.home.HomeFragment;
import com.lq.shopdelivery.activity.mine.MineFragment;
import com.lq.shopdelivery.activity.product.ProductFragment;
import com.lq.shopdelivery.activity.shopcar.ShopcarFragment;
import com.lq.shopdelivery.eventbus.ShopCar;
import com.lq.shopdelivery.eventbus.tiaozhuan;
import com.lq.shopdelivery.util.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four tabs: home, products, shop car and mine. Without a logged-in user it opens the login
 * screen instead.
 */
public class MainActivity extends BaseActivity {

    @BindViews({R.id.tab_home, R.id.tab_product, R.id.tab_shop_car, R.id.tab_mine})
    List<TextView> tabs;

    private Fragment[] fragments = {new HomeFragment(), new ProductFragment(), new ShopcarFragment(), new MineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before registering: the early return skips EventBus registration, which is why
        // onDestroy asks isRegistered first.
        if (User.uid() == -1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        select(0);
        // The launching intent is handled like a later one, so a buyNow start moves to the shop
        // car tab right after home was selected.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for anything that reads it later.
        setIntent(intent);
        // 立即购买后回到购物车并刷新
        if ("buyNow".equals(intent.getStringExtra("from"))) {
            select(2);
            EventBus.getDefault().post(new ShopCar());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void show(Object obj) {
    }

    /**
     * Each tab's fragment is added the first time it is chosen, then shown and hidden.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                // A fragment is added only once, on its first selection; after that it is only
                // shown or hidden, so it keeps its state.
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.fl_content, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs.get(i).setTextColor(i == index ? Color.RED : Color.GRAY);
        }
        // commitNow applies the change at once, so isAdded is already true when select runs again.
        transaction.commitNow();
    }

    @OnClick({R.id.tab_home, R.id.tab_product, R.id.tab_shop_car, R.id.tab_mine})
    public void onTabClicked(View view) {
        // indexOf maps the clicked label to its fragment because both lists share the order home,
        // product, shop car, mine; tab_shop_car at index 2 selects ShopcarFragment.
        select(tabs.indexOf(view));
    }

    //首页"更多"跳到商品页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toProduct(tiaozhuan event) {
        select(1);
    }
}
