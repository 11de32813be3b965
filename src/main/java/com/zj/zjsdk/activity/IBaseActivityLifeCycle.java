package com.zj.zjsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plug-in activity as its host ZjCompatExtActivity drives it: attached to the host, then given
 * the host's lifecycle calls.
 */
public interface IBaseActivityLifeCycle {

    /**
     * Comes first; onCreate and the other lifecycle calls follow as the host receives them.
     */
    void attach(AppCompatActivity proxyActivity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onOptionsItemSelected(MenuItem item);
}
