/*
 * Keeps one shared KsCustomController in a lazily created singleton for callers to set and read
 * back, and checks whether that class loads at run time.
 */
package com.zj.zjsdk;

import com.kwad.sdk.api.KsCustomController;

public class ZjKsCustomController {

    private static ZjKsCustomController instance;

    private KsCustomController ksCustomController;

    public static ZjKsCustomController getInstance()
    {
        if (instance == null){
            instance = new ZjKsCustomController();
        }
        return instance;
    }

    public KsCustomController getKsCustomController() {
        return ksCustomController;
    }

    public void setKsCustomController(KsCustomController ksCustomController) {
        this.ksCustomController = ksCustomController;
    }

    /**
     * Returns false when Class.forName throws, as when the library holding that class is not
     * packaged.
     */
    public boolean isSupport(){
        boolean ret = true;
        try {
            Class.forName("com.kwad.sdk.api.KsCustomController");
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
