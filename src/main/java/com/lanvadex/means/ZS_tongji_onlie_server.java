package com.lanvadex.means;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;

/**
 * Online-presence statistics: while it runs, it posts an "online" record to monitorSaveUrl at
 * every interval. ApiClient.toggleStatService sets the fields before it starts the service.
 */
public class ZS_tongji_onlie_server extends Service {
    public static String pid = "", cid = "", aid = "", gameId = "", areaId = "", adType = "", sdkVersion = "",
            pkid = "", roleData = "", pdata = "";
    /** Five minutes between two records. */
    public static long interval = 5 * 60 * 1000L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable report = new Runnable() {
        @Override
        public void run() {
            postRecord();
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(report);
        handler.post(report);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(report);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void postRecord() {
        ApiClient client = new ApiClient(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adtype", adType);
        map.put("aid", aid);
        map.put("appver", DeviceInfo.getGameVersion(this));
        map.put("areaid", areaId);
        map.put("cid", cid);
        map.put("did", DeviceInfo.getAndroidId(this));
        map.put("gameid", gameId);
        map.put("gdata", roleData);
        map.put("gid", gameId);
        map.put("lang", DeviceInfo.getLocaleTag(this));
        map.put("osid", "1");
        map.put("pid", pid);
        map.put("pdata", pdata);
        map.put("pkid", pkid);
        map.put("rectime", System.currentTimeMillis());
        map.put("sdkver", sdkVersion);
        map.put("type", "online");
        // signed as the other records: the sorted pairs, then the app key
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            sign.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        map.put("sign", ApiClient.md5(sign.substring(0, sign.length() - 1) + client.appKey));
        client.postForm(ApiUrls.monitorSaveUrl, map, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                System.out.println("在线打点成功---" + response);
            }

            @Override
            public void onFailure(String response, IOException e) {
                System.out.println("在线打点失败---" + response);
            }
        }, false);
    }
}
