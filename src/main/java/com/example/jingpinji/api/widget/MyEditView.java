/*
 * Draws its own password cells instead of the text. onDraw splits the width into six equal cells,
 * outlines each, and fills one dot per entered character. A text watcher calls the OnBackData
 * callback each time the text becomes exactly six characters long, so deleting and retyping the
 * sixth digit reports again.
 */
package com.example.jingpinji.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 六位支付密码输入框: draws six cells with a dot for each digit entered and reports the password
 * once the sixth digit is in.
 */
public class MyEditView extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnBackData backData;

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        borderPaint.setStrokeWidth(2);
        // The dot colour is taken once, at construction, so a later text colour change leaves the
        // dots as they are.
        dotPaint.setColor(getCurrentTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of six reports, so a seventh character does not call again.
                if (s.length() == LENGTH && backData != null) {
                    backData.onDataBack(s.toString());
                }
            }
        });
    }

    public void setBackData(OnBackData backData) {
        this.backData = backData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 600 gives cells of 100; cell i spans i*100+1 to (i+1)*100-1, and the
        // 1-pixel inset keeps neighbouring outlines apart.
        float cell = getWidth() / (float) LENGTH;
        float h = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, h - 1, borderPaint);
        }
        // super.onDraw is never called, so the typed characters themselves are never drawn, only
        // the dots.
        int entered = getText() == null ? 0 : getText().length();
        // At most six dots, however long the text is.
        for (int i = 0; i < entered && i < LENGTH; i++) {
            // The radius is an eighth of the cell's smaller side: a 100 by 80 cell gives 10.
            canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 8, dotPaint);
        }
    }

    public interface OnBackData {
        void onDataBack(String pwd);
    }
}
