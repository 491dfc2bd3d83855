package com.common.util;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * The request runs on an io thread and its result arrives on Android's main thread.
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
