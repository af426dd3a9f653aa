/*
 * Lets the user rate one ordered item and write a review with an optional photo. onCreate reads
 * the goods, order and attribute ids, the image name and the goods name from the intent, shows
 * them, and sets up a five-star bar that starts at 5. Tapping the camera icon opens a dialog that
 * starts the camera or the gallery through GalleryFinal. The callback compresses the picked photo
 * into the cache and shows it. Submitting sends the ids, the current rating as text, the comment
 * and that photo path to MinePresenter's addAppraises.
 */
package com.lq.shopdelivery.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.APP;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.presenter.MinePresenter;
import com.lq.shopdelivery.util.BitmapUtil;

import java.util.List;

public class CommentDetailActivity extends BaseActivity {
    @BindView(R.id.ratingbar)
    RatingBar mRatingBar;
    /**
     * Kept in step with the bar by its change listener; it starts at 5 to match setStar(5), so
     * submitting without touching the bar sends "5.0".
     */
    private float pingfen=5;


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_factory)
    TextView tvFactory;
    @BindView(R.id.tv_pro_name)
    TextView tvProName;
    @BindView(R.id.tv_pro_info)
    TextView tvProInfo;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private FunctionConfig functionConfig;                                                                                 //GalleryFinal初始配置
    /**
     * Request codes passed to GalleryFinal; the shared callback receives them but does not branch
     * on them.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    private final int GALLERY_REQUEST_CODE = 0;
    /**
     * Null until a photo is picked, and sent to addAppraises as it stands.
     */
    private String picPath;

    private int goodsId,orderId,goodsAttrId;

    private MinePresenter minePresenter;
    private String Img ,goodsName,goodsattrname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made visible here; a tap on it runs onViewClicked.
        findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        minePresenter=new MinePresenter(this);
        if (getIntent()!=null){
            // A missing int extra becomes -1.
            goodsId=getIntent().getIntExtra("goodId",-1);
            // orderId comes as a String extra and is parsed to an int here.
            orderId=Integer.parseInt(getIntent().getStringExtra("orderId"));
            Img=getIntent().getStringExtra("Img");
            goodsName=getIntent().getStringExtra("goodsName");
            goodsAttrId=getIntent().getIntExtra("goodsAttrId",-1);
            // The intent's Img value is appended to a fixed image base URL; the placeholder shows
            // while the image loads.
            Glide.with(this).load("http://shop-images.example/"+Img).placeholder(R.mipmap.have_no_pic_vertical).into(ivHead);
            tvFactory.setText(goodsName);
            initRatingBar();
        }
    }
    private Dialog dialogSelectSingleImage() {
        // The config is rebuilt from the shared APP builder each time the dialog opens.
        functionConfig = APP.functionConfigBuilder.build();
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_publish_select_pic, null);
        final Dialog dialogSelectImage = new Dialog(this, R.style.dialogMatchParent);
        popupView.findViewById(R.id.ll_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openCamera(CAMERA_REQUEST_CODE, functionConfig, mOnHanlderResultCallback);
                // The dialog is dismissed right after the picker starts; the picked photo comes
                // back through mOnHanlderResultCallback.
                dialogSelectImage.dismiss();
            }
        });
        popupView.findViewById(R.id.ll_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGallerySingle(GALLERY_REQUEST_CODE, functionConfig, mOnHanlderResultCallback);
                dialogSelectImage.dismiss();
            }
        });
        dialogSelectImage.setContentView(popupView);
        dialogSelectImage.getWindow().setGravity(Gravity.CENTER);
        dialogSelectImage.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialogSelectImage.show();
        return dialogSelectImage;
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used; an empty result leaves picPath as it was.
            if (resultList.size() > 0) {//单张上传
                String pickedPath = resultList.get(0).getPhotoPath();
                String path = BitmapUtil.getCachePath(CommentDetailActivity.this);
                // Compresses the picked file into the cache path, with the argument 90, and keeps
                // the returned path; that path is what submit sends.
                picPath = BitmapUtil.compressImage(pickedPath, path,90);
                Glide.with(getApplicationContext()).load(picPath).into(iv_camera);
            }
        }

        // Failures are ignored, so picPath keeps its previous value.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detial;
    }

    @Override
    protected String title() {
        return getString(R.string.comment);
    }

    @Override
    public void show(Object obj) {

    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // The rating is sent as text; e.g. 4.5 stars gives "4.5".
        minePresenter.addAppraises(
                goodsId,orderId,goodsAttrId,String.valueOf(pingfen),etComment.getText().toString(),picPath);

    }

    private void initRatingBar(){
        // Clickable so the user can change the score; the listener below copies each change into
        // pingfen.
        mRatingBar.setmClickable(true);
        mRatingBar.setStarCount(5);
        mRatingBar.setStarImageWidth(40);
        mRatingBar.setStarImageHeight(40);
        mRatingBar.setImagePadding(5);
        mRatingBar.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.star_empty));
        mRatingBar.setStarFillDrawable(getResources().getDrawable(R.mipmap.star_full));
        mRatingBar.setStarHalfDrawable(getResources().getDrawable(R.mipmap.star_half));
        mRatingBar.setStar(5);
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                pingfen=RatingCount;
            }
        });
    }

    @OnClick(R.id.iv_camera)
    public void onViewClicked2() {
        dialogSelectSingleImage();
    }
}
