/*
 * Points the app at a local port where nothing listens and drives one update request through
 * MainPstImpl. The test checks that the view sees "wait", then a toast before "hide", that the
 * toast names the host, and that the update callback never fires.
 */
package com.example.jingpinji.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.jingpinji.TestSupport;
import com.example.jingpinji.model.bean.AppEntity;
import com.example.jingpinji.model.bean.RefrushTokenEntity;
import com.example.jingpinji.model.contract.MainContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestFailureTest {

    /** Records what the presenter tells its view. */
    static class RecordingView implements MainContract.MainView {
        /**
         * Callback names in arrival order; only the last toast text is kept.
         */
        final List<String> calls = new ArrayList<>();
        String toast;

        @Override public void showWaitDialog() { calls.add("wait"); }
        @Override public void hideWaitDialog() { calls.add("hide"); }
        @Override public void showToast(String msg) { calls.add("toast"); toast = msg; }
        @Override public void operate(int status) { calls.add("operate " + status); }
        @Override public void getUpdateInfo(AppEntity appEntity) { calls.add("update"); }
        @Override public void getPushToken(RefrushTokenEntity data) { calls.add("token"); }
        /**
         * Location results are not recorded; this test never asks for them.
         */
        @Override public void getLocationInfo(String pro, String city, String result, double lat, double lon) { }
    }

    @After
    public void clearSetting() {
        // Clears the override so later tests do not inherit the dead address.
        System.clearProperty("jingpinji.server");
    }

    @Test
    public void aFailedRequestReachesTheViewsErrorAndCompletion() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("jingpinji.server", "http://127.0.0.1:" + port);
        RecordingView view = new RecordingView();
        MainPstImpl presenter = new MainPstImpl();
        presenter.attchView(view);

        presenter.reqUpdateInfo$jingpinji();
        // Completion is signalled by "hide", which comes after the error handling.
        TestSupport.waitFor(() -> view.calls.contains("hide"));

        assertEquals("wait", view.calls.get(0));
        assertTrue(view.calls.indexOf("toast") < view.calls.indexOf("hide"));
        assertNotNull(view.toast);
        assertTrue(view.toast, view.toast.contains("127.0.0.1"));
        assertTrue(!view.calls.contains("update"));
    }
}
