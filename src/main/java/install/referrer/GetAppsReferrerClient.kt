/*
 * Binds to a remote referrer service and reads the install referrer from it for the current app
 * package. startConnection binds with a GetAppsServiceConnection, and that connection stores the
 * service and reports to the StateListener when the system connects or drops the binding.
 * getInstallReferrer works only while isReady holds, and disconnect unbinds. The outer class and
 * its inner connection share the state, service and serviceConnection fields.
 */
package install.referrer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import app.referrer.ReferrerService
import app.referrer.log.ReferrerLogger

/***
 * GetAppsReferrerClient to connect to GetApps service.
 */
class GetAppsReferrerClient(context: Context) : ReferrerClient() {

    /**
     * Connection that handles connecting/disconnecting to the getapps service.
     */
    inner class GetAppsServiceConnection(listener: StateListener) :
        ServiceConnection {
        /**
         * Receives setup status 0 on connect and the disconnect notice for this binding.
         */
        private val listener: StateListener

        init {
            this.listener = listener
        }

        /**
         * The service and state 2 are stored before the listener hears status 0, so isReady can
         * already pass inside that callback.
         */
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            ReferrerLogger.verbose(TAG, "GetApps Referrer service connected.")
            val service: ReferrerService?
            if (iBinder == null) {
                service = null
            } else {
                // 同进程时直接使用本地实现，否则通过代理访问。
                val localService =
                    iBinder.queryLocalInterface(SERVICE_NAME)
                service = if (localService is ReferrerService) {
                    localService
                } else {
                    ReferrerService.ReferrerStub.ReferrerProxy(iBinder)
                }
            }
            this@GetAppsReferrerClient.service = service
            state = 2
            listener.onGetAppsReferrerSetupFinished(0)
        }

        /**
         * The binding itself stays in place and serviceConnection is kept, so disconnect can still
         * unbind and the system may call onServiceConnected again.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            ReferrerLogger.warn(TAG, "GetApps Referrer service disconnected.")
            service = null
            state = 0
            listener.onGetAppsServiceDisconnected()
        }
    }

    /**
     * Set to 0 on a lost connection or a remote failure, 2 on connect and 3 after disconnect.
     * isReady accepts only 2.
     */
    private var state: Int
    /**
     * Holds the application context, so the binding is not tied to the caller's Activity.
     */
    private val context: Context
    private var service: ReferrerService? = null
    /**
     * Non-null only after bindService returned true, and cleared by disconnect. It is needed for
     * unbindService.
     */
    private var serviceConnection: ServiceConnection? = null

    init {
        state = 0
        this.context = context.applicationContext
    }

    /**
     * Binds the GetApps referrer service; the listener hears of the connection (status 0), or
     * status 1 when the service is not there.
     */
    fun startConnection(listener: StateListener) {
        val connection = GetAppsServiceConnection(listener)
        // Setting the package makes the service intent explicit, which Android requires for
        // bindService.
        val intent = Intent(SERVICE_NAME).setPackage(SERVICE_PACKAGE)
        // If bindService returns false, status 1 is reported at once and no connection is stored.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = connection
        } else {
            ReferrerLogger.warn(TAG, "GetApps Referrer service unavailable.")
            listener.onGetAppsReferrerSetupFinished(1)
        }
    }

    /**
     * 停止与getapps服务的连接。
     */
    override fun disconnect() {
        // The state is marked 3 even when nothing was bound, so isReady stays false from here on.
        state = 3
        if (serviceConnection != null) {
            ReferrerLogger.verbose(TAG, "Unbinding from service.")
            context.unbindService(serviceConnection!!)
            serviceConnection = null
        }
        service = null
    }

    /**
     * 从引荐服务中检索安装引荐人。
     *
     * @return 安装引荐人的信息
     * @throws RemoteException RemoteException
     */
    @Throws(RemoteException::class)
    override fun getInstallReferrer(): ReferrerDetails {
        // Calling this before onServiceConnected or after disconnect throws IllegalStateException
        // rather than RemoteException.
        if (!isReady()) {
            throw IllegalStateException(
                "Service not connected. Please start a connection before using the service."
            )
        }
        val params = Bundle()
        params.putString("package_name", context.packageName)
        return try {
            ReferrerDetails(service!!.getReferrer(params))
        } catch (e: RemoteException) {
            ReferrerLogger.warn(
                TAG,
                "RemoteException getting GetApps referrer information"
            )
            // A failed remote call makes isReady false until the service connects again, and the
            // exception still reaches the caller.
            state = 0
            throw e
        }
    }

    /**
     * 是否已连接到引荐服务。
     */
    override fun isReady(): Boolean = state == 2 && service != null && serviceConnection != null

    companion object {
        private const val TAG = "InstallReferrerClient"
        private const val SERVICE_NAME = "com.miui.referrer.IGetAppsReferrerService"
        private const val SERVICE_PACKAGE = "com.xiaomi.mipicks"
    }
}
