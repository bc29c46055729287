/*
 * Declares what a referrer client offers: disconnecting, fetching referrer details and reporting
 * readiness. GetAppsReferrerClient implements it.
 */
package install.referrer

import android.os.RemoteException

abstract class ReferrerClient {
    /**
     * 停止与getapps服务的连接。
     */
    abstract fun disconnect()

    /**
     * 从引荐服务中检索安装引荐人。
     *
     * @return 安装引荐人的信息
     */
    @Throws(RemoteException::class)
    abstract fun getInstallReferrer(): ReferrerDetails

    /**
     * 是否已连接到引荐服务。
     */
    abstract fun isReady(): Boolean
}
