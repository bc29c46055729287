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
import com.facebook.FacebookActivity
import com.facebook.internal.CallbackManagerImpl as v
import com.facebook.login.a0
import com.facebook.login.c0
import com.facebook.login.g0
import com.facebook.login.i0
import com.facebook.login.l0
import com.facebook.login.m_2
import com.facebook.login.n_2
import com.facebook.login.p
import com.facebook.login.s
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.facebook.CallbackManager as b0
import com.facebook.FacebookCallback as d0
import com.facebook.FacebookException as f0
import i.d.j0
import i.d.t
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
         * Created lazily; the second null check inside the lock keeps two threads from both
         * creating an instance.
         */
        private var instance: FacebookLoginHelper? = null

        /**
         * Zero-length array used only as the lock object.
         */
        private val lock = ByteArray(0)

        @JvmStatic
        fun getInstance(): FacebookLoginHelper {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = FacebookLoginHelper()
                    }
                }
            }
            return instance!!
        }
    }

    @JvmField
    var callbackManager: b0? = null

    @JvmField
    var authType: String = "1"

    @JvmField
    var callback: LoginCallback? = null

    fun logIn(context: Context, callback: LoginCallback, authType: String) {
        val requestCodeOffset = v.c.Login
        // Each login call replaces any earlier callback manager.
        callbackManager = v()
        val f = g0.a()
        // The context must be an Activity, or this cast throws ClassCastException.
        val activity = context as Activity
        val permissions = listOf("email", "public_profile")
        // Only read permissions are accepted; a publish or manage permission throws before any
        // request is built.
        for (permission in permissions) {
            if (permission.startsWith("publish") || permission.startsWith("manage") || g0.b_3.contains(permission)) {
                throw f0("Cannot pass a publish or manage permission (" + permission + ") to a request for read authorization")
            }
        }
        val loginConfig = c0(permissions, null, 2)
        if (activity is ActivityResultRegistryOwner) {
            Log.w(
                g0.c,
                "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
            )
        }
        // Tries S256 first; if l0.a throws f0, it falls back to PLAIN and sends loginConfig.c_3
        // unchanged as the challenge.
        var codeChallengeMethod = p.S256
        val codeChallenge = try {
            l0.a(loginConfig.c_3, codeChallengeMethod)
        } catch (e: f0) {
            codeChallengeMethod = p.PLAIN
            loginConfig.c_3
        }
        val request = com.facebook.login.b0.d(
            a0.NATIVE_WITH_FALLBACK,
            loginConfig.a.toSet(),
            s.FRIENDS,
            "rerequest",
            j0.b(),
            UUID.randomUUID().toString(),
            com.facebook.login.j0.FACEBOOK,
            loginConfig.b,
            loginConfig.c_3,
            codeChallenge,
            codeChallengeMethod
        )
        request.g = t.f()
        request.k = null
        request.l = false
        request.n = false
        request.o = false

        // 记录登录开始事件。
        val loginLogger = g0.b.a.a(activity)
        if (loginLogger != null) {
            // request.n was set false above, so this always logs fb_mobile_login_start.
            val eventName = if (request.n) "foa_mobile_login_start" else "fb_mobile_login_start"
            // Logging is skipped when b1.m.a.b returns true, and throwables from it go to b1.m.a.a
            // instead of the caller.
            if (!com.facebook.internal.b1.m.a.b(loginLogger)) {
                try {
                    val authId = request.f
                    val bundle = Bundle()
                    // Result and error fields start as empty strings because nothing is known yet
                    // at login start.
                    bundle.putLong("1_timestamp_ms", System.currentTimeMillis())
                    bundle.putString("0_auth_logger_id", authId)
                    bundle.putString("3_method", "")
                    bundle.putString("2_result", "")
                    bundle.putString("5_error_message", "")
                    bundle.putString("4_error_code", "")
                    bundle.putString("6_extras", "")
                    try {
                        val extras = JSONObject()
                        extras.put("login_behavior", request.a.toString())
                        extras.put("request_code", requestCodeOffset.a())
                        extras.put("permissions", TextUtils.join(",", request.b))
                        extras.put("default_audience", request.c.toString())
                        extras.put("isReauthorize", request.g)
                        val facebookVersion = loginLogger.e
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion)
                        }
                        val targetApp = request.m
                        if (targetApp != null) {
                            extras.put("target_app", targetApp.f)
                        }
                        bundle.putString("6_extras", extras.toString())
                    } catch (jsonError: JSONException) {
                        // 附加信息写入失败时保留空值。
                    }
                    loginLogger.d.a(eventName, bundle)
                } catch (error: Throwable) {
                    com.facebook.internal.b1.m.a.a(error, loginLogger)
                }
            }
        }

        // Registered before the activity starts, under the same request code used below.
        v.a.a(requestCodeOffset.a(), m_2(f))
        val intent = Intent()
        intent.setClass(j0.a(), FacebookActivity::class.java)
        intent.action = request.a.toString()
        val requestBundle = Bundle()
        requestBundle.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
        var started = true
        // An unresolved intent and ActivityNotFoundException both lead to the failure path below.
        if (j0.a().packageManager.resolveActivity(intent, 0) != null) {
            try {
                activity.startActivityForResult(intent, requestCodeOffset.a())
            } catch (e: ActivityNotFoundException) {
                started = false
            }
        } else {
            started = false
        }
        if (!started) {
            val exception =
                f0("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
            // The failure is reported through f.b as ERROR before the exception is thrown to the
            // caller.
            f.b(activity, com.facebook.login.b0.e_2.a.ERROR, null, exception, false, request)
            throw exception
        }

        val loginManager = g0.a()
        val manager = callbackManager
        // Inside this object, callback and authType refer to the method parameters, not the
        // fields.
        val facebookCallback = object : d0<i0> {
            override fun onSuccess(loginResult: i0) {
                val accessToken = loginResult.a_4
                // A result without an access token calls neither onSuccess nor onError.
                if (accessToken != null) {
                    val tk = accessToken.k
                    // The token is stored globally in both branches below.
                    GlobalState.sessionId = tk
                    // "0" finishes with an empty Bundle; any other value forwards the token to
                    // requestPurchase.
                    if (authType == "0") {
                        callback.onSuccess(Bundle())
                    } else {
                        SdkImpl.getInstance().requestPurchase("2", tk, "", "", callback)
                    }
                }
            }

            override fun onCancel() {
                callback.onError("facebook取消授权")
                println("facebook取消授权---")
            }

            override fun onError(error: f0) {
                callback.onError("facebook授权失败" + error)
                println("facebook授权失败---error=" + error)
            }
        }
        // Only v can hold the callback; it is stored in manager.c under the login request code.
        if (manager !is v) {
            throw f0("Unexpected CallbackManager, please use the provided Factory.")
        }
        val requestCode = requestCodeOffset.a()
        val loginCallback = n_2(loginManager, facebookCallback)
        manager.c.put(requestCode, loginCallback)
    }

    fun logInWithGoogle(context: Context, callback: LoginCallback, authType: String) {
        this.callback = callback
        this.authType = authType
        try {
            val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // A missing or empty client id only logs, and no sign-in starts.
            var tk = appInfo.metaData?.getString("google_server_client_id")
            if (tk.isNullOrEmpty()) {
                BaseSdk.logDebug("请在aplication配置你的google_server_client_id")
            } else {

                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(tk)
                    .requestEmail()
                    .build()
                val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
                // The sign-in result comes back to the Activity with request code 1001.
                val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
                (context as Activity).startActivityForResult(signInIntent, 1001)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed package lookup is logged the same way as a missing client id.
            e.printStackTrace()
            BaseSdk.logDebug("请在aplication配置你的google_server_client_id")
        }
    }


}
