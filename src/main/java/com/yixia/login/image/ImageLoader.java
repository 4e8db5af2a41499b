/*
 * Downloads images over HTTP and shows them in ImageViews, using one process-wide OkHttp client
 * whose cookie jar remembers the cookies from the most recent response. getInstance builds the
 * instance and its client on the first call. loadImage fetches and decodes on the shared thread
 * pool and sets the bitmap on the main thread. getSystemCheckSum reads the same stored cookie list
 * that the client fills. Cookies from one response replace the whole list, and that list is then
 * sent with every later request, whatever its host.
 */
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
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader{

    /**
     * Set only in getInstance, and loadImage reads it directly, so image loading depends on that
     * builder call having completed.
     */
    private OkHttpClient client;

    private static ImageLoader instance;

    private ImageLoader() {}

    /**
     * Creates the singleton and its client on the first call, and later calls return the same
     * object. If building the client throws, the exception is printed and the instance is returned
     * with client left null.
     */
    public static ImageLoader getInstance() {
        if(instance == null) {
            instance = new ImageLoader();
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                // All three timeouts are 5000 milliseconds, which is 5 seconds each.
                instance.client = builder
                        .cookieJar(new CookieJar() {
                            
                            @Override
                            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                                // Replaces rather than merges: the list from the latest response
                                // overwrites every earlier cookie, whatever its URL.
                                instance.cookies = list;
                            }
                            
                            @Override
                            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                                // Until the jar has saved a list, requests go out with no cookies.
                                if (instance.cookies == null) {
                                    return new ArrayList<Cookie>();
                                }
                                return instance.cookies;
                            }
                        })
                        .connectTimeout(5000, TimeUnit.MILLISECONDS)
                        .writeTimeout(5000, TimeUnit.MILLISECONDS)
                        .readTimeout(5000, TimeUnit.MILLISECONDS)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public io.reactivex.disposables.Disposable loadImage(String url, final ImageView iv) {
        // Emits the URL on a scheduler backed by the shared thread pool, so the blocking call in
        // map runs off the main thread.
        return io.reactivex.Observable.just(url).subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .map(new io.reactivex.functions.Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) {
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        Bitmap bitmap = null;
                        InputStream is = null;
                        try {
                            // Blocking call: a network error surfaces as an IOException, is
                            // printed, and leaves bitmap null.
                            Response response = client.newCall(builder.build()).execute();
                            if (response.isSuccessful()) {

                                is = response.body().byteStream();

                                // decodeStream returns null when the bytes do not form a decodable
                                // image.
                                bitmap = BitmapFactory.decodeStream(is);
                            } else {
                                // A non-2xx response is closed here and yields a null bitmap.
                                response.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The body stream is closed whether or not decoding worked.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // In RxJava 2 a null returned from map becomes a NullPointerException. A
                        // failed download or decode therefore reaches the error consumer below,
                        // and the ImageView is left unchanged.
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

                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors, including the null-bitmap case, are only logged, and the view is
                        // not cleared.
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) {
                        Logger.info(ImageLoader.class.getName(), throwable);
                    }
                });
    }

    /**
     * Shared between the cookie jar callbacks and getSystemCheckSum. It is null until the jar
     * first saves a list.
     */
    private List<Cookie> cookies;
    /**
     * Returns the value of the first stored cookie whose name equals "systemCheckSum". Returns "" when
     * nothing is stored or nothing matches. Only the latest stored list is searched.
     */
    public String getSystemCheckSum() {
        if (cookies == null) {
            return "";
        }
        for (Cookie cookie : cookies) {
            if(cookie.name().equals("systemCheckSum")) {
                return cookie.value();
            }
        }
        return "";
    }
}
