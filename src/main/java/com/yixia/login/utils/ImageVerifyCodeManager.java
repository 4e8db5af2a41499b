/*
 * Loads an image verification code from a URL into an ImageView and later exposes the checksum
 * cookie that the server sent with it. A lazily created singleton owns one OkHttp client whose
 * cookie jar keeps only the latest response's cookies and sends them back on every request. As a
 * result, getImageCheckSumSign reads the cookie from the most recent load. loadImageVerifyCode
 * fetches and decodes the image on a background AsyncTask and sets the bitmap in onPostExecute.
 */
package com.yixia.login.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageVerifyCodeManager {

    private static ImageVerifyCodeManager instance;
    private OkHttpClient httpClient;
    private List<Cookie> cookies;

    private ImageVerifyCodeManager() {

    }

    public static ImageVerifyCodeManager getInstance() {

        // The first call builds the instance and its client with 5-second connect, write and read
        // timeouts, and later calls return that same instance.
        if (null == instance) {
            instance = new ImageVerifyCodeManager();

            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                instance.httpClient = builder.cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {

                        // Each response replaces the stored list instead of adding to it, so
                        // earlier cookies are dropped.
                        instance.cookies = list;
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {

                        if (null == instance.cookies) {

                            // Before any response has set cookies, an empty list is returned and
                            // no cookies are sent.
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

    public void loadImageVerifyCode(final String url, final ImageView imageView) {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {

                return loadBitmap((String[])objects);

            }

            @Override
            protected void onPostExecute(Object o) {
                showBitmap((Bitmap) o);
            }

            protected Bitmap loadBitmap(String... str) {

                Request.Builder builder = new Request.Builder();
                builder.url(str[0]);
                Bitmap bitmap = null;
                Response response = null;
                try {
                    response = httpClient.newCall(builder.build()).execute();
                    // On an IOException the bitmap stays null and the ImageView is cleared.
                    // decodeStream also yields null for bytes that do not decode as an image.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (response != null) {
                        response.body().close();
                    }
                }
                return bitmap;
            }

            protected void showBitmap(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }.execute(new String[]{url});
    }

    public String getImageCheckSumSign() {

        if (null == cookies) {
            return "";
        }

        for (Cookie cookie : cookies) {

            // Returns the value of the first cookie named systemCheckSum. If no response has set
            // cookies, or none has that name, it returns an empty string.
            if (cookie.name().equals("systemCheckSum")) {
                return cookie.value();
            }
        }

        return "";
    }

}
