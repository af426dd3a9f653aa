package com.lq.shopdelivery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lq.shopdelivery.R;
import com.lq.shopdelivery.listener.IShowData;

/**
 * Every screen: sets its layout, binds its views and fills the title bar. Presenters hand their
 * results back through show().
 */
public abstract class BaseActivity extends FragmentActivity implements IShowData {

    protected abstract int getLayoutId();

    /**
     * The title bar's text; null leaves the layout's own text.
     */
    protected String title() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null && title() != null) {
            tvTitle.setText(title());
        }
        // Set after binding, so the back button closes the screen even where a click list binds it.
        View back = findViewById(R.id.rl_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
