/*
 * Shows a two-button dialog whose layout comes from a resource id and whose content text is set
 * when the dialog is created. A caller registers a listener through showChooseDialog, and clicks
 * on the confirm and cancel views are forwarded to its onOkClick or onCancelClick.
 */
package com.example.jingpinji.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jingpinji.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private Button confirmBtn, cancelBtn;
    Context context;
    private TextView content;
    int layoutRes;
    /**
     * Only the four-argument constructor replaces this, so dialogs built with the other two
     * constructors show an empty content view.
     */
    private String contentMsg = "";
    public OnBtnClickListener onBtnClickListener;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomDialog(Context context, int themeResId, int resLayout, String contentMsg) {
        super(context, themeResId);
        this.context = context;
        this.layoutRes = resLayout;
        this.contentMsg = contentMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with the confirm, cancel and content ids, because the
        // three lookups below are used without null checks.
        setContentView(layoutRes);
        confirmBtn = findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = findViewById(R.id.mCustom_dialogCancel);
        content = findViewById(R.id.mCustom_dialogContent);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        content.setText(contentMsg);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id, so the listener must have been set through
        // showChooseDialog before a button can be clicked.
        switch (v.getId()) {
            case R.id.mCustom_dialogConfrim:
                onBtnClickListener.onOkClick();
                break;
            case R.id.mCustom_dialogCancel:
                onBtnClickListener.onCancelClick();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the listener and does not display anything, so show still has to be called
     * separately.
     */
    public void showChooseDialog(final OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Re-enables both buttons after dismissing, so a reused instance starts with clickable buttons
     * even if they were disabled while it was showing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        confirmBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
    }

    public interface OnBtnClickListener {
        void onOkClick();
        void onCancelClick();
    }
}
