/*
 * Loads the stored shop data on start through MinePresenter, whose reply comes back to show and
 * fills the fields and pictures. Tapping either picture opens the picker and keeps the chosen file
 * in logo or license, by which view was tapped; submit hands all five values to the presenter.
 */
package com.lq.shopdelivery.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.APP;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.response.GetshopInfo;

import java.util.List;

/**
 * Shop authentication: shows what the server holds and submits name, address, phone, logo and
 * licence.
 */
public class ShopAuthActivity extends BaseActivity {

    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_license)
    ImageView ivLicense;

    private MinePresenter presenter;
    // shopAuth treats a null logo and an empty licence as missing.
    private String logo;
    private String license = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MinePresenter(this);
        // The reply arrives later through show; until then the fields stay empty.
        presenter.getshopInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_auth;
    }

    @Override
    protected String title() {
        return getString(R.string.shop_auth);
    }

    @Override
    public void show(Object obj) {
        // show expects a GetshopInfo; null data leaves the form as it is.
        GetshopInfo.DataBean data = ((GetshopInfo) obj).getData();
        if (data != null) {
            etShopName.setText(data.getShopuName());
            etAddress.setText(data.getShopuAddress());
            etPhone.setText(data.getShopuTel());
            // Server pictures only fill the views; logo and license stay unset, so a submit
            // without new picks sends null and the empty string.
            Glide.with(this).load("http://shop.example/" + data.getShopuImg()).into(ivLogo);
            Glide.with(this).load("http://shop.example/" + data.getShopuCreditImg()).into(ivLicense);
        }
    }

    @OnClick({R.id.iv_logo, R.id.iv_license, R.id.bt_submit})
    public void onViewClicked(final View view) {
        if (view.getId() == R.id.bt_submit) {
            // Arguments go in the order name, logo, address, licence, phone.
            presenter.shopAuth(etShopName.getText().toString(), logo, etAddress.getText().toString(), license, etPhone.getText().toString());
            return;
        }
        GalleryFinal.openGallerySingle(0, APP.functionConfigBuilder.build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList.size() > 0) {
                    String path = resultList.get(0).getPhotoPath();
                    // view is final so the callback can tell which picture was tapped; any view
                    // but the logo counts as the licence.
                    if (view.getId() == R.id.iv_logo) {
                        logo = path;
                    } else {
                        license = path;
                    }
                    // The tapped view is the target, so the preview appears where the user tapped.
                    Glide.with(ShopAuthActivity.this).load(path).into((ImageView) view);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }
}
