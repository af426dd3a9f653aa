/*
 * Renders a list of comments: for each row, convert loads the commenter's photo, fills in name,
 * text and time, and prepares a nested RecyclerView laid out as a grid. Photo, texts and grid are
 * set on every bind because rows are recycled and must not keep a previous comment's values.
 */
package com.lq.shopdelivery.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lq.shopdelivery.R;
import com.lq.shopdelivery.rxjava.response.CommentResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentItemAdapter extends BaseQuickAdapter<CommentResponse.DataBean.RootBean,BaseViewHolder>{
    public CommentItemAdapter(@LayoutRes int layoutResId, @Nullable List<CommentResponse.DataBean.RootBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentResponse.DataBean.RootBean item) {
        // The placeholder head image stays in the circular view while the user's photo is loading.
        Glide.with(mContext)
                .load("http://images.example/" + item.getUserPhoto())
                .placeholder(R.mipmap.have_no_head)
                .into((CircleImageView)helper.getView(R.id.circle_head));
        helper.setText(R.id.tv_name,item.getUserName())
                .setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_time,item.getCreateTime());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Lays the nested list out in rows of five cells; setHasFixedSize above tells it that its
        // size does not depend on its content.
        GridLayoutManager manager = new GridLayoutManager(mContext,5);
        recyclerView.setLayoutManager(manager);
    }
}
