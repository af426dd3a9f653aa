/*
 * Builds and shows the app's modal dialogs: a bottom sheet for picking two product attributes and
 * a quantity before adding to cart or buying, a centered order-cancel reason picker, a name
 * editor, a chain of area pickers and a full-screen image viewer. Each static method inflates a
 * layout, wraps it in a Dialog with the transparent style, wires its listeners, sets gravity and
 * window animation, shows it and returns it. Results leave through EventBus posts, a ChangeName
 * callback, or server requests sent with Request and RxJavaUtil whose callbacks close the dialog.
 * The province picker opens the city picker and the city picker opens the county picker once each
 * area list arrives. The static fields hold the pending choice of the size dialog and are reset
 * each time it is built.
 */
package com.lq.shopdelivery.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.APP;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.adapter.CityAdapter;
import com.lq.shopdelivery.eventbus.OnCityChoose;
import com.lq.shopdelivery.eventbus.OnCommunityChoose;
import com.lq.shopdelivery.eventbus.OnCountyChoose;
import com.lq.shopdelivery.eventbus.OnProvinceChoose;
import com.lq.shopdelivery.eventbus.SelectFirstAttr;
import com.lq.shopdelivery.listener.ChangeName;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.CityListResponse;
import com.lq.shopdelivery.rxjava.response.ProductDetailResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every layout here is inflated with a null root, because no parent view exists until the Dialog
 * takes it as content view.
 */
@SuppressLint("InflateParams")
public class DialogUtil {

    /**
     * Quantity chosen in the size dialog; it starts at 1 and the minus button never takes it below
     * 1.
     */
    private static int count = 1;
    /**
     * Index into firstAttr of the picked first-row tag, or -1 while none is picked; the buy button
     * refuses to send a request while it is -1.
     */
    private static int firstPos = -1;
    /**
     * Index into secondAttr of the picked second-row tag, or -1 while none is picked; it gates the
     * buy button just as firstPos does.
     */
    private static int secondPos = -1;

    /**
     * from picks the mode: 0 labels the button for the cart and sends addToShopcar, 1 labels it
     * for buying and sends buyNow; any other value keeps the layout's button text and the button
     * sends nothing after its checks pass.
     */
    public static Dialog dialogChooseSize(Activity activity, List<ProductDetailResponse.DataBean.GoodsAttrsBean.PriceAttrsBean> firstAttr, List<ProductDetailResponse.DataBean.GoodsAttrsBean.AttrsBean> secondAttr, float price, int from, String pic, int goodsId) {
        // The three fields are static and shared, so they must be reset here or a choice left from
        // a previous size dialog would count as already made in this one.
        count = 1;
        firstPos = -1;
        secondPos = -1;

        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_size, null);
        Dialog dialogChooseSize = new Dialog(activity, R.style.dialogTransparent);

        TextView tvPrice = popupView.findViewById(R.id.tv_dialog_price);
        Button bt = popupView.findViewById(R.id.bt_dialog_buy);
        switch (from) {
            case 0:
                bt.setText(activity.getString(R.string.add_shop_car));
                break;
            case 1:
                bt.setText(activity.getString(R.string.buy_now));
                break;
        }

        ImageView iv = popupView.findViewById(R.id.iv_dialog_head);
        // pic is a relative path appended to a fixed host prefix; the placeholder shows while the
        // image loads.
        Glide.with(activity).load("http://shop.example/" + pic).placeholder(R.mipmap.have_no_pic_vertical).into(iv);

        // The float is appended as is, so a price of 12.5f shows as ¥12.5 and 12f shows as ¥12.0.
        tvPrice.setText("¥" + price);

        TagFlowLayout firstTag = popupView.findViewById(R.id.tag_first);
        // A limit of one makes each row a single choice, so tapping another tag moves the
        // selection instead of adding to it.
        firstTag.setMaxSelectCount(1);
        TagFlowLayout secondTag = popupView.findViewById(R.id.tag_second);
        secondTag.setMaxSelectCount(1);

        TextView tvFirst = popupView.findViewById(R.id.tv_first_attr);
        TextView tvSecond = popupView.findViewById(R.id.tv_second_attr);

