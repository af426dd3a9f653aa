/*
 * Builds a dialog from the dialog_self layout and exposes its two buttons only through the
 * listener setters, which also relabel them.
 */
package com.lq.shopdelivery.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lq.shopdelivery.R;

/**
 * A prompt with a yes and a no button; a non-null text replaces a button's label.
 */
public class SelfDialog extends Dialog {
    private Button yes;
    private Button no;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public SelfDialog(Context context) {
        super(context, R.style.dialogTransparent);
        // The buttons are looked up in the inflated view itself; setContentView then attaches that
        // view to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_self, null);
        yes = view.findViewById(R.id.yes);
        no = view.findViewById(R.id.no);
        setContentView(view);
    }

    public void setYesOnclickListener(String str, final onYesOnclickListener listener) {
        // A null label leaves the layout's text in place; the click listener is set either way.
        if (str != null) {
            yes.setText(str);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so the listener must close it if needed; a
                // null listener throws on click.
                listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String str, final onNoOnclickListener listener) {
        if (str != null) {
            no.setText(str);
        }
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }
}
