package com.example.jingpinji.api.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可禁止滚动的 LinearLayoutManager: a list nested in another list turns its own scrolling off so
 * the outer list gets the touches.
 */
public class MyRecyclerView extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    /**
     * Switches only vertical scrolling. With false, vertical drags go to the parent.
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Horizontal scrolling is left as the base class has it.
        return isScrollEnabled && super.canScrollVertically();
    }
}
