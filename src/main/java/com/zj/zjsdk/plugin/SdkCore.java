/*
 * Process-wide singleton that loads the plugin dex into a DexClassLoader and creates the plugin's
 * AdApi implementation from it. init must run first: it calls loadPlug to build the loader, then
 * getApi to create the API and forward initialisation. Until then getApi returns null and the ad
 * wrappers report an error. The proxy and plugin activities also read the loader and resources
 * held here, and launchActivity starts the proxy activity for a named plugin class.
 */
package com.zj.zjsdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.activity.ZjCompatExtActivity;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.utils.SPUtil;
import com.zj.zjsdk.utils.PlugFileUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;

public enum SdkCore {
    INSTANCE;

    private static final String PLUG_NAME = "";
    private AdApi api;
    private DexClassLoader loader = null;
    private Resources resources = null;

    public static int getVersion(Context context) {
        // Falls back to DEFAULT_VERSION when no value is stored.
        return SPUtil.instance(context).getIntValueWhitKey(PLUG_NAME, DEFAULT_VERSION);
    }

    private void loadPlug(Context context) {
        String file;
        String di = PlugFileUtil.getPlugDir(context);
        // A stored name selects a plugin file already in the plugin directory; otherwise the
        // bundled plugin is copied there when the file does not exist yet.
        String name = SPUtil.instance(context).getStringValue("plug_name", "");
        Log.d("test", name+"");
        if (name.equals("")) {
            file = di + File.separator + PLUG_NAME;
            File dexfile = new File(file);
            try {
                if (!dexfile.exists()) {
                    dexfile.createNewFile();
                    PlugFileUtil.copyPlug(context, PLUG_NAME, dexfile);
                    SPUtil.instance(context).setStringValue("plug_name", "");
                }
            } catch (IOException e) {
                // Deleting the partly written file means a later call finds no file and copies
                // again instead of skipping the copy.
                dexfile.delete();
                e.printStackTrace();
                Log.d("test", "load plug error");
            }
        } else {
            file = di + File.separator + name;
        }
        // The app class loader is the parent, and parent-first delegation makes the plugin see the
        // host's AdApi type, so the instanceof check in getApi can succeed.
        loader = new DexClassLoader(file, di, null, context.getClassLoader());
    }

    public AdApi getApi() {
        if (api == null) {
            try {
                // Throws NullPointerException if loadPlug has not run, and the catch then leaves
                // api null; once created, the instance is cached.
                Object ins = loader.loadClass(PLUG_NAME).newInstance();
                if (ins instanceof AdApi) {
                    api = (AdApi) ins;
                } else {
                    Log.e("ZJSdk", "instance of '" + ins.getClass().getName() + "' not support.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return api;
    }

    public void setUserId(Context context, String userId) {
        // Ignored until getApi has created the API; failures inside the plugin are only logged.
        if (api != null) {
            try {
                api.setUserId(context, userId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context, String id, ZjSdk.ZjSdkInitListener zsil) {
        try {
            loadPlug(context);
            // If getApi returns null this call throws and the catch reports initFail, as it does
            // for any failure in loadPlug.
            getApi().init(context, id, zsil);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("test", "startInit.e="+ e.toString());
            if (zsil != null) {
                zsil.initFail();
            }
        }
    }

    public void launchActivity(Context context, String className, String themeName) {
        // Extras read by ZjCompatExtActivity.onCreate; themeName is left out when null, so the
        // proxy keeps its default theme.
        Intent intent = new Intent(context, ZjCompatExtActivity.class);
        intent.putExtra("className", className);
        if (themeName != null) {
            intent.putExtra("themeName", themeName);
        }
        context.startActivity(intent);
    }

    public ClassLoader getPlugClassLoader() {
        return loader;
    }

    public void openActivity(Context context, String className) {
        launchActivity(context, className, null);
    }

    public Resources getPlugResources() {
        return resources;
    }

    public static final int DEFAULT_VERSION = 2410;
}
