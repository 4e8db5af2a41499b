/*
 * Sends app events to the PostOffice service over a bound service connection. The single instance
 * binds when it is created. Until the connection arrives, report stores events in a local list;
 * once connected, it sends device details through init and then hands each stored event to the
 * service. The remote handle is shared between the connection callback and report, and is cleared
 * on disconnect so later events are stored again.
 */
package com.yixia.statistics;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yixia.base.gson.GsonFactory;
import com.yixia.base.util.ThreadPools;
import com.yixia.statistics.model.PendingEvent;
import com.yixia.statistics.wrap.Configuration;
import com.yixia.statistics.wrap.IPostOffice;
import com.yixia.statistics.wrap.PostOffice;
import com.yixia.base.bean.RequestInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StatisticsClient {

    private IPostOffice remoteService;
    private static StatisticsClient instance;
    private List<PendingEvent> pendingEvents = new ArrayList<>();
    private Configuration configuration;

    /**
     * Only the first call creates the client and keeps its configuration; later calls return that
     * instance and ignore the context and configuration they pass.
     */
    public static StatisticsClient getInstance(Context context,Configuration configuration){
        if (instance==null){
            instance =new StatisticsClient(context);
            instance.configuration = configuration;
        }
        return instance;
    }

    private StatisticsClient(Context context){
        context.bindService(new Intent(context, PostOffice.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                remoteService=IPostOffice.Stub.asInterface(service);
                reportDeviceInfo();
                // Runs on each connection; stored events are removed one by one from the end until
                // the list is empty, so none is handed over twice.
                for(int i=pendingEvents.size();i>0;i--){
                    PendingEvent event = pendingEvents.remove(i-1);
                    sendEvent(event.getLevel(),event.getTag(),event.getData());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                remoteService=null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * The data becomes JSON here on the caller's thread, so the stored form and the sent form are
     * the same string.
     */
    public <T> void report(int level,String tag,T data){
        if (remoteService==null){
            pendingEvents.add(new PendingEvent(level,tag, GsonFactory.createGson().toJson(data)));
        }else{
            sendEvent(level,tag, GsonFactory.createGson().toJson(data));
        }
    }

    @SuppressLint("CheckResult")
    private void reportDeviceInfo(){
        ThreadPools.getSharedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try{
                    RequestInfoBean requestInfoBean= RequestInfoBean.getInstance();
                    // Device details go to the service as a JSON map with short keys, built on the
                    // shared executor rather than the connection callback's thread; the screen
                    // entry is height then width, so 1920 by 1080 becomes "1920*1080".
                    Map<String,Object> init=new HashMap<>();
                    init.put("amd",requestInfoBean.getAmd());
                    init.put("apv",requestInfoBean.getAppVersion());
                    init.put("did",requestInfoBean.getDeviceId());
                    init.put("dsv",requestInfoBean.getSysVersion());
                    init.put("dt",requestInfoBean.getModel());
                    init.put("fr",requestInfoBean.getFrom());
                    init.put("lag",requestInfoBean.getLanguage());
                    init.put("pk",requestInfoBean.getPackageName());
                    init.put("scr",String.format(Locale.US,"%d*%d",requestInfoBean.getHeight(),requestInfoBean.getWidth()));
                    remoteService.init(configuration,GsonFactory.createGson().toJson(init));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendEvent(int level,String tag,String data){
        try {
            // A failed call is only printed; the event is not stored again.
            remoteService.recordEvent(level,tag,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
