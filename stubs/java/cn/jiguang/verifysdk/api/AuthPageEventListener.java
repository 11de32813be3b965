/*
 * Stand-in for the JVerification SDK, which is not served here: listener for events on the
 * one-click sign-in page (given through LoginSettings).
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
