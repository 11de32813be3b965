/*
 * A clickable span for agreement text whose color and click action both depend on comparing the
 * span's text with fixed titles. A click on one of three agreement titles opens the matching web
 * page through X5WebViewActivity.
 */
package com.example.jingpinji.api.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.jingpinji.view.X5WebViewActivity;

public class MyClickableSpan extends ClickableSpan {

    private String content;
    private Activity context;
    private int state;

    public MyClickableSpan(Activity context, String text) {
        this.context = context;
        content = text;
    }

    public MyClickableSpan(Activity context, String text, int state) {
        this.context = context;
        content = text;
        this.state = state;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (!content.equals("我已认真阅读并同意") && !content.equals("及")) {
            if (content.equals("《鲸品集隐私政策》") || content.equals("《鲸品集用户服务协议》") || content.equals("《注册协议》")) {
                ds.setColor(Color.parseColor("#6B98FF"));
            }
        } else {
            ds.setColor(Color.parseColor("#B8BAC0"));
        }
    }

    @Override
    public void onClick(View widget) {
        // Only the three titles below open a page; text matching none of them does nothing when
        // clicked.
        if (!content.equals("《用户协议》")) {
            if (content.equals("《鲸品集隐私政策》")) {
                X5WebViewActivity.openH5(context,
                        "https://m.app.example/agreement/privacy");
            } else if (content.equals("《鲸品集用户服务协议》")) {
                X5WebViewActivity.openH5(context,
                        "https://m.app.example/agreement/service");
            } else if (content.equals("《注册协议》")) {
                X5WebViewActivity.openH5(context,
                        "https://m.app.example/agreement/register?navShow=1");
            }
        }
    }
}
