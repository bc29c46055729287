/*
 * Reports the device as online: once started, it posts a form with the game, channel, role and
 * device fields to ApiUrls.monitorSaveUrl, then posts again every interval until the service is
 * destroyed. The static fields are the shared state; ApiClient.toggleStatService fills them before
 * starting the service, and every post reads them afresh. Each post carries a sign, an MD5 over
 * the same fields in key order plus the client's app key.
 */
package com.lanvadex.means;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;

/**
 * Online-presence statistics: while it runs, it posts an "online" record to monitorSaveUrl at
 * every interval. ApiClient.toggleStatService sets the fields before it starts the service.
 */
public class ZS_tongji_onlie_server extends Service {
    /**
     * Static, so every instance shares them and a change shows up in the next record; the
     * empty-string defaults keep null out of both the form and the signed string.
     */
    public static String pid = "", cid = "", aid = "", gameId = "", areaId = "", adType = "", sdkVersion = "",
            pkid = "", roleData = "", pdata = "";
    /** Five minutes between two records. */
    public static long interval = 5 * 60 * 1000L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posts a record, then schedules itself again, so one post starts a chain: a record right away
     * and one every interval after; a changed interval applies from the next scheduling.
     */
    public final Runnable report = new Runnable() {
        @Override
        public void run() {
            postRecord();
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing first keeps a single chain when the service is started again; without it each
        // extra start would add its own chain of records.
        handler.removeCallbacks(report);
        handler.post(report);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends the chain; the main-thread handler would otherwise keep running report for a
        // destroyed service.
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
        MessageUtils.putLocaleAndValue(this, map, "lang", "osid", "1");
        map.put("pid", pid);
        map.put("pdata", pdata);
        map.put("pkid", pkid);
        // One timestamp serves both rectime in the form and the signed string, so the two carry
        // the same value.
        Date date = new Date(System.currentTimeMillis());
        map.put("rectime", date.getTime());
        map.put("sdkver", sdkVersion);
        map.put("type", "online");
        List<String> signParts = new ArrayList<>();
        // The signed string takes the keys in alphabetical order, adtype through type, with the
        // values the map holds; gdata and pdata go through the encoding helper, the other values
        // as they are.
        StringBuilder builder = MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("adtype="), adType, "&", signParts, "aid=");
        builder = MessageUtils.appendAndAddToList(builder, aid, "&", signParts, "appver=");
        signParts.add(builder.append(DeviceInfo.getGameVersion(this)).append("&").toString());
        builder = MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("areaid="), areaId, "&", signParts, "cid=");
        builder = MessageUtils.appendAndAddToList(builder, cid, "&", signParts, "did=");
        signParts.add(builder.append(DeviceInfo.getAndroidId(this)).append("&").toString());
        builder = MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("gameid="), gameId, "&", signParts, "gdata=");
        builder = MessageUtils.appendEncodedAndAdd(roleData, builder, "&", signParts, "gid=");
        builder = MessageUtils.appendAndAddToList(builder, gameId, "&", signParts, "lang=");
        builder = MessageUtils.appendLocaleAndAdd(this, builder, "&", signParts, "osid=1&", "pdata=");
        builder = MessageUtils.appendEncodedAndAdd(pdata, builder, "&", signParts, "pid=");
        builder = MessageUtils.appendAndAddToList(builder, pid, "&", signParts, "pkid=");
        builder = MessageUtils.appendAndAddToList(builder, pkid, "&", signParts, "rectime=");
        builder = MessageUtils.appendDateAndAdd(date, builder, "&", signParts, "sdkver=");
        builder = MessageUtils.appendAndAddTwo(builder, sdkVersion, "&", signParts, "type=online");
        MessageUtils.appendListResult(client, signParts, builder, "&");
        // The sign is the MD5 of the builder's final text with client.appKey appended.
        map.put("sign", ApiClient.md5(builder.append(client.appKey).toString()));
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
