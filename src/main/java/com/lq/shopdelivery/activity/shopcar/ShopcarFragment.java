/*
 * Shows the signed-in user's cart lines and a two-column grid of suggested products, both reloaded
 * from the server on every resume and whenever a ShopCar or DeleteShopeCar event arrives. The cart
 * list and suggestion list live in fields that are handed to their adapters once per view and then
 * only refilled. totalPrice sums the chosen lines and sets the select-all icon. The click handler
 * toggles select-all line by line on the server, opens the order screen, switches edit mode and
 * deletes the chosen lines. EventBus registration and view binding start in onCreateView and end
 * in onDestroyView.
 */
package com.lq.shopdelivery.activity.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.activity.product.OrderDetailActivity;
import com.lq.shopdelivery.activity.product.ProductDetailActivity;
import com.lq.shopdelivery.adapter.ShopCarAdapter;
import com.lq.shopdelivery.adapter.YouLickeAdapter;
import com.lq.shopdelivery.eventbus.CalculateTotalPrice;
import com.lq.shopdelivery.eventbus.DeleteShopeCar;
import com.lq.shopdelivery.eventbus.ShopCar;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.ShopCarResponse;
import com.lq.shopdelivery.rxjava.response.YouLickRrsponse;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.SystemUtils;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopcarFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Glide draws the select-all icon into this image. Clicks on it arrive through the enclosing
     * ivChooseAll container, whose id is a switch case below.
     */
    @BindView(R.id.iv_chooseall)
    ImageView ChooseAll;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.rl_empty_shop_car)
    RelativeLayout rlEmptyShopCar;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.iv_choose_all)
    LinearLayout ivChooseAll;
    Unbinder unbinder;

    private List<ShopCarResponse.DataBean.CartgoodsBean> list;
    /**
     * Sum of the chosen lines, recomputed from zero each time. It is shown with a ¥ prefix after
     * rounding to two decimals.
     */
    private float totalPrice;
    private ShopCarAdapter shopCarAdapter;
    /**
     * Set by the click handler and by totalPrice, which turns it off when the list is empty or any
     * line is unchosen.
     */
    private boolean chooseAll = true;
    private float price;
    private MinePresenter presenter;
    private ArrayList<YouLickRrsponse.DataBean> mData;
    private int width;
    private YouLickeAdapter youLikeAdapter;
    /**
     * Filled and emptied within a single delete click, so it is empty between clicks.
     */
    private ArrayList<Integer> deleteIds = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_car, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each view registers once. EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        tvTitle.setText(getString(R.string.shop_car));
        // The host activity must be a BaseActivity, or this cast throws when the view is created.
        presenter = new MinePresenter((BaseActivity) getActivity());
        view.findViewById(R.id.rl_back).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows cart changes made on other screens, such as product
        // detail or order detail.
        getData();
    }

    /**
     * Both lists are cleared in place rather than replaced, so the fields keep the same objects
     * that were handed to the adapters when they were created. Each reply clears its list before
     * filling it, so reloads that overlap (onResume and an event) show every line once.
     */
    private void getData() {
        // Both lists are created once per fragment instance and outlive the view, so adapters
        // built for a recreated view get the same list objects.
        if (list == null) {
            list = new ArrayList<>();
            mData = new ArrayList<>();
        }
        new Request<ShopCarResponse>().request(RxJavaUtil.xApi().myShopCar(User.uid()), "我的购物车", getContext(), false, new Result<ShopCarResponse>() {
            @Override
            public void get(ShopCarResponse data) {
                // The view may be gone by now: ButterKnife's unbind has nulled its fields.
                if (rlEmptyShopCar == null) return;
                // A reply whose getData() is null would throw here; only a null or empty cartgoods
                // list is handled.
                List<ShopCarResponse.DataBean.CartgoodsBean> mlist = data.getData().getCartgoods();
                list.clear();
                if (mlist != null && mlist.size() > 0) {
                    list.addAll(mlist);
                    rlEmptyShopCar.setVisibility(View.GONE);
                } else {
                    rlEmptyShopCar.setVisibility(View.VISIBLE);
                }
                // The first response for each view creates the adapter. Later ones reuse it and
                // recompute the total from the new list.
                initRecyclerView();
            }
        });

        // Runs in parallel with the cart request, and either reply may come last. A non-empty
        // suggestion list hides the empty-cart layout, and a later empty cart reply shows it
        // again.
        new Request<YouLickRrsponse>().request(RxJavaUtil.xApi().youLike(User.uid()), "猜你喜欢", getContext(), false, new Result<YouLickRrsponse>() {
            @Override
            public void get(YouLickRrsponse data) {
                if (rlEmptyShopCar == null) return;
                List<YouLickRrsponse.DataBean> data1 = data.getData();
                if (data1 != null && data1.size() > 0) {
                    rlEmptyShopCar.setVisibility(View.GONE);
                }
                mData.clear();
                if (data1 != null) {
                    mData.addAll(data1);
                }
                initRecyclerView1();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null; the reply callbacks and totalPrice check
        // that before touching the view.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


    /**
     * Any ShopCar event triggers a full reload of both lists; its payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShopCar(ShopCar shop) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteShopCar(DeleteShopeCar deleteShopeCar) {
        getData();
    }


    /**
     * On later calls the list has already been refilled in place, so a data-set change notice is
     * enough to redraw it.
     */
    private void initRecyclerView() {

        // The adapter is built once for each view. After that, only a data change is signalled.
        if (recyclerView.getAdapter() == null) {
            shopCarAdapter = new ShopCarAdapter(R.layout.adapter_shop_car, list, getActivity());
            recyclerView.setHasFixedSize(true);
            // Turns off the list's own nested scrolling, so it does not scroll on its own inside a
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(shopCarAdapter);
        } else {
            shopCarAdapter.notifyDataSetChanged();
            totalPrice(new CalculateTotalPrice());
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void totalPrice(CalculateTotalPrice total) {
        // Select-all's replies call this directly, also after the view is gone.
        if (tvTotalPrice == null) return;
        // With an empty cart, select-all is off and the total reads ¥0.0.
        if (list.size() == 0) {
            chooseAll = false;
            totalPrice = 0;
            tvTotalPrice.setText("¥" + totalPrice);
            Glide.with(getContext()).load(R.mipmap.unchoose_circle).into(ChooseAll);
        } else {
            totalPrice = 0;
            for (ShopCarResponse.DataBean.CartgoodsBean dataBean : list) {
                if (dataBean.choose) {
                    if (User.userType() == 3) {
                        totalPrice = totalPrice + dataBean.getShopPrice() * dataBean.count;
                    } else {
                        totalPrice = totalPrice + dataBean.getMarketPrice() * dataBean.count;
                    }
                }
                // The rounded text is rewritten on each pass. After the last pass it holds the
                // full sum.
                float f = Math.round(totalPrice * 100) / 100f;
                tvTotalPrice.setText("¥" + f);
            }
            // Select-all is on when every item is chosen: a single unchosen item turns it off.
            chooseAll = true;
            for (ShopCarResponse.DataBean.CartgoodsBean cartgoodsBean : list) {
                if (!cartgoodsBean.choose) {
                    chooseAll = false;
                }
                // The icon is also set inside the loop, but the call after the loop runs last and
                // reflects every line.
                if (chooseAll) {
                    Glide.with(getContext()).load(R.mipmap.choose_circle_red).into(ChooseAll);
                } else {
                    Glide.with(getContext()).load(R.mipmap.unchoose_circle).into(ChooseAll);
                }
            }
            if (chooseAll) {
                Glide.with(getContext()).load(R.mipmap.choose_circle_red).into(ChooseAll);
            } else {
                Glide.with(getContext()).load(R.mipmap.unchoose_circle).into(ChooseAll);
            }
        }
    }


    private void initRecyclerView1() {
        // Read on every reload, but only the adapter built for a new view receives it.
        width = SystemUtils.getAndroiodScreenProperty(getActivity());
        if (recyclerView1.getAdapter() == null) {
            youLikeAdapter = new YouLickeAdapter(R.layout.adapter_like_product, mData, width);
            recyclerView1.setHasFixedSize(true);
            recyclerView1.setNestedScrollingEnabled(false);
            // Two columns; each suggestion fills one cell.
            recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView1.setAdapter(youLikeAdapter);
            youLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    // Positions index mData directly because the adapter was built on that same
                    // list object.
                    intent.putExtra("goodsId", mData.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
        } else {
            youLikeAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({2131689914, 2131689654, 2131689917, 2131689874})
    public void onViewClicked(View view) {
        AnimatorEffect.setClickEffect(getContext(), view);
        switch (view.getId()) {
            case R.id.iv_choose_all:
                // The new select-all state drives the whole pass below. The total is rebuilt from
                // zero.
                chooseAll = !chooseAll;
                totalPrice = 0;
                // Only lines that are currently checked change. Each has choose, isCheck and
                // ischeak all set to the same off value, then sends one update request. Each reply
                // recomputes the total from the whole list.
                if (!chooseAll) {
                    Glide.with(getContext()).load(R.mipmap.unchoose_circle).into(ChooseAll);
                    for (ShopCarResponse.DataBean.CartgoodsBean item : list) {
                        if (item.getIsCheck() == 1) {
                            item.choose = false;
                            item.setIsCheck(0);
                            item.ischeak = 0;
                            totalPrice = 0;
                            new Request<BaseResponse>().request(RxJavaUtil.xApi().changeCartGoodsNum(User.uid(), item.getCartId(), item.count, item.ischeak), "修改购物车数量", getActivity(), false, new Result<BaseResponse>() {
                                @Override
                                public void get(BaseResponse baseResponse) {
                                    totalPrice(new CalculateTotalPrice());
                                }
                            });
                        }
                    }
                } else {
                    Glide.with(getContext()).load(R.mipmap.choose_circle_red).into(ChooseAll);
                    for (ShopCarResponse.DataBean.CartgoodsBean bean : list) {
                        // Every item counts towards the total, also those already chosen.
                        if (User.userType() == 3) {
                            totalPrice = totalPrice + bean.getShopPrice() * bean.count;
                        } else {
                            totalPrice = totalPrice + bean.getMarketPrice() * bean.count;
                        }
                        if (bean.getIsCheck() == 0) {
                            bean.choose = true;
                            bean.setIsCheck(1);
                            bean.ischeak = 1;
                            new Request<BaseResponse>().request(RxJavaUtil.xApi().changeCartGoodsNum(User.uid(), bean.getCartId(), bean.count, bean.ischeak), "修改购物车数量", getActivity(), false, new Result<BaseResponse>() {
                                @Override
                                public void get(BaseResponse baseResponse) {
                                    totalPrice(new CalculateTotalPrice());
                                }
                            });
                        }
                    }
                }
                // Redraws the rows so their check marks match the flags just set.
                if (shopCarAdapter != null)
                    shopCarAdapter.notifyDataSetChanged();
                float f = Math.round(totalPrice * 100) / 100f;
                tvTotalPrice.setText("¥" + f);
                break;
            case R.id.bt_submit:
                // Ordering needs at least one chosen line. A chosen line implies a non-empty list,
                // so the size test adds nothing beyond that.
                boolean isCheak = false;
                for (ShopCarResponse.DataBean.CartgoodsBean cartgoodsBean : list) {
                    if (cartgoodsBean.choose == true)
                        isCheak = true;
                }
                if (list.size() > 0 && isCheak == true) {
                    startActivity(new Intent(getContext(), OrderDetailActivity.class));
                } else {
                    ToastUtil.show(getActivity(), "请选择商品");
                }
                break;
            case R.id.bianji:
                // The button's own label holds the mode: while it reads 完成 the delete bar is
                // visible, and another press hides it.
                if ("完成".equals(bianji.getText())) {
                    bianji.setText("编辑");
                    rl_delete.setVisibility(View.GONE);
                } else {
                    bianji.setText("完成");
                    rl_delete.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_delete:
                // Deletes the chosen lines as each row's 删除 does; every reply reloads the cart.
                for (ShopCarResponse.DataBean.CartgoodsBean item : list) {
                    if (item.choose) {
                        deleteIds.add(item.getCartId());
                    }
                }
                // Ids are gathered in full before any request starts, so the list is not walked
                // while replies reload it.
                for (int cartId : deleteIds) {
                    presenter.deleteShopCar(cartId);
                }
                // Emptied so the next delete press starts with no leftover ids.
                deleteIds.clear();
                break;
        }
    }

}
