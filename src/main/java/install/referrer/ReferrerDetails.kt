/*
 * Wraps the bundle that the referrer service returned from getReferrer.
 */
package install.referrer

import android.os.Bundle

class ReferrerDetails(
    //引荐服务返回的原始包裹。
    val originalBundle: Bundle
)
