/*
 * Binds shopping-cart rows and turns each row's taps into cart-update requests. Each row mirrors
 * one cart entry through three fields: `count` for quantity, `choose` for the on-screen tick, and
 * `ischeak` for the check state sent to the server. Every quantity or check change updates the
 * entry and the row at once, then calls `changeCartGoodsNum` with both quantity and check state.
 * When that request's result callback runs, it posts `CalculateTotalPrice` so that subscribers
 * recompute the total. Delete is passed to `MinePresenter` after a confirmation dialog.
 */
package com.lq.shopdelivery.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.eventbus.CalculateTotalPrice;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.ShopCarResponse;
import com.lq.shopdelivery.util.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarAdapter extends BaseQuickAdapter<ShopCarResponse.DataBean.CartgoodsBean, BaseViewHolder> {
    private List<ShopCarResponse.DataBean.CartgoodsBean> list;
    private MinePresenter presenter;

    /**
     * `activity` must be a `BaseActivity`, or the presenter cast throws `ClassCastException`. The
     * same activity is the context for every request made from a row.
     */
    public ShopCarAdapter(@LayoutRes int layoutResId, @Nullable List<ShopCarResponse.DataBean.CartgoodsBean> data, Activity activity) {
        super(layoutResId, data);
        this.list = data;
        this.activity = activity;
        presenter =new MinePresenter((BaseActivity) activity);
    }

    Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, final ShopCarResponse.DataBean.CartgoodsBean item) {

        // Sets the tick from the in-memory `choose` flag. A server-checked entry is forced to
        // ticked further down.
        if (item.choose) {
            Glide.with(mContext).load(R.mipmap.choose_circle_red).into((ImageView) helper.getView(R.id.iv_choose));

        } else {

            Glide.with(mContext).load(R.mipmap.unchoose_circle).into((ImageView) helper.getView(R.id.iv_choose));
        }

        helper.setText(R.id.tv_factory, item.getShopName());
        // Only user type 3 sees the shop price; every other type sees the market price.
        if(User.userType()==3){
            helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
        }else {
            helper.setText(R.id.tv_price, "¥" + item.getMarketPrice());
        }
        helper.setText(R.id.tv_pro_name, item.getGoodsName());

        helper.setText(R.id.tv_var_count, item.getGoodsCnt() + "");

        helper.setText(R.id.tv_pro_info, "规格：" + item.getAttrVal());

        // count is the editable copy of goodsCnt and is reset from goodsCnt every time the row is
        // bound; + and - keep goodsCnt with it.
        item.count = item.getGoodsCnt();
        Glide.with(mContext).load("http://images.example/" + item.getGoodsThums()).placeholder(R.mipmap.have_no_head).into((ImageView) helper.getView(R.id.iv_head));
        // Decrease stops at 1. With count 2, a tap sets the count to 1 and sends 1 to the server.
        // At 1, a tap does nothing and no request is sent.
        helper.getView(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.count > 1) {
                    item.count--;
                    item.setGoodsCnt(item.count);
                    helper.setText(R.id.tv_var_count, item.count + "");
                    // The item and row already show the new count before this request, so the
                    // displayed value does not wait for the server.
                    new Request<BaseResponse>().request(RxJavaUtil.xApi().changeCartGoodsNum(User.uid(), item.getCartId(), item.count, item.ischeak), "修改购物车数量", activity, false, new Result<BaseResponse>() {
                        @Override
                        public void get(BaseResponse response) {
                            EventBus.getDefault().post(new CalculateTotalPrice());

                        }
                    });
                }
            }
        });

        // Increase has no upper bound here. Each tap sends the new count together with the current
        // check state.
        helper.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.count++;
                item.setGoodsCnt(item.count);
                helper.setText(R.id.tv_var_count, item.count + "");
                new Request<BaseResponse>().request(RxJavaUtil.xApi().changeCartGoodsNum(User.uid(), item.getCartId(), item.count, item.ischeak), "修改购物车数量", activity, false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        EventBus.getDefault().post(new CalculateTotalPrice());
                    }
                });


            }
        });

        // Runs on every bind, so a row the server marks checked is shown ticked and posts a
        // total-price event each time it is bound, such as when it scrolls back into view.
        if (item.getIsCheck()==1) {
            Glide.with(mContext).load(R.mipmap.choose_circle_red).into((ImageView) helper.getView(R.id.iv_choose));
            item.ischeak=1;
            item.choose=true;
            EventBus.getDefault().post(new CalculateTotalPrice());

        }

        // Check state uses the same endpoint as quantity changes, sending the unchanged `count`
        // with the new `ischeak` of 1 or 0.
        helper.getView(R.id.rl_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.choose = !item.choose;
                if (item.choose) {
                    Glide.with(mContext).load(R.mipmap.choose_circle_red).into((ImageView) helper.getView(R.id.iv_choose));
                    item.ischeak = 1;
                } else {
                    Glide.with(mContext).load(R.mipmap.unchoose_circle).into((ImageView) helper.getView(R.id.iv_choose));
                    item.ischeak = 0;
                }
                // Kept with the server's flag, which select-all and every bind read.
                item.setIsCheck(item.ischeak);
                new Request<BaseResponse>().request(RxJavaUtil.xApi().changeCartGoodsNum(User.uid(), item.getCartId(), item.count, item.ischeak), "修改购物车数量", activity, false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        EventBus.getDefault().post(new CalculateTotalPrice());

                    }
                });
            }
        });


        // The adapter does not remove the row itself; deletion and any refresh are left to the
        // presenter. Choosing cancel closes the dialog with no action.
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(mContext).setTitle("确定要删除这个商品吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteShopCar(item.getCartId());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

    }
}
