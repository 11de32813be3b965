/*
 * A CommonDialog variant whose Builder makes the theme-taking constructor public, so callers
 * choose the style instead of getting the default dialog theme.
 */
package com.example.jingpinji.api.utils.dialog;

import android.content.Context;

import androidx.annotation.StyleRes;

/**
 * 数量键盘弹窗: a CommonDialog whose caller names the theme.
 */
public class CommonNumDialog extends CommonDialog {

    public CommonNumDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public static class Builder extends CommonDialog.Builder {
        public Builder(Context context, @StyleRes int theme) {
            super(context, theme);
        }
    }
}
