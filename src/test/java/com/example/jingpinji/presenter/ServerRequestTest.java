/*
 * Sends two presenter requests to the shop server that the Shop rule starts, and records what each
 * view receives. A search result must be non-empty and every item must contain the keyword. A
 * login with a wrong password must give the server's refusal text as a toast and never reach
 * getLogInfo. Completion in both tests is detected by the "hide" call.
 */
package com.example.jingpinji.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.jingpinji.TestSupport;
import com.example.jingpinji.model.bean.LoginEntity;
import com.example.jingpinji.model.bean.SearchListEntity;
import com.example.jingpinji.model.bean.SearchListItem;
import com.example.jingpinji.model.contract.SearchContract;
import com.example.jingpinji.model.contract.ZhContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * Records the callback order and keeps the last search result for the assertions.
     */
    static class SearchView implements SearchContract.SearchView {
        final List<String> calls = new ArrayList<>();
        SearchListEntity result;

        @Override public void showWaitDialog() { calls.add("wait"); }
        @Override public void hideWaitDialog() { calls.add("hide"); }
        /**
         * The message is part of the entry, so the test can compare the exact refusal text.
         */
        @Override public void showToast(String msg) { calls.add("toast " + msg); }
        @Override public void operate(int status) { calls.add("operate " + status); }
        @Override public void getSearchInfo(SearchListEntity searchEntity, boolean isMore) { result = searchEntity; }
    }

    static class LoginView implements ZhContract.ZhLogView {
        final List<String> calls = new ArrayList<>();

        @Override public void showWaitDialog() { calls.add("wait"); }
        @Override public void hideWaitDialog() { calls.add("hide"); }
        @Override public void showToast(String msg) { calls.add("toast " + msg); }
        @Override public void operate(int status) { calls.add("operate " + status); }
        @Override public void getLogInfo(LoginEntity data) { calls.add("login"); }
    }

    @Test
    public void theServersAnswerReachesTheView() {
        SearchView view = new SearchView();
        SearchImpl presenter = new SearchImpl();
        presenter.attchView(view);

        // Asks for page 1 with 10 rows and keyword 苹果; the other string arguments are empty and
        // the last flag is false.
        presenter.reqSearchList$jingpinji(1, 10, "苹果", "", "", "", false);
        TestSupport.waitFor(() -> view.calls.contains("hide"));

        assertFalse(view.result.getList().isEmpty());
        for (SearchListItem item : view.result.getList()) {
            // The item name is the assertion message, so a failing row names itself.
            assertTrue(item.getName(), item.getName().contains("苹果"));
        }
    }

    @Test
    public void theServersRefusalReachesTheView() {
        LoginView view = new LoginView();
        ZhLogPstImpl presenter = new ZhLogPstImpl();
        presenter.attchView(view);

        // The number is the same one the other tests sign in with by SMS; here only the password
        // is wrong.
        presenter.reqLog$jingpinji("13800138000", "wrong-password");
        TestSupport.waitFor(() -> view.calls.contains("hide"));

        assertFalse(view.calls.contains("login"));
        // Index 0 is "wait", so the refusal toast must be the very next call, before "hide".
        assertEquals("toast 手机号或密码错误", view.calls.get(1));
    }
}
