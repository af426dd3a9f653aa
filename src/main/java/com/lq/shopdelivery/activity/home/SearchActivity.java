/*
 * Lets the user type or pick a search keyword and then routes it. Suggested keywords come from
 * HomePresenter and are shown as tags; tapping a tag only fills the text field. The search button
 * either starts a new ProductListActivity with the keyword, when opened with from "home", or
 * returns the keyword as result code 20 to whichever caller opened it.
 */
package com.lq.shopdelivery.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.activity.BaseActivity;
import com.lq.shopdelivery.presenter.HomePresenter;
import com.lq.shopdelivery.util.AnimatorEffect;
import com.lq.shopdelivery.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tag_layout)
    TagFlowLayout tagLayout;
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null) {
            // The "from" value decides in onViewClicked whether the keyword starts a new list
            // screen or goes back as a result.
            from = getIntent().getStringExtra("from");
        }
        new HomePresenter(this).getSearchKey();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    private void initHotFlow(final List<String> list) {
        tagLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_search_item, parent, false);
                TextView tv = view.findViewById(R.id.tv_item);
                tv.setText(s);
                return view;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AnimatorEffect.setClickEffect(getApplicationContext(), view);
                // A tag only fills the field; the search still has to be started with the search
                // button.
                etSearch.setText(list.get(position));
                return false;
            }
        });
    }

    @Override
    public void show(Object t) {
        // The cast requires the presenter's result to be a List<String>; each string becomes one
        // tag.
        List<String> list = (List<String>) t;
        initHotFlow(list);
    }

    @OnClick({R.id.fl_search})
    public void onViewClicked() {
        AnimatorEffect.setClickEffect(getApplicationContext(), findViewById(R.id.fl_search));
        // Only an empty field is rejected; whitespace-only text passes and is sent as the keyword.
        if (etSearch.getText().toString().equals("")) {
            ToastUtil.show(getApplicationContext(), getString(R.string.search_content_cant_be_null));
        } else {
            if (from.equals("home")) {
                // The new list screen carries only "keyWords", so its fragments find no goodsId or
                // typeid and go into keyword mode.
                Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
                intent.putExtra("keyWords", etSearch.getText().toString());
                startActivity(intent);
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("keyWords", etSearch.getText().toString());
                // Result code 20 with the "keyWords" extra is what the list fragments'
                // onActivityResult checks for, together with request code 10.
                setResult(20,intent);
                finish();
            }
        }
    }


}
