/*
 * Connects a game host to a backend account and payment service on Android. Context, config,
 * dispatcher, HTTP client and tracker live in companion fields that the instance methods and
 * callbacks read, and the Play billing connection starts during construction. Login is a chain:
 * onShow loads the saved uid, token and account, verifyLogin posts device and config parameters,
 * and InitCallback caches login and share options in SharedPreferences, builds pData, may show an
 * update dialog, then calls autoLogin or showLoginDialog. Third-party login, order placement and
 * purchase verification each post a form built from the same config fields, and report back
 * through a LoginCallback argument or the dispatcher cast to AppActivity.SdkListener. The
 * constructor has to run first, because most methods dereference the companion fields with !!.
 */
package app.sdk.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import app.login.ui.LoginDialog
import app.login.ui.GuestRegister
import app.account.CustomerServiceRecordDialog
import app.util.ResourceUtil
import app.dialog.BaseDialog
import ui.dialog.update.UpdateDialog
import ui.dialog.MessageDialog
import app.billing2.BillingConnectionListener
import app.billing2.BillingHelper
import app.billing2.PaymentCallback
import app.sdk.handler.PaymentCallback as PlaceOrderCallback
import app.billing2.PurchaseManager
import app.billing2.PurchaseUpdateListener
import sdk.BaseSdk as SdkLog
import app.support.GlobalState
import app.support.ParamValidator
import app.support.SdkConfig
import app.support.ThreadWrapper
import app.sdk.callback.Dispatcher
import app.sdk.callback.LoginCallback
import app.sdk.callback.Marker
import app.sdk.callback.ResultListener
import app.sdk.callback.SdkActivityListener
import app.callback.ApiClient
import app.callback.ResultCallback
import app.sdk.ApiUrls
import app.sdk.DeviceInfo
import permission.PermissionManager
import app.tip.TipDialog
import calls.ShareResultBridge
import com.appsflyer.AppsflyerUtil
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.play.core.review.ReviewManagerFactory
import org.cocos2dx.javascript.AppActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.HashMap

/**
 * The constructor takes nullable arguments, but the init block dereferences gameConfig with !!, so
 * a null sdkConfig throws during construction. A null context only skips the billing setup.
 */
