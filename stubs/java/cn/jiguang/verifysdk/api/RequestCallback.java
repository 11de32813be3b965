/*
 * Stand-in for the JVerification SDK, which is not served here: a generic result callback, used
 * by JVerificationInterface.dismissLoginAuthActivity.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
