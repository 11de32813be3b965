package com.zj.zjsdk.ad;

/**
 * An ad failure as the listeners get it. Code 999992 means the SDK plug-in is not loaded.
 */
public class ZjAdError {
    private final int errorCode;
    private final String errorMsg;

    /**
     * Both values are kept as given; nothing checks the code or a null message.
     */
    public ZjAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
