/*
 * Stand-in for the JShare SDK, which is not served here: only the platform name used with
 * JShareInterface.share.
 */
package cn.jiguang.share.wechat;

public final class Wechat {
    public static final String Name = "Wechat";

    private Wechat() {
    }
}
