package com.yixia.login.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yixia.base.log.Logger;
import com.yixia.base.util.ThreadPools;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.aa;
import okhttp3.l;
import okhttp3.m;
import okhttp3.w;
import okhttp3.y;

/**
 * One instance per process, holding a single client and the most recently received cookie list.
 */
public class ImageLoader{

    private w client;

    private static ImageLoader instance;

    private ImageLoader() {}

    /**
     * The client is built only on the first call. If building throws, the instance is still
     * returned but has no client.
     */
    public static ImageLoader getInstance() {
        if(instance == null) {
            instance = new ImageLoader();
            try {
                w.a builder = new w.a();

                // All three timeouts are 5000 seconds, which is about 83 minutes each.
                instance.client = builder
                        .a(new m() {
                            
                            @Override
                            public void a(HttpUrl httpUrl, List<l> list) {
                                // Each incoming list replaces the stored one for every URL, not
                                // just for its own host.
                                instance.cookies = list;
                            }
                            
                            @Override
                            public List<l> a(HttpUrl httpUrl) {
                                // Every URL gets the same stored list. Until one arrives, an empty
                                // list is returned.
                                if (instance.cookies == null) {
                                    return new ArrayList<l>();
                                }
                                return instance.cookies;
                            }
                        })
                        .a(5000, TimeUnit.SECONDS)
                        .c(5000, TimeUnit.SECONDS)
                        .b(5000, TimeUnit.SECONDS)
                        .b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    /**
     * Download and decoding run on the shared executor, and only the bitmap is set on iv.
     */
    public io.reactivex.disposables.Disposable loadImage(String url, final ImageView iv) {
        return io.reactivex.Observable.just(url).subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .map(new io.reactivex.functions.Function<String, Bitmap>() {
                    @Override
                    public Bitmap a(String url) {
                        y.a builder = new y.a();
                        builder.a(url);
                        Bitmap bitmap = null;
                        InputStream is = null;
                        try {
                            aa response = client.a(builder.a()).b();
                            // The body is decoded only when this check passes; otherwise the
                            // bitmap stays null.
                            if (response.c()) {

                                is = response.g().c();

                                // decodeStream returns null when the bytes are not a decodable
                                // image.
                                bitmap = BitmapFactory.decodeStream(is);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally, so it is released even when
                            // decoding throws.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // This can be null after a failed request or an undecodable body.
                        return bitmap;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap b) {
                        showBitmap(b);
                    }

                    public void showBitmap(Bitmap b) {
                        iv.setImageBitmap(b);
                    }

                }, new e<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) {
                        Logger.info(ImageLoader.class.getName(), throwable);
                    }
                });
    }

    private List<l> cookies;
    /**
     * Returns b() of the first stored cookie whose a() equals "systemCheckSum". Returns "" when
     * nothing is stored or nothing matches. Only the latest stored list is searched.
     */
    public String getSystemCheckSum() {
        if (cookies == null) {
            return "";
        }
        for (l cookie : cookies) {
            if(cookie.a().equals("systemCheckSum")) {
                return cookie.b();
            }
        }
        return "";
    }
}
