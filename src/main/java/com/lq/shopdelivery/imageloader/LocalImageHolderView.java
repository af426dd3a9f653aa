/*
 * Builds one center-cropped ImageView per banner page and loads that page's picture address into
 * it with Glide, with a placeholder while it loads; createView must run before UpdateUI, which
 * uses the stored view.
 */
package com.lq.shopdelivery.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;

/**
 * One banner page: the picture at the page's address.
 */
public class LocalImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.mipmap.have_no_pic_vertical).into(imageView);
    }
}
