/*
 * Stand-in for the JCore SDK (JPush family), which is not served here: the service the app
 * subclasses (PushService) so the push core can run in the app's process. It does nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    public JCommonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
