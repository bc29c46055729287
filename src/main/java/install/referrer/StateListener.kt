package install.referrer

/**
 * Callbacks from GetAppsReferrerClient; successful setup is reported with status 0.
 */
interface StateListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param status 设置结果代码。
     */
    fun onGetAppsReferrerSetupFinished(status: Int)

    /**
     * Called to notify that connection to provider was lost
     */
    fun onGetAppsServiceDisconnected()
}
