/*
 * Hosts the order lists as four swipeable pages under a tab strip. The fragment list and the title
 * list use the same order, so index 0 is all orders, 1 wait-pay, 2 wait-receive and 3
 * wait-comment. A "type" extra chooses the starting page, and a MyOrder event jumps to the
 * wait-comment page. The adapter is set in addFragment before switchPage runs, so setCurrentItem
 * has pages to move to.
 */
package com.lq.shopdelivery.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.eventbus.MyOrder;
import com.lq.shopdelivery.util.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Page order here sets the tab indices that callers rely on through the "type" extra and the
     * MyOrder event.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private AllOrderFragment allOrderFragment;
    private WaitCommentFragment waitCommentFragment;
    private WaitPayFragment waitPayFragment;
    private WaitReceiveFragment waitReceiveFragment;
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        addFragment();
        initMagicIndicator();
        // This runs last, because setCurrentItem needs the adapter and the indicator binding to be
        // in place.
        switchPage();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void switchPage() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1 and leaves the pager on page 0. For example, type 2 opens
            // the wait-receive page.
            type = getIntent().getIntExtra("type", -1);
            if (type != -1) {
                viewPager.setCurrentItem(type);
            }

        }
    }

    private void addFragment() {
        // All four fragments are created together, so checking one of them for null covers them
        // all.
        if (allOrderFragment == null) {
            allOrderFragment = new AllOrderFragment();
            waitCommentFragment = new WaitCommentFragment();
            waitPayFragment = new WaitPayFragment();
            waitReceiveFragment = new WaitReceiveFragment();
        }
        // This order must match mDataList in initMagicIndicator: all, wait-pay, wait-receive,
        // wait-comment.
        fragments.add(allOrderFragment);
        fragments.add(waitPayFragment);
        fragments.add(waitReceiveFragment);
        fragments.add(waitCommentFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected String title() {
        return getString(R.string.my_order);

    }

    @Override
    public void show(Object obj) {

    }

    private void initMagicIndicator() {
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("全部");
        mDataList.add("待付款");
        mDataList.add("待取货");
        mDataList.add("待评价");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        magicIndicator.setForegroundGravity(Gravity.CENTER);
        // Set twice; the later 0.25f replaces this value.
        commonNavigator.setScrollPivotX(0.35f);
        // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.RED);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title moves the pager, and ViewPagerHelper then moves the
                        // indicator to match.
                        viewPager.setCurrentItem(index);


                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline the fixed 35dp width set below, whatever the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 5));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        // A limit of 4 covers all three neighbours of any page, so every fragment stays loaded
        // while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling to the indicator so the selection follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWaitComment(MyOrder myorder) {
        // Index 3 is the wait-comment page.
        viewPager.setCurrentItem(3);
    }
}
