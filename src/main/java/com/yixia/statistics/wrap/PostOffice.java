/*
 * Runs as a service that receives init and events over the binder and uploads them over HTTP. init
 * builds the payload builder from the configuration and starts one worker thread. That thread
 * first sends the init payload until a token comes back or the attempts run out, then loops
 * forever, taking queued events and sending each one. Events that arrive before init wait in the
 * unbounded queue, since nothing reads it until the worker starts. The builder, configuration and
 * queue are shared between binder threads and that worker.
 */
package com.yixia.statistics.wrap;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.yixia.base.log.Logger;
import com.yixia.base.util.ThreadPools;
import com.yixia.statistics.PayloadBuilder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PostOffice extends Service {
    private PayloadBuilder payloadBuilder;
    private BlockingQueue<String> pendingQueue=new LinkedBlockingQueue<>();
    private Configuration configuration;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new stub is returned on each bind; all of them write to the same service fields.
        return new IPostOffice.Stub() {
            @Override
            public void init(Configuration configuration, String initPayload) {
                PostOffice.this.configuration=configuration;
                PostOffice.this.payloadBuilder=new PayloadBuilder();
                PostOffice.this.payloadBuilder.setAppKey(configuration.getAppKey());
                PostOffice.this.payloadBuilder.setVersion(configuration.getVersion());
                PostOffice.this.payloadBuilder.setDeviceId(configuration.getDeviceId());
                uploadEvent(initPayload);
            }

            @Override
            public void recordEvent(int level,String tag, String data) {
                // Only the data string is queued; level and tag are not kept, and every upload is
                // tagged "behavior".
                pendingQueue.add(data);
            }
        };
    }

    @SuppressLint("CheckResult")
    private void uploadEvent(String data){
        // Without observeOn, the success callback runs drainQueue on this same single thread and
        // never returns, so this thread becomes the queue's only consumer.
        io.reactivex.Observable.just(data).subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getInstance().newExecutor(1))).map(new io.reactivex.functions.Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws InterruptedException {
                return uploadWithRetry(s);
            }
        }).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // Runs whether the init upload returned true or false.
                drainQueue();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // Errors thrown from uploadWithRetry end here and are only logged.
                Logger.info(PostOffice.class.getName(),error);
            }
        });
    }

    /**
     * Returns true once a response has code 200 and a non-empty token, which is stored so later
     * payloads are signed with it. An exception waits five seconds before the next try; after 100
     * attempts it returns false, and events are then sent without a token.
     */
    private boolean uploadWithRetry(String data) throws InterruptedException {
        //最多尝试100次
        for (int i=0;i<100;i++){
            try {
                ReportHttpClient client = new ReportHttpClient(configuration.isDebug());
                String payload = payloadBuilder.buildPayload("behavior",new JsonParser().parse(data).getAsJsonObject());
                String response = client.postInit(payload);
                JSONObject jsonObject = new JSONObject(response);
                int c = jsonObject.optInt("code");
                if (c==200){
                    String token=jsonObject.optString("token");
                    if (!TextUtils.isEmpty(token)){
                        payloadBuilder.setToken(token);
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Thread.sleep(5000);
            }
        }
        return false;
    }

    private void drainQueue(){
        ReportHttpClient client = new ReportHttpClient(configuration.isDebug());
        while (true) {
            try {
                String data = pendingQueue.take();
                // resend the same event until the server accepts it
                while (true) {
                    try {
                        // The payload is rebuilt on every try, so each resend carries a fresh
                        // timestamp and signature.
                        String payload = payloadBuilder.buildPayload("behavior", new JsonParser().parse(data).getAsJsonObject());
                        String response = client.postData(payload);
                        JSONObject jsonObject = new JSONObject(response);
                        int c = jsonObject.optInt("code");
                        // Any code other than 200 waits five seconds and sends the same event
                        // again.
                        if (c != 200) {
                            Thread.sleep(5000);
                        } else {
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException | IllegalStateException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
