/*
 * Registers a guest account through the ApiClient, stores the returned uid, token and account in
 * GlobalState and local storage, reports the login, and hands a uid/token bundle to the
 * Dispatcher, cast to AppActivity.LoginListener. After that callback it renders the account and
 * recovery code into a PNG in the device's DCIM folder. A new registration (is_reg true) always
 * saves the image. A returning account saves it only while the screenshot flag is still at its
 * default. The Context must be an Activity for the image step, and each successful registration
 * records login type "99".
 */
package app.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appsflyer.AppsflyerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import ads.logutil.MessageUtils;
import app.callback.ApiClient;
import app.callback.ResultCallback;
import app.sdk.callback.Dispatcher;
import app.sdk.handler.PlatformSdk;
import app.support.GlobalState;
import app.support.SdkConfig;
import app.tip.TipDialog;
import app.util.ResourceUtil;
import sdk.BaseSdk;
import sdk.SdkImpl;

public class GuestRegister {

    public Context context;
    public Dispatcher callback;
    public SdkConfig userInfo;
    public ApiClient api;
    /**
     * Holds isFirstSaveScreenShotFlag: a missing key reads as "1", meaning no returning-account
     * image has been saved yet, and "2" after one has; the key is shared by all accounts.
     */
    public SharedPreferences screenshotPrefs;
    public SharedPreferences loginTypePrefs;
    /**
     * Filled from data.is_reg after the login callback; true marks a fresh registration rather
     * than a returning guest.
     */
    public boolean isRegistered=false;
    public String account,recoveryCode;
    /**
     * Reassigned on every saveRecoveryImage call to views of a newly inflated layout that never
     * reaches the screen.
     */
    public TextView appNameView,guestAccountView,recoveryCodeView;
    public String appName;


