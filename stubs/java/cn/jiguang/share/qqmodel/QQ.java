/*
 * Stand-in for the JShare SDK, which is not served here: only the platform name used with
 * JShareInterface.share.
 */
package cn.jiguang.share.qqmodel;

public final class QQ {
    public static final String Name = "QQ";

    private QQ() {
    }
}
