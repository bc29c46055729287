/*
 * Starts Facebook or Google sign-in from an Activity through one shared helper. logIn builds a
 * Facebook read-permission request by hand, logs a start event and launches FacebookActivity for a
 * result. It stores a callback under the same request code, and on success that callback saves the
 * token to GlobalState and either reports success or makes a purchase request, depending on
 * authType. logInWithGoogle reads a server client id from manifest metadata and launches Google
 * sign-in with request code 1001. Both methods cast the context to Activity, so any other context
 * throws ClassCastException.
 */
package social.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.CodeChallengeMethod
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.LoginTargetApp
import com.facebook.login.PKCEUtil
import com.facebook.login.m_2
import com.facebook.login.n_2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.sdk.callback.LoginCallback
import app.support.GlobalState
import sdk.BaseSdk
import sdk.SdkImpl
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

open class FacebookLoginHelper {

    companion object {
        /**
         * Created lazily by getInstance and shared by every caller.
         */
        private var instance: FacebookLoginHelper? = null

        /**
         * This zero-length array serves only as the monitor for getInstance.
         */
        private val lock = ByteArray(0)

        @JvmStatic
        fun getInstance(): FacebookLoginHelper {
            if (instance == null) {
                synchronized(lock) {
                    // A second check under the lock means two threads that both saw null still
                    // create only one helper.
                    if (instance == null) {
                        instance = FacebookLoginHelper()
                    }
                }
            }
            return instance!!
        }
    }

    @JvmField
    var callbackManager: CallbackManager? = null

    @JvmField
    var authType: String = "1"

    @JvmField
    var callback: LoginCallback? = null

    fun logIn(context: Context, callback: LoginCallback, authType: String) {
        // One request code from this offset is used for startActivityForResult, the static
        // callback and the callbacks map key. The three must match for the result to be routed.
        val requestCodeOffset = CallbackManagerImpl.RequestCodeOffset.Login
        callbackManager = CallbackManagerImpl()
        val loginManager = LoginManager.getInstance()
        val activity = context as Activity
        val permissions = listOf("email", "public_profile")
        for (permission in permissions) {
            // A match throws before any request is built, logged or launched.
            if (permission.startsWith("publish") || permission.startsWith("manage") || LoginManager.OTHER_PUBLISH_PERMISSIONS.contains(permission)) {
                throw FacebookException("Cannot pass a publish or manage permission (" + permission + ") to a request for read authorization")
            }
        }
        val loginConfig = LoginConfiguration(permissions, null, 2)
        // This only logs a warning, and login still goes through startActivityForResult.
        if (activity is ActivityResultRegistryOwner) {
            Log.w(
                LoginManager.TAG,
                "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
            )
        }
        // Tries S256 first; if generateCodeChallenge throws FacebookException, it falls back to
        // PLAIN and sends the code verifier unchanged as the challenge.
        var codeChallengeMethod = CodeChallengeMethod.S256
        val codeChallenge = try {
            PKCEUtil.generateCodeChallenge(loginConfig.codeVerifier, codeChallengeMethod)
        } catch (e: FacebookException) {
            codeChallengeMethod = CodeChallengeMethod.PLAIN
            loginConfig.codeVerifier
        }
        val request = LoginClient.Request(
            LoginBehavior.NATIVE_WITH_FALLBACK,
            loginConfig.permissions.toSet(),
            DefaultAudience.FRIENDS,
            "rerequest",
            FacebookSdk.getApplicationId(),
            UUID.randomUUID().toString(),
            LoginTargetApp.FACEBOOK,
            loginConfig.nonce,
            loginConfig.codeVerifier,
            codeChallenge,
            codeChallengeMethod
        )
        // This is true when an active access token already exists, and it is logged as
        // isReauthorize.
        request.isRerequest = AccessToken.isCurrentAccessTokenActive()
        request.messengerPageId = null
        request.resetMessengerState = false
        request.isFamilyLogin = false
        request.shouldSkipAccountDeduplication = false

        // 记录登录开始事件。
        val loginLogger = LoginManager.LoginLoggerHolder.INSTANCE.getLogger(activity)
        // With no logger, no start event is sent and login goes on.
        if (loginLogger != null) {
            // isFamilyLogin was set false above, so this always logs fb_mobile_login_start.
            val eventName = if (request.isFamilyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
            // Logging is skipped when isObjectCrashing returns true, and throwables from it go to
            // handleThrowable instead of the caller.
            if (!CrashShieldHandler.isObjectCrashing(loginLogger)) {
                try {
                    val authId = request.authId
                    val bundle = Bundle()
                    // Every numbered key is filled first, with empty strings where no value exists
                    // yet, so the event has the same keys even when building the extras JSON
                    // fails.
                    bundle.putLong("1_timestamp_ms", System.currentTimeMillis())
                    bundle.putString("0_auth_logger_id", authId)
                    bundle.putString("3_method", "")
                    bundle.putString("2_result", "")
                    bundle.putString("5_error_message", "")
                    bundle.putString("4_error_code", "")
                    bundle.putString("6_extras", "")
                    try {
                        val extras = JSONObject()
                        // For this request the JSON holds login_behavior NATIVE_WITH_FALLBACK, the
                        // request code, the permissions joined with commas (two entries here) and
                        // the default_audience FRIENDS.
                        extras.put("login_behavior", request.loginBehavior.toString())
                        extras.put("request_code", requestCodeOffset.toRequestCode())
                        extras.put("permissions", TextUtils.join(",", request.permissions))
                        extras.put("default_audience", request.defaultAudience.toString())
                        extras.put("isReauthorize", request.isRerequest)
                        val facebookVersion = loginLogger.facebookVersion
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion)
                        }
                        val targetApp = request.loginTargetApp
                        if (targetApp != null) {
                            extras.put("target_app", targetApp.toString())
                        }
                        bundle.putString("6_extras", extras.toString())
                    } catch (jsonError: JSONException) {
                        // 附加信息写入失败时保留空值。
                    }
                    loginLogger.logger.logEventImplicitly(eventName, bundle)
                } catch (error: Throwable) {
                    CrashShieldHandler.handleThrowable(error, loginLogger)
                }
            }
        }

