/*
 * Builds the whole key grid in the constructor from KEYS, three keys to a row, and sends each tap
 * to the one listener set through setOnCustomerKeyboardClickListener: digit keys pass their text
 * to click, and the delete key calls delete. The blank key is drawn transparent and takes no taps.
 * Taps made before a listener is set are dropped.
 */
package com.example.jingpinji.api.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义数字键盘: keys 1-9, 0 and 删除 in four rows; reports each digit and each delete.
 */
public class CustomerKeyboard extends LinearLayout {

    private static final String DELETE = "删除";
    /**
     * Laid out row by row: 1-3, 4-6, 7-9, then blank, 0 and 删除; the empty string is the blank key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Indexes 0, 3, 6 and 9 each start a row, giving four rows.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                // Height 0 with weight 1 makes the rows share the keyboard's height equally.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(key) ? 16 : 22);
            keyView.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
            // Width 0 with weight 1 makes the three keys share each row; the 1-pixel margins leave
            // gaps between keys.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(1, 1, 1, 1);
            row.addView(keyView, lp);
            if (!key.isEmpty()) {
                keyView.setOnClickListener(v -> {
                    // The listener is read at tap time, so it can be set or replaced after
                    // construction.
                    if (listener == null) {
                        return;
                    }
                    if (DELETE.equals(key)) {
                        listener.delete();
                    } else {
                        listener.click(key);
                    }
                });
            }
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}
