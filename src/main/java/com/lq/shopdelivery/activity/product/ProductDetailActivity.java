/*
 * Asks ProductPresenter for the goods id passed in, keeps the returned data and shows it; clicks
 * before it arrives are ignored. The buttons open the shop, the comments, a large picture, or the
 * size dialog, with mode 0 for add to cart and 1 for buy now. A SelectFirstAttr event replaces the
 * shown price, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.lq.shopdelivery.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.eventbus.SelectFirstAttr;
import com.lq.shopdelivery.presenter.ProductPresenter;
import com.lq.shopdelivery.rxjava.response.ProductDetailResponse;
import com.lq.shopdelivery.util.DialogUtil;
import com.lq.shopdelivery.util.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One good: picture, name, price and shop, with add to cart and buy now through the size dialog.
 */
public class ProductDetailActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_pro_name)
    TextView tvProName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_factory)
    TextView tvFactory;

    private ProductDetailResponse.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra gives goodsId 0, which is still requested.
        new ProductPresenter(this).productDetail(getIntent().getIntExtra("goodsId", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected String title() {
        return getString(R.string.product_detail);
    }

    /**
     * User type 3 pays the shop price, every other type the market price.
     */
    private float price() {
        // data must already be set; show sets it before its own call, and the click handler
        // returns early while it is null.
        return User.userType() == 3 ? data.getShopPrice() : data.getMarketPrice();
    }

    @Override
    public void show(Object obj) {
        data = (ProductDetailResponse.DataBean) obj;
        tvProName.setText(data.getGoodsName());
        // Float joined to text, so a price of 10 shows as ¥10.0.
        tvPrice.setText("¥" + price());
        tvFactory.setText(data.getShopName());
        Glide.with(this).load("http://shop.example/" + data.getGoodsImg()).placeholder(R.mipmap.have_no_pic_vertical).into(ivPic);
    }

    //选了第一种规格后显示它的价格
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectFirstAttr(SelectFirstAttr attr) {
        tvPrice.setText("¥" + attr.price);
    }

    @OnClick({R.id.iv_pic, R.id.tv_factory, R.id.tv_comment, R.id.bt_add_shop_car, R.id.bt_buy_now})
    public void onViewClicked(View view) {
        // data is null until show has run, and every branch below reads it.
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_pic:
                DialogUtil.dialogWatchBigImg(this, "http://shop.example/" + data.getGoodsImg());
                break;
            case R.id.tv_factory:
                Intent shop = new Intent(this, FactoryShopActivity.class);
                shop.putExtra("shopId", data.getShopId());
                startActivity(shop);
                break;
            case R.id.tv_comment:
                Intent comment = new Intent(this, CommentActivity.class);
                comment.putExtra("goodsId", data.getGoodsId());
                startActivity(comment);
                break;
            case R.id.bt_add_shop_car:
                // price() gives the dialog its starting price; 0 marks add to cart.
                DialogUtil.dialogChooseSize(this, data.getGoodsAttrs().getPriceAttrs(), data.getGoodsAttrs().getAttrs(), price(), 0, data.getGoodsImg(), data.getGoodsId());
                break;
            case R.id.bt_buy_now:
                // 1 marks buy now; otherwise the call matches add to cart.
                DialogUtil.dialogChooseSize(this, data.getGoodsAttrs().getPriceAttrs(), data.getGoodsAttrs().getAttrs(), price(), 1, data.getGoodsImg(), data.getGoodsId());
                break;
        }
    }
}
