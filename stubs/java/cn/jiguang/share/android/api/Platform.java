/*
 * Stand-in for the JShare SDK, which is not served here: identifies the platform a share went
 * to, as passed back to PlatActionListener.
 */
package cn.jiguang.share.android.api;

public class Platform {
    /** The action value reported for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Platform{" + name + "}";
    }
}
