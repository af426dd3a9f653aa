/*
 * Edits or creates a delivery address. The screen loads the province list through MinePresenter,
 * which hands it back via show. Region dialogs post EventBus events, and the four subscribers
 * below turn them into ids and the 所在城市 label. Choosing a level clears every level beneath it, so
 * the ids form a chain from province to city to county to community, where -1 means not chosen.
 * With the "bianji" extra, an existing address is fetched first and the same fields are filled
 * from it. Saving passes all fields, the default flag and that extra to the presenter's
 * addLocation.
 */
package com.lq.shopdelivery.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.eventbus.OnCityChoose;
import com.lq.shopdelivery.eventbus.OnCommunityChoose;
import com.lq.shopdelivery.eventbus.OnCountyChoose;
import com.lq.shopdelivery.eventbus.OnProvinceChoose;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.CityListResponse;
import com.lq.shopdelivery.rxjava.response.bianjiResponse;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.DialogUtil;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddLocationActivity extends BaseActivity {

    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_contact_phone)
    EditText etContactPhone;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.et_doorplate)
    EditText etDoorplate;
    @BindView(R.id.recycler_true)
    RelativeLayout recycler_true;


    private MinePresenter presenter;
    private List<CityListResponse.ListBean> provinces = new ArrayList<>();
    /**
     * -1 marks a level not yet chosen; the community row checks countyId against it before asking
     * for communities.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int countyId = -1;
    private int communityId = -1;
    @BindView(R.id.iv_choose_balance)
    ImageView ivchoose;

    /**
     * Region labels are joined with no separators into the 所在城市 line; e.g. province "A", city "B"
     * and county "" give "所在城市:AB".
     */
    private String province,city,county,cityAddress,community;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any dialog can post a choice, and unregistered in onDestroy, so the
        // subscribers below only run while this activity lives.
        EventBus.getDefault().register(this);
        presenter = new MinePresenter(this);
        // The answer arrives through show; until then provinces is the empty list it was created
        // with, and the province dialog gets that empty list.
        presenter.getProvinces();
        // With the "bianji" extra, doorplate, name, phone and the region (ids and labels) are
        // filled from the server, and saving updates that address.
        if (getIntent().getStringExtra("bianji")!=null){
            new Request<bianjiResponse>().request(RxJavaUtil.xApi().bianji(User.uid(),getIntent().getStringExtra("bianji")), "编辑地址", this, false, new Result<bianjiResponse>() {
                @Override
                public void get(bianjiResponse response) {
                    etDoorplate.setText(response.getData().getAddress());
                    etConsignee.setText(response.getData().getUserName());
                    etContactPhone.setText(response.getData().getUserPhone());
                    provinceId = response.getData().getAreaId1();
                    cityId = response.getData().getAreaId2();
                    countyId = response.getData().getAreaId3();
                    communityId = response.getData().getCommunityId();
                    province = response.getData().getAreaName1();
                    city = response.getData().getAreaName2();
                    county = response.getData().getAreaName3();
                    // Rebuilt from the server's names in the same way the event handlers build it.
                    cityAddress = "所在城市:"+province+city+county;
                    tvCity.setText(cityAddress);
                    // A community id of 0 or less leaves the community label as the layout set it.
                    if (communityId > 0){
                        tvCommunity.setText("所在小区/街道:"+response.getData().getCommunityName());
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_location;
    }

    @Override
    protected String title() {
        return getString(R.string.add_new_location);
    }

    @Override
    public void show(Object obj) {
        // Only a List result is taken, as the province list; any other object from the presenter
        // is ignored here.
        if (obj instanceof List){
            provinces = (List<CityListResponse.ListBean>) obj;
        }
    }

    @OnClick({R.id.rl_choose_city, R.id.rl_choose_community,R.id.bt_save,R.id.recycler_true,2131689625})
    public void onViewClicked(View view) {
        AnimatorEffect.setClickEffect(getApplicationContext(),view);
        switch (view.getId()) {
            case R.id.rl_choose_city:
                DialogUtil.dialogChooseProvince(this,provinces);
                break;
            case R.id.rl_choose_community:
                // No community request is sent until a county id is set, either by the dialog
                // chain or by the edit load.
                if (countyId==-1){
                    ToastUtil.show(this,getString(R.string.choose_city_first));
                }else {
                    presenter.getCommunities(countyId);
                }
                break;

            case R.id.recycler_true:
                // Toggles the default-address mark: ischeck drives the icon, and isDefalut (1 or
                // 0) is the value sent on save.
                if (!ischeck){
                    Glide.with(getApplicationContext()).load(R.mipmap.choose_circle_red).into(ivchoose);
                    ischeck = true;
                    isDefalut=1;
                }else{
                    Glide.with(getApplicationContext()).load(R.mipmap.unchoose_circle).into(ivchoose);
                    ischeck=false;
                    isDefalut=0;
                }
                break;

            case R.id.bt_save:
                //保存点击
                // Ids still at -1 are passed on as they are; nothing is checked here.
                presenter.addLocation(etConsignee.getText().toString(),etContactPhone.getText().toString(),
                        provinceId,cityId,countyId,communityId,etDoorplate.getText().toString(),isDefalut,getIntent().getStringExtra("bianji"));
                break;

        }
    }
    /**
     * Both start checked, with isDefalut at 1, so an address is sent as default unless the user
     * taps the row an odd number of times.
     */
    private boolean ischeck=true;
    private int isDefalut=1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void province(OnProvinceChoose obj){
        // Changing province clears the city, county and community ids and labels, so no id from an
        // earlier province is saved with the new one.
        province = obj.province;
        provinceId = obj.provinceId;
        //如果切换省份，则把cityId，countyId重置
        cityId = -1;
        countyId = -1;
        communityId = -1;
        city = "";
        county = "";
        community = "";


        // With city and county now empty, the label shows only the province, e.g. "所在城市:A".
        cityAddress = "所在城市:"+province+city+county;
        tvCommunity.setText("所在小区/街道:请选择");
        tvCity.setText(cityAddress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void city(OnCityChoose obj){
        // The province already chosen is kept; only the levels below the city are reset.
        cityId = obj.cityId;
        //如果切换城市,则把countyId重置
        countyId = -1;
        communityId = -1;
        city = obj.city;
        county = "";
        community = "";
        cityAddress = "所在城市:"+province+city+county;
        tvCity.setText(cityAddress);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void county(OnCountyChoose obj){
        county = obj.county;
        countyId = obj.countyId;

        //如果切换县区,小区需重置
        communityId = -1;
        community = "";
        cityAddress = "所在城市:"+province+city+county;
        tvCity.setText(cityAddress);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void community(OnCommunityChoose obj){
        // Sets only the community; the region ids above it are kept.
        communityId = obj.communityId;
        community = obj.community;
        tvCommunity.setText("所在小区/街道:"+obj.community);
    }



}