    /**
     * Only opens the two preference files; the Context is kept for later and must be an Activity
     * for the image step.
     */
    public GuestRegister(Context context, Dispatcher callback, SdkConfig userInfo, ApiClient api) {
        this.context = context;
        this.callback=callback;
        this.userInfo=userInfo;
        this.api=api;
        screenshotPrefs = context.getSharedPreferences("isFirstSaveScreenShot", Context.MODE_PRIVATE);
        loginTypePrefs = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);

    }


    public void reportLogin(ApiClient platform, SdkConfig userInfo, String pData) {
        HashMap<String, Object> config1 = new HashMap<>();
        config1.put("uid", GlobalState.errorCode);
        config1.put("server_id", "");
        config1.put("server_name", "");
        config1.put("role_id", "");
        config1.put("role_name", "");
        config1.put("role_level", "");
        config1.put("role_power", "");
        config1.put("vip_level", "");
        // Both outcomes are only printed, so a failed report neither retries nor affects the
        // login.
        platform.statLoginSuccess(userInfo, new ResultCallback() {
                    @Override
                    public void onSuccess(String response) throws IOException {

                        MessageUtils.printConcat("login---打点成功", response, System.out);

                    }

                    @Override
                    public void onFailure(String response, IOException e) {

                        MessageUtils.printConcat("login---打点失败", response, System.out);

                    }

                },
                pData,
                ResourceUtil.toJson(config1));


    }


    /**
     * Outcomes: status true calls back with code 1 and a uid/token bundle. Status false shows the
     * server's info in a tip and makes no login callback. A network failure calls back with code
     * 2, and so does a JSONException thrown before the code-1 call; one thrown after it is only
     * printed.
     */
    public void registerTemporaryAccount() {
        // onSuccess runs whenever the request completes, whatever the status field says; only
        // transport failures reach onFailure.
        api.registerTempAccount(userInfo, new ResultCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                BaseSdk.logDebug("临时账号注册成功");
                try {
                    // endTime gets the current epoch milliseconds; wrapping them in a Date and
                    // reading getTime() returns the same number.
                    Date date = new Date(System.currentTimeMillis());
                    userInfo.endTime = date.getTime();

                    userInfo.pollCount = ResourceUtil.getUsedMemoryKb(context);

                    JSONObject responseJson = new JSONObject(response);
                    // A missing status or info key throws here, before any state changes, so the
                    // catch block reports code 2.
                    boolean status = responseJson.getBoolean("status");
                    String info = responseJson.getString("info");
                    if (status) {
                        userInfo.loginType = "1";

                        // Parses the same response string a second time; data is the nested object
                        // holding the credentials.
                        JSONObject json = new JSONObject(response);


                        JSONObject data = json.getJSONObject("data");

                        // nonce becomes a JSON string such as
                        // {"status":true,"info":{"token":…,"uid":…,"account":…,"password":…,"state":…,"is_guest":…}},
                        // stored on userInfo.
                        HashMap<String, Object> nonceHashMap = new HashMap<>();
                        HashMap<String, Object> infoHashMap = new HashMap<>();

                        nonceHashMap.put("status", responseJson.get("status"));

                        infoHashMap.put("token", data.get("token"));
                        infoHashMap.put("uid", data.get("uid"));
                        infoHashMap.put("account", data.get("account"));
                        infoHashMap.put("password", data.get("password"));
                        infoHashMap.put("state", data.get("state"));
                        infoHashMap.put("is_guest", data.get("is_guest"));
                        nonceHashMap.put("info", infoHashMap);

                        String nonce = ResourceUtil.toJsonString(nonceHashMap);
                        userInfo.nonce = nonce;

                        Bundle result = new Bundle();
                        // The "" + prefix yields plain strings, so is_guest arrives in the bundle
                        // as "true" or "false".
                        result.putString("uid", "" + data.getString("uid"));
                        result.putString("token", "" + data.getString("token"));
                        result.putString("is_guest", "" + data.getBoolean("is_guest"));

                        // GlobalState.accessToken takes the account, errorCode the uid and userId
                        // the token. reportLogin below reads errorCode, so these assignments must
                        // come first.
                        GlobalState.accessToken = data.getString("account");
                        GlobalState.errorCode = data.getString("uid");
                        GlobalState.userId = data.getString("token");
                        ResourceUtil.saveString(context, "Uid", data.getString("uid"));
                        ResourceUtil.saveString(context, "Token", data.getString("token"));
                        ResourceUtil.saveString(context, "Account", data.getString("account"));


                        // Fire-and-forget: the login callback below does not wait for this report.
                        reportLogin(api, userInfo, PlatformSdk.pData);

                        ((AppActivity.LoginListener) callback).onLoginResult(1, result);
                        // recoverycode and is_reg are read only after code 1 was sent. If either
                        // key is missing, the login stands, but no image is saved, no login type
                        // is stored and saveAccount is not called.
                        account=data.getString("account");
                        recoveryCode=data.getString("recoverycode");
                        isRegistered=data.getBoolean("is_reg");

                        // A fresh registration logs a registration event through AppsflyerUtil and
                        // ResourceUtil, then always saves the recovery image.
                        if (isRegistered){
                            AppsflyerUtil.LogEvent(context, "registration", new HashMap<String, Object>());
                            Bundle params3 = new Bundle();
                            ResourceUtil.logEvent(context,"registration",params3);
                            saveRecoveryImage(account,recoveryCode);
                        }else {
                            //已注册账号仅在第一次登录时保存截图
                            SharedPreferences myPreferences = context.getSharedPreferences("isFirstSaveScreenShot", Context.MODE_PRIVATE);
                            // Defaults to "1", so the first returning login on this install saves
                            // an image. The flag is then set to "2" with a synchronous commit, and
                            // later returning accounts get no image.
                            String isFirstSaveScreenShotFlag = myPreferences.getString("isFirstSaveScreenShotFlag", "1");
                            if (isFirstSaveScreenShotFlag.equals("1")) {
                                saveRecoveryImage(account,recoveryCode);
                                SharedPreferences.Editor editor1 = screenshotPrefs.edit();
                                editor1.putString("isFirstSaveScreenShotFlag", "2");
                                editor1.commit();
                            }
                        }

                        //保存登录方式
                        SharedPreferences.Editor editor = loginTypePrefs.edit();
                        // "99" marks the last login as guest registration; commit writes it
                        // synchronously before saveAccount runs.
                        editor.putString("loginType", "99");
                        editor.commit();
                        // Persists the uid from GlobalState.errorCode together with the account,
                        // recovery code and is_guest flag, passing "0" as the last argument.
                        ResourceUtil.saveAccount(context, GlobalState.errorCode, account,recoveryCode,data.getBoolean("is_guest"), "0");
                    } else {
                        // status false: the server's info text is shown in a TipDialog, and no
                        // login callback fires, so the caller hears nothing.
                        SdkImpl.getInstance().onAttachContext(context);
                        TipDialog dialog = new TipDialog(context, info);
                        dialog.show();
                    }

                    // Runs after both status branches, with a callback that ignores its result; it
                    // is skipped whenever parsing threw earlier.
                    api.statLoginPerformance(userInfo, new NoOpRegisterCallback(GuestRegister.this), PlatformSdk.pData);

                } catch (JSONException e) {
                    // A parse error reaches this handler; whether it also reports code 2 depends
                    // on account being set.
                    e.printStackTrace();
                    System.out.println("临时注册账号解析异常");
                    // account is set right after the code-1 call, so it is null only before it.
                    if (account == null) {
                        ((AppActivity.LoginListener) callback).onLoginResult(2, new Bundle());
                    }
                }

            }

            @Override
            public void onFailure(String response, IOException e) {
                // On network failure the caller gets code 2 with an empty bundle, and no state is
                // changed.
                System.out.println("注册临时账号超时了");
                ((AppActivity.LoginListener) callback).onLoginResult(2, new Bundle());
            }

        }, true);
    }

    /**
     * Renders the myhw_dialog_guest layout off-screen at full screen size with the app name,
     * account and recovery code, then writes it as a PNG under DCIM. The context must be an
     * Activity because of the cast below. Below API 29 without permission, only a message is
     * printed.
     */
    public void saveRecoveryImage(String gameAccount,String recoveryCode){
        //截屏保存
        int Permission;
        // Below API 29 the save depends on this check; from API 29 the MediaStore insert of the
        // app's own image needs no permission.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            //Android 13以下，读写权限
            Permission = this.context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            //Android 13及以上
            Permission = this.context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES");
        }
        // Only prints whether write storage is granted; the decision below uses Permission, not
        // this check.
        System.out.println("是否有读写权限=="+(this.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
        // From API 29 the save always runs; below that it needs the permission value chosen above.
        if (Build.VERSION.SDK_INT >= 29 || Permission == PackageManager.PERMISSION_GRANTED) {
            LayoutInflater viewInflater = LayoutInflater.from(context);
            // Inflated with no parent, so it is never attached to a window and needs the manual
            // measure and layout below.
            int screenShotViewId = ResourceUtil.getResourceId("myhw_dialog_guest", "layout", this.context.getPackageName(), this.context);
            View screenShotView = viewInflater.inflate(screenShotViewId, null, false);
            // The app's label from the package manager fills the header of the image.
            appName=context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            appNameView=screenShotView.findViewById(ResourceUtil.getResourceId("tv_appname","id", context.getPackageName(),context));
            appNameView.setText(appName);
            guestAccountView=screenShotView.findViewById(ResourceUtil.getResourceId("tv_guest_account","id", context.getPackageName(),context));
            guestAccountView.setText(gameAccount);
            recoveryCodeView=screenShotView.findViewById(ResourceUtil.getResourceId("tv_recovery_code","id", context.getPackageName(),context));
            recoveryCodeView.setText(recoveryCode);
            //获取屏幕宽高
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The image matches the display size. At 1080×2340, for example, the ARGB_8888 bitmap
            // takes 1080×2340×4 = 10,108,800 bytes.
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            //测量View的宽高并布局View
            screenShotView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight,
                    View.MeasureSpec.EXACTLY));
            // Without layout the view keeps zero width and height, and createBitmap would throw
            // for a 0×0 size.
            screenShotView.layout(0, 0, screenShotView.getMeasuredWidth(), screenShotView.getMeasuredHeight());
            //绘制截屏bitmap的背景色，把view绘制到bitmap对象上
            Bitmap bitmap = Bitmap.createBitmap(screenShotView.getWidth(), screenShotView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Pixels the layout leaves transparent come out white, not transparent, in the PNG.
            canvas.drawColor(Color.WHITE);
            screenShotView.draw(canvas);

            //系统版本号小于Android 10，高版本使用getContentResolver方式
            Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;
            // With PNG the ternary takes name(), so account g123 gives my_login_g123.PNG. Saving
            // the same account again replaces that file in the legacy branch.
            String fileName = "my_login_" + gameAccount + "."
                    + (Bitmap.CompressFormat.JPEG == imageFormat ? "JPG" : imageFormat.name());
            // Below API 29 the file is written directly to the public DCIM directory, because
            // RELATIVE_PATH and IS_PENDING need API 29.
            if (Build.VERSION.SDK_INT < 29) {  //添加文件到媒体库
                //检查存储权限
                boolean hasPermission = Build.VERSION.SDK_INT < 23
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    Log.e("ImageUtils", "save to album need storage permission");
                } else {  //文件的存放地址
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File targetFile = new File(path, fileName);
                    //保存图片
                    boolean flag = false;
                    // A bitmap with zero width or height, or one already recycled, is refused, and
                    // flag stays false.
                    if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                        Log.e("ImageUtils", "bitmap is empty.");
                    } else if (bitmap.isRecycled()) {
                        Log.e("ImageUtils", "bitmap is recycled.");
                    } else {
                        //删除旧文件并新建文件
                        boolean isNewFile;
                        // An existing file must be deleted before createNewFile; if deletion fails
                        // the save stops here.
                        if (!targetFile.exists() || targetFile.delete()) {
                            File parentFile = targetFile.getParentFile();
                            // The parent must be an existing directory or be created by mkdirs; a
                            // plain file in its place blocks the save.
                            boolean parentReady = parentFile != null
                                    && (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs());
                            if (parentReady) {
                                try {
                                    isNewFile = targetFile.createNewFile();
                                } catch (IOException e) {
                                    isNewFile = false;
                                }
                            } else {
                                isNewFile = false;
                            }
                        } else {
                            isNewFile = false;
                        }
                        if (!isNewFile) {
                            Log.e("ImageUtils", "create or delete file <$file> failed.");
                        } else {
                            OutputStream output = null;
                            try {
                                // flag records compress's own result. The bitmap is recycled right
                                // after writing, and is not used again after this point.
                                output = new BufferedOutputStream(new FileOutputStream(targetFile));
                                //写入文件
                                flag = bitmap.compress(imageFormat, 100, output);
                                //保存成功之后，内存中的图片已经没有用，进行清理
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Close errors are ignored, so flag still reflects only compress's
                                // result.
                                try {
                                    if (output != null) {
                                        output.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                    // 通知相册更新
                    if (flag && targetFile.exists()) {
                        Uri contentUri = Uri.parse("file://" + targetFile.getAbsolutePath());
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        //发送更新广播
                        context.sendBroadcast(i);
                    }
                }
            } else {
                //高版本
                //多媒体地址
                Uri contentUri;
                // If external storage is mounted, the image goes into the external images
                // collection; otherwise it goes into the internal one.
                boolean userEmulated = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (userEmulated) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                }
                //插入图片信息
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // Places the image in the DCIM folder of the chosen collection.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
                // IS_PENDING 1 keeps the entry hidden from other apps until it is cleared to 0
                // after the write.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                //保存图片
                Uri insertUri = context.getContentResolver().insert(contentUri, values);
                // If insert returns null, nothing is written, yet the success message below still
                // prints.
                if (insertUri != null) {
                    OutputStream output = null;
                    try {
                        output = context.getContentResolver().openOutputStream(insertUri);
                        // The boolean from compress is ignored here; only an exception leads to
                        // removing the entry.
                        bitmap.compress(imageFormat, 100, output);//将bitmap对象转换成文件数据保存到刚创建的路径文件中
                        // 写入完成后清除待定标记
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        context.getContentResolver().update(insertUri, values, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("保存截图的时候失败，正在删除记录");
                        // 如果出现异常就把相册表中的记录删除
                        context.getContentResolver().delete(insertUri, null, null);
                    } finally {
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException e) {

                        }
                    }
                }
            }
            // Prints whenever the save branch ran, whether or not the file was actually written.
            System.out.println("保存成功");
        } else {
            // Reached only below API 29 when the permission check above failed.
            System.out.println("保存失败");
        }
    }


}
