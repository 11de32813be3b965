/*
 * The Builder creates and owns a CommonDialog from its construction. setView inflates the layout
 * and installs it as content, fromBottom and fullWidth only record placement, and create applies
 * that placement to the dialog's window and returns the dialog. Callers reach the inflated views
 * through getView and can close the dialog through the builder's dismiss. setView must run before
 * getView, since view stays null until then.
 */
package com.example.jingpinji.api.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.example.jingpinji.R;

/**
 * 通用弹窗: a dialog built from a layout; the Builder places it (centre or bottom, full width or
 * not), and hands out the layout's views.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final CommonDialog dialog;
        private View view;
        private int gravity = Gravity.CENTER;
        private boolean fullWidth;

        public Builder(Context context) {
            // Uses the dialog_parent style; subclasses pass their own theme through the protected
            // constructor.
            this(context, R.style.dialog_parent);
        }

        protected Builder(Context context, @StyleRes int theme) {
            dialog = new CommonDialog(context, theme);
        }

        public Builder setView(@LayoutRes int layoutId) {
            // Inflated without a parent, so the root's layout params are ignored and window sizing
            // comes only from create.
            view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
            dialog.setContentView(view);
            return this;
        }

        /** 底部弹出 */
        public Builder fromBottom() {
            gravity = Gravity.BOTTOM;
            return this;
        }

        /** 宽度铺满屏幕 */
        public Builder fullWidth() {
            fullWidth = true;
            return this;
        }

        public CommonDialog create() {
            Window window = dialog.getWindow();
            if (window != null) {
                // Placement is applied only here, so fromBottom and fullWidth must be called
                // before create.
                window.setGravity(gravity);
                if (fullWidth) {
                    // Spans the screen width while the height still wraps the content.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }

        public <T extends View> T getView(@IdRes int id) {
            // Searches only inside the layout inflated by setView.
            return view.findViewById(id);
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
