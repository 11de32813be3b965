/*
 * Stand-in for the JShare SDK, which is not served here: only the platform name used with
 * JShareInterface.share.
 */
package cn.jiguang.share.wechat;

public final class WechatMoments {
    public static final String Name = "WechatMoments";

    private WechatMoments() {
    }
}
