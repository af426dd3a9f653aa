/*
 * Subscribes once to the given observable, with the work on the io scheduler and the callbacks on
 * the main thread, and runs an optional progress dialog, log lines and toasts around the caller's
 * Result. The Result only sees replies that pass the status check, and a failed request never
 * reaches it.
 */
package com.lq.shopdelivery.rxjava;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.lq.shopdelivery.rxjava.response.BaseResponse;
import com.lq.shopdelivery.util.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs one request on the io thread and hands a successful reply (status 1) to the result on the
 * main thread; a refused one only shows the server's msg. what names the request in the log.
 */
public class Request<T> {

    public void request(Observable<T> observable, final String what, final Context context, boolean showDialog, final Result<T> result) {
        // The dialog needs an Activity context; with any other context, or showDialog false,
        // dialog is null and every callback skips it.
        final ProgressDialog dialog = showDialog && context instanceof Activity
                ? ProgressDialog.show(context, null, "请稍候…") : null;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        // Completion follows a refused reply too, so the dialog closes then as
                        // well.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // what labels the failure in the log; the user only sees a general network
                        // message.
                        Log.e("Request", what + ": " + e);
                        ToastUtil.show(context, "网络连接失败");
                    }

                    @Override
                    public void onNext(T t) {
                        Log.d("Request", what);
                        // Replies that are not a BaseResponse skip the check and always reach
                        // result; a status of 0, for example, toasts msg and get is never called.
                        if (t instanceof BaseResponse && ((BaseResponse) t).status != 1) {
                            ToastUtil.show(context, ((BaseResponse) t).msg);
                            return;
                        }
                        result.get(t);
                    }
                });
    }
}
