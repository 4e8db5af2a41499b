/*
 * Sends share requests to WeChat, Weibo and QQ through the share module helpers. Each of the three
 * image methods wraps its arguments in a ShareParams and loads a bitmap with Glide on the shared
 * thread pool. It then switches to the Android main thread and hands the filled params to the
 * share SDK. Load failures go to an error consumer that prints the stack trace. These methods
 * return the Disposable, and disposing it before the load finishes stops the share step from
 * running. The two link methods call QqShareHelper directly on the caller's thread and send no
 * image.
 */
package com.yixia.hetun.library.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.yixia.base.util.ThreadPools;
import com.yixia.module.share.QqShareHelper;
import com.yixia.module.share.WeChatVideoShare;
import com.yixia.module.share.WeiboShare;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.ExecutionException;

public class ShareHelper {

    /**
     * 在后台加载图片后分享（场景 0）。链接为空时使用 description 代替。
     */
    public io.reactivex.disposables.Disposable shareImageViaSession(final Context context, final String title,
                                                           final String summary, final String description, final String url) {
        // just() emits the single ShareParams only when subscribe runs. subscribeOn puts that
        // emission, and so the map step, on the shared executor, which keeps the blocking Glide
        // call off the caller's thread.
        return io.reactivex.Observable.just(new ShareParams(context, title, summary, description, url))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .map(new io.reactivex.functions.Function<ShareParams, ShareParams>() {
                    @Override
                    public ShareParams apply(ShareParams shareParams) throws InterruptedException, ExecutionException {
                        // Blocks this worker thread until Glide returns the bitmap. An
                        // InterruptedException or ExecutionException ends the stream in the error
                        // consumer, and nothing is shared.
                        shareParams.setBitmap(loadBitmap(shareParams.getContext().getApplicationContext(), shareParams.getTitle()));
                        return shareParams;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The raw Consumer receives Object, so this cast depends on the map step
                        // being the only thing upstream.
                        shareParams((ShareParams) o);
                    }

                    public void shareParams(ShareParams shareParams) {
                        // Runs on the main thread because of observeOn. When url is null or empty,
                        // the description is sent as the link; for example, url "" with
                        // description "abc" sends "abc".
                        new WeChatVideoShare().shareVideo(shareParams.getContext(),
                                0,
                                shareParams.getBitmap(),
                                shareParams.getSummary(),
                                shareParams.getDescription(),
                                TextUtils.isEmpty(shareParams.getUrl()) ? shareParams.getDescription() : shareParams.getUrl());
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        // Load errors end here. They are only printed, so the caller sees nothing
                        // beyond the Disposable completing.
                        logError((Throwable) o);
                    }

                    public void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 在后台加载图片后分享（场景 1）。链接为空时使用 description 代替。
     */
    public io.reactivex.disposables.Disposable shareImageViaTimeline(final Context context, final String title,
                                                            final String summary, final String description, final String url) {
        // The same pipeline as shareImageViaSession; the only change is the value 1 passed to
        // WeChatVideoShare instead of 0.
        return io.reactivex.Observable.just(new ShareParams(context, title, summary, description, url))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .map(new io.reactivex.functions.Function<ShareParams, ShareParams>() {
                    @Override
                    public ShareParams apply(ShareParams shareParams) throws InterruptedException, ExecutionException {
                        shareParams.setBitmap(loadBitmap(shareParams.getContext().getApplicationContext(), shareParams.getTitle()));
                        return shareParams;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        shareParams((ShareParams) o);
                    }

                    public void shareParams(ShareParams shareParams) {
                        new WeChatVideoShare().shareVideo(shareParams.getContext(),
                                1,
                                shareParams.getBitmap(),
                                shareParams.getSummary(),
                                shareParams.getDescription(),
                                TextUtils.isEmpty(shareParams.getUrl()) ? shareParams.getDescription() : shareParams.getUrl());
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 在后台加载图片后通过 WeiboShare 分享。链接为空时使用 description 代替。
     */
    public io.reactivex.disposables.Disposable shareImageViaSdk(final Context context, final String title,
                                                       final String summary, final String description, final String url) {
        // The same background load and main-thread hand-off as the WeChat methods; only the final
        // share call differs.
        return io.reactivex.Observable.just(new ShareParams(context, title, summary, description, url))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .map(new io.reactivex.functions.Function<ShareParams, ShareParams>() {
                    @Override
                    public ShareParams apply(ShareParams shareParams) throws InterruptedException, ExecutionException {
                        shareParams.setBitmap(loadBitmap(shareParams.getContext().getApplicationContext(), shareParams.getTitle()));
                        return shareParams;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        shareParams((ShareParams) o);
                    }

                    public void shareParams(ShareParams shareParams) {
                        WeiboShare share = new WeiboShare();
                        // A fresh WeiboShare is created and registered with the context on every
                        // share, and shareWebpage is then called on that same instance.
                        share.register(shareParams.getContext());
                        share.shareWebpage(shareParams.getContext(),
                                shareParams.getBitmap(),
                                shareParams.getSummary(),
                                shareParams.getDescription(),
                                TextUtils.isEmpty(shareParams.getUrl()) ? shareParams.getDescription() : shareParams.getUrl());
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 分享链接（类型 2）。链接为空时使用 description 代替。
     */
    public void shareLinkViaDefault(Context context, String title, String summary,
                                    String description, String url) {
        // Runs synchronously on the calling thread with no bitmap, and uses a new QqShareHelper
        // for each call.
        new QqShareHelper().shareNews(context, 2,
                title, summary, description, TextUtils.isEmpty(url) ? description : url);
    }

    /**
     * 分享链接（类型 1）。
     */
    public void shareLinkViaSession(Context context, String title, String summary,
                                    String description, String url) {
        // Unlike shareLinkViaDefault, url is passed through unchanged, so a null or empty url
        // reaches QqShareHelper as it is.
        new QqShareHelper().shareNews(context, 1,
                title, summary, description, url);
    }

    // ***** private functions *****

    private Bitmap loadBitmap(Context context, String url) throws InterruptedException, ExecutionException {
        // Glide is given the application context, so the request is not tied to an activity's
        // lifecycle. submit(500, 500) requests a bitmap sized to that target, and get() blocks
        // until it is ready, which is why the callers run this inside the map step on the
        // executor.
        return (Bitmap) Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .submit(500, 500)
                .get();
    }
}
