/*
 * Tests the address book against the shop server: adding an address through the three-level area
 * picker, and editing, setting the default and deleting. Screens run as controllers, so a test can
 * pause and resume the book to refetch its list after the edit screen finishes. The edit screen is
 * built from the exact intent the book started, so its extras are the ones the book sent. The
 * picker is found as the application's latest popup.
 */
package com.example.jingpinji.view;

import static com.example.jingpinji.TestSupport.rows;
import static com.example.jingpinji.TestSupport.text;
import static com.example.jingpinji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jingpinji.R;
import com.example.jingpinji.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The address book, its edit screen and the area picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Rule
    public final TestSupport.Shop shop = new TestSupport.Shop();

    /**
     * Robolectric tracks popups on the application, so picker lookups go through this.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The controller is returned rather than the activity, so tests can call pause() and resume()
     * later.
     */
    private ActivityController<MyAddressActivity> openBook() {
        return Robolectric.buildActivity(MyAddressActivity.class, new Intent(app, MyAddressActivity.class)).setup();
    }

    /** The edit screen as the address book starts it. */
    private AddressEditActivity openEdit(MyAddressActivity book) {
        // Null here would fail at once, which means the tap did not start the edit screen.
        Intent started = shadowOf(book).getNextStartedActivity();
        return Robolectric.buildActivity(AddressEditActivity.class, started).setup().get();
    }

    private static List<View> addressRows(MyAddressActivity book) {
        return rows(book.findViewById(R.id.address_recyclerivew));
    }

    /** A tap before the area list has come only says it is still loading, so tap until the picker opens. */
    private PopupWindow openPicker(AddressEditActivity edit) {
        // Taps again on each poll; waitFor idles the main looper between polls, so the area list
        // can arrive in the meantime.
        waitFor(() -> {
            edit.findViewById(R.id.et_address).performClick();
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(app).getLatestPopupWindow();
    }

    private static void pick(PopupWindow picker, String name) {
        // Lays out the picker's current level and taps the first row whose name matches; no match
        // throws with the name.
        for (View row : rows(picker.getContentView().findViewById(R.id.rv_PopupCityList))) {
            if (text(row.findViewById(R.id.tv_CityName)).equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void addsAnAddressPickedThroughTheAreaPicker() {
        // A user with no saved addresses, so the book first shows its empty view.
        shop.logIn("13900000017");
        ActivityController<MyAddressActivity> book = openBook();
        waitFor(() -> book.get().findViewById(R.id.ll_no_info_address).getVisibility() == View.VISIBLE);

        book.get().findViewById(R.id.tv_add_ress).performClick();
        AddressEditActivity edit = openEdit(book.get());
        assertEquals("新增地址", text(edit.findViewById(R.id.tv_title)));
        PopupWindow picker = openPicker(edit);
        pick(picker, "广东省");
        pick(picker, "深圳市");
        pick(picker, "南山区");
        // After the third level the picker closes by itself and the field shows the three names
        // joined, e.g. 广东省 + 深圳市 + 南山区.
        assertFalse(picker.isShowing());
        assertEquals("广东省深圳市南山区", text(edit.findViewById(R.id.et_address)));

        ((EditText) edit.findViewById(R.id.et_name)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000017");
        edit.findViewById(R.id.tv_add_edit).performClick();
        // Saving without a detail address only toasts, and the screen stays open.
        assertEquals("详细地址不能为空", TestSupport.latestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_address_xx)).setText("科技园1号");
        edit.findViewById(R.id.tv_add_edit).performClick();
        // Finishing the edit screen is the sign the save went through.
        waitFor(edit::isFinishing);

        // The book is paused and resumed, and the test expects it to refetch on resume and show
        // the new row.
        book.pause().resume();
        waitFor(() -> addressRows(book.get()).size() == 1);
        View row = addressRows(book.get()).get(0);
        assertEquals("张三", text(row.findViewById(R.id.tv_address_name)));
        assertEquals("13900000017", text(row.findViewById(R.id.tv_address_phone)));
        assertEquals("广东省深圳市南山区科技园1号", text(row.findViewById(R.id.tv_address_info)));
        // The only address carries the default mark, though the default toggle was never tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_address_mr).getVisibility());
    }

    @Test
    public void editingMakesAnAddressTheDefaultAndDeletingRemovesIt() {
        // Both addresses are created straight on the server, with is_set "0", so neither is the
        // default yet.
        String token = shop.logIn("13900000018");
        for (String name : new String[]{"李四", "王五"}) {
            shop.server.post("/v1/user-address/create", "token", token, "name", name, "mobile", "13900000018",
                    "address", "一号楼", "province_id", "310000", "city_id", "310100", "area_id", "310104", "is_set", "0");
        }
        ActivityController<MyAddressActivity> book = openBook();
        waitFor(() -> addressRows(book.get()).size() == 2);
        View second = addressRows(book.get()).get(1);
        assertEquals("王五", text(second.findViewById(R.id.tv_address_name)));
        assertEquals(View.GONE, second.findViewById(R.id.iv_address_mr).getVisibility());

        second.findViewById(R.id.ll_edit_address).performClick();
        AddressEditActivity edit = openEdit(book.get());
        waitFor(() -> text(edit.findViewById(R.id.et_name)).equals("王五"));
        assertEquals("编辑地址", text(edit.findViewById(R.id.tv_title)));
        // The three area ids given at creation show here as this region text.
        assertEquals("上海市上海市徐汇区", text(edit.findViewById(R.id.et_address)));
        // A province tapped in the picker, then the picker closed: the address keeps its region.
        PopupWindow picker = openPicker(edit);
        pick(picker, "广东省");
        picker.getContentView().findViewById(R.id.iv_PopupClose).performClick();
        ((EditText) edit.findViewById(R.id.et_address_xx)).setText("二号楼");
        // Tapping the toggle marks this address as the default before saving.
        edit.findViewById(R.id.iv_mr_address).performClick();
        edit.findViewById(R.id.tv_add_edit).performClick();
        waitFor(edit::isFinishing);

        book.pause().resume();
        // Waits on row 1's text, since the mark and the text come from the same refetch.
        waitFor(() -> text(addressRows(book.get()).get(1).findViewById(R.id.tv_address_info)).endsWith("二号楼"));
        List<View> rows = addressRows(book.get());
        // Only one row carries the mark: row 1, the edited 王五, now has it and row 0 does not.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_address_mr).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.iv_address_mr).getVisibility());

        // Deleting row 0 (李四) leaves 王五 as the only row, with a 删除成功 toast.
        rows.get(0).findViewById(R.id.mMsessage_item_del).performClick();
        waitFor(() -> addressRows(book.get()).size() == 1);
        assertEquals("删除成功", TestSupport.latestToast());
        assertEquals("王五", text(addressRows(book.get()).get(0).findViewById(R.id.tv_address_name)));
    }
}
