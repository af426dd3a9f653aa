/*
 * Runs the account screens' server calls: addresses, wallet, feedback, shop certification,
 * password change, after-sale list, cart deletion and reviews. Each public method builds a call
 * from RxJavaUtil.xApi(), usually keyed by User.uid(), and passes it to Request with the activity
 * and a Result callback. That callback does one or more of three things: hands data to
 * activity.show, toasts the server's msg, or posts EventBus events. Methods with input checks show
 * a toast and send nothing when a check fails. Image methods chain their calls, so the path
 * returned by uploadPic is fed into the next request.
 */
package com.lq.shopdelivery.presenter;

import android.content.Intent;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.activity.MainActivity;
import com.lq.shopdelivery.eventbus.AddLocationSuccess;
import com.lq.shopdelivery.eventbus.CalculateTotalPrice;
import com.lq.shopdelivery.eventbus.DeleteLocation;
import com.lq.shopdelivery.eventbus.DeleteShopeCar;
import com.lq.shopdelivery.eventbus.UpLocationm;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.CityListResponse;
import com.lq.shopdelivery.rxjava.response.GetshopInfo;
import com.lq.shopdelivery.rxjava.response.ManageLocationResponse;
import com.lq.shopdelivery.rxjava.response.PictureResponse;
import com.lq.shopdelivery.rxjava.response.RefundResponse;
import com.lq.shopdelivery.rxjava.response.WalletResponse;
import com.lq.shopdelivery.util.DialogUtil;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MinePresenter {
    /**
     * The only state here; it serves as the context for requests, toasts and dialogs, and as the
     * view that receives results.
     */
    private BaseActivity activity;

    public MinePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    //地址列表
    public void locationList() {
        // The user id comes from User.uid(), so the list always belongs to the current user, and
        // only getData() reaches the screen.
        new Request<ManageLocationResponse>()
                .request(RxJavaUtil.xApi().locationList(User.uid()), "地址列表", activity, false, new Result<ManageLocationResponse>() {
                    @Override
                    public void get(ManageLocationResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

    //删除地址
    public void deleteLocation(int addressId) {
        // Both ids are sent as strings in a form map rather than as typed parameters.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(User.uid()));
        map.put("id", String.valueOf(addressId));
        new Request<BaseResponse>()
                .request(RxJavaUtil.xApi().deleteLocation(map), "删除地址", activity, false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        ToastUtil.show(activity, response.msg);
                        // finish does not stop this method, so DeleteLocation is still posted
                        // after the screen starts closing.
                        activity.finish();
                        EventBus.getDefault().post(new DeleteLocation());
                    }
                });
    }

    //获取省份列表
    public void getProvinces() {
        new Request<CityListResponse>()
                .request(RxJavaUtil.xApi().getProvinces(), "获取省份列表", activity, false, new Result<CityListResponse>() {
                    @Override
                    public void get(CityListResponse response) {
                        // Only getList() is passed on; the rest of the response is dropped.
                        activity.show(response.getList());
                    }
                });
    }

    //获取小区列表
    public void getCommunities(int parentId) {
        // The parentId is sent to the getCounties endpoint, and the returned list opens a chooser
        // dialog instead of going to the activity.
        new Request<CityListResponse>()
                .request(RxJavaUtil.xApi().getCounties(parentId), "获取小区列表", activity, false, new Result<CityListResponse>() {
                    @Override
                    public void get(CityListResponse response) {
                        DialogUtil.dialogChooseCommunity(activity, response.getList());
                    }
                });
    }

    //添加地址
    public void addLocation(String name, String phone, int provinceId, int cityId, int countyId, int communityId, String address, int isDefault, String id) {
        // Checks run in this order, and only the first failure is shown. A value of -1 marks a
        // province, city or county not yet chosen. communityId has no such check and is sent as
        // given. With an id the server updates that address, else it adds one.
        if ("".equals(name) || "".equals(phone) || "".equals(address)) {
            ToastUtil.show(activity, activity.getString(R.string.please_complete));
        } else if (provinceId == -1) {
            ToastUtil.show(activity, "请选择省份");
        } else if(cityId==-1){
            ToastUtil.show(activity,"请选择城市");
        }else if(countyId==-1){
            ToastUtil.show(activity,"请选择县/区");
        }else {
            // Every value, isDefault included, is turned into a string for the form map; isDefault
            // is sent exactly as the caller gives it.
            Map<String, String> map = new HashMap<>();
            map.put("userId", String.valueOf(User.uid()));
            map.put("userName", name);
            map.put("userPhone", phone);
            map.put("areaId1", String.valueOf(provinceId));
            map.put("areaId2", String.valueOf(cityId));
            map.put("areaId3", String.valueOf(countyId));
            map.put("communityId", String.valueOf(communityId));
            map.put("address", address);
            map.put("isDefault", String.valueOf(isDefault));
            // A null id leaves the key out of the map entirely, while an empty string is still
            // sent.
            if (id != null) {
                map.put("id", id);
            }
            new Request<BaseResponse>()
                    .request(RxJavaUtil.xApi().addLocation(map), "添加地址", activity, false, new Result<BaseResponse>() {
                        @Override
                        public void get(BaseResponse response) {
                            ToastUtil.show(activity, response.msg);
                            // Both events are posted before finish, so listeners hear of the
                            // change while this screen is still open.
                            EventBus.getDefault().post(new AddLocationSuccess());
                            EventBus.getDefault().post(new UpLocationm());
                            activity.finish();
                        }
                    });
        }
    }

    //钱包
    public void getUserMoney() {
        new Request<WalletResponse>()
                .request(RxJavaUtil.xApi().userMoney(User.uid()), "钱包", activity, false, new Result<WalletResponse>() {
                    @Override
                    public void get(WalletResponse response) {
                        // Only the user's money value from getData() reaches the screen.
                        activity.show(response.getData().getUserMoney());
                    }
                });
    }

    //意见反馈，有图片时先上传图片
    public void feedBack(String content, String img) {
        // A null content or img throws NullPointerException here, because equals is called on the
        // argument itself.
        if (content.equals("")) {
            ToastUtil.show(activity, activity.getString(R.string.feedback_content_cant_be_null));
        } else if (!img.equals("")) {
            File file = new File(img);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            // The file goes up under form field pic, with its own file name and a fixed image/png
            // type.
            MultipartBody.Part part = MultipartBody.Part.createFormData("pic", file.getName(), requestFile);
            // Feedback is sent only from inside the upload callback, so it never goes out unless
            // the upload delivers a response carrying the stored picture path.
            new Request<PictureResponse>()
                    .request(RxJavaUtil.xApi().uploadPic(part), "意见反馈上传图片", activity, true, new Result<PictureResponse>() {
                        @Override
                        public void get(PictureResponse response) {
                            new Request<BaseResponse>()
                                    .request(RxJavaUtil.xApi().feedback(User.uid(), response.getPic(), content), "意见反馈", activity, false, new Result<BaseResponse>() {
                                        @Override
                                        public void get(BaseResponse response) {
                                            ToastUtil.show(activity, response.msg);
                                        }
                                    });
                        }
                    });
        } else {
            // Without an image, the pic argument to feedback is null.
            new Request<BaseResponse>()
                    .request(RxJavaUtil.xApi().feedback(User.uid(), null, content), "意见反馈", activity, false, new Result<BaseResponse>() {
                        @Override
                        public void get(BaseResponse response) {
                            ToastUtil.show(activity, response.msg);
                        }
                    });
        }
    }

    //店铺认证
    public void shopAuth(String shopName, String logoStr, String address, String licenseStr, String phone) {
        // logoStr is tested for null while the other fields are tested for the empty string, so a
        // null in any of those fields passes this check.
        if ("".equals(shopName) || logoStr == null || "".equals(address) || "".equals(licenseStr) || "".equals(phone)) {
            ToastUtil.show(activity, activity.getString(R.string.please_complete));
        } else {
            File logo = new File(logoStr);
            RequestBody logoBody = RequestBody.create(MediaType.parse("image/png"), logo);
            MultipartBody.Part partLogo = MultipartBody.Part.createFormData("shopuImg", logo.getName(), logoBody);
            new Request<PictureResponse>()
                    .request(RxJavaUtil.xApi().uploadPic(partLogo), "店铺认证上传logo", activity, true, new Result<PictureResponse>() {
                        @Override
                        public void get(PictureResponse response) {
                            // This String shadows the outer File named logo. The innermost
                            // callback therefore sends the uploaded path, not the local file.
                            String logo = response.getPic();
                            File license = new File(licenseStr);
                            RequestBody licenseBody = RequestBody.create(MediaType.parse("image/png"), license);
                            MultipartBody.Part partLicense = MultipartBody.Part.createFormData("shopuCreditImg", license.getName(), licenseBody);
                            new Request<PictureResponse>()
                                    .request(RxJavaUtil.xApi().uploadPic(partLicense), "店铺认证上传营业执照", activity, true, new Result<PictureResponse>() {
                                        @Override
                                        public void get(PictureResponse response) {
                                            // The three requests run strictly one after another:
                                            // logo, then licence, then the auth call, which takes
                                            // the logo as shopuImg and the licence as shopuCreditImg.
                                            new Request<BaseResponse>()
                                                    .request(RxJavaUtil.xApi().shopAuth(User.uid(), shopName, logo, address, response.getPic(), phone)
                                                            , "店铺认证", activity, false, new Result<BaseResponse>() {
                                                        @Override
                                                        public void get(BaseResponse response) {
                                                            ToastUtil.show(activity, response.msg);
                                                        }
                                                    });
                                        }
                                    });
                        }
                    });
        }
    }

    //修改密码 获取手机验证码
    public void getAuthCode(String phone) {
        // Only an empty number is rejected; the format is left to the server.
        if (phone.equals("")) {
            ToastUtil.show(activity, activity.getString(R.string.input_right_phone));
        } else {
            new Request<BaseResponse>()
                    .request(RxJavaUtil.xApi().getChangePassAuthCode(phone), "修改密码获取验证码", activity, false, new Result<BaseResponse>() {
                        @Override
                        public void get(BaseResponse response) {
                            ToastUtil.show(activity, response.msg);
                        }
                    });
        }

    }

    //修改密码
    public void changePass(String phone, String newPass, String ensurePass, String code) {
        // newPass and ensurePass are not compared here; both go to the server as given.
        if (phone.equals("") || newPass.equals("") || ensurePass.equals("") || code.equals("")) {
            ToastUtil.show(activity, activity.getString(R.string.please_complete));
        } else {
            new Request<BaseResponse>()
                    .request(RxJavaUtil.xApi().changePass(phone, newPass, ensurePass, code), "修改密码", activity, false, new Result<BaseResponse>() {
                        @Override
                        public void get(BaseResponse response) {
                            ToastUtil.show(activity, response.msg);
                        }
                    });
        }
    }

    //售后列表
    public void refundList(int page) {
        // The page number is passed through unchanged, so paging is managed by the caller.
        new Request<RefundResponse>()
                .request(RxJavaUtil.xApi().refundList(User.uid(), page), "售后列表", activity, false, new Result<RefundResponse>() {
                    @Override
                    public void get(RefundResponse response) {
                        activity.show(response.getData());
                    }
                });
    }

    //删除购物车
    public void deleteShopCar(int cartId) {
        new Request<BaseResponse>()
                .request(RxJavaUtil.xApi().deleteShopCar(User.uid(), cartId), "删除购物车", activity, false, new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        // No toast is shown; the two events let listeners remove the item and then
                        // recompute the total.
                        EventBus.getDefault().post(new DeleteShopeCar());
                        EventBus.getDefault().post(new CalculateTotalPrice());
                    }
                });
    }

    //获取用户认证信息
    public void getshopInfo() {
        new Request<GetshopInfo>()
                .request(RxJavaUtil.xApi().getshopInfo(User.uid()), "获取用户认证信心", activity, false, new Result<GetshopInfo>() {
                    @Override
                    public void get(GetshopInfo response) {
                        // The whole response object is handed to the activity, not just its data.
                        activity.show(response);
                    }
                });
    }

    //商品评价
    public void addAppraises(int goodsId, int orderId, int goodsAttrId, String goodsScore, String content, String imgs) {
        // Only empty content is rejected. imgs is not checked, so every review first uploads the
        // file at that path.
        if ("".equals(content)) {
            ToastUtil.show(activity, "请评论");
            return;
        }
        File file = new File(imgs);
        RequestBody logoBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part partLogo = MultipartBody.Part.createFormData("imgs", file.getName(), logoBody);
        // As with every uploadPic call in this class, the fourth argument is true; all other
        // requests here pass false.
        new Request<PictureResponse>()
                .request(RxJavaUtil.xApi().uploadPic(partLogo), "评论", activity, true, new Result<PictureResponse>() {
                    @Override
                    public void get(PictureResponse response) {
                        new Request<BaseResponse>()
                                .request(RxJavaUtil.xApi().addAppraises(User.uid(), goodsId, orderId, goodsAttrId, goodsScore, content, response.getPic())
                                        , "商品评价", activity, false, new Result<BaseResponse>() {
                                    @Override
                                    public void get(BaseResponse response) {
                                        // The activity gets the response and a toast, and then
                                        // MainActivity is started on top of the current screen.
                                        activity.show(response);
                                        ToastUtil.show(activity, response.msg);
                                        activity.startActivity(new Intent(activity,MainActivity.class));
                                    }
                                });
                    }
                });
    }
}
