/*
 * Base class for activities that can run in two modes: started by the system as a normal activity,
 * or created by reflection and driven by a host proxy activity that calls attach and then
 * onCreate. onCreate reads the mode from the "from" entry of the incoming bundle. Almost every
 * override then either calls the framework super or forwards to proxyActivity. A hosted instance
 * never gets a base context of its own, so its window, intent, context and navigation calls go
 * through the proxy, and its lifecycle callbacks skip super.
 */
package com.zj.zjsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.plugin.SdkCore;

public class PlugBaseActivity extends AppCompatActivity implements IBaseActivityLifeCycle {
    /**
     * Activity that owns the real window: the host passed to attach in hosted mode, or this
     * instance itself after onCreate in direct mode.
     */
    protected AppCompatActivity proxyActivity;

    /**
     * Bundle given to onCreate, kept only when non-null; in hosted mode it holds the host intent's
     * extras.
     */
    protected Bundle savedBundle;

    // 0: started directly, otherwise hosted by a proxy activity
    private int launchMode = 0;

    @Override
    public void attach(AppCompatActivity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // The overrides below follow the same pattern: mode 0 uses the framework implementation,
        // and any other value delegates to the proxy, whose content view the plugin filled through
        // setContentView.
        if (launchMode == 0)
            return super.findViewById(id);
        return proxyActivity.findViewById(id);
    }

    @Override
    public Context getApplicationContext() {
        if (launchMode == 0)
            return super.getApplicationContext();
        return proxyActivity.getApplicationContext();
    }

    @Override
    public Intent getIntent() {
        if (launchMode == 0)
            return super.getIntent();
        return proxyActivity.getIntent();
    }

    protected Activity getProxyActivity() {
        return proxyActivity;
    }

    @Override
    public Resources getResources() {
        // Plugin resources are used in both modes so that resource IDs from the plugin resolve;
        // the activity's own resources are used only when SdkCore holds none.
        Resources resources = SdkCore.INSTANCE.getPlugResources();
        return resources != null ? resources : super.getResources();
    }

    @Override
    public boolean isFinishing() {
        if (launchMode == 0)
            return super.isFinishing();
        return proxyActivity.isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In hosted mode nothing happens here; the proxy forwards results to this method, so a
        // subclass override still receives them.
        if (launchMode == 0)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, so state restored by the system without
            // "from" keeps direct mode, while the proxy puts 1.
            launchMode = savedInstanceState.getInt("from");
            this.savedBundle = savedInstanceState;
        }

        if (launchMode == 0) {
            // super.onCreate runs only in direct mode, because a hosted instance was made by
            // reflection and is not attached to the framework.
            super.onCreate(savedInstanceState);

            // Lets helpers that use proxyActivity, such as showActionBar, work the same way in
            // direct mode.
            proxyActivity = this;
        }
    }

    @Override
    public void onDestroy() {
        if (launchMode == 0)
            super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (launchMode == 0)
            return super.onKeyDown(keyCode, event);
        // Hosted mode reports the key as unhandled unless a subclass overrides this, and the proxy
        // returns this value as its own.
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (launchMode == 0)
            return super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onPause() {
        if (launchMode == 0)
            super.onPause();
    }

    @Override
    public void onRestart() {
        if (launchMode == 0)
            super.onRestart();
    }

    @Override
    public void onResume() {
        if (launchMode == 0)
            super.onResume();
    }

    @Override
    public void onStart() {
        if (launchMode == 0)
            super.onStart();
    }

    @Override
    public void onStop() {
        if (launchMode == 0)
            super.onStop();
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (launchMode == 0)
            super.sendBroadcast(intent);
        else
            proxyActivity.sendBroadcast(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (launchMode == 0)
            super.setContentView(layoutResID);
        else
            proxyActivity.setContentView(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (launchMode == 0)
            super.setTitle(title);
        else
            proxyActivity.setTitle(title);
    }

    protected void showActionBar() {
        try {
            // Throws when proxyActivity is still null, before onCreate or attach; the catch
            // swallows that and any other failure.
            ActionBar supportActionBar = proxyActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeButtonEnabled(true);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // In hosted mode an explicit intent is rewritten: its class name goes to SdkCore, which
        // starts a new proxy hosting that class, so a component for class X opens the proxy with
        // className X. Implicit intents go through the proxy unchanged.
        if (launchMode == 0)
            super.startActivity(intent);
        else if (intent.getComponent() == null)
            proxyActivity.startActivity(intent);
        else
            SdkCore.INSTANCE.openActivity(proxyActivity, intent.getComponent().getClassName());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The result arrives at the proxy's onActivityResult, which forwards it to this instance.
        if (launchMode == 0)
            super.startActivityForResult(intent, requestCode);
        else
            proxyActivity.startActivityForResult(intent, requestCode);
    }
}
