/*
 * Handles Android activity lifecycle callbacks and game event reports for a signed-in session, on
 * top of PlatformSdk. onAttachContext posts a logout form, blanks the session ids in GlobalState
 * and in preferences, and then calls verifyLogin(2). logEvent checks fields in test mode and
 * caches server and role values in the shared SdkConfig; for loginServer, loginServerBefore,
 * createRoleInfo and postRoleLevel it builds a signed form and posts it to ApiUrls.monitorSaveUrl
 * when the config allows it. enterGameView sets enteredGame, which onResume needs before it
 * restarts the stat service that onStop and onAttachContext stop. onResume also re-sends stored
 * purchase records for verification, and onActivityResult routes sign-in, dialog and share
 * results.
 */
package app.sdk.handler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.billing.Disposable;
import app.billing2.BillingHelper;
import app.callback.ApiClient;
import app.dialog.popup.TrackedDialog;
import app.sdk.ApiUrls;
import app.sdk.DeviceInfo;
import app.sdk.callback.Dispatcher;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;
import social.auth.FacebookLoginHelper;

/**
 * Declares no fields, so every unqualified field it uses, such as httpClient, gameConfig, tracker,
 * validator, testMode, googlePayClient, resumeCount and statServiceStarted, comes from PlatformSdk
 * or one of its ancestors.
 */
public class GameSessionHandler extends PlatformSdk {

    /**
     * Adds no state of its own: context, config and dispatcher all go to PlatformSdk.
     */
    public GameSessionHandler(Context context, SdkConfig config, Dispatcher dispatcher) {
        super(context, config, dispatcher);
    }

    /**
     * Switches account in a fixed order: clear enteredGame, stop the stat service, post the logout
     * with the outgoing ids, wipe the ids, and only then call verifyLogin(2). With enteredGame
     * false, onResume cannot restart statistics until enterGameView runs again.
     */
    @Override
    public void onAttachContext(Context context) {
        PlatformSdk.enteredGame =false;
        BaseSdk.logDebug("切换账号");
        ApiClient apiClient = httpClient;
        apiClient.toggleStatService(false, context,  gameConfig);
        // userId holds GlobalState.errorCode and account holds GlobalState.userId. Both are read
        // here, before the lines below blank those fields, so the logout form carries the session
        // that is ending.
        String userId = GlobalState.errorCode, account = GlobalState.userId;
        SdkConfig config =  gameConfig;
        NoOpCallback noOpCallback = new NoOpCallback(this);
        Objects.requireNonNull(apiClient);
        // The same base keys as the loginServer form in logEvent. config.timeout is sent three
        // times, as gid, gameid and appkey.
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", DeviceInfo.getAndroidId(apiClient.context));
        map.put("lang", DeviceInfo.getLocaleTag(apiClient.context));
        map.put("pid", config.gameId);
        map.put("gid", config.timeout);
        map.put("gameid", config.timeout);
        map.put("pkid", config.mode);
        map.put("osid", "1");
        map.put("code", DeviceInfo.getGameVersion(apiClient.context));
        map.put("appkey", config.timeout);
        // The assignment inside put also stores config.version in DeviceInfo.deviceModel, each
        // time the form is built.
        map.put("sdkver", DeviceInfo.deviceModel = config.version);
        map.put("cid", config.appId);
        map.put("areaid", config.platform);
        map.put("aid", config.sessionStatus);
        map.put("adtype", config.remark);
        map.put("pdata", PlatformSdk.pData);
        // userId and account reach the request only through this logging call. The map handed to
        // it is the same object that postForm sends below.
        BaseSdk.logEvent2(MessageUtils.logAndConcatMap(MessageUtils.putTwoEntries(map, "uid", userId, "token", account), "退出上传服务器", map, "退出上传服务器", map), map);
        if (MessageUtils.isPrefValueEqual(apiClient.context, ApiUrls.configName, "test", "1")) {
            apiClient.postForm(ApiUrls.logoutUrl, map, noOpCallback, false);
        } else {
            apiClient.postForm(ApiUrls.logoutUrl, map, noOpCallback, false);
        }
        //切换账号或进入到登录界面要把数据清除
         statServiceStarted =false;
         // These are cleared only after the form above has read them. onResume skips the stat
         // restart while userId is "", and logEvent sends no report while errorCode is "" or "0".
         GlobalState.userId = "";
         GlobalState.errorCode = "";
        GlobalState.accessToken = "";
        //真正的清除从sp里清除
        ResourceUtil.putString(context, "Uid", "");
        // Together with the Uid write just above, this blanks all three stored credential keys, so
        // the preferences match the cleared GlobalState values.
        ResourceUtil.putString(context, "Token", "");
        ResourceUtil.putString(context, "Account", "");
        // Runs last, when every id is already blank in memory and in preferences.
        this.verifyLogin(2);
    }

