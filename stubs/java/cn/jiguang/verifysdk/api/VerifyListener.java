/*
 * Stand-in for the JVerification SDK, which is not served here: receives the result of
 * JVerificationInterface.loginAuth (code, token or message, operator).
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
