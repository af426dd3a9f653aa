/*
 * Collects feedback text with an optional picked picture, and the phone, the new password twice
 * and a code for a password change, passing the raw field text to MinePresenter. The picked
 * picture's path waits in feedbackPic between picking and sending.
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

import java.util.List;

/**
 * Settings: feedback with an optional picture, and a new password confirmed by a phone code.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.iv_feedback_pic)
    ImageView ivFeedbackPic;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_new_pass)
    EditText etNewPass;
    @BindView(R.id.et_ensure_pass)
    EditText etEnsurePass;
    @BindView(R.id.et_code)
    EditText etCode;

    private MinePresenter presenter;
    // An empty picture path means feedback without a picture.
    private String feedbackPic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this screen as its target; show is empty here, so anything it hands
        // back through show is dropped.
        presenter = new MinePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String title() {
        return getString(R.string.setting);
    }

    @Override
    public void show(Object obj) {
    }

    @OnClick({R.id.iv_feedback_pic, R.id.bt_feedback, R.id.bt_get_code, R.id.bt_change_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback_pic:
                GalleryFinal.openGallerySingle(0, APP.functionConfigBuilder.build(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (resultList.size() > 0) {
                            // Replaces any earlier pick; the path stays here until another picture
                            // is picked.
                            feedbackPic = resultList.get(0).getPhotoPath();
                            Glide.with(SettingActivity.this).load(feedbackPic).into(ivFeedbackPic);
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                    }
                });
                break;
            case R.id.bt_feedback:
                // Sends the text as typed, even when empty, with the picked path or the empty
                // string.
                presenter.feedBack(etFeedback.getText().toString(), feedbackPic);
                break;
            case R.id.bt_get_code:
                // Getting the code and changing the password read the same phone field, so the
                // code goes to the number the change uses.
                presenter.getAuthCode(etPhone.getText().toString());
                break;
            case R.id.bt_change_pass:
                // Arguments go in the order phone, new password, repeated password, code.
                presenter.changePass(etPhone.getText().toString(), etNewPass.getText().toString(),
                        etEnsurePass.getText().toString(), etCode.getText().toString());
                break;
        }
    }
}
