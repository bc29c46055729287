/*
 * Supplies the process-wide BaseSdk subclass, created lazily by getInstance with double-checked
 * locking on LOCK.
 */
package sdk;

public class SdkImpl extends BaseSdk {

    /**
     * 获取单例  负责线程安全问题
     */
    public static SdkImpl getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SdkImpl();
                }
            }
        }
        return instance;
    }


}
