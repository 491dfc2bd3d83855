/*
 * Base RxJava observer that can show a waiting dialog when it is constructed and dismisses it
 * after onNext or onError. onNext passes the value to onSuccess, and onError passes the error to
 * onFailure. Exceptions thrown by onSuccess are printed and swallowed, so the dialog is still
 * dismissed. Subclasses implement the two callbacks; onSubscribe and onComplete only log.
 */
package com.common.http.base;

import android.content.Context;

import com.common.util.LogUtils;
import com.common.util.ViewUtils;
import com.common.view.dialog.WaitingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    private final static String TAG = "HTTP";
    private Context mContext;
    private WaitingDialog mDialog;

    /**
     * The dialog is shown here, before any subscription, so just creating the observer displays
     * it.
     */
    public BaseObserver(Context context, boolean show) {
        this.mContext = context;
        showDialog(show);
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogUtils.i(TAG, "onSubscribe: ");

    }

    @Override
    public void onNext(T tObject) {
        try {
            onSuccess(tObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i(TAG, "onError: " + e.getMessage());
        // Both branches call onFailure with the same message. Only a message without "40", or a
        // null message, also shows the generic network-error toast.
        if (e.getMessage() != null && e.getMessage().indexOf("40") != -1) {
            onFailure(e, e.getMessage());
        } else {
            onFailure(e, e.getMessage());
            ViewUtils.showMessage("网络错误");
        }
        dismissDialog();
    }

    @Override
    public void onComplete() {
        LogUtils.i(TAG, "onComplete: ");

    }

    public void showDialog(boolean show) {
        // With a null context, mDialog stays null and dismissDialog does nothing.
        if (mContext != null && show) {
            mDialog = new WaitingDialog(mContext, "");
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public abstract void onSuccess(T object);

    public abstract void onFailure(Throwable e, String errorMsg); //请求异常后的回调方法
}
