/*
 * Covers the main screen's home tab, the channel goods list, a category tab's goods, an empty
 * goods list, the entries to search and messages, and the search screen with its stored keyword
 * history. homePages reaches the pages inside the home fragment's child fragment manager.
 * goodsNames reads names straight from adapter data and accepts both the goods item type and the
 * search result type. One test rebuilds the home view, by detach and attach and then by recreate,
 * and checks that the tabs are bound again each time.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jingpinji.AppFlow;
import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;
import com.example.jingpinji.api.App;
import com.example.jingpinji.view.fragment.MainFragment;
import com.example.jingpinji.view.fragment.ShopDayFragment;
import com.example.jingpinji.view.fragment.ShopMainFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sylaren.baseui.adapter.BaseRecyclerAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home tab, the channel and category goods lists, and the search with its history. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * The home pages are children of MainFragment rather than of the activity; these tests take
     * index 0 as the shop main page and index 1 as the page for tab 1.
     */
    private static List<Fragment> homePages(Activity main) {
        MainFragment home = (MainFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        return home.getChildFragmentManager().getFragments();
    }

    /**
     * Reads the adapter's data rather than laid-out rows, so items off screen still count; any
     * item that is not a GoodItem is cast to SearchListItem and would throw if it were another
     * type.
     */
    private static List<String> goodsNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?>) list.getAdapter()).getDatas()) {
            names.add(item instanceof com.example.jingpinji.model.bean.GoodItem
                    ? ((com.example.jingpinji.model.bean.GoodItem) item).getName()
                    : ((com.example.jingpinji.model.bean.SearchListItem) item).getName());
        }
        return names;
    }

    @Test
    public void homeTabShowsHeaderTabsAndGoodsAndOpensTheirPages() throws Exception {
        shop.logIn("13900000021");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Five category tabs are expected, with 数码配件 as the last.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("数码配件", text(tabs.getTabAt(4).getCustomView().findViewById(R.id.tv_tab)));
        ImageView bell = main.findViewById(R.id.imgMsg);
        // For this logged-in user the bell must switch to the news_hover image.
        waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.news_hover);

        ShopMainFragment shopMain = (ShopMainFragment) homePages(main).get(0);
        RecyclerView grid = shopMain.requireView().findViewById(R.id.ref_recyclerivew);
        waitFor(() -> !goodsNames(grid).get(0).isEmpty());
        // Row 0 of the grid is the header, spanning the full 1080 width of the test display, so
        // goods cards start at row 1.
        View header = rows(grid).get(0);
        assertEquals(1080, header.getWidth());
        assertEquals("新人注册即送500元余额，全场满2件享优惠！", text(header.findViewById(R.id.myTextView)));
        assertEquals(View.GONE, header.findViewById(R.id.imgEmpJp).getVisibility());
        int count = goodsNames(grid).size();
        View card = rows(grid).get(1);
        assertTrue(goodsNames(grid).contains(text(card.findViewById(R.id.tvTitle))));
        ((SmartRefreshLayout) shopMain.requireView().findViewById(R.id.smartRefreshLayout1)).autoLoadMore();
        AppFlow.idle(1500);
        assertEquals(count, goodsNames(grid).size());

        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The url extra is the failure message, which shows where the card actually pointed.
        assertTrue(detail.getStringExtra("url"), detail.toUri(0).contains("goodsDetail"));
        // Called between two clicks that must both start a screen.
        TestSupport.pastClickGuard();
        // The header's relativeJp entry opens a GoodActivity channel titled 今日特价.
        header.findViewById(R.id.relativeJp).performClick();
        Activity channel = AppFlow.next(main);
        assertTrue(channel instanceof GoodActivity);
        RecyclerView channelGrid = channel.findViewById(R.id.ref_recyclerivew);
        waitFor(() -> !goodsNames(channelGrid).isEmpty());
        assertEquals("今日特价", text(channel.findViewById(R.id.tv_title)));

        tabs.getTabAt(1).select();
        ShopDayFragment fruit = (ShopDayFragment) homePages(main).get(1);
        RecyclerView fruitGrid = fruit.requireView().findViewById(R.id.ref_recyclerivew);
        waitFor(() -> !goodsNames(fruitGrid).isEmpty());
        // Each list holds only its own goods: the fruit tab lacks the nut mix and the channel
        // lacks the cookies.
        assertTrue(goodsNames(fruitGrid).contains("烟台红富士苹果"));
        assertFalse(goodsNames(fruitGrid).contains("每日坚果混合装"));
        assertFalse(goodsNames(channelGrid).contains("黄油曲奇饼干"));

        main.findViewById(R.id.linearSearch).performClick();
        assertTrue(AppFlow.next(main) instanceof MainSearchActivity);
        // Logged in, the bell opens the message home rather than login.
        bell.performClick();
        assertTrue(AppFlow.next(main) instanceof MessageHomeActivity);
    }

    @Test
    public void homeTabsAreBoundAgainForANewViewAndAfterARestore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment home = (MainFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        waitFor(() -> ((TabLayout) home.requireView().findViewById(R.id.tabs)).getTabCount() == 5);
        // Detaching and attaching rebuilds the fragment's view, and the tabs must be set up again
        // on the new view.
        home.getParentFragmentManager().beginTransaction().detach(home).commitNow();
        home.getParentFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> ((TabLayout) home.requireView().findViewById(R.id.tabs)).getTabCount() == 5);

        controller.recreate();
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 5);
    }

    @Test
    public void emptyListsShowTheirEmptyViews() throws Exception {
        // An id with no goods must show the empty view with 暂无数据.
        Activity labelList = AppFlow.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodActivity.class)
                .putExtra("ID", "999").putExtra("TITLE", "无").putExtra("TYPE", 0));
        waitFor(() -> labelList.findViewById(R.id.relaEmpty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(labelList.findViewById(R.id.tvMs)));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, the bell leads to login.
        main.findViewById(R.id.imgMsg).performClick();
        assertTrue(AppFlow.next(main) instanceof LogActivity);
    }

    @Test
    public void searchStoresTheKeywordOnceAndShowsResults() throws Exception {
        MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search_key);
        // Searching with an empty field only shows a toast.
        search.findViewById(R.id.tvMsg).performClick();
        assertEquals("请输入要搜索的内容", TestSupport.latestToast());

        // Spaces are stripped as they are typed.
        field.setText("苹 果");
        assertEquals("苹果", text(field));
        // The same keyword is searched twice, yet the history later holds it only once.
        search.findViewById(R.id.tvMsg).performClick();
        search.findViewById(R.id.tvMsg).performClick();
        RecyclerView results = search.findViewById(R.id.search_recyclerivew);
        waitFor(() -> !goodsNames(results).isEmpty());
        assertTrue(goodsNames(results).contains("烟台红富士苹果"));

        // A keyword with no matches shows the no-result view.
        field.setText("不存在的商品");
        search.findViewById(R.id.tvMsg).performClick();
        waitFor(() -> search.findViewById(R.id.ll_no_search_info).getVisibility() == View.VISIBLE);

        search.finish();
        // Clearing the DAO session drops its cached entities, so the new screen reads the history
        // back from the database.
        App.daoSession.clear();
        MainSearchActivity again = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        TagFlowLayout history = again.findViewById(R.id.tag_history);
        // The history lists each keyword once, in the order they were first searched.
        assertEquals(List.of("苹果", "不存在的商品"), AppFlow.texts(history));
        // Tapping a history tag puts its keyword back in the search field.
        history.getChildAt(0).performClick();
        assertEquals("苹果", text(again.findViewById(R.id.et_search_key)));
        // The delete button empties the history tags.
        again.findViewById(R.id.img_del).performClick();
        assertEquals(0, history.getChildCount());
    }
}