        // The static callback is registered with loginManager under the same request code used to
        // start the activity below.
        CallbackManagerImpl.registerStaticCallback(requestCodeOffset.toRequestCode(), m_2(loginManager))
        val intent = Intent()
        // The intent names FacebookActivity directly and carries the login behavior as its action.
        // The request is nested in a bundle under the LoginFragment key.
        intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity::class.java)
        intent.action = request.loginBehavior.toString()
        val requestBundle = Bundle()
        requestBundle.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
        var started = true
        // A null result means nothing answers this intent, so no launch is attempted and the
        // failure path below runs.
        if (FacebookSdk.getApplicationContext().packageManager.resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, requestCodeOffset.toRequestCode())
            } catch (e: ActivityNotFoundException) {
                started = false
            }
        } else {
            started = false
        }
        if (!started) {
            val exception =
                FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
            // The failure is reported through logCompleteLogin as ERROR before the exception is
            // thrown to the caller.
            loginManager.logCompleteLogin(activity, LoginClient.Result.Code.ERROR, null, exception, false, request)
            throw exception
        }

        // The copy in a local val lets the type check further down narrow it to
        // CallbackManagerImpl.
        val manager = callbackManager
        val facebookCallback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken
                // With a null token, the LoginCallback is never called.
                if (accessToken != null) {
                    val tk = accessToken.token
                    // The token is stored as the session id before either branch, so both paths
                    // see it.
                    GlobalState.sessionId = tk
                    // authType "0" reports success with an empty Bundle. Any other value, such as
                    // "1", calls requestPurchase("2", token, "", "", callback), and the callback
                    // is then left to that call.
                    if (authType == "0") {
                        callback.onSuccess(Bundle())
                    } else {
                        SdkImpl.getInstance().requestPurchase("2", tk, "", "", callback)
                    }
                }
            }

            override fun onCancel() {
                // A cancelled login is reported through onError with a fixed message, so callers
                // cannot tell it from a failure by the method alone.
                callback.onError("facebook取消授权")
                println("facebook取消授权---")
            }

            override fun onError(error: FacebookException) {
                // The message appends the exception's toString to a fixed prefix.
                callback.onError("facebook授权失败" + error)
                println("facebook授权失败---error=" + error)
            }
        }
        // Only CallbackManagerImpl can hold the callback; it is stored in manager.callbacks under the
        // login request code.
        if (manager !is CallbackManagerImpl) {
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        val requestCode = requestCodeOffset.toRequestCode()
        val loginCallback = n_2(loginManager, facebookCallback)
        // put replaces any callback stored earlier under the same request code.
        manager.callbacks.put(requestCode, loginCallback)
    }

    fun logInWithGoogle(context: Context, callback: LoginCallback, authType: String) {
        // The callback and authType are stored on the shared instance before any check, so they
        // are set even when sign-in never starts.
        this.callback = callback
        this.authType = authType
        try {
            val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // This is null when the app has no metadata bundle or the key is absent.
            var tk = appInfo.metaData?.getString("google_server_client_id")
            // Both a null and an empty id end here. No intent is started and the callback is never
            // called.
            if (tk.isNullOrEmpty()) {
                BaseSdk.logDebug("请在aplication配置你的google_server_client_id")
            } else {

                // requestIdToken uses the server client id so that the sign-in result carries an
                // ID token, and requestEmail adds the email scope.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(tk)
                    .requestEmail()
                    .build()
                val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
                val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
                (context as Activity).startActivityForResult(signInIntent, 1001)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is only printed and logged, and the callback is never called.
            e.printStackTrace()
            BaseSdk.logDebug("请在aplication配置你的google_server_client_id")
        }
    }


}
