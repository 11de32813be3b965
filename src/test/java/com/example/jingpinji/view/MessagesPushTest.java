package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sylaren.baseui.adapter.BaseRecyclerAdapter;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The message centre from the home bell, and JPush registration and notification taps. */
@RunWith(RobolectricTestRunner.class)
public class MessagesPushTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * Reads back which drawable resource the bell was built from, so the unread icon (news_hover)
     * can be told from the read one (news).
     */
    private static int bell(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.imgMsg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readingMessagesClearsTheCountsAndTheBell() throws Exception {
        // Each order adds one unread trade message, and the service notices already hold one
        // welcome message, hence the counts 1 and 2 below.
        String token = shop.logIn("13900000020");
        shop.server.h5BuyNow(token, "100102", 1);
        shop.server.h5BuyNow(token, "100102", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        waitFor(() -> bell(main) == R.mipmap.news_hover);

        main.findViewById(R.id.imgMsg).performClick();
        Activity home = AppFlow.next(main);
        // Row 0 is service notices and row 1 is trade; every assert below relies on that order.
        waitFor(() -> rows(home.findViewById(R.id.message_recyclerivew)).size() == 2);
        List<View> categories = rows(home.findViewById(R.id.message_recyclerivew));
        assertEquals("服务通知", text(categories.get(0).findViewById(R.id.tv_msg_title)));
        assertTrue(text(categories.get(0).findViewById(R.id.tv_msg_content)).startsWith("欢迎加入鲸品集"));
        assertEquals("1", text(categories.get(0).findViewById(R.id.msg_num)));
        assertEquals("2", text(categories.get(1).findViewById(R.id.msg_num)));

        categories.get(1).findViewById(R.id.rl_msg_layout).performClick();
        Activity list = AppFlow.next(home);
        assertEquals("交易物流", text(list.findViewById(R.id.tv_title)));
        waitFor(() -> rows(list.findViewById(R.id.msg_list_recyclerivew)).size() == 2);
        View last = rows(list.findViewById(R.id.msg_list_recyclerivew)).get(1);
        // Tapping a message clears its red dot in place and opens the order page with the token
        // and the order id.
        last.findViewById(R.id.rl_msg_list).performClick();
        waitFor(() -> rows(list.findViewById(R.id.msg_list_recyclerivew)).get(1)
                .findViewById(R.id.tv_msgs_red).getVisibility() == View.GONE);
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("URL")
                .matches(".*/orderDetail\\?token=" + token + "&out_order_id=\\w+"));

        // The title's right button marks the whole list read, so the first row's dot goes too.
        list.findViewById(R.id.tv_title_right).performClick();
        waitFor(() -> rows(list.findViewById(R.id.msg_list_recyclerivew)).get(0)
                .findViewById(R.id.tv_msgs_red).getVisibility() == View.GONE);
        // A fresh message home hides the trade count as INVISIBLE, keeping its space, while the
        // still unread notice keeps its count.
        Activity again = AppFlow.start(new Intent(main, MessageHomeActivity.class));
        waitFor(() -> rows(again.findViewById(R.id.message_recyclerivew)).size() == 2);
        assertEquals(View.INVISIBLE, rows(again.findViewById(R.id.message_recyclerivew)).get(1)
                .findViewById(R.id.msg_num).getVisibility());
        assertEquals(View.VISIBLE, rows(again.findViewById(R.id.message_recyclerivew)).get(0)
                .findViewById(R.id.msg_num).getVisibility());

        rows(again.findViewById(R.id.message_recyclerivew)).get(0).findViewById(R.id.rl_msg_layout).performClick();
        Activity notices = AppFlow.next(again);
        assertEquals("服务通知", text(notices.findViewById(R.id.tv_title)));
        waitFor(() -> rows(notices.findViewById(R.id.msg_list_recyclerivew)).size() == 1);
        View notice = rows(notices.findViewById(R.id.msg_list_recyclerivew)).get(0);
        notice.findViewById(R.id.rl_msg_list).performClick();
        waitFor(() -> rows(notices.findViewById(R.id.msg_list_recyclerivew)).get(0)
                .findViewById(R.id.tv_msgs_red).getVisibility() == View.GONE);
        assertTrue(shadowOf(notices).getNextStartedActivity().getStringExtra("URL").contains("/newsDetail?message_id="));
        // The bell is checked again only after a pause and resume of the main screen; with both
        // lists read it falls back to the plain icon.
        controller.pause().resume();
        waitFor(() -> bell(main) == R.mipmap.news);

        // At 100 unread the count shows "•••" rather than digits.
        for (int i = 0; i < 100; i++) {
            shop.server.h5BuyNow(token, "100101", 1);
        }
        Activity crowded = AppFlow.start(new Intent(main, MessageHomeActivity.class));
        waitFor(() -> rows(crowded.findViewById(R.id.message_recyclerivew)).size() == 2);
        assertEquals("•••", text(rows(crowded.findViewById(R.id.message_recyclerivew)).get(1).findViewById(R.id.msg_num)));
    }

    @Test
    public void afterReadingAllTheNextPageFollowsTheFirst() throws Exception {
        String token = shop.logIn("13900000021");
        // 21 messages are one more than a first page of 20, so load-more brings exactly one.
        for (int i = 0; i < 21; i++) {
            shop.server.h5BuyNow(token, "100101", 1);
        }
        // TYPEMSG 2 is the same list a trade notification opens in the push test below.
        Activity list = AppFlow.start(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("TYPEMSG", 2));
        BaseRecyclerAdapter<?> shown = (BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.msg_list_recyclerivew)).getAdapter();
        SmartRefreshLayout more = list.findViewById(R.id.meaageListRefresh);
        waitFor(() -> shown.getDatas().size() == 20);
        more.autoLoadMore();
        waitFor(() -> shown.getDatas().size() == 21);
        AppFlow.idle(1500);
        // Marking all read reloads from the first page; the next load-more must fetch page two
        // again, giving 21, rather than move past it.
        list.findViewById(R.id.tv_title_right).performClick();
        waitFor(() -> shown.getDatas().size() == 20);
        more.autoLoadMore();
        waitFor(() -> shown.getDatas().size() == 21);
    }

    @Test
    public void theStartUpRegistrationStoresThePushIdAndATradeNotificationOpensTheTradeList() {
        Application app = RuntimeEnvironment.getApplication();
        String rid = JPushInterface.getRegistrationID(app);
        // The registration ID may start empty; the wait holds until start-up has saved the same ID
        // under PUSHID.
        waitFor(() -> !rid.isEmpty() && SPStaticUtils.getString("PUSHID").equals(rid));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.jiguang.demo.message".equals(i.getAction())
                && rid.equals(i.getStringExtra("rid"))));

        // Neither an opened notification with way "2" nor an arrived one with way "1" starts a
        // screen; only an opened one with way "1" does.
        app.sendBroadcast(JPushMessageReceiver.notificationIntent(app, JPushMessageReceiver.KIND_NOTIFICATION_OPENED,
                new NotificationMessage("m1", 1, "物流", "已发货", "{\"way\":\"2\",\"event\":\"\",\"data\":{\"type\":\"2\",\"url\":\"\",\"param\":{}}}")));
        app.sendBroadcast(JPushMessageReceiver.notificationIntent(app, JPushMessageReceiver.KIND_NOTIFICATION_ARRIVED,
                new NotificationMessage("m2", 2, "物流", "已发货", "{\"way\":\"1\",\"event\":\"\",\"data\":{\"type\":\"2\",\"url\":\"\",\"param\":{}}}")));
        // Gives the receiver time to act before checking that nothing was started.
        AppFlow.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(JPushMessageReceiver.notificationIntent(app, JPushMessageReceiver.KIND_NOTIFICATION_OPENED,
                new NotificationMessage("m3", 3, "物流", "已发货", "{\"way\":\"1\",\"event\":\"\",\"data\":{\"type\":\"2\",\"url\":\"\",\"param\":{}}}")));
        AppFlow.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Data type "2" leads to the message list with TYPEMSG 2.
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("TYPEMSG", 0));
    }
}
