/*
 * Host activity that loads a plugin activity class by name and drives it. onCreate applies an
 * optional theme, then creates the class named by the "className" extra with the plugin class
 * loader. It attaches itself and calls the plugin's onCreate with its intent extras marked "from"
 * = 1. After that, each lifecycle callback goes to the plugin first and then to the framework, and
 * class loading and resources come from SdkCore when it has them.
 */
package com.zj.zjsdk.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.plugin.SdkCore;

public class ZjCompatExtActivity extends AppCompatActivity {

    /**
     * Null until onCreate succeeds; after a failed load the activity finishes inside onCreate.
     */
    private IBaseActivityLifeCycle plugActivity;

    @Override
    public ClassLoader getClassLoader() {
        // Returning the plugin loader lets class lookups through this activity find plugin
        // classes; until SdkCore has a loader the app's own loader is used.
        ClassLoader loader = SdkCore.INSTANCE.getPlugClassLoader();
        return loader == null ? super.getClassLoader() : loader;
    }

    @Override
    public Resources getResources() {
        Resources resources = SdkCore.INSTANCE.getPlugResources();
        return resources != null ? resources : super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        plugActivity.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 判断主题插件，使用合适的主题
        try {
            // Runs before super.onCreate because the theme must be set before the window is
            // created; a missing extras bundle throws here and is ignored, so the default theme
            // stays.
            String themeName = getIntent().getExtras().getString("themeName", null);
            if (themeName != null) setTheme(getResources().getIdentifier(themeName, "style", this.getPackageName()));
        } catch (Exception e) {
            // ignore
        }
        super.onCreate(savedInstanceState);

        // 获取入口Activity
        String className = getIntent().getStringExtra("className");
        try {
            Class<?> act = SdkCore.INSTANCE.getPlugClassLoader().loadClass(className);
            Object obj = act.newInstance();
            if (obj instanceof IBaseActivityLifeCycle) {
                plugActivity = (IBaseActivityLifeCycle) obj;
                Bundle bundle = getIntent().getExtras();
                // Marks the bundle so that PlugBaseActivity.onCreate picks hosted mode.
                bundle.putInt("from", 1);
                // attach must come before onCreate so that proxyActivity is already set when the
                // plugin's onCreate calls setContentView or findViewById.
                plugActivity.attach(this);
                plugActivity.onCreate(bundle);
            } else {
                Log.d("test", "(newInstance instanceof) error.");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("test", "load class error.");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.d("test", "act.newInstance error.");
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.d("test", "act.newInstance error.");
        }
        // With no plugin the activity finishes at once, and the system then goes straight to
        // onDestroy, which is why that is the one callback that checks for null.
        if (plugActivity == null) finish();
    }

    @Override
    protected void onDestroy() {
        if (plugActivity != null) plugActivity.onDestroy();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The plugin's answer is returned as is; the framework's own key handling is not called.
        return plugActivity.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return plugActivity.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        plugActivity.onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        plugActivity.onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        plugActivity.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        plugActivity.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        plugActivity.onStop();
        super.onStop();
    }
}
