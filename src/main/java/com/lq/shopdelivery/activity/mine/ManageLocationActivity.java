/*
 * Shows the user's saved addresses and keeps the list current. MinePresenter.locationList fetches
 * them and hands the result to show, which builds or refills the single adapter. The list is
 * fetched on create and again whenever a DeleteLocation or AddLocationSuccess event arrives on the
 * bus. The add button opens AddLocationActivity and finishes this screen.
 */
package com.lq.shopdelivery.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.adapter.ManageLocationAdapter;
import com.lq.shopdelivery.eventbus.AddLocationSuccess;
import com.lq.shopdelivery.eventbus.DeleteLocation;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.response.ManageLocationResponse;
import com.lq.shopdelivery.util.AnimatorEffect;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageLocationActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private MinePresenter presenter;
    private ManageLocationAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first fetch, so a delete or save posted from then on triggers a
        // reload; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new MinePresenter(this);
        presenter.locationList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_location;
    }

    @Override
    protected String title() {
        return getString(R.string.location_manage);
    }

    @Override
    public void show(Object obj) {
        if (obj instanceof List){
            List<ManageLocationResponse.DataBean> list = (List<ManageLocationResponse.DataBean>) obj;
            // An empty first list builds no adapter; once there is one, an empty list empties it.
            if (list.size()>0 || adapter!=null){
                refreshRecyclerView(list);
            }
        }
    }

    @OnClick(R.id.bt_add_new_location)
    public void onViewClicked() {
        AnimatorEffect.setClickEffect(getApplicationContext(),findViewById(R.id.bt_add_new_location));
        Intent intent = new Intent(getApplicationContext(), AddLocationActivity.class);
        startActivity(intent);
        // Finished after starting the add screen, so this screen is no longer in the back stack to
        // return to.
        finish();
    }

    private void refreshRecyclerView(List<ManageLocationResponse.DataBean> list) {
        // Only the first non-empty list builds the adapter. Later calls put the new rows in the
        // list the adapter holds and notify it.
        if (adapter==null){
            adapter = new ManageLocationAdapter(R.layout.adapter_manage_location_item,list,this,presenter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
        }else {
            // Clear, then addAll on the adapter's own data list, so the adapter keeps its list
            // while the rows are replaced; e.g. 3 rows followed by a response of 2 leaves 2.
            adapter.getData().clear();
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteLocation(DeleteLocation obj){
        presenter.locationList();
    }

    //修改地址成功,重新请求网络获取地址
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addLocation(AddLocationSuccess obj){
        presenter.locationList();

    }


}