abstract class PlatformSdk(
    context: Context?,
    sdkConfig: SdkConfig?,
    dispatcher: Dispatcher?
) : SdkActivityListener {
    /**
     * Set to true only by onRegister, and only when the config property "test" equals "1". That
     * same branch creates validator.
     */
    @JvmField
    var testMode = false
    @JvmField
    var validator: ParamValidator? = null
    @JvmField
    var sdkInfo: ThreadWrapper? = null
    @JvmField
    var resumeCount = 0

    /**
     * 1: automatic login after verification, 2: show the login dialog
     */
    var loginMode = 1
    @JvmField
    var googlePayClient = PurchaseManager()
    /**
     * An inner class instance, so it keeps a reference to this PlatformSdk, exposed as its
     * platformSdk field.
     */
    @JvmField
    var googlePayListener = GooglePurchaseListener()
    /**
     * Assigned by autoLogin to the private "permissioninfos" preferences file before a permission
     * request. It stays null until that branch runs.
     */
    @JvmField
    var permissionPrefs: SharedPreferences? = null
    /**
     * These three are assigned by InitCallback.onSuccess each time verification succeeds, so they
     * are null before the first successful response.
     */
    var supportLoginPrefs: SharedPreferences? = null
    var forumListPrefs: SharedPreferences? = null
    var deleteAccountPrefs: SharedPreferences? = null
    /**
     * Created lazily by messageHandler and then reused, so repeated network failures show the same
     * dialog instance again instead of stacking new ones.
     */
    var networkErrorDialog: MessageDialog? = null
    /**
     * Handler() without a Looper binds to the looper of the thread that constructs this object.
     * InitCallback.onFailure posts here, so the dialog is built and shown on that thread whatever
     * thread the network callback ran on. handleMessage does not read msg.what, so any message
     * shows the dialog.
     */
    var messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (networkErrorDialog == null) {
                networkErrorDialog = MessageDialog(
                    appContext!!,
                    object : ResultListener {
                        // When the dialog reports a result, a failure code 2 with an errorMessage
                        // goes to the dispatcher. loginMode picks the channel: after
                        // verifyLogin(1) it is onAutoLoginResult, after verifyLogin(2) it is
                        // onLoginResult.
                        override fun onResult(requestCode: Int, data: Bundle) {
                            val msg = Bundle()
                            msg.putString("errorMessage", "网络连接错误")
                            if (loginMode == 1) {
                                (loginCallback as AppActivity.SdkListener).onAutoLoginResult(2, msg)
                            } else {
                                (loginCallback as AppActivity.SdkListener).onLoginResult(2, msg)
                            }
                        }
                    },
                    ResourceUtil.getIdentifier(
                        "myhw_sdk_string_network_error",
                        "string",
                        appContext!!.packageName,
                        appContext!!
                    ),
                    ResourceUtil.getIdentifier(
                        "myhw_sdk_string_affirm",
                        "string",
                        appContext!!.packageName,
                        appContext!!
                    )
                )
            }
            // With setCancelable(false) the back key cannot dismiss the dialog, so the listener
            // above stays the way out of it.
            networkErrorDialog!!.setCancelable(false)
            networkErrorDialog!!.show()
        }
    }
    @JvmField
    var callbackManager: CallbackManager? = null

    /**
     * The companion fields are set before Tracker is built, and they overwrite whatever an earlier
     * instance stored, so the most recently constructed PlatformSdk owns the shared state.
     */
    init {
        appContext = context
        loginCallback = dispatcher
        gameConfig = sdkConfig
        SdkLog.logDebug(
            "调用 初始化打印的信息sdk版本" + gameConfig!!.version
                    + "本地平台判断" + gameConfig!!.gameId
                    + "游戏id" + gameConfig!!.timeout
                    + "渠道号" + gameConfig!!.appId
                    + "地区" + gameConfig!!.platform
        )
        // One ApiClient serves both the companion httpClient and the Tracker, so later requests
        // and tracking share its configuration.
        val client = ApiClient(appContext)
        httpClient = client
        tracker = Tracker(client, context, sdkConfig, dispatcher)
        val billingHelper = BillingHelper.getInstance()

        // Create a new instance of the BillingClient class.
        val initContext = appContext
        // Billing setup happens only when a context was given. Otherwise billingHelper keeps
        // whatever billingClient it already had.
        if (initContext != null) {
            val applicationContext = initContext.applicationContext
            val billingParams = i.a.a.a.f0()
            val purchaseUpdateListener = PurchaseUpdateListener(billingHelper)
            // The application context must be non-null. Otherwise construction fails with
            // IllegalArgumentException before any billing client is assigned.
            if (applicationContext == null) {
                throw IllegalArgumentException("Please provide a valid Context.")
            }
            billingHelper.billingClient = i.a.a.a.d(
                billingParams,
                applicationContext,
                purchaseUpdateListener,
                null
            )
            println("初始化谷歌支付")
            // The connection is started only when the helper is not already ready, so a second
            // construction does not start another connection on a ready helper.
            // BillingConnectionListener receives the outcome.
            if (!billingHelper.isReady) {
                println("启动谷歌支付链接--")
                billingHelper.billingClient!!.g(BillingConnectionListener(billingHelper))
            }
        }
    }

    /**
     * An empty GlobalState.userId means no session. With a dispatcher present, a not-logged-in tip
     * is shown. Otherwise, including the case of an empty userId with a null dispatcher, the
     * customer service record dialog opens with the shared config and client.
     */
    override fun onCreate() {
        if (("" == GlobalState.userId) && loginCallback != null) {
            TipDialog(
                appContext!!,
                ResourceUtil.getIdentifier(
                    "myhw_sdk_string_not_login",
                    "string",
                    appContext!!.packageName,
                    appContext!!
                )
            ).show()
        } else {
            val dialog = CustomerServiceRecordDialog(
                appContext!!,
                loginCallback,
                gameConfig,
                httpClient
            )
            // The dialog is shown and made modal to outside touches only when it is not already
            // visible.
            if (!dialog.isShowing) {
                dialog.show()
                dialog.setCanceledOnTouchOutside(false)
            }
        }
    }

    /**
     * This uses the same not-logged-in check as onCreate. A session leads to a user info request
     * whose response is handled by UserInfoCallback.
     */
    override fun onInitComplete() {
        if ("" == GlobalState.userId && loginCallback != null) {
            TipDialog(
                appContext!!,
                ResourceUtil.getIdentifier(
                    "myhw_sdk_string_not_login",
                    "string",
                    appContext!!.packageName,
                    appContext!!
                )
            ).show()
        } else {
            httpClient!!.getUserInfo(gameConfig, UserInfoCallback(this), true)
        }
    }

    /**
     * The properties file named by ApiUrls.configName is read on every call. isexit must be
     * exactly "1" to give true, and any other value, including a missing key, gives false.
     * onInitResult always receives code 1 with that flag.
     */
    override fun onRegister(dispatcher: Dispatcher) {
        println("我是初始化222222222222222222222222222222222222222222222")
        val isExitInt: Boolean
        val config =
            ResourceUtil.getProperties(appContext, ApiUrls.configName)
        val isExit = config.getProperty("isexit")
        val test = config.getProperty("test")
        if ("1" == isExit) {
            println(
                "我是初始化33333333333333333333333333333333333333333333" + isExit
            )
            isExitInt = true
        } else {
            isExitInt = false
        }
        // Test mode turns on only for the exact string "1". Once set, this method never turns it
        // off.
        if ("1" == test) {
            testMode = true
            validator = ParamValidator()
        }
        val data = Bundle()
        data.putBoolean("isexit", isExitInt)
        (dispatcher as AppActivity.SdkListener).onInitResult(1, data)
        println("我是初始化4444444444444444444444444444444444444444444" + isExitInt)

        // The default night mode is forced to follow the system. MODE_NIGHT_FOLLOW_SYSTEM is -1,
        // the same value stored under "night_mode_state_sp" in the file of that name, so both
        // agree afterwards.
        val activity = appContext!!
        val mode = AppCompatDelegate.getDefaultNightMode()
        if (mode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        activity.getSharedPreferences("night_mode_state_sp", 0).edit()
            .putInt("night_mode_state_sp", -1).apply()
    }

    /**
     * The flags are reset and the stat service is stopped before the stored session is loaded, and
     * verifyLogin runs last so autoLogin can see it. Prefs key Uid goes to errorCode, Token to
     * userId and Account to accessToken. These are the keys requestPurchase writes after a
     * successful third-party login. A missing key yields the default "".
     */
    override fun onShow(context: Context) {
        enteredGame = false
        SdkLog.logDebug("登陆")
        httpClient!!.toggleStatService(false, context, gameConfig)
        statServiceStarted = false
        SdkLog.logDebug("获取上次登录信息")
        GlobalState.errorCode = ResourceUtil.getPref(context, "Uid", "") as String
        GlobalState.userId = ResourceUtil.getPref(context, "Token", "") as String
        GlobalState.accessToken = ResourceUtil.getPref(context, "Account", "") as String
        if (context == null) {
            SdkLog.logDebug("登陆context is null")
            return
        }
        // Mode 1 means a successful verification continues with autoLogin rather than the login
        // dialog.
        verifyLogin(1)
    }

    /**
     * A session leads to a Play in-app review request. InAppReviewListener receives the manager so
     * it can act on the completed request. Without a session, the not-logged-in tip appears as in
     * onCreate.
     */
    override fun onClose() {
        if (("" == GlobalState.userId) && loginCallback != null) {
            TipDialog(
                appContext!!,
                ResourceUtil.getIdentifier(
                    "myhw_sdk_string_not_login",
                    "string",
                    appContext!!.packageName,
                    appContext!!
                )
            ).show()
        } else {
            val manager = ReviewManagerFactory.create(appContext!!)
            manager.requestReviewFlow().addOnCompleteListener(InAppReviewListener(manager))
        }
    }

    /**
     * Opens a Facebook share dialog for link and reports the outcome through ShareResultBridge: 1
     * for error or cancel, 0 for success. Each call replaces callbackManager with a new
     * CallbackManagerImpl, so only the dialog from the latest call is wired to the stored manager.
     * 100003 is the request code registered with the dialog.
     */
    override fun startLogin(context: Context, link: String, marker: Marker) {
        println("打开fb分享框")
        callbackManager = CallbackManagerImpl()
        val shareDialog = ShareDialog(context as Activity)
        val callbackManager2 = callbackManager!!
        val facebookShareListener: FacebookCallback<Sharer.Result> = object : FacebookCallback<Sharer.Result> {
            override fun onError(error: FacebookException) {
                println("fb分享错误$error")
                val errorMessage = "分享错误$error"
                println("分享失败！")
                ShareResultBridge.instance.onShareResult(1)
            }

            override fun onCancel() {
                println("fb分分享取消")
                println("分享失败！")
                ShareResultBridge.instance.onShareResult(1)
            }

            override fun onSuccess(result: Sharer.Result) {
                println("fb分享成功--$result")
                Bundle()
                println("分享成功！")
                ShareResultBridge.instance.onShareResult(0)
            }
        }
        shareDialog.registerCallback(callbackManager2, facebookShareListener, 100003)
        // An empty link falls back to a fixed URL. When ShareDialog.canShow is false in either
        // branch, only a log line is printed and ShareResultBridge receives no result.
        if (link == "") {
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                val shareContent2 =
                    ShareLinkContent.Builder().setContentUrl(Uri.parse("https://fackbook.com"))
                        .build()
                shareDialog.show(shareContent2)
            } else {
                println("fb没启动--链接为空")
            }
        } else {
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                val shareContent2 =
                    ShareLinkContent.Builder().setContentUrl(Uri.parse(link))
                        .build()
                shareDialog.show(shareContent2)
            } else {
                println("fb没启动--链接不为空")
            }
        }
    }

    /**
     * Performs a third-party login. It records a start time and memory reading, posts login_type,
     * ptoken, openid and login_code with the common device and config fields to
     * thirdpartyLoginUrl, and maps the JSON reply onto GlobalState, saved prefs and callback.
     */
    override fun requestPurchase(
        loginType: String,
        ptoken: String,
        openid: String,
        loginCode: String,
        callback: LoginCallback
    ) {
        // startTime and payFlag hold the same epoch milliseconds, as a number and as a decimal
        // string. retryCount holds the used-memory reading. The handler later stores endTime and
        // pollCount so the two readings form a before and after pair.
        val date = Date(System.currentTimeMillis())
        gameConfig!!.startTime = date.time
        SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SS")
        gameConfig!!.payFlag = "" + date.time
        gameConfig!!.retryCount = ResourceUtil.getUsedMemoryKb(appContext)
        val client = httpClient!!
        val config = gameConfig!!
        val thirdLoginHandler = object : ResultCallback {
            override fun onSuccess(result: String?) {
                try {
                    val date1 = Date(System.currentTimeMillis())
                    gameConfig!!.endTime = date1.time
                    gameConfig!!.pollCount = ResourceUtil.getUsedMemoryKb(appContext)
                    // A missing field makes the getters throw JSONException. The catch below prints
                    // it and tells `callback` through onError, and reportLoginPower is skipped.
                    val json = JSONObject(result)
                    // On status true the session is adopted: loginType "1", the summary in nonce,
                    // GlobalState and prefs updated, and callback told, before registration
                    // tracking and reportLogin run.
                    if (json.getBoolean("status")) {
                        gameConfig!!.loginType = "1"
                        val data = JSONObject(result).getJSONObject("data")
                        // nonce receives ResourceUtil.mapToJson of status, flag and url plus a
                        // nested info map of uid, account and token, all copied from the reply.
                        val resultMap = HashMap<String, Any>()
                        val info = HashMap<String, Any>()
                        resultMap.put("status", json.get("status"))
                        resultMap.put("flag", json.get("flag"))
                        resultMap.put("url", json.get("url"))
                        info.put("uid", data.get("uid"))
                        info.put("account", data.get("account"))
                        info.put("token", data.get("token"))
                        resultMap.put("info", info)
                        gameConfig!!.nonce = ResourceUtil.mapToJson(resultMap)
                        val bundle = Bundle()
                        bundle.putString("uid", "" + data.getString("uid"))
                        bundle.putString("token", "" + data.getString("token"))
                        bundle.putString("is_guest", "" + data.getString("is_guest"))
                        bundle.putString("account", "" + data.getString("account"))
                        // GlobalState fields are filled crosswise: account goes to accessToken,
                        // uid to errorCode and token to userId. The prefs writes mirror them under
                        // Uid, Token and Account, so the next onShow can restore the session.
                        GlobalState.accessToken = data.getString("account")
                        GlobalState.errorCode = data.getString("uid")
                        GlobalState.userId = data.getString("token")
                        ResourceUtil.setPref(appContext, "Uid", data.getString("uid"))
                        ResourceUtil.setPref(appContext, "Token", data.getString("token"))
                        ResourceUtil.setPref(appContext, "Account", data.getString("account"))
                        callback.onSuccess(bundle)
                        // getBoolean throws when is_reg is missing. The event is logged both to
                        // AppsFlyer and through ResourceUtil analytics only when is_reg is true.
                        if (data.getBoolean("is_reg")) {
                            AppsflyerUtil.LogEvent(appContext, "registration", HashMap<String, Any>())
                            ResourceUtil.logAnalyticsEvent(appContext, "registration", Bundle())
                        }
                        tracker!!.reportLogin(httpClient, gameConfig, pData)
                    } else {
                        // On status false all three session fields are cleared. A later autoLogin
                        // therefore skips the token check and goes to the permission or guest
                        // path.
                        gameConfig!!.loginType = "0"
                        val errorJson = JSONObject(result)
                        val message = errorJson.getString("info")
                        gameConfig!!.nonce = "" + message
                        GlobalState.userId = ""
                        GlobalState.accessToken = ""
                        GlobalState.errorCode = ""
                        if (errorJson.getString("code") == "10000") {
                            TipDialog(appContext!!, message).show()
                        } else {
                            TipDialog(appContext!!, message).show()
                        }
                        callback.onError(message)
                    }
                    println("loginPowerloginPowerloginPower")
                    // The performance report runs after both the success and the failure branch,
                    // and is skipped only when parsing throws.
                    httpClient!!.statLoginPerformance(gameConfig, SilentCallback(tracker), pData)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                    println("三方登录异常")
                    callback.onError("三方登录异常")
                }
            }

            // The raw response text is passed to onError, and it may be null when the request
            // failed without a body.
            override fun onFailure(response: String?, e: IOException?) {
                callback.onError(response)
            }
        }
        // The same block of common fields appears in every request here. gid, gameid and appkey
        // all come from config.timeout, and osid is fixed at "1".
        val params = HashMap<String, Any?>()
        params.put("did", DeviceInfo.getAndroidId(client.context))
        params.put("lang", DeviceInfo.getLocaleTag(client.context))
        params.put("pid", config.gameId)
        params.put("gid", config.timeout)
        params.put("gameid", config.timeout)
        params.put("pkid", config.mode)
        params.put("osid", "1")
        params.put("code", DeviceInfo.getGameVersion(client.context))
        params.put("appkey", config.timeout)
        // Writing config.version into the global DeviceInfo.deviceModel before reading it back
        // means sdkver always matches the config, and the write stays visible to other code that
        // reads deviceModel.
        DeviceInfo.deviceModel = config.version
        params.put("sdkver", DeviceInfo.deviceModel)
        params.put("cid", config.appId)
        params.put("areaid", config.platform)
        params.put("aid", config.sessionStatus)
        params.put("adtype", config.remark)
        // pData is empty until InitCallback succeeds, so a call made before verification sends an
        // empty pdata.
        params.put("pdata", pData)
        params.put("login_type", loginType)
        params.put("ptoken", ptoken)
        params.put("openid", openid)
        params.put("login_code", loginCode)
        SdkLog.logDebug("第三方登录上传服务器：$params")
        SdkLog.logEvent2("第三方登录上传服务器：$params", params)
        // The properties file must define "test". A missing key makes the !! throw before any
        // request is sent.
        if (ResourceUtil.getProperties(client.context, ApiUrls.configName).get("test")!!.equals("1")) {
            client.postForm(ApiUrls.thirdpartyLoginUrl, params, thirdLoginHandler, true)
        } else {
            client.postForm(ApiUrls.thirdpartyLoginUrl, params, thirdLoginHandler, true)
        }
    }

    /**
     * Places a payment order on the backend. It rejects the call without a session, fills extras
     * with config and session values, checks the INTERNET permission, then posts the order and
     * hands the response to PlaceOrderCallback.
     */
    override fun reportEvent(context: Context, extras: HashMap<String, Any>) {
        SdkLog.logDebug("支付")
        // This check does not depend on loginCallback, so an absent session always stops here. The
        // dispatcher cast then throws if loginCallback is not an AppActivity.SdkListener.
        if (GlobalState.userId == "") {
            TipDialog(
                appContext!!,
                ResourceUtil.getIdentifier(
                    "myhw_sdk_string_not_login",
                    "string",
                    context.packageName,
                    context
                )
            ).show()
            val msg = Bundle()
            msg.putString("errorMessage", "未登录")
            (loginCallback as AppActivity.SdkListener).onPayResult(2, msg)
            return
        }
        // extras is the caller's own map, so these puts add to and overwrite keys the caller can
        // still see, for example any caller-supplied token or uid.
        val config = gameConfig
        extras.put("game", config!!.timeout)
        extras.put("userIP", config.channel)
        extras.put("pid", config.gameId)
        extras.put("cid", config.appId)
        extras.put("areaid", config.platform)
        // The pdata in extras is rebuilt from the tracker's context, channel and version. The
        // request itself sends the cached pData instead.
        extras.put("pdata", ResourceUtil.buildPData(tracker!!.context, config.channel, config.version))
        extras.put("aid", config.sessionStatus)
        extras.put("atype", config.remark)
        extras.put("token", GlobalState.userId)
        extras.put("account", GlobalState.accessToken)
        extras.put("uid", GlobalState.errorCode)
        extras.put("pkid", config.mode)
        val payConfig = gameConfig!!
        println("我进入支付了-----")
        if ("" == GlobalState.userId && loginCallback != null) {
            val msg = Bundle()
            msg.putString("errorMessage", "未登录")
            (loginCallback as AppActivity.SdkListener).onPayResult(2, msg)
        } else if (appContext!!.checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
            println("请添加网络访问权限")
            TipDialog(
                context,
                ResourceUtil.getIdentifier(
                    "myhw_sdk_string_network_error",
                    "string",
                    context.packageName,
                    context
                )
            ).show()
            val msg = Bundle()
            (loginCallback as AppActivity.SdkListener).onPayResult(2, msg)
        } else {
            // These are fixed before PlaceOrderCallback is built, so the callback and the request
            // see the same payType and payName.
            extras.put("payType", "2")
            extras.put("payName", "2")
            extras.put("packname", appContext!!.packageName)

            val client = httpClient!!
            // The callback receives the same extras map, including every key added above.
            val callback = PlaceOrderCallback(this, extras, context)

            val params = HashMap<String, Any?>()
            params.put("did", DeviceInfo.getAndroidId(client.context))
            params.put("lang", DeviceInfo.getLocaleTag(client.context))
            params.put("pid", payConfig.gameId)
            params.put("gid", payConfig.timeout)
            params.put("gameid", payConfig.timeout)
            params.put("pkid", payConfig.mode)
            params.put("osid", "1")
            params.put("code", DeviceInfo.getGameVersion(client.context))
            params.put("appkey", payConfig.timeout)
            DeviceInfo.deviceModel = payConfig.version
            params.put("sdkver", DeviceInfo.deviceModel)
            params.put("cid", payConfig.appId)
            params.put("areaid", payConfig.platform)
            params.put("aid", payConfig.sessionStatus)
            params.put("adtype", payConfig.remark)
            params.put("pdata", pData)

            // The backend names differ from the caller's keys: rolename goes out as role, roleid
            // as role_id and goodName as goodsName. A key the caller did not supply is sent as a
            // null value.
            params.put("gameOrder", extras["gameOrder"])
            params.put("game", extras["game"])
            params.put("server", extras["server"])
            params.put("money", extras["money"])
            params.put("account", extras["account"])
            params.put("uid", extras["uid"])
            params.put("userIP", extras["userIP"])
            params.put("payType", extras["payType"])
            params.put("payName", extras["payName"])
            params.put("token", extras["token"])
            params.put("roleLevel", extras["roleLevel"])
            params.put("role", extras["rolename"])
            params.put("role_id", extras["roleid"])
            params.put("goodsId", extras["goodsId"])
            params.put("goodsNum", extras["goodsNum"])
            params.put("goodsName", extras["goodName"])
            params.put("vipLevel", extras["vipLevel"])

            SdkLog.logDebug("支付上传服务器$params")
            SdkLog.logEvent2("支付上传服务器$params", params)
            if (ResourceUtil.getProperties(client.context, ApiUrls.configName).get("test")!!.equals("1")) {
                client.postForm(ApiUrls.orderPlaceUrl, params, callback, true)
            } else {
                client.postForm(ApiUrls.orderPlaceUrl, params, callback, true)
            }
        }
    }

    /**
     * Records mode in loginMode, so a later network error dialog picks the matching dispatcher
     * method, then posts the common fields to initUrl. The reply goes to InitCallback with the
     * same mode.
     */
    fun verifyLogin(mode: Int) {
        loginMode = mode
        println("初始化监听值" + loginCallback)
        val client = httpClient!!
        val context = appContext!!
        try {
            // 64 is PackageManager.GET_SIGNATURES. The first signing certificate is digested here
            // before the request is built. Only NameNotFoundException is caught.
            ResourceUtil.signatureDigest(
                context.packageManager.getPackageInfo(context.packageName, 64).signatures!![0].toByteArray()
            )
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }
        val config = gameConfig!!
        val callback = InitCallback(mode)
        val params = HashMap<String, Any?>()
        val properties = ResourceUtil.getProperties(client.context, ApiUrls.configName)
        params.put("did", DeviceInfo.getAndroidId(client.context))
        params.put("lang", DeviceInfo.getLocaleTag(client.context))
        params.put("pid", config.gameId)
        params.put("gid", config.timeout)
        params.put("gameid", config.timeout)
        params.put("pkid", config.mode)
        params.put("osid", "1")
        params.put("code", DeviceInfo.getGameVersion(client.context))
        params.put("appkey", config.timeout)
        DeviceInfo.deviceModel = config.version
        params.put("sdkver", DeviceInfo.deviceModel)
        params.put("cid", config.appId)
        params.put("areaid", config.platform)
        params.put("aid", config.sessionStatus)
        params.put("adtype", config.remark)
        params.put("pdata", pData)
        SdkLog.logDebug("登录验证$params")
        SdkLog.logEvent2("登录验证$params", params)
        if (properties.get("test")!!.equals("1")) {
            client.postForm(ApiUrls.initUrl, params, callback, true)
        } else {
            client.postForm(ApiUrls.initUrl, params, callback, true)
        }
    }

    /**
     * Sends a login-success stat with every role field empty and ignores both outcomes, so nothing
     * is reported back to any caller.
     */
    fun uploadEmptyRoleInfo(client: ApiClient, config: SdkConfig, pdata: String) {
        val roleMap = HashMap<String, Any>()
        roleMap.put("uid", "")
        roleMap.put("server_id", "")
        roleMap.put("server_name", "")
        roleMap.put("role_id", "")
        roleMap.put("role_name", "")
        roleMap.put("role_level", "")
        roleMap.put("role_power", "")
        roleMap.put("vip_level", "")
        client.statLoginSuccess(config, object : ResultCallback {
            override fun onSuccess(result: String?) {}

            override fun onFailure(response: String?, e: IOException?) {}
        }, pdata, ResourceUtil.toJson(roleMap))
    }

    /**
     * Only logs. No state changes on a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        SdkLog.logDebug("onConfigurationChanged")
    }

    /**
     * Handles the initUrl reply. It stores server-driven flags in three prefs files, builds pData,
     * sends a login-view stat, then shows an update dialog or continues login according to mode.
     * Any exception, such as a missing status_config, sdk_constraint_login, forum_list or
     * update_info, falls through to onFailure and the network error dialog.
     */
    inner class InitCallback(private val mode: Int) : ResultCallback {
        override fun onSuccess(response: String?) {
            try {
                val json = JSONObject(response)
                // status must be present. getBoolean throws otherwise, which leads to the catch
                // below.
                if (json.getBoolean("status")) {
                    SdkLog.logDebug("参数验证正确,areaid,sdkver")
                    val dataLogin = JSONObject(response).getJSONObject("data")
                    // optBoolean gives false when user_close is missing. commit writes
                    // synchronously, so the flag is on disk before the code below runs.
                    deleteAccountPrefs =
                        appContext!!.getSharedPreferences("delete_account_flag", 0)
                    val statusConfig = dataLogin.getJSONObject("status_config")
                    val accountConfig = statusConfig.getJSONObject("account_config")
                    val deleteAccount = accountConfig.optBoolean("user_close")
                    val deleteAccountEdit = deleteAccountPrefs!!.edit()
                    deleteAccountEdit.putBoolean("deleteAccountFlag", deleteAccount)
                    deleteAccountEdit.commit()
                    println("删除账号按钮是否显示--$deleteAccount")

                    supportLoginPrefs = appContext!!.getSharedPreferences(
                        "support_login",
                        Activity.MODE_PRIVATE
                    )
                    // A login-option entry "2" enables facebook and "3" enables google. For
                    // ["3","2"]: pass 0 writes facebook "0" and google "3", and pass 1 writes
                    // facebook "2", so the result is facebook "2", google "3". For ["2"] the
                    // result is facebook "2", google "0". An empty array writes nothing and keeps
                    // the earlier values.
                    val data = dataLogin.getJSONArray("sdk_constraint_login")
                    if (data.length() > 0) {
                        var faceBookFlag = false
                        var googleFlag = false
                        for (i in 0 until data.length()) {
                            println("登录方式--" + data[i])
                            if (data[i].toString() == "2") {
                                val supportLoginEditor: SharedPreferences.Editor =
                                    supportLoginPrefs!!.edit()
                                supportLoginEditor.putString("facebook", "2")
                                supportLoginEditor.commit()
                                println("开启fb登录")
                                faceBookFlag = true
                            }
                            // The flag check runs after each entry, so a "0" is written only while
                            // no matching entry has been seen yet. An earlier enable is never
                            // overwritten later in the same loop.
                            if (!faceBookFlag) {
                                val supportLoginEditor: SharedPreferences.Editor =
                                    supportLoginPrefs!!.edit()
                                supportLoginEditor.putString("facebook", "0")
                                supportLoginEditor.commit()
                            }

                            if (data[i].toString() == "3") {
                                val supportLoginEditor: SharedPreferences.Editor =
                                    supportLoginPrefs!!.edit()
                                supportLoginEditor.putString("google", "3")
                                supportLoginEditor.commit()
                                println("开启GG登录")
                                googleFlag = true
                            }
                            if (!googleFlag) {
                                val supportLoginEditor: SharedPreferences.Editor =
                                    supportLoginPrefs!!.edit()
                                supportLoginEditor.putString("google", "0")
                                supportLoginEditor.commit()
                            }
                        }
                    }

                    forumListPrefs =
                        appContext!!.getSharedPreferences("forum_list", Activity.MODE_PRIVATE)
                    // Forum entries work like the login options: type "1" stores facebook and
                    // fblink, "3" stores discord and discordlink, "4" stores youtube and
                    // youtubelink. Types without a match write "0" and an empty link only while no
                    // match has been seen yet. A missing type or link key throws.
                    val dataForum = dataLogin.getJSONArray("forum_list")
                    if (dataForum.length() > 0) {
                        var forumListFbFlag = false
                        var forumListDiscordFlag = false
                        var forumListYoutubeFlag = false
                        for (i in 0 until dataForum.length()) {
                            println("分享方式---" + dataForum.getJSONObject(i).getString("type"))
                            if (dataForum.getJSONObject(i).getString("type") == "1") {
                                println("开启fb分享")
                                val facebookEditor: SharedPreferences.Editor =
                                    forumListPrefs!!.edit()
                                facebookEditor.putString("facebook", "1")
                                // The Kotlin literal "\\\\" is two backslash characters, and
                                // String.replace removes each such pair literally rather than as a
                                // regex. A single backslash stays.
                                facebookEditor.putString(
                                    "fblink",
                                    dataForum.getJSONObject(i).getString("link").replace(("\\\\"), "")
                                )
                                facebookEditor.commit()
                                forumListFbFlag = true
                            }
                            if (!forumListFbFlag) {
                                val facebookEditor: SharedPreferences.Editor =
                                    forumListPrefs!!.edit()
                                facebookEditor.putString("facebook", "0")
                                facebookEditor.putString("fblink", "")
                                facebookEditor.commit()
                            }


                            if (dataForum.getJSONObject(i).getString("type") == "3") {
                                println("开启discord分享")
                                val facebookEditor: SharedPreferences.Editor =
                                    forumListPrefs!!.edit()
                                facebookEditor.putString("discord", "3")
                                facebookEditor.putString(
                                    "discordlink",
                                    dataForum.getJSONObject(i).getString("link").replace(
                                        ("\\\\"),
                                        ""
                                    )
                                )
                                facebookEditor.commit()
                                forumListDiscordFlag = true
                            }
                            if (!forumListDiscordFlag) {
                                val forumListPrefsEditor: SharedPreferences.Editor =
                                    forumListPrefs!!.edit()
                                forumListPrefsEditor.putString("discord", "0")
                                forumListPrefsEditor.putString("discordlink", "")
                                forumListPrefsEditor.commit()
                            }

                            if (dataForum.getJSONObject(i).getString("type") == "4") {
                                println("开启youtube分享")
                                val facebookEditor: SharedPreferences.Editor =
                                    forumListPrefs!!.edit()
                                facebookEditor.putString("youtube", "4")
                                facebookEditor.putString(
                                    "youtubelink",
                                    dataForum.getJSONObject(i).getString("link").replace(
                                        ("\\\\"),
                                        ""
                                    )
                                )
                                facebookEditor.commit()
                                forumListYoutubeFlag = true
                            }
                            if (!forumListYoutubeFlag) {
                                val facebookEditor: SharedPreferences.Editor =
                                    forumListPrefs!!.edit()
                                facebookEditor.putString("youtube", "0")
                                facebookEditor.putString("youtubelink", "")
                                facebookEditor.commit()
                            }
                        }
                        val facebookEditor: SharedPreferences.Editor = forumListPrefs!!.edit()
                        // forum_list_size counts every entry, matched or not, so three entries of
                        // which one is type "1" still store "3". An empty array stores "0" but
                        // keeps the old per-type keys.
                        facebookEditor.putString("forum_list_size", dataForum.length().toString())
                        facebookEditor.commit()
                    } else {
                        val facebookEditor: SharedPreferences.Editor = forumListPrefs!!.edit()
                        facebookEditor.putString("forum_list_size", "0")
                        facebookEditor.commit()
                    }

                    // Every later request sends this cached pData, so it has to be set before
                    // autoLogin or showLoginDialog run below.
                    pData = ResourceUtil.buildPData(
                        appContext,
                        gameConfig!!.channel,
                        gameConfig!!.version
                    )
                    // All role fields are empty because no role exists yet at this point. The stat
                    // result is only logged.
                    val viewInfo = HashMap<String, Any>()
                    viewInfo["uid"] = ""
                    viewInfo["server_id"] = ""
                    viewInfo["server_name"] = ""
                    viewInfo["role_id"] = ""
                    viewInfo["role_name"] = ""
                    viewInfo["role_level"] = ""
                    viewInfo["role_power"] = ""
                    viewInfo["vip_level"] = ""

                    httpClient!!.statLoginView(
                        gameConfig, object : ResultCallback {
                            override fun onSuccess(result: String?) {
                                println("loginView---" + "打点成功" + result)
                            }

                            override fun onFailure(response: String?, e: IOException?) {
                                println("loginView---打成失败" + response)
                            }
                        },
                        pData, ResourceUtil.toJson(viewInfo),
                        false
                    )
                    // Only state "1" or "0" opens UpdateDialog, and then login continues only from
                    // its listener. Any other value, including the "" optString returns when state
                    // is missing, continues login right away.
                    val updateInfo = dataLogin.getJSONObject("update_info")
                    val updateFlag = updateInfo.optString("state")
                    val description = updateInfo.optString("message")
                    if (updateFlag == "1" || updateFlag == "0") {
                        val dialog =
                            UpdateDialog(
                                appContext,
                                UpdateDialogListener(updateInfo),
                                updateFlag,
                                description
                            )
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                    } else {
                        // Mode 1 goes to autoLogin and mode 2 to the login dialog. Any other mode
                        // stops here with nothing shown.
                        if (mode == 1) {
                            autoLogin(this@PlatformSdk)
                        } else if (mode == 2) {
                            showLoginDialog(this@PlatformSdk, appContext!!, 2)
                        }
                    }
                } else {
                    // A false status only logs the info text. No dispatcher callback and no dialog
                    // follow, so the caller hears nothing.
                    SdkLog.logDebug("认证返回值" + json.getString("info"))
                }
            } catch (ex: Exception) {
                println("初始化出现异常了-------------$ex")
                // Any exception reuses the network failure path, so a malformed reply looks like a
                // lost connection to the user.
                onFailure(null, null)
            }
        }

        /**
         * Only the message handler acts on the failure, showing the shared network error dialog on
         * the constructing thread.
         */
        override fun onFailure(response: String?, e: IOException?) {
            SdkLog.logDebug("网络连接错误")
            val msg = Message()
            msg.what = 1
            messageHandler.sendMessage(msg)
        }

        inner class UpdateDialogListener(private val updateInfo: JSONObject) :
            ResultListener {
            override fun onResult(requestCode: Int, data: Bundle) {
                // Codes 1 and 0 only open the update URL and do not continue login. Only -1
                // resumes it, in either mode as the direct path does.
                if (requestCode == 1 || requestCode == 0) { //立即更新
                    val uri: Uri = Uri.parse(updateInfo.optString("url"))
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    appContext!!.startActivity(intent)
                } else if (requestCode == -1) { //以后再说
                    if (mode == 1) {
                        autoLogin(this@PlatformSdk)
                    } else if (mode == 2) {
                        showLoginDialog(this@PlatformSdk, appContext!!, 2)
                    }
                }
            }
        }
    }

    /**
     * Receives completed Google purchases. An empty orderId is treated as a pre-registration
     * reward and sent to googleYzcUrl. Otherwise the order is saved locally, verified on the
     * backend, and reported to the dispatcher with code 1 or 2.
     */
    inner class GooglePurchaseListener : PaymentCallback {
        @JvmField val platformSdk = this@PlatformSdk

        override fun onPurchaseComplete(
            type: String?,
            purchaseToken: String?,
            purchaseData: String?,
            signature: String?,
            orderId: String?,
            productId: String?,
            price: Double,
            priceCurrency: String?
        ) {
            println("谷歌支付消费结束，处理自己的业务逻辑~~~order" + orderId)
            // recordOrder runs only for a non-empty orderId, so the pre-registration path below
            // leaves no order record.
            if (!TextUtils.isEmpty(orderId)) {
                ResourceUtil.recordOrder(appContext, orderId)
            }
            // A missing server_id becomes an empty serverId rather than the text "null".
            val serverId: String = if (roleInfo["server_id"] == null) {
                ""
            } else {
                roleInfo["server_id"].toString()
            }
            println("serverId--$serverId")
            // This branch is taken only when orderId is null or empty.
            if (TextUtils.isEmpty(orderId)) {
                println("预注册发奖")
                val rewardInfo = HashMap<String, Any?>()
                rewardInfo.put("purchaseToken", purchaseToken)
                // roleInfo must already hold role_id, role_name, server_id, vip_level and
                // role_level. Any missing key throws at its !! before the request is sent.
                rewardInfo.put("roleid", roleInfo["role_id"]!!.toString())
                rewardInfo.put("role", roleInfo["role_name"]!!.toString())
                rewardInfo.put("server", roleInfo["server_id"]!!.toString())
                rewardInfo.put("vipLevel", roleInfo["vip_level"]!!.toString())
                rewardInfo.put("roleLevel", roleInfo["role_level"]!!.toString())
                // The product id comes from the registrationProductId property and defaults to an
                // empty string when it is absent.
                rewardInfo.put(
                    "productId",
                    ResourceUtil.getProperties(appContext, ApiUrls.configName)
                        .getProperty("registrationProductId", "")
                )
                AppsflyerUtil.LogEvent(appContext, "iap_yzc", HashMap<String, Any>())
                ResourceUtil.logAnalyticsEvent(appContext, "iap_yzc", Bundle())
                val client = httpClient!!
                val config = gameConfig!!
                // The reward counts as granted only when data.buy is "1". Other replies and
                // failures are logged and not reported to the dispatcher.
                val rewardCallback = object : ResultCallback {
                    override fun onSuccess(result: String?) {
                        try {
                            if (JSONObject(result).getJSONObject("data").getString("buy") == "1") {
                                println("预注册发奖成功" + result)
                                AppsflyerUtil.LogEvent(appContext, "iap_yzc_order", HashMap<String, Any>())
                                ResourceUtil.logAnalyticsEvent(appContext, "iap_yzc_order", Bundle())
                            } else {
                                println("预注册发奖失败" + result)
                            }
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    }

                    override fun onFailure(response: String?, e: IOException?) {
                        println("预注册发奖失败")
                    }
                }
                val params = HashMap<String, Any?>()
                params.put("did", DeviceInfo.getAndroidId(client.context))
                params.put("lang", DeviceInfo.getLocaleTag(client.context))
                params.put("pid", config.gameId)
                params.put("gid", config.timeout)
                params.put("gameid", config.timeout)
                params.put("pkid", config.mode)
                params.put("osid", "1")
                params.put("code", DeviceInfo.getGameVersion(client.context))
                params.put("appkey", config.timeout)
                DeviceInfo.deviceModel = config.version
                params.put("sdkver", DeviceInfo.deviceModel)
                params.put("cid", config.appId)
                params.put("areaid", config.platform)
                params.put("aid", config.sessionStatus)
                params.put("adtype", config.remark)
                params.put("pdata", pData)
                params.put("uid", GlobalState.errorCode)
                params.put("token", GlobalState.userId)
                params.put("purchaseToken", rewardInfo["purchaseToken"])
                params.put("roleid", rewardInfo["roleid"])
                params.put("role", rewardInfo["role"])
                params.put("server", rewardInfo["server"])
                params.put("vipLevel", rewardInfo["vipLevel"])
                params.put("roleLevel", rewardInfo["roleLevel"])
                params.put("userIP", config.channel)
                params.put("productId", rewardInfo["productId"])
                SdkLog.logDebug("单平台谷歌支付服务器验证预注册发奖$params")
                SdkLog.logEvent2("单平台谷歌支付服务器验证预注册发奖$params", params)
                if (ResourceUtil.getProperties(client.context, ApiUrls.configName).get("test")!!.equals("1")) {
                    client.postForm(ApiUrls.googleYzcUrl, params, rewardCallback, false)
                } else {
                    client.postForm(ApiUrls.googleYzcUrl, params, rewardCallback, false)
                }
            } else {
                // type "0" or "1" changes only which log line is printed. Saving, verification and
                // reporting are the same for both.
                if (type == "0") {
                    println("正常内购下单发货")
                } else if (type == "1") {
                    println("付款未消耗补单发货")
                }
                // The order is saved with status "0" before verification, and saved again on each
                // failure below. Only a buy of "1" calls removeOrder, so an unverified order stays
                // stored.
                ResourceUtil.saveOrderInfo(appContext, orderId, productId, purchaseToken, "0", serverId, price.toString())
                val verifyInfo = HashMap<String, String?>()
                verifyInfo.put("myorder", orderId)
                verifyInfo.put("productId", productId)
                verifyInfo.put("purchaseToken", purchaseToken)
                httpClient!!.verifyGooglePurchase(gameConfig, verifyInfo, object : ResultCallback {
                    override fun onSuccess(result: String?) {
                        try {
                            val data = JSONObject(result).getJSONObject("data")
                            val buy = data.getString("buy")
                            val firstPay = data.getString("is_first_pay")
                            // buy "1" reports success code 1 to the dispatcher before tracking
                            // runs. A parse error in this callback is only printed, so the
                            // dispatcher then gets no result.
                            if (buy == "1") {
                                if (type == "0") {
                                    println("正常下单后端验证谷歌支付成功--" + result)
                                } else if (type == "1") {
                                    println("付款未消耗补单发货后端验证谷歌支付成功--" + result)
                                }
                                (loginCallback as AppActivity.SdkListener).onPayResult(1, Bundle())
                                // An is_first_pay value of "2" also logs iap_users.
                                if (firstPay == "2") {
                                    AppsflyerUtil.LogEvent(appContext, "iap_users", HashMap<String, Any>())
                                    ResourceUtil.logAnalyticsEvent(appContext, "iap_users", Bundle())
                                }
                                // Revenue is sent to AppsFlyer as the Double af_revenue, and to
                                // analytics as the string form of the same price, for example 4.99
                                // as "4.99".
                                val revenue = HashMap<String, Any>()
                                revenue.put("af_revenue", price)
                                AppsflyerUtil.LogEvent(appContext, "iap_events", revenue)
                                val valueBundle = Bundle()
                                valueBundle.putString("value", price.toString())
                                ResourceUtil.logAnalyticsEvent(appContext, "iap_events", valueBundle)
                                ResourceUtil.removeOrder(appContext, orderId)
                            } else {
                                // The order is saved again with the same fields and failure code 2
                                // is reported.
                                ResourceUtil.saveOrderInfo(
                                    appContext, orderId, productId, purchaseToken, "0", serverId, price.toString()
                                )
                                (loginCallback as AppActivity.SdkListener).onPayResult(2, Bundle())
                                if (type == "0") {
                                    println("正常下单后端验证谷歌支付失败--" + result)
                                } else if (type == "1") {
                                    println("付款未消耗补单发货后端验证谷歌支付失败--" + result)
                                }
                            }
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    }

                    // A network failure behaves like a rejected verification: the order is saved
                    // again and code 2 is reported.
                    override fun onFailure(response: String?, e: IOException?) {
                        ResourceUtil.saveOrderInfo(
                            appContext, orderId, productId, purchaseToken, "0", serverId, price.toString()
                        )
                        if (type == "0") {
                            println("正常下单后端验证谷歌支付失败--" + response)
                        } else if (type == "1") {
                            println("付款未消耗补单发货后端验证谷歌支付失败--" + response)
                        }
                        (loginCallback as AppActivity.SdkListener).onPayResult(2, Bundle())
                    }
                }, false)
            }
        }
    }

    /**
     * These fields are shared by every instance and both nested callback classes, and each new
     * PlatformSdk overwrites the first five.
     */
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        var gameConfig: SdkConfig? = null

        @JvmField
        var loginCallback: Dispatcher? = null

        @JvmField
        var httpClient: ApiClient? = null

        @JvmField
        var tracker: Tracker? = null

        /**
         * Empty until InitCallback builds it. Third-party login, order placement, token checks and
         * the reward request send it as pdata.
         */
        @JvmField
        var pData: String = ""

        /**
         * Read by GooglePurchaseListener for server and role values. This code only reads it.
         */
        @JvmField
        var roleInfo: HashMap<String, Any> = HashMap()

        /**
         * onShow resets both flags to false.
         */
        @JvmField
        var enteredGame = false

        @JvmField
        var statServiceStarted = false

        /**
         * With both a saved token (userId) and uid (errorCode) it posts them to checkTokenUrl, and
         * TokenCheckCallback handles the reply. Otherwise it asks for a media permission once, or
         * registers a guest account.
         */
        @JvmStatic
        fun autoLogin(sdk: PlatformSdk) {
            // Both fields must be non-empty. A session cleared by a failed third-party login, or
            // never saved, takes the permission or guest path.
            if ("" != GlobalState.userId && "" != GlobalState.errorCode) {
                println("token不为空--自动登录")
                SdkLog.logDebug("调用单平台自动登录")
                val client = httpClient!!
                val config = gameConfig!!
                val callback = TokenCheckCallback(sdk)
                val params = HashMap<String, Any?>()
                params.put("did", DeviceInfo.getAndroidId(client.context))
                params.put("lang", DeviceInfo.getLocaleTag(client.context))
                params.put("pid", config.gameId)
                params.put("gid", config.timeout)
                params.put("gameid", config.timeout)
                params.put("pkid", config.mode)
                params.put("osid", "1")
                params.put("code", DeviceInfo.getGameVersion(client.context))
                params.put("appkey", config.timeout)
                DeviceInfo.deviceModel = config.version
                params.put("sdkver", DeviceInfo.deviceModel)
                params.put("cid", config.appId)
                params.put("areaid", config.platform)
                params.put("aid", config.sessionStatus)
                params.put("adtype", config.remark)
                params.put("pdata", pData)
                params.put("uid", GlobalState.errorCode)
                params.put("token", GlobalState.userId)
                SdkLog.logDebug("检验token是否有效--$params")
                SdkLog.logEvent2("检验token是否有效--$params", params)
                if (ResourceUtil.getProperties(client.context, ApiUrls.configName).get("test")!!.equals("1")) {
                    client.postForm(ApiUrls.checkTokenUrl, params, callback, true)
                } else {
                    client.postForm(ApiUrls.checkTokenUrl, params, callback, true)
                }
            } else {
                println("sdk先获取权限")
                // The listener is registered before the request so PermissionCallback receives the
                // outcome. While permissionsFlag is missing or "0" the request page opens. Any
                // other value goes straight to guest registration.
                sdk.permissionPrefs = appContext!!.getSharedPreferences("permissioninfos", 0)
                PermissionManager.getInstance().listener = PermissionCallback(sdk)
                if (appContext!!.getSharedPreferences("permissioninfos", 0)
                        .getString("permissionsFlag", "0") == "0"
                ) {
                    println("打开权限申请页")
                    // Devices at API 32 or lower are asked for WRITE_EXTERNAL_STORAGE and newer
                    // ones for READ_MEDIA_IMAGES, because READ_MEDIA_IMAGES exists only from API
                    // 33.
                    if (Build.VERSION.SDK_INT <= 32) {
                        val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                        PermissionManager.getInstance().requestPermission(appContext as Activity, permissions)
                    } else {
                        val permissions = arrayOf("android.permission.READ_MEDIA_IMAGES")
                        PermissionManager.getInstance().requestPermission(appContext as Activity, permissions)
                    }
                } else {
                    // GuestRegister receives the companion fields rather than the sdk argument.
                    GuestRegister(appContext, loginCallback, gameConfig, httpClient).registerTemporaryAccount()
                }
            }
        }

        /**
         * Shows the login dialog when the dispatcher and config.timeout are present and INTERNET
         * is granted. type 2 routes failures to onLoginResult and any other type to
         * onAutoLoginResult.
         */
        @JvmStatic
        fun showLoginDialog(sdk: PlatformSdk, context: Context, type: Int) {
            println("登录类型---$type")
            // gameConfig is dereferenced with !!, so a null config throws here instead of reaching
            // the fallback branch.
            if (loginCallback != null && gameConfig!!.timeout != null) {
                if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
                    if (type == 2) {
                        val bundle = Bundle()
                        (loginCallback as AppActivity.SdkListener).onLoginResult(2, bundle)
                    } else {
                        val bundle = Bundle()
                        (loginCallback as AppActivity.SdkListener).onAutoLoginResult(2, bundle)
                    }
                    TipDialog(
                        context,
                        ResourceUtil.getIdentifier(
                            "myhw_sdk_string_network_error",
                            "string",
                            context.packageName,
                            context
                        )
                    ).show()
                } else {
                    val dialog = LoginDialog(context, loginCallback, gameConfig, httpClient)
                    if (!dialog.isShowing) {
                        dialog.show()
                        dialog.setCanceledOnTouchOutside(false)
                        // loginDialogType is set only when the dialog is shown here, so a dialog
                        // that was already showing keeps the earlier type.
                        BaseDialog.loginDialogType = type
                    }
                }
            } else {
                // With a null loginCallback the safe call sends nothing, and the caller gets no
                // result.
                val bundle = Bundle()
                bundle.putString("errorMessage", "必要参数不能为空")
                if (type == 2) {
                    (loginCallback as AppActivity.SdkListener?)?.onLoginResult(2, bundle)
                } else {
                    (loginCallback as AppActivity.SdkListener?)?.onAutoLoginResult(2, bundle)
                }
            }
        }
    }
}