        // The two row headings are set only together, from the first entry of each list; if either
        // list is empty both keep their layout text.
        if (firstAttr.size() > 0 && secondAttr.size() > 0) {
            tvFirst.setText(firstAttr.get(0).getAttrName());
            tvSecond.setText(secondAttr.get(0).getAttrName());
        }

        // Tag labels keep list order, so tag position i stands for firstAttr.get(i) or
        // secondAttr.get(i); the click handlers and the buy request rely on that mapping.
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        for (ProductDetailResponse.DataBean.GoodsAttrsBean.PriceAttrsBean priceAttrsBean : firstAttr) {
            first.add(priceAttrsBean.getAttrVal());
        }
        for (ProductDetailResponse.DataBean.GoodsAttrsBean.AttrsBean attrsBean : secondAttr) {
            second.add(attrsBean.getAttrVal());
        }

        firstTag.setAdapter(new TagAdapter<String>(first) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The item is inflated against the row with attachToParent false, so the
                // TagAdapter adds it itself.
                View view = LayoutInflater.from(activity).inflate(R.layout.adapter_attr_size_item, parent, false);
                TextView tv = view.findViewById(R.id.tv_item);
                tv.setText(s);
                return view;
            }
        });
        firstTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AnimatorEffect.setClickEffect(activity, view);

                SelectFirstAttr selectFirstAttr = new SelectFirstAttr();
                // The event carries the tapped entry's price so a subscriber elsewhere can react
                // to it, and it is posted on every tap, including one that takes the pick back.
                selectFirstAttr.price = firstAttr.get(position).getAttrPrice();
                // A tap on the picked tag takes the pick back, so the position is kept only while
                // the tag stays picked. The price of the tapped entry is posted either way.
                firstPos = firstTag.getSelectedList().contains(position) ? position : -1;
                EventBus.getDefault().post(selectFirstAttr);
                return false;
            }
        });

        TextView tvAdd = popupView.findViewById(R.id.tv_dialog_add);
        TextView tvSub = popupView.findViewById(R.id.tv_dialog_sub);
        TextView tvCount = popupView.findViewById(R.id.tv_dialog_var_count);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one with no upper limit and rewrites the counter text.
                count = count + 1;
                tvCount.setText(count + "");
            }
        });
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 3 a tap gives 2; at 1 the count stays 1 and the text is rewritten as 1.
                if (count > 1) {
                    count = count - 1;
                    tvCount.setText(count + "");
                } else {
                    count = 1;
                    tvCount.setText("1");
                }
            }
        });

        secondTag.setAdapter(new TagAdapter<String>(second) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The cast needs the root of the item layout to be a TextView, since the text is
                // set on the root here rather than on a child.
                TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.adapter_attr_size_item, secondTag, false);
                view.setText(s);
                return view;
            }
        });
        secondTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AnimatorEffect.setClickEffect(activity, view);
                // Same keep-or-clear rule as the first row, but nothing is posted, because this
                // row carries no price.
                secondPos = secondTag.getSelectedList().contains(position) ? position : -1;
                return false;
            }
        });

        popupView.findViewById(R.id.bt_dialog_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A goodsId of 0 is treated as missing and stops the request before the selection
                // is checked.
                if (goodsId == 0) {
                    ToastUtil.show(activity, "产品id不能为空");
                    return;
                }
                // Both rows must hold a pick; tapping a picked tag again clears its index to -1
                // and brings this message back.
                if (firstPos == -1 || secondPos == -1) {
                    ToastUtil.show(activity, "请选择产品规格");
                } else {
                    switch (from) {
                        case 0://添加购物车

                            // The request sends the uid, goods id, the first entry's id, the
                            // second entry's id and the count; the second id comes as a string and
                            // must parse as an int, or parseInt throws NumberFormatException.
                            new Request<BaseResponse>().request(RxJavaUtil.xApi().addToShopcar(User.uid(), goodsId, firstAttr.get(firstPos).getId(), Integer.parseInt(secondAttr.get(secondPos).getId()), count),
                                    "加入购物车", activity, false, new Result<BaseResponse>() {
                                        @Override
                                        public void get(BaseResponse response) {
                                            // The server's message is shown and the sheet closes
                                            // only when this callback runs, so the sheet stays
                                            // open while the request is pending.
                                            ToastUtil.show(activity, response.msg);
                                            dialogChooseSize.dismiss();
                                        }
                                    });

                            break;
                        case 1://立即购买
                            new Request<BaseResponse>().request(RxJavaUtil.xApi().buyNow(User.uid(), goodsId, firstAttr.get(firstPos).getId(), Integer.parseInt(secondAttr.get(secondPos).getId()), count),
                                    "加入购物车", activity, false, new Result<BaseResponse>() {
                                        @Override
                                        public void get(BaseResponse response) {
                                            // After a buy-now response, MainActivity is started
                                            // with the extra from set to buyNow, and the sheet is
                                            // dismissed once the start has been requested.
                                            Intent intent = new Intent(activity, MainActivity.class);
                                            intent.putExtra("from", "buyNow");
                                            activity.startActivity(intent);
                                            dialogChooseSize.dismiss();
                                        }
                                    });
                            break;
                    }
                }
            }
        });

        // The content view is set before the window is adjusted, so the sizes and gravity below
        // apply to the inflated layout.
        dialogChooseSize.setContentView(popupView);
        if (dialogChooseSize.getWindow() != null) {
            dialogChooseSize.getWindow().setGravity(Gravity.BOTTOM);
        }

        Window window = dialogChooseSize.getWindow();
        // Full width and wrap-content height with bottom gravity make the dialog a sheet across
        // the foot of the screen that slides in with the dialogFromBottom animation.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialogChooseSize.getWindow().setWindowAnimations(R.style.dialogFromBottom);

        dialogChooseSize.show();
        return dialogChooseSize;
    }

    /**
     * Shows a centered picker of four cancel reasons for the given order and sends the chosen
     * reason to the server when confirmed.
     */
    public static Dialog dialogChooseReason(Activity activity, String order) {
        // A one-element array lets the click listeners replace the remark while the variable stays
        // final; it starts as the same text the rl_msg_wrong row sets, so confirming without a tap
        // sends that reason.
        final String[] rejectionRemarks = {"信息填写错误，重新拍"};
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_reason, null);

        TextView textView = popupView.findViewById(R.id.tv_dialog_ensure);
        RelativeLayout rl_msg_wrong = popupView.findViewById(R.id.rl_msg_wrong);
        ImageView iv_dont_buy = popupView.findViewById(R.id.iv_dont_buy);
        ImageView iv_msg_wrong = popupView.findViewById(R.id.iv_msg_wrong);
        ImageView iv_sealer_oos = popupView.findViewById(R.id.iv_sealer_oos);
        ImageView iv_other_reason = popupView.findViewById(R.id.iv_other_reason);
        RelativeLayout rl_dont_buy = popupView.findViewById(R.id.rl_dont_buy);
        RelativeLayout rl_sealer_oos = popupView.findViewById(R.id.rl_sealer_oos);
        RelativeLayout rl_other_reason = popupView.findViewById(R.id.rl_other_reason);

        Dialog dialogChooseReason = new Dialog(activity, R.style.dialogTransparent);

        // Each of the four rows sets its own remark and reloads all four icons, putting the red
        // chosen circle on its own icon and the empty circle on the other three, so exactly one
        // looks selected.
        rl_msg_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectionRemarks[0] = "信息填写错误，重新拍";
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_dont_buy);
                Glide.with(activity).load(R.mipmap.choose_circle_red).into(iv_msg_wrong);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_sealer_oos);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_other_reason);

            }
        });

        // Same pattern as the row above, with this row's remark and its icon marked.
        rl_dont_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectionRemarks[0] = "我不想买了";
                Glide.with(activity).load(R.mipmap.choose_circle_red).into(iv_dont_buy);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_msg_wrong);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_sealer_oos);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_other_reason);

            }
        });

        // Same pattern again, marking iv_sealer_oos.
        rl_sealer_oos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectionRemarks[0] = "卖家缺货";
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_dont_buy);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_msg_wrong);
                Glide.with(activity).load(R.mipmap.choose_circle_red).into(iv_sealer_oos);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_other_reason);

            }
        });

        // Same pattern again, marking iv_other_reason.
        rl_other_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectionRemarks[0] = "其他原因";
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_dont_buy);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_msg_wrong);
                Glide.with(activity).load(R.mipmap.unchoose_circle).into(iv_sealer_oos);
                Glide.with(activity).load(R.mipmap.choose_circle_red).into(iv_other_reason);

            }
        });

        // The remark is read when the button is tapped, so the last row tapped wins; the dialog
        // stays open until the response callback runs.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按所选原因取消订单
                new Request<BaseResponse>().request(RxJavaUtil.xApi().orderCancel(User.uid(), order, rejectionRemarks[0]),
                        "取消订单", activity, false, new Result<BaseResponse>() {
                            @Override
                            public void get(BaseResponse response) {
                                dialogChooseReason.dismiss();
                                // The toast uses the application context and is shown after the
                                // dismiss call.
                                ToastUtil.show(APP.getContext(), response.msg);
                            }
                        });
            }
        });

        dialogChooseReason.setContentView(popupView);

        if (dialogChooseReason.getWindow() != null) {
            dialogChooseReason.getWindow().setGravity(Gravity.CENTER);
        }

        dialogChooseReason.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        dialogChooseReason.show();

        return dialogChooseReason;
    }

    /**
     * Asks for a new name and hands it to the ChangeName callback; the dialog closes only once a
     * non-empty name has been entered.
     */
    public static Dialog dialogChangeName(Activity activity, ChangeName changeName) {

        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_name, null);
        Dialog dialogChangeName = new Dialog(activity, R.style.dialogTransparent);
        EditText editText = popupView.findViewById(R.id.et_new_name);

        popupView.findViewById(R.id.bt_ensure_new_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString();
                // Only the empty string is refused; a name made of spaces passes unchanged.
                if (s.equals("")) {
                    ToastUtil.show(activity, "请输入姓名");
                } else {
                    // The callback runs before the dismiss, so it receives the name while the
                    // dialog is still showing.
                    changeName.name(s);
                    dialogChangeName.dismiss();
                }
            }
        });

        dialogChangeName.setContentView(popupView);
        if (dialogChangeName.getWindow() != null) {
            dialogChangeName.getWindow().setGravity(Gravity.CENTER);
        }
        dialogChangeName.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialogChangeName.show();

        return dialogChangeName;
    }

    /**
     * Lists provinces from the given list; tapping one posts its name and area id, then loads that
     * province's cities and moves on to the city picker.
     */
    public static Dialog dialogChooseProvince(Activity activity, List<CityListResponse.ListBean> list) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_city, null);
        Dialog dialogChooseProvince = new Dialog(activity, R.style.dialogTransparent);
        CityAdapter cityAdapter = new CityAdapter(R.layout.adapter_city, list);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnimatorEffect.setClickEffect(activity, view);
                OnProvinceChoose choose = new OnProvinceChoose();
                // The province is posted at once, before the city list is requested, so
                // subscribers learn the choice even if no cities arrive.
                choose.province = list.get(position).getAreaName();
                choose.provinceId = list.get(position).getAreaId();
                EventBus.getDefault().post(choose);

                //获取该省的城市列表
                new Request<CityListResponse>().request(RxJavaUtil.xApi().getCities(list.get(position).getAreaId()),
                        "获取城市列表", activity, false, new Result<CityListResponse>() {
                            @Override
                            public void get(CityListResponse response) {
                                dialogChooseCity(activity, response.getList());
                                // The city picker is shown before this dialog is dismissed, so one
                                // picker is always on screen during the swap; with no response
                                // this dialog stays open.
                                dialogChooseProvince.dismiss();
                            }
                        });

            }
        });

        dialogChooseProvince.setContentView(popupView);
        if (dialogChooseProvince.getWindow() != null) {
            dialogChooseProvince.getWindow().setGravity(Gravity.CENTER);
        }
        dialogChooseProvince.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialogChooseProvince.show();

        return dialogChooseProvince;
    }

    /**
     * Same shape as the province picker, one level down: tapping a city posts OnCityChoose,
     * requests that city's counties and opens the county picker from the response.
     */
    public static Dialog dialogChooseCity(Activity activity, List<CityListResponse.ListBean> list) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_city, null);
        Dialog dialogChooseCity = new Dialog(activity, R.style.dialogTransparent);
        CityAdapter cityAdapter = new CityAdapter(R.layout.adapter_city, list);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnimatorEffect.setClickEffect(activity, view);
                OnCityChoose choose = new OnCityChoose();
                choose.cityId = list.get(position).getAreaId();
                choose.city = list.get(position).getAreaName();
                EventBus.getDefault().post(choose);

                //获取该市的县列表
                new Request<CityListResponse>().request(RxJavaUtil.xApi().getCounties(list.get(position).getAreaId()),
                        "获取县列表", activity, false, new Result<CityListResponse>() {
                            @Override
                            public void get(CityListResponse response) {
                                dialogChooseCounty(activity, response.getList());
                                // As in the province step, the next picker opens first and this
                                // one closes in the response callback.
                                dialogChooseCity.dismiss();
                            }
                        });
            }
        });

        dialogChooseCity.setContentView(popupView);
        if (dialogChooseCity.getWindow() != null) {
            dialogChooseCity.getWindow().setGravity(Gravity.CENTER);
        }
        dialogChooseCity.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialogChooseCity.show();

        return dialogChooseCity;
    }

    /**
     * Last step of the chain: tapping a county posts OnCountyChoose with its name and id and
     * closes the dialog at once, with no further request.
     */
    public static Dialog dialogChooseCounty(Activity activity, List<CityListResponse.ListBean> list) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_city, null);
        Dialog dialogChooseCounty = new Dialog(activity, R.style.dialogTransparent);
        CityAdapter cityAdapter = new CityAdapter(R.layout.adapter_city, list);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnimatorEffect.setClickEffect(activity, view);
                OnCountyChoose choose = new OnCountyChoose();
                choose.county = list.get(position).getAreaName();
                choose.countyId = list.get(position).getAreaId();
                EventBus.getDefault().post(choose);

                dialogChooseCounty.dismiss();

            }
        });

        dialogChooseCounty.setContentView(popupView);
        if (dialogChooseCounty.getWindow() != null) {
            dialogChooseCounty.getWindow().setGravity(Gravity.CENTER);
        }
        dialogChooseCounty.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialogChooseCounty.show();

        return dialogChooseCounty;
    }

    /**
     * A standalone area picker on the same layout and adapter; tapping an entry posts
     * OnCommunityChoose with its name and id and closes the dialog at once.
     */
    public static Dialog dialogChooseCommunity(Activity activity, List<CityListResponse.ListBean> list) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_city, null);
        Dialog dialogChooseCommunity = new Dialog(activity, R.style.dialogTransparent);
        CityAdapter cityAdapter = new CityAdapter(R.layout.adapter_city, list);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnimatorEffect.setClickEffect(activity, view);
                OnCommunityChoose choose = new OnCommunityChoose();
                choose.community = list.get(position).getAreaName();
                choose.communityId = list.get(position).getAreaId();
                EventBus.getDefault().post(choose);

                dialogChooseCommunity.dismiss();
            }
        });

        dialogChooseCommunity.setContentView(popupView);
        if (dialogChooseCommunity.getWindow() != null) {
            dialogChooseCommunity.getWindow().setGravity(Gravity.CENTER);
        }
        dialogChooseCommunity.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialogChooseCommunity.show();

        return dialogChooseCommunity;
    }

    /**
     * Shows the image at path over the whole screen, with a label that closes it.
     */
    public static Dialog dialogWatchBigImg(Activity activity, String path) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_watch_big_img, null);
        ImageView iv = popupView.findViewById(R.id.iv_img);
        TextView tvSave = popupView.findViewById(R.id.tv_save);

        // The path is given to Glide as is, unlike the size dialog, which prefixes its picture
        // path with a host.
        Glide.with(activity).load(path).into(iv);

        final Dialog dialogWatchBigImg = new Dialog(activity, R.style.dialogTransparent);

        // Tapping the save label only dismisses the dialog.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWatchBigImg.dismiss();
            }
        });

        dialogWatchBigImg.setContentView(popupView);
        if (dialogWatchBigImg.getWindow() != null) {
            dialogWatchBigImg.getWindow().setGravity(Gravity.CENTER);
        }

        Window window = dialogWatchBigImg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions fill the screen, so the image view can take the whole display.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialogWatchBigImg.getWindow().getDecorView().setPadding(-10, 0, -10, 0);
        dialogWatchBigImg.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // A cancelable dialog also closes on the back key.
        dialogWatchBigImg.setCancelable(true);
        dialogWatchBigImg.show();

        return dialogWatchBigImg;
    }


}
