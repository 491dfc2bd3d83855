/*
 * Wraps Glide behind a lazily created singleton with one method per display style: plain uncached
 * bitmap, center-cropped, circular and rounded-corner loads. Each method builds a RequestOptions,
 * then hands Glide the context, the source and the target view. getBitmap delivers the decoded
 * bitmap to a callback instead of a view. None of the methods keep state between calls.
 */
package com.common.util.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.R;
import com.common.app.BaseApplication;

/**
 * Glide加载图片工具类
 */

public class GlideUtil {

    /**
     * Shared instance, created on first getInstance call and reused after that.
     */
    static GlideUtil instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each making one.
     */
    public static GlideUtil getInstance() {
        if (instance == null) {
            synchronized (GlideUtil.class) {
                if (instance == null) {
                    instance = new GlideUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 显示不可裁切图片
     *
     * @param path
     * @param view
     */
    public void dispaly(String path, ImageView view) {
        // Any exception thrown while building or starting the request is swallowed, so a failed
        // call leaves the view as it was.
        try {
            if (view != null) {
                // Cancels any earlier request on this view before the new load starts, so an old
                // image cannot arrive after the new one.
                Glide.with(BaseApplication.getApp()).clear(view);
                System.gc();
            }

            // The fallback image is shown when path is null, and the error image when loading
            // fails; both are the same white background.
            RequestOptions options =
                    new RequestOptions()
                            //加载地址为空时的占位图
                            .fallback(R.drawable.common_bg_white)
                            //加载错误之后的错误图
                            .error(R.drawable.common_bg_white);

            // The request is bound to the application context, not to a screen's lifecycle. With
            // memory and disk caches both off, every call fetches and decodes the image again.
            Glide.with(BaseApplication.getApp())
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .skipMemoryCache(true)                                          // 不使用Glide的内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)        // 不使用Glide的硬盘缓存
                    .into(view);
        } catch (Exception e) {
        }
    }

    /**
     * 显示可裁切图片
     *
     * @param context
     * @param url
     * @param view
     */
    public void loadImage(Context context, String url, ImageView view) {
        // Crops the image to fill the view, shows the launcher icon while loading and a system
        // error icon on failure.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(android.R.drawable.stat_notify_error);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param resource
     * @param view
     */
    public void loadCircleImage(Context context, int resource, ImageView view) {
        // Same circular crop as the URL variant, but it loads a drawable resource id and has a
        // placeholder and an error image.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_launcher)
                .error(android.R.drawable.stat_notify_error);

        Glide.with(context)
                .load(resource)
                .apply(options)
                .into(view);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param url
     * @param view
     */
    public void loadCircleImage(Context context, String url, ImageView view) {
        // Unlike the resource variant there is no placeholder or error image, and both caches are
        // skipped, so each call downloads again.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .skipMemoryCache(true)                                          // 不使用Glide的内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE);        // 不使用Glide的硬盘缓存

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param url
     * @param view
     */
    public void loadRoundImage(Context context, String url, ImageView view) {
        /**
         * RequestOption.bitmapTransform() 进行图像变换
         * RoundedCorners 提供了一些剪切方式
         */
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.mipmap.ic_launcher)
                .error(android.R.drawable.stat_notify_error);

        // Corners are rounded with a radius of 20 pixels on the decoded bitmap, not in dp.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * Decodes the URL into a bitmap held by a SimpleTarget. The listener is called only when a
     * bitmap is ready; on failure it is never called.
     */
    public void getBitmap(Context context, String url, ImageView view, final RxOnFinishListenner<Bitmap> listener) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // listener must be non-null or this throws when the bitmap arrives.
                        listener.onFinish(resource);
                    }
                });
    }

    /**
     * Single-method callback that receives the loaded result.
     */
    public interface RxOnFinishListenner<T> {
        void onFinish(T t);
    }
}
