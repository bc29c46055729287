/*
 * Single-method callback the privacy dialog fires once it is closed.
 */
package app.privacy;

/**
 * 隐私弹框确定回调
 */
public interface PrivacyCallback {
    void onConfirm();
}
