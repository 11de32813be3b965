/*
 * Stand-in for the JShare SDK, which is not served here: only the platform name used with
 * JShareInterface.share.
 */
package cn.jiguang.share.qqmodel;

public final class QZone {
    public static final String Name = "QZone";

    private QZone() {
    }
}
