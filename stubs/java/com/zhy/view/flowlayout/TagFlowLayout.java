/*
 * Stand-in for hongyang's FlowLayout library, which is not served here: a FlowLayout filled
 * from a TagAdapter. Each item's view is wrapped in a checkable frame (the frame is what a click
 * listener receives); a click toggles the tag's selection (at most maxSelectCount tags; 1 means
 * single choice, where picking another tag unselects the previous one; 0 or less means no limit),
 * then calls the OnTagClickListener and, if the selection changed, the OnSelectListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * populate rebuilds everything: it clears the selection, wraps each adapter view in a TagView
 * whose drawable state the inner view duplicates, and re-applies the adapter's pre-checked
 * positions. setChecked is the only method that adds to or removes from the selected set. It keeps
 * the TagView's checked state in step and calls the adapter's onSelected or unSelected with the
 * inner view. Positions are child indexes, so setChecked ignores any position outside the current
 * children. The selection limit starts at -1 and changes only through setMaxSelectCount. The
 * constructors hand attrs only to FlowLayout, so a max_select attribute in XML has no effect here,
 * unlike the library.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        populate();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** Unselects everything if more tags than the new limit are selected. */
    public void setMaxSelectCount(int count) {
        if (count > 0 && selected.size() > count) {
            for (Integer pos : new ArrayList<>(selected)) {
                setChecked(pos, false);
            }
        }
        this.maxSelectCount = count;
    }

    /** The selected positions (a copy). */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    /** Replaces all children with one wrapped view per adapter item. */
    void populate() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = viewFor(adapter, i);
            TagView wrapper = new TagView(getContext());
            LayoutParams lp = tagView.getLayoutParams();
            wrapper.setLayoutParams(lp != null ? generateLayoutParams(lp)
                    : generateDefaultLayoutParams());
            tagView.setDuplicateParentStateEnabled(true);
            wrapper.addView(tagView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(wrapper);
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(v, position);
                }
            });
            if (preChecked.contains(i)) {
                setChecked(i, true);
            }
        }
    }

    private <T> View viewFor(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void onTagClicked(View wrapper, int position) {
        boolean changed = true;
        if (selected.contains(position)) {
            setChecked(position, false);
        } else if (maxSelectCount == 1) {
            for (Integer pos : new ArrayList<>(selected)) {
                setChecked(pos, false);
            }
            setChecked(position, true);
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            changed = false;
        } else {
            setChecked(position, true);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(wrapper, position, this);
        }
        if (changed && onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    private void setChecked(int position, boolean checked) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        TagView wrapper = (TagView) getChildAt(position);
        wrapper.setChecked(checked);
        View tagView = wrapper.getChildAt(0);
        if (checked) {
            selected.add(position);
            adapter.onSelected(position, tagView);
        } else {
            selected.remove(position);
            adapter.unSelected(position, tagView);
        }
    }

    /** The frame around each tag view; checked means selected (also sets View.isSelected). */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
