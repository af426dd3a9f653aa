/*
 * Shows the name and photo passed in, then edits them: a new name goes straight to save, while a
 * new photo is first uploaded as a multipart part and the picture path from that reply is saved
 * together with the current name. save changes the name field, SP, the screen and posts ChangeHead
 * only once the server accepts, and a later photo save reuses that name field.
 */
package com.lq.shopdelivery.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.APP;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.eventbus.ChangeHead;
import com.lq.shopdelivery.listener.ChangeName;
import com.lq.shopdelivery.rxjava.Request;
import com.lq.shopdelivery.rxjava.Result;
import com.lq.shopdelivery.rxjava.RxJavaUtil;
import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.rxjava.response.PictureResponse;
import com.lq.shopdelivery.util.DialogUtil;
import com.lq.shopdelivery.util.SP;
import com.lq.shopdelivery.util.ToastUtil;
import com.lq.shopdelivery.util.User;

import java.io.File;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Name and photo of the user, opened from Mine with the extras name and head. Each change is
 * saved on the server and handed to Mine through ChangeHead.
 */
public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.circle_head)
    CircleImageView circleHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    private String name;
    private String head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");
        tvName.setText(name);
        // head is a path on the server, so it is joined to the server prefix; the placeholder
        // shows while it loads or when it fails.
        Glide.with(this).load("http://shop.example/" + head).placeholder(R.mipmap.have_no_head).into(circleHead);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected String title() {
        return getString(R.string.personal_info);
    }

    @Override
    public void show(Object obj) {
    }

    @OnClick({R.id.ll_name, R.id.circle_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                DialogUtil.dialogChangeName(this, new ChangeName() {
                    @Override
                    public void name(String newName) {
                        // No new server photo and no local file, so only the name changes.
                        save(newName, null, null);
                    }
                });
                break;
            case R.id.circle_head:
                GalleryFinal.openGallerySingle(0, APP.functionConfigBuilder.build(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // An empty result list means nothing was picked, so no upload is made.
                        if (resultList.size() > 0) {
                            upload(resultList.get(0).getPhotoPath());
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                    }
                });
                break;
        }
    }

    //上传头像后保存
    private void upload(final String path) {
        File file = new File(path);
        // The form field is pic and the type is always sent as image/png, whatever kind of file
        // was picked.
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        new Request<PictureResponse>().request(RxJavaUtil.xApi().uploadPic(part), "上传头像", this, true, new Result<PictureResponse>() {
            @Override
            public void get(PictureResponse response) {
                // Saves with the current name so a photo change keeps it; path is the picked local
                // file, which this screen and Mine show directly.
                save(name, response.getPic(), path);
            }
        });
    }

    /**
     * localHead is the picked file, shown on Mine at once; null when only the name changes. A null
     * newHead is not sent, so the server keeps the stored photo.
     */
    private void save(final String newName, final String newHead, final String localHead) {
        // false shows no progress dialog. Everything in get runs only on an accepted reply,
        // because Request stops refused ones.
        new Request<BaseResponse>().request(RxJavaUtil.xApi().changePerInfo(User.uid(), newName, newHead), "修改个人信息", this, false, new Result<BaseResponse>() {
            @Override
            public void get(BaseResponse response) {
                ToastUtil.show(PersonalInfoActivity.this, response.msg);
                name = newName;
                // Stored under the same key LoginActivity writes, so the saved name follows the
                // change.
                SP.putString("name", newName);
                tvName.setText(newName);
                if (localHead != null) {
                    Glide.with(PersonalInfoActivity.this).load(localHead).into(circleHead);
                }
                ChangeHead changeHead = new ChangeHead();
                changeHead.name = newName;
                // head carries the local file path or null, never the server path, so a receiver
                // must handle null when only the name changed.
                changeHead.head = localHead;
                EventBus.getDefault().post(changeHead);
            }
        });
    }
}