    /**
     * Reports the game event named str, with its fields in map. It logs the fields, validates them
     * when testMode is on, turns them into strings and caches them in gameConfig, then runs the
     * branch for str. loginServer returns early; every other name is tested against each later if
     * in turn.
     */
    @Override
    public void logEvent(String str, HashMap<String, Object> map) {
        BaseSdk.logDebug("sendInfoAboutGame：" + str);
        BaseSdk.logDebug("sendInfoAboutGameserverId：" + map.get("server_id"));
        BaseSdk.logDebug("sendInfoAboutGameserverName：" + map.get("server_name"));
        BaseSdk.logDebug("sendInfoAboutGameroleId：" + map.get("role_id"));
        BaseSdk.logDebug("sendInfoAboutGameroleName：" + map.get("role_name"));
        BaseSdk.logDebug("sendInfoAboutGameroleLevel：" + map.get("role_level"));
        BaseSdk.logDebug("sendInfoAboutGameroleCTime：" + map.get("roleCTime"));
        BaseSdk.logDebug("sendInfoAboutGameroleLevelMTime：" + map.get("roleLevelMTime"));
        if (testMode) {
            // In test mode, logEvent must not be called before initialization has set validator;
            // otherwise it throws.
            if (validator == null) {
                Log.e("SDKERROR", "没有调用初始化接口");
                throw new IllegalArgumentException("没有调用初始化接口");
            }
            // In test mode all seven keys must be present. A missing key makes toString throw a
            // NullPointerException before any check runs.
            String serverId = map.get("server_id").toString();
            String serverName = map.get("server_name").toString();
            String roleId = map.get("role_id").toString();
            String roleName = map.get("role_name").toString();
            String roleLevel = map.get("role_level").toString();
            String roleCTime = map.get("roleCTime").toString();
            String roleLevelMTime = map.get("roleLevelMTime").toString();

            // server_id goes through checkNumeric for every event name. Each field passes its own
            // code, from 1001 to 1007, so a failure identifies the field.
            validator.checkNumeric(str, serverId, "server_id", 1001);

            // loginServer checks server_id and server_name, and loginServerBefore checks only
            // server_id. Any other name, enterGameView included, must pass all seven checks.
            if (str.equals("loginServer")) {
                // Only check server_name for loginServer
                validator.checkNotEmpty(str, serverName, "server_name", 1002);
            } else if (!str.equals("loginServerBefore")) {
                // check all fields for other events (loginServerBefore excluded)
                validator.checkNotEmpty(str, serverName, "server_name", 1002);
                validator.checkNumeric(str, roleId, "role_id", 1003);
                validator.checkNotEmpty(str, roleName, "role_name", 1004);
                validator.checkTenDigitPhone(str, roleCTime, "roleCTime", 1006);
                validator.checkTenDigitPhone(str, roleLevelMTime, "roleLevelMTime", 1007);
                validator.checkNumeric(str, roleLevel, "role_level", 1005);
            }
        }
        // Outside test mode, missing fields are allowed: a null value becomes "".
        String server_id;
        if (map.get("server_id") == null) {
            server_id = "";
        } else {
            server_id = map.get("server_id").toString();
        }
        String server_name;
        if (map.get("server_name") == null) {
            server_name = "";
        } else {
            server_name = map.get("server_name").toString();
        }
        String roleId;
        if (map.get("role_id") == null) {
            roleId = "";
        } else {
            roleId = map.get("role_id").toString();
        }
        String roleName;
        if (map.get("role_name") == null) {
            roleName = "";
        } else {
            roleName = map.get("role_name").toString();
        }
        String role_level;
        // An absent or empty level becomes "0", not "". onResume treats "0" like "" and will not
        // restart statistics on it.
        if (map.get("role_level") == null || "".equals(map.get("role_level"))) {
            role_level = "0";
        } else {
            role_level = map.get("role_level").toString();
        }
        if (map.get("roleCTime") != null) {
            map.get("roleCTime").toString();
        }
        if (map.get("roleLevelMTime") != null) {
            map.get("roleLevelMTime").toString();
        }
        // role_power and vip_level are optional. No validator checks them, and null becomes "".
        String role_power;
        if (map.get("role_power") == null) {
            role_power = "";
        } else {
            role_power = map.get("role_power").toString();
        }
        String vip_level;
        if (map.get("vip_level") == null) {
            vip_level = "";
        } else {
            vip_level = map.get("vip_level").toString();
        }
        // These config fields hold the last reported server and role data. loginServer and
        // loginServerBefore sign with the values read from tracker.config, and onResume reads
        // resultCode and notifyUrl from tracker.config.
        SdkConfig config =  gameConfig;
        config.resultCode = server_id;
        config.sign = server_name;
        config.orderState = roleId;
        config.extra = roleName;
        // Worked case: map with server_id 12 and role_level "" leaves resultCode "12" and
        // notifyUrl "0". These fields persist between calls, so a later loginServerBefore signs
        // this level.
        config.notifyUrl = role_level;
        config.signType = role_power;
        config.returnUrl = vip_level;
        // Sends an "entry" record only when GlobalState.errorCode is neither "" nor "0". The
        // return below keeps loginServer out of every later branch, so it never sets enteredGame.
        if ("loginServer".equals(str)) {
            if (!GlobalState.errorCode.equals("0") && !GlobalState.errorCode.equals(""))  {
                ApiClient apiClient = tracker.apiClient;
                SdkConfig config2 = tracker.config;
                QuietCallback silentCallback = new QuietCallback(tracker);
                String pData =  PlatformSdk.pData;
                Objects.requireNonNull(apiClient);
                // The same base keys as the logout form in onAttachContext, built from
                // tracker.config.
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("did", DeviceInfo.getAndroidId(apiClient.context));
                map2.put("lang", DeviceInfo.getLocaleTag(apiClient.context));
                map2.put("pid", config2.gameId);
                map2.put("gid", config2.timeout);
                map2.put("gameid", config2.timeout);
                map2.put("pkid", config2.mode);
                map2.put("osid", "1");
                map2.put("code", DeviceInfo.getGameVersion(apiClient.context));
                map2.put("appkey", config2.timeout);
                map2.put("sdkver", DeviceInfo.deviceModel = config2.version);
                map2.put("cid", config2.appId);
                map2.put("areaid", config2.platform);
                map2.put("aid", config2.sessionStatus);
                map2.put("adtype", config2.remark);
                map2.put("pdata", PlatformSdk.pData);
                // gdata payload: pid, cid, aid, game and areaId go through putParsedInt. uid and
                // the role fields are strings read back from tracker.config, which the assignments
                // above have just filled.
                HashMap<String, Object> map3 = new HashMap<>();
                MessageUtils.putParsedInt(config2.gameId, map3, "pid");
                map3.put("uid",  GlobalState.errorCode);
                MessageUtils.putParsedInt(config2.appId, map3, "cid");
                MessageUtils.putParsedInt(config2.sessionStatus, map3, "aid");
                MessageUtils.putParsedInt(config2.timeout, map3, "game");
                MessageUtils.putParsedInt(config2.platform, map3, "areaId");
                map3.put("server_id", config2.resultCode);
                map3.put("server_name", config2.sign);
                map3.put("role_id", config2.orderState);
                map3.put("role_name", config2.extra);
                map3.put("role_level", config2.notifyUrl);
                map3.put("role_power", config2.signType);
                map3.put("vip_level", config2.returnUrl);
                // A numeric adtype goes in as an int; any other, an empty one too, as the text
                // that the sign below carries, as loginServerBefore sends it.
                map3.put("adtype", config2.remark.matches("-?\\d{1,9}") ? Integer.parseInt(config2.remark) : config2.remark);
                // gdata is serialized with mapToJson here. The createRoleInfo and postRoleLevel
                // branches use mapToString instead.
                map2.put("gdata", ResourceUtil.mapToJson(map3));
                // One clock read feeds both rectime and the sign, so the timestamp in the form
                // matches the one that was hashed.
                Date currentTime = new Date(System.currentTimeMillis());
                long timestamp = currentTime.getTime();
                map2.put("rectime", timestamp);
                map2.put("type", "entry");
                // sign
                List<String> signParts = new ArrayList<>();
                // Each call gets the value for the current key and the prefix of the next key. The
                // chain walks pid, uid, cid, aid, game, areaId, server_id, server_name, role_id,
                // role_name, role_level, role_power, vip_level and adtype, using the raw config
                // strings rather than the parsed ints in gdata.
                StringBuilder builder = MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("pid="), config2.gameId, "&", signParts, "uid=");
                builder = MessageUtils.appendAndAddToList(builder, GlobalState.errorCode, "&", signParts, "cid=");
                builder = MessageUtils.appendAndAddToList(builder, config2.appId, "&", signParts, "aid=");
                builder = MessageUtils.appendAndAddToList(builder, config2.sessionStatus, "&", signParts, "game=");
                builder = MessageUtils.appendAndAddToList(builder, config2.timeout, "&", signParts, "areaId=");
                builder = MessageUtils.appendAndAddToList(builder, config2.platform, "&", signParts, "server_id=");
                builder = MessageUtils.appendAndAddToList(builder, config2.resultCode, "&", signParts, "server_name=");
                builder = MessageUtils.appendAndAddToList(builder, config2.sign, "&", signParts, "role_id=");
                builder = MessageUtils.appendAndAddToList(builder, config2.orderState, "&", signParts, "role_name=");
                builder = MessageUtils.appendAndAddToList(builder, config2.extra, "&", signParts, "role_level=");
                builder = MessageUtils.appendAndAddToList(builder, config2.notifyUrl, "&", signParts, "role_power=");
                builder = MessageUtils.appendAndAddToList(builder, config2.signType, "&", signParts, "vip_level=");
                builder = MessageUtils.appendAndAddToList(builder, config2.returnUrl, "&", signParts, "adtype=");
                signParts.add(builder.append(config2.remark).append("&").toString());
                // With gameId "1" the hashed text is buildSignBase(pData), then
                // sortAndConcat(signParts), then the timestamp. With any other gameId, "union-i"
                // goes in before the timestamp.
                String s = config2.gameId.equals("1") ? "" : "union-i";
                String sign = ApiClient.md5(apiClient.buildSignBase(pData) + apiClient.sortAndConcat(signParts) + s + timestamp);
                map2.put("sign", sign);
                // The form is always built and signed, but it is posted only when serverDebug is 1
                // and the client has statEnabled set.
                if (config2.serverDebug == 1 && apiClient.statEnabled) {
                    MessageUtils.logWithMap("统计选服信息单", map2);
                    if (config2.test == 1) {
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map2, silentCallback, false);
                    } else {
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map2, silentCallback, false);
                    }
                }
                GlobalState.userId.equals("");
            }
            return;
        }
        // Sends a "role" record when errorCode is neither "" nor "0". Unlike loginServer, its
        // gdata comes from the local strings of this call through mapToString, and its sign uses a
        // different scheme.
        if ("createRoleInfo".equals(str)) {
            if (!GlobalState.errorCode.equals("0") && !GlobalState.errorCode.equals(""))  {
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("uid",  GlobalState.errorCode);
                map3.put("server_id", server_id);
                map3.put("server_name", server_name);
                map3.put("role_id", roleId);
                map3.put("role_name", roleName);
                map3.put("role_level", role_level);
                map3.put("role_power", role_power);
                map3.put("vip_level", vip_level);
                String gdata = ResourceUtil.mapToString(map3);
                ApiClient apiClient = tracker.apiClient;
                SdkConfig config2 = tracker.config;
                CreateRoleCallback roleCallback = new CreateRoleCallback(tracker);
                String pData1 =  PlatformSdk.pData;
                Objects.requireNonNull(apiClient);
                // The keys go in alphabetical order: adtype, aid, appver, areaid, cid, did,
                // gameid, gdata, gid, lang, osid, pdata, pid, pkid, rectime, sdkver, type. The
                // sign below walks them in that same order.
                HashMap<String, Object> map4 = new HashMap<>();
                map4.put("adtype", config2.remark);
                map4.put("aid", config2.sessionStatus);
                map4.put("appver", DeviceInfo.getGameVersion(apiClient.context));
                map4.put("areaid", config2.platform);
                map4.put("cid", config2.appId);
                map4.put("did", DeviceInfo.getAndroidId(apiClient.context));
                map4.put("gameid", config2.timeout);
                map4.put("gdata", gdata);
                map4.put("gid", config2.timeout);
                MessageUtils.putLocaleAndValue(apiClient.context, map4, "lang", "osid", "1");
                map4.put("pid", config2.gameId);
                map4.put("pdata", pData1);
                map4.put("pkid", config2.mode);
                // currentTime1 feeds rectime here and appendDateAndAdd below, so the sent value
                // and the signed value come from one clock read.
                Date currentTime1 = new Date(System.currentTimeMillis());
                long timestamp1 = currentTime1.getTime();
                map4.put("rectime", timestamp1);
                map4.put("sdkver", DeviceInfo.deviceModel = config2.version);
                map4.put("type", "role");
                // sign
                StringBuilder builder13 = MessageUtils.newBuilderFrom("adtype=");
                List<String> signParts = new ArrayList<>();
                StringBuilder builder14 = MessageUtils.appendAndAddToList(builder13, config2.remark, "&", signParts, "aid=");
                StringBuilder builder15 = MessageUtils.appendAndAddToList(builder14, config2.sessionStatus, "&", signParts, "appver=");
                // appver and did are appended and pushed by hand, and each is followed by a fresh
                // builder for the next key.
                builder15.append(DeviceInfo.getGameVersion(apiClient.context)).append("&");
                signParts.add(builder15.toString());
                StringBuilder builder16 = new StringBuilder().append("areaid=");
                StringBuilder builder17 = MessageUtils.appendAndAddToList(builder16, config2.platform, "&", signParts, "cid=");
                StringBuilder builder18 = MessageUtils.appendAndAddToList(builder17, config2.appId, "&", signParts, "did=");
                builder18.append(DeviceInfo.getAndroidId(apiClient.context)).append("&");
                signParts.add(builder18.toString());
                StringBuilder builder19 = new StringBuilder().append("gameid=");
                StringBuilder builder21 = MessageUtils.appendAndAddToList(builder19, config2.timeout, "&", signParts, "gdata=");
                StringBuilder builder22 = MessageUtils.appendEncodedAndAdd(gdata, builder21, "&", signParts, "gid=");
                StringBuilder builder23 = MessageUtils.appendAndAddToList(builder22, config2.timeout, "&", signParts, "lang=");
                StringBuilder builder24 = MessageUtils.appendLocaleAndAdd(apiClient.context, builder23, "&", signParts, "osid=1&", "pdata=");
                StringBuilder builder25 = MessageUtils.appendEncodedAndAdd(pData1, builder24, "&", signParts, "pid=");
                StringBuilder builder26 = MessageUtils.appendAndAddToList(builder25, config2.gameId, "&", signParts, "pkid=");
                StringBuilder builder27 = MessageUtils.appendAndAddToList(builder26, config2.mode, "&", signParts, "rectime=");
                StringBuilder builder28 = MessageUtils.appendDateAndAdd(currentTime1, builder27, "&", signParts, "sdkver=");
                StringBuilder builder29 = MessageUtils.appendAndAddTwo(builder28, DeviceInfo.deviceModel = config2.version, "&", signParts, "type=role");

                MessageUtils.appendListResult(apiClient, signParts, builder29, "&");
                // This scheme hashes the assembled builder with apiClient.appKey at the end. It
                // does not use buildSignBase or the timestamp suffix that the loginServer sign
                // uses.
                String sign1 = ApiClient.md5(builder29.append(apiClient.appKey).toString());
                map4.put("sign", sign1);
                //上传归因数据
                if (config2.serverDebug == 1 && apiClient.statEnabled) {
                    if (config2.test == 1) {
                        MessageUtils.logWithMap("统计创建角色信息单", map4);
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map4, roleCallback, false);
                    } else {
                        MessageUtils.logWithMap("统计创建角色信息单", map4);
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map4, roleCallback, false);
                    }
                }
            }
        }
        // 统计角色等级提交归因接口
        if ("postRoleLevel".equals(str)) {
            // Mirrors createRoleInfo step for step, with type "level" and SubmitRoleCallback. A
            // change to one branch's form or sign needs the same change in the other.
            if (!GlobalState.errorCode.equals("0") && !GlobalState.errorCode.equals("")) {
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("uid",  GlobalState.errorCode);
                map3.put("server_id", server_id);
                map3.put("server_name", server_name);
                map3.put("role_id", roleId);
                map3.put("role_name", roleName);
                map3.put("role_level", role_level);
                map3.put("role_power", role_power);
                map3.put("vip_level", vip_level);
                String gdata = ResourceUtil.mapToString(map3);
                ApiClient apiClient = tracker.apiClient;
                SdkConfig config2 = tracker.config;
                SubmitRoleCallback levelCallback = new SubmitRoleCallback(tracker);
                String pData1 =  PlatformSdk.pData;
                Objects.requireNonNull(apiClient);
                HashMap<String, Object> map4 = new HashMap<>();
                map4.put("adtype", config2.remark);
                map4.put("aid", config2.sessionStatus);
                map4.put("appver", DeviceInfo.getGameVersion(apiClient.context));
                map4.put("areaid", config2.platform);
                map4.put("cid", config2.appId);
                map4.put("did", DeviceInfo.getAndroidId(apiClient.context));
                map4.put("gameid", config2.timeout);
                map4.put("gdata", gdata);
                map4.put("gid", config2.timeout);
                MessageUtils.putLocaleAndValue(apiClient.context, map4, "lang", "osid", "1");
                map4.put("pid", config2.gameId);
                map4.put("pdata", pData1);
                map4.put("pkid", config2.mode);
                Date currentTime1 = new Date(System.currentTimeMillis());
                long timestamp1 = currentTime1.getTime();
                map4.put("rectime", timestamp1);
                map4.put("sdkver", DeviceInfo.deviceModel = config2.version);
                // This type value must match the "type=level" piece that is signed below.
                map4.put("type", "level");
                StringBuilder builder13 = MessageUtils.newBuilderFrom("adtype=");
                List<String> signParts = new ArrayList<>();
                StringBuilder builder15 = MessageUtils.appendAndAddToList(builder13, config2.remark, "&", signParts, "aid=");
                StringBuilder builder16 = MessageUtils.appendAndAddToList(builder15, config2.sessionStatus, "&", signParts, "appver=");
                builder16.append(DeviceInfo.getGameVersion(apiClient.context)).append("&");
                signParts.add(builder16.toString());
                StringBuilder builder2 = new StringBuilder().append("areaid=");
                StringBuilder builder17 = MessageUtils.appendAndAddToList(builder2, config2.platform, "&", signParts, "cid=");
                StringBuilder builder18 = MessageUtils.appendAndAddToList(builder17, config2.appId, "&", signParts, "did=");
                builder18.append(DeviceInfo.getAndroidId(apiClient.context)).append("&");
                signParts.add(builder18.toString());
                StringBuilder builder19 = new StringBuilder().append("gameid=");
                StringBuilder builder21 = MessageUtils.appendAndAddToList(builder19, config2.timeout, "&", signParts, "gdata=");
                StringBuilder builder22 = MessageUtils.appendEncodedAndAdd(gdata, builder21, "&", signParts, "gid=");
                StringBuilder builder23 = MessageUtils.appendAndAddToList(builder22, config2.timeout, "&", signParts, "lang=");
                StringBuilder builder24 = MessageUtils.appendLocaleAndAdd(apiClient.context, builder23, "&", signParts, "osid=1&", "pdata=");
                StringBuilder builder25 = MessageUtils.appendEncodedAndAdd(pData1, builder24, "&", signParts, "pid=");
                StringBuilder builder26 = MessageUtils.appendAndAddToList(builder25, config2.gameId, "&", signParts, "pkid=");
                StringBuilder builder27 = MessageUtils.appendAndAddToList(builder26, config2.mode, "&", signParts, "rectime=");
                StringBuilder builder28 = MessageUtils.appendDateAndAdd(currentTime1, builder27, "&", signParts, "sdkver=");
                StringBuilder builder29 = MessageUtils.appendAndAddTwo(builder28, DeviceInfo.deviceModel = config2.version, "&", signParts, "type=level");
                MessageUtils.appendListResult(apiClient, signParts, builder29, "&");
                String sign1 = ApiClient.md5(builder29.append(apiClient.appKey).toString());
                map4.put("sign", sign1);
                //上传归因数据
                if (config2.serverDebug == 1 && apiClient.statEnabled) {
                    if (config2.test == 1) {
                        MessageUtils.logWithMap("统计角色等级单", map4);
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map4, levelCallback, false);
                    } else {
                        MessageUtils.logWithMap("统计角色等级单", map4);
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map4, levelCallback, false);
                    }
                }
            }
        }
        // 统计loginServerBefore 提交归因接口
        if ("loginServerBefore".equals(str)) {
            // The same entry record as loginServer, with type "entry_before" and
            // EntryBeforeCallback. It does not return, so the later if tests still run.
            if (!GlobalState.errorCode.equals("0") && !GlobalState.errorCode.equals(""))  {
                ApiClient apiClient = tracker.apiClient;
                SdkConfig config2 = tracker.config;
                EntryBeforeCallback silentCallback = new EntryBeforeCallback(tracker);
                String pData =  PlatformSdk.pData;
                Objects.requireNonNull(apiClient);
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("osid", "1");
                map2.put("did", DeviceInfo.getAndroidId(apiClient.context));
                map2.put("code", DeviceInfo.getGameVersion(apiClient.context));
                map2.put("appkey", config2.timeout);
                map2.put("lang", DeviceInfo.getLocaleTag(apiClient.context));
                map2.put("pid", config2.gameId);
                map2.put("gid", config2.timeout);
                map2.put("gameid", config2.timeout);
                map2.put("pkid", config2.mode);
                map2.put("sdkver", DeviceInfo.deviceModel = config2.version);
                map2.put("cid", config2.appId);
                map2.put("areaid", config2.platform);
                map2.put("aid", config2.sessionStatus);
                map2.put("adtype", config2.remark);
                map2.put("pdata", pData);
                // Only pid is parsed to an int here; cid, aid, game, areaId and adtype stay as
                // text. With cid "12", gdata carries "12" here but the number 12 under
                // loginServer, while both sign strings hold cid=12.
                HashMap<String, Object> map3 = new HashMap<>();
                MessageUtils.putParsedInt(config2.gameId, map3, "pid");
                map3.put("uid",  GlobalState.errorCode);
                map3.put("cid", config2.appId);
                map3.put("aid", config2.sessionStatus);
                map3.put("game", config2.timeout);
                map3.put("areaId", config2.platform);
                map3.put("server_id", config2.resultCode);
                map3.put("server_name", config2.sign);
                map3.put("role_id", config2.orderState);
                map3.put("role_name", config2.extra);
                map3.put("role_level", config2.notifyUrl);
                map3.put("role_power", config2.signType);
                map3.put("vip_level", config2.returnUrl);
                map3.put("adtype", config2.remark);
                map2.put("gdata", ResourceUtil.mapToJson(map3));
                Date currentTime = new Date(System.currentTimeMillis());
                long timestamp = currentTime.getTime();
                map2.put("rectime", timestamp);

                // The sign pieces below follow the same key order and values as the loginServer
                // sign.
                map2.put("type", "entry_before");
                List<String> signParts = new ArrayList<>();
                StringBuilder builder = MessageUtils.appendAndAddToList(MessageUtils.newBuilderFrom("pid="), config2.gameId, "&", signParts, "uid=");
                builder = MessageUtils.appendAndAddToList(builder, GlobalState.errorCode, "&", signParts, "cid=");
                builder = MessageUtils.appendAndAddToList(builder, config2.appId, "&", signParts, "aid=");
                builder = MessageUtils.appendAndAddToList(builder, config2.sessionStatus, "&", signParts, "game=");
                builder = MessageUtils.appendAndAddToList(builder, config2.timeout, "&", signParts, "areaId=");
                builder = MessageUtils.appendAndAddToList(builder, config2.platform, "&", signParts, "server_id=");
                builder = MessageUtils.appendAndAddToList(builder, config2.resultCode, "&", signParts, "server_name=");
                builder = MessageUtils.appendAndAddToList(builder, config2.sign, "&", signParts, "role_id=");
                builder = MessageUtils.appendAndAddToList(builder, config2.orderState, "&", signParts, "role_name=");
                builder = MessageUtils.appendAndAddToList(builder, config2.extra, "&", signParts, "role_level=");
                builder = MessageUtils.appendAndAddToList(builder, config2.notifyUrl, "&", signParts, "role_power=");
                builder = MessageUtils.appendAndAddToList(builder, config2.signType, "&", signParts, "vip_level=");
                builder = MessageUtils.appendAndAddToList(builder, config2.returnUrl, "&", signParts, "adtype=");
                signParts.add(builder.append(config2.remark).append("&").toString());
                String s = config2.gameId.equals("1") ? "" : "union-i";
                String sign = ApiClient.md5(apiClient.buildSignBase(pData) + apiClient.sortAndConcat(signParts) + s + timestamp);

                map2.put("sign", sign);
                if (config2.serverDebug == 1 && apiClient.statEnabled) {
                    MessageUtils.logWithMap("统计entry_before单", map2);
                    if (config2.test == 1) {
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map2, silentCallback, false);
                    } else {
                        apiClient.postForm(ApiUrls.monitorSaveUrl, map2, silentCallback, false);
                    }
                }

            }

        }
        // Only this event sets enteredGame, which onResume needs before it restarts statistics.
        if ("enterGameView".equals(str)) {
            if (!GlobalState.errorCode.equals("0") && !GlobalState.errorCode.equals(""))  {
                enteredGame = true;
                HashMap<String, Object> map5 = new HashMap<>();
                map5.put("uid",  GlobalState.errorCode);
                map5.put("server_id", server_id);
                map5.put("server_name", server_name);
                map5.put("role_id", roleId);
                map5.put("role_name", roleName);
                map5.put("role_level", role_level);
                map5.put("role_power", role_power);
                map5.put("vip_level", vip_level);
                // roleInfo keeps the caller's map object itself, so later changes the caller makes
                // to it show through roleInfo.
                roleInfo = map;
                // The game-view report gets only the normalized strings of this call, not the
                // cached config fields.
                tracker.reportGameView(ResourceUtil.mapToString(map5));
                // 开始监听订单状态
                googlePayClient.queryUnconsumedPurchases(googlePayListener, appContext, "1");
            }
        }
        if (str.equals("logininterface") ||str.equals("loginServer") ||str.equals("creatRoleInfo") ||str.equals("postRoleLevel") ||str.equals("postRoleInfo")) {
            //上传归因数据--游戏接口
        }
    }

    /**
     * Each request code is tested on its own, so one result can reach several handlers: 100002
     * goes to open dialogs, 1001 to Google sign-in, any code to the helper's callback manager, and
     * 100003 to the share manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BaseSdk.logDebug("onActivityResult");
        if (requestCode==100002) {
            // Every dialog that is open gets the result, not only the one that started the
            // request.
            for (TrackedDialog dialog : TrackedDialog.openDialogs
            ) {
                dialog.handleActivityResult( requestCode,  resultCode,  intent);
            }
        }
        FacebookLoginHelper helper = FacebookLoginHelper.getInstance();
        // A null helper throws here, before the sign-in, login and share handling below.
        Objects.requireNonNull(helper);
        if (requestCode == 1001) {
            Task<GoogleSignInAccount> completedTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in failed. The catch below turns it into
                // helper.callback.onError.
                GoogleSignInAccount googleSignInAccount = completedTask.getResult(ApiException.class);
                if (googleSignInAccount != null) {
                    System.out.println("谷歌授权回调成功");
                    GlobalState.sessionId = googleSignInAccount.getIdToken();
                    // The ID token is saved in GlobalState.sessionId in both cases. authType "0"
                    // reports success with an empty Bundle; any other value passes the token to
                    // requestPurchase with "3" and the helper's callback.
                    if (helper.authType.equals("0")) {
                        helper.callback.onSuccess(new Bundle());
                    } else {
                        SdkImpl.getInstance().requestPurchase("3", googleSignInAccount.getIdToken(), "", "", helper.callback);
                    }
                }
            } catch (ApiException e) {
                helper.callback.onError("谷歌登录异常");
                System.out.println(MessageUtils.newBuilderFrom("谷歌登录错误码==").append(e.getMessage()).toString());
            }
        }
        // Gets every request code, 1001 and 100002 included, whenever the helper has a manager.
        if (helper.callbackManager != null) {
            BaseSdk.logDebug("facebook登录回调");
            helper.callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == 100003) {
            // This is the inherited callbackManager, not the helper's, so share results go to a
            // different manager than login results.
            if (callbackManager != null) {
                BaseSdk.logDebug("facebook分享回调");
                callbackManager.onActivityResult(requestCode, resultCode, intent); // Handle sharing callback
            } else {
                System.out.println("分享时--callbackManager为空");
            }
        }
    }

    @Override
    public void onDestroy() {
        BaseSdk.logDebug("onDestroy");
        // The billing client is disposed only if one exists.
        Disposable client = BillingHelper.getInstance().billingClient;
        if (client != null) {
            client.dispose();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        BaseSdk.logDebug("onNewIntent");
    }

    @Override
    public void onPause() {
        BaseSdk.logDebug("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaseSdk.logDebug("onRequestPermissionsResult");
        System.out.println("我是_Sample");
    }

    @Override
    public void onRestart() {
        BaseSdk.logDebug("onRestart");
    }

    /**
     * Runs in order: count resumes, restart statistics if allowed, query unconsumed purchases,
     * then re-verify stored orders whose status is "0".
     */
    @Override
    public void onResume() {
        // 第十次回到前台时打开调试开关
        this.resumeCount++;
        // Only the exact tenth resume writes isdebug=true to zmsdk_prefs. Later resumes skip the
        // write, and nothing here sets the flag back. commit writes synchronously on the calling
        // thread.
        if (resumeCount==10) {
            // 获取SharedPreferences对象
            SharedPreferences sharedPreferences =  appContext.getSharedPreferences("zmsdk_prefs", 0);
            // 获取Editor对象，用于修改SharedPreferences
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isdebug",  true);
            System.out.println(">>>>>>>>>>>>>>"+true);
            // 提交更改
            editor.commit();
        }
        BaseSdk.logDebug("onResume");
        Objects.requireNonNull(tracker);
        // onAttachContext blanks userId, so after an account switch this block is skipped until a
        // user id is stored again.
        if (!GlobalState.userId.equals("")) {
            // The stat service restarts only when a user is stored, enterGameView has run, server
            // id and role level are real (not empty and not "0"), and no restart is already
            // pending. statServiceStarted stops repeated resumes from starting it twice.
            if (tracker.config != null && enteredGame && !"".equals(tracker.config.resultCode) && !"".equals(tracker.config.notifyUrl) && !statServiceStarted && !tracker.config.resultCode.equals("0") && !tracker.config.notifyUrl.equals("0")) {
                // Set before the call, so further resumes do not start the service twice. onStop
                // and onAttachContext clear it again.
                statServiceStarted = true;
                tracker.apiClient.toggleStatService(true, tracker.context, tracker.config);
            }
        }
        // A null listener only prints a message; the queries for stored orders below still run.
        if (googlePayListener != null) {
            googlePayClient.queryUnconsumedPurchases(googlePayListener, appContext, "0");
        } else {
            System.out.println("查询未消耗订单的监听器是null");
        }

        List<HashMap<String, String>> arrayList = new ArrayList<>();
        // Orders sit in the gporder_data preferences under userSet, one JSON string per order. The
        // set is copied before it is iterated.
        SharedPreferences sharedPreferences1 = appContext.getSharedPreferences("gporder_data", 0);
        HashSet<String> set = new HashSet<>(sharedPreferences1.getStringSet("userSet", new HashSet<>()));
        // An empty set makes arrayList null, and the check after the loop handles that case.
        if (set.size() < 1) {
            System.out.println("没有订单数据--返回--null");
            arrayList = null;
        } else {
            Iterator<String> iterator = set.iterator();

            while (iterator.hasNext()) {
                String json = iterator.next();

                try {
                    // A string that is not JSON, or that lacks any of the six keys, throws
                    // JSONException. That entry is skipped and the rest are still read.
                    JSONObject object = new JSONObject(json);
                    HashMap<String, String> order = new HashMap<>();
                    order.put("orderId", object.getString("orderId"));
                    order.put("productId", object.getString("productId"));
                    order.put("purchaseToken", object.getString("purchaseToken"));
                    order.put("status", object.getString("status"));
                    order.put("revenvueMoney", object.getString("revenvueMoney"));
                    order.put("serverId", object.getString("serverId"));
                    arrayList.add(order);
                    System.out.println("新增一条订单---orderId=" + object.getString("orderId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("orderList=" + arrayList);
        if (arrayList != null && arrayList.size() >= 1) {
            for (int i = 0; i < arrayList.size(); ++i) {
                // Only orders with status "0" are re-sent. Nothing in this method removes or
                // updates an entry, so such an order is sent again on each resume while it stays
                // in the set.
                if (((String) (arrayList.get(i)).get("status")).equals("0")) {
                    System.out.println("进入已消耗补单流程");
                    HashMap<String, String> params = new HashMap<>();
                    // orderId is sent as myorder and also passed to the callback as googleOrderId.
                    // revenvueMoney and serverId go only to the callback.
                    params.put("myorder", (String) (arrayList.get(i)).get("orderId"));
                    params.put("productId", (String) (arrayList.get(i)).get("productId"));
                    params.put("purchaseToken", (String) (arrayList.get(i)).get("purchaseToken"));
                    String expectedPrice = (String) (arrayList.get(i)).get("revenvueMoney");
                    String serverId = (String) (arrayList.get(i)).get("serverId");
                    String googleOrderId = (String) (arrayList.get(i)).get("orderId");
                    String productId = (String) (arrayList.get(i)).get("productId");
                    String purchaseToken = (String) (arrayList.get(i)).get("purchaseToken");
                    httpClient.verifyGooglePurchase(gameConfig, params, new PurchaseVerifyCallback(this, googleOrderId, expectedPrice, productId, purchaseToken, serverId), true);
                }
            }
        }

    }

    @Override
    public void onStart() {
        BaseSdk.logDebug("onStart");
    }

    /**
     * Stops statistics only if onResume started them, and clears the flag so the next onResume may
     * start them again. For example, enterGameView, then background, then foreground gives a stop
     * here and a restart in onResume.
     */
    @Override
    public void onStop() {
        BaseSdk.logDebug("onStop");
        // A null tracker throws here, even when statServiceStarted is false.
        Objects.requireNonNull(tracker);
        // 程序进入后台时，如果在前台触发过符合条件的登陆接口，将停止上报归因
        if (statServiceStarted) {
            statServiceStarted = false;
            tracker.apiClient.toggleStatService(false, tracker.context, tracker.config);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        BaseSdk.logDebug("onWindowFocusChanged");
    }
}
