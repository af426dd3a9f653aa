/*
 * Binds one product to a list cell. It sizes the image from a width the caller supplies, loads the
 * product image, and shows the name, the price for the user's type and the sales count.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.ProductListResponse;
import com.lq.shopdelivery.util.User;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<ProductListResponse.DataBean.PagesBean.RootBean, BaseViewHolder> {
    /**
     * Width given to the constructor. Every bind turns it into the image's layout size in pixels.
     */
    int width;
    public ProductListAdapter(@LayoutRes int layoutResId, @Nullable List<ProductListResponse.DataBean.PagesBean.RootBean> data,int width) {
        super(layoutResId, data);
        this.width=width;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListResponse.DataBean.PagesBean.RootBean item) {
        ImageView img=helper.getView(R.id.iv_head);
        ViewGroup.LayoutParams params=img.getLayoutParams();
        // Integer arithmetic sets the image size from width: for 1080, the image is (1080-35)/2 =
        // 522 wide and (1080-140)/2 = 470 tall.
        params.width=(width-35)/2;
        params.height=(width-140)/2;
        img.setLayoutParams(params);

        Glide.with(mContext).load("http://shop-images.example/" + item.getGoodsImg())

                .placeholder(R.mipmap.have_no_pic_vertical).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_pro_name, item.getGoodsName());
        // User type 3 sees the shop price and every other type sees the market price, matching
        // OrderDetailAdapter.
        if (User.userType() == 3) {
            helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
        } else {
            helper.setText(R.id.tv_price, "¥" + item.getMarketPrice());
        }
        helper.setText(R.id.tv_seal_count, "销量:"+item.getSaleCount());
    }
}
