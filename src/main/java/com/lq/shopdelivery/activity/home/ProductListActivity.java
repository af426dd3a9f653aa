/*
 * Hosts a three-page product list whose tabs are a MagicIndicator title bar bound to a ViewPager.
 * onCreate reads the category extras into public fields before any page exists. The TotalFragment
 * and SealVolumeFragment pages read those fields back through getTypeId and getTypeId2 in their
 * onAttach to pick which list to load. When neither extra is present, those pages fall back to a
 * keyword search using the "keyWords" extra. The search bar leaves this screen for SearchActivity,
 * which opens a fresh instance of this activity for a new keyword.
 */
package com.lq.shopdelivery.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.util.AnimatorEffect;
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

public class ProductListActivity extends BaseActivity implements TotalFragment.CallBackValue {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The three pages are created once and kept in these fields so that the same instances go into
     * the pager's list.
     */
    private TotalFragment totalFragment;
    private SealVolumeFragment sealVolumeFragment;
    private GradeFragment gradeFragment;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Null when the "goodsId" extra is absent; the fragments treat null here together with -1 in
     * typeId2 as keyword-search mode.
     */
    public String typeId;//商品种类id以展示不同种类的商品
    /**
     * Filled from the int extra "typeid", defaulting to -1 when absent; the fragments check it
     * before typeId, so a value other than -1 takes precedence.
     */
    public int typeId2;
    public String getTypeId(){
        return typeId;
    }
    public int getTypeId2(){
        return typeId2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before addFragment sets the pager adapter, because the pages read
        // them through the getters as soon as they attach.
        Intent intent = getIntent();
        if (intent != null) {
            typeId = intent.getStringExtra("goodsId");
            typeId2 = intent.getIntExtra("typeid",-1);
        }

        addFragment();//先创建fragment，再初始化indicator

        initMagicIndicator();
    }

    /**
     * The list order fixes each page's index, and it must match the order of titles in
     * initMagicIndicator: index 0 is TotalFragment, 1 is SealVolumeFragment, 2 is GradeFragment.
     */
    private void addFragment() {
        if(totalFragment==null){
            totalFragment = new TotalFragment();
            gradeFragment = new GradeFragment();
            sealVolumeFragment = new SealVolumeFragment();
        }
        fragments.add(totalFragment);//综合
        fragments.add(sealVolumeFragment);
        fragments.add(gradeFragment);
        /*  设置viewPager的预加载页数为3 */
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }


    /**
     * Adjust mode spreads the three titles across the bar's width.
     */
    private void initMagicIndicator() {
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("综合");
        mDataList.add("销量");
        mDataList.add("评分");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        magicIndicator.setForegroundGravity(Gravity.CENTER);
        // The 0.25 value set below replaces this one. Only the last call takes effect.
        commonNavigator.setScrollPivotX(0.35f);//标题与标题之间的距离由多个因素决定，包括标题宽度、setScrollPivotX决定的比例、indicator的宽度。可以边设置值边运行项目，就能看效果。
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.25f);
        // The adapter builds one title per entry of mDataList and a single underline that follows
        // the selected page.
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
                        // The index captured for this title is the pager page it selects, which
                        // works because the titles and fragments share one order.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 35 dp width set below, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 5));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        /*  设置viewPager的预加载页数为4 */
        viewPager.setOffscreenPageLimit(4);
        magicIndicator.setNavigator(commonNavigator);

        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // moves the underline and the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void show(Object t) {

    }

    @OnClick({R.id.et_search, R.id.fl_search})
    public void onViewClicked(View view) {
        // Both search views run the same branch: they open SearchActivity marked as coming from
        // "home" and finish this screen. SearchActivity then starts a new ProductListActivity
        // carrying the keyword.
        AnimatorEffect.setClickEffect(getApplicationContext(), view);
        switch (view.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("from", "home");
                startActivityForResult(intent,10);
                finish();
                break;
            case R.id.fl_search:
                Intent intent1 = new Intent(getApplicationContext(), SearchActivity.class);
                intent1.putExtra("from", "home");
                startActivityForResult(intent1,10);
                finish();
                break;
        }
    }

    /**
     * This must stay implemented because TotalFragment casts its host to CallBackValue in
     * onAttach; the body does nothing with the values.
     */
    @Override
    public void SendMessageValue(int typeId,int typeid2) {

    }
}
