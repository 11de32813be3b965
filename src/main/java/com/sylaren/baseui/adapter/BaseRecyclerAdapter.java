/*
 * Maps adapter positions onto a data list framed by an optional header and footer view.
 * getItemCount adds one row for each, and getItemViewType marks position 0 and the last position.
 * onBindViewHolder shifts the remaining positions down by one when a header is set, then hands
 * them to the subclass's onBind. Header and footer holders simply wrap the views given to
 * setHeader and setFooter, so onCreate is asked only for data rows. Every setter refreshes the
 * whole list with notifyDataSetChanged.
 */
package com.sylaren.baseui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView适配器基类: a list of data with an optional header and footer row; subclasses
 * create and bind the data rows, whose positions exclude the header.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Unless getItemViewType is overridden, onCreate receives TYPE_NORMAL (1) for every data row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Never null, because setDatas replaces a null argument with an empty list.
     */
    private ArrayList<T> mDatas = new ArrayList<>();

    private View mHeaderView;
    private View mFooterView;

    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);
    }

    public void setOnItemClickListener(onItemClickListener li) {
        mListener = li;
    }

    public void setHeader(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooter(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    /** Replaces the data. */
    public void setDatas(ArrayList<T> datas) {
        // Stores the caller's list object rather than a copy, so later changes the caller makes to
        // it appear after the next notify.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /** Appends a page of data. */
    public void addDatas(ArrayList<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /** The live list behind the rows. */
    public ArrayList<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // With a header, three items and a footer, the count is 5: position 0 is the header, 4 is
        // the footer, and 1 to 3 are data.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /** In a grid the header and footer rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A data row takes one span, and the header and footer take every span of the
                    // row.
                    return getItemViewType(position) == TYPE_NORMAL ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The given header and footer views are used as they are, and parent is not used for
            // them.
            return new Holder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return new Holder(mFooterView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != TYPE_NORMAL) {
            // Header and footer rows have no data to bind.
            return;
        }
        // Converts an adapter position to a data index: with a header, position 3 is index 2.
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        if (mListener != null) {
            // Listeners are attached only if one is set when the row binds, and they capture pos
            // and data as of that bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClick(pos, data);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = mDatas.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * RealPosition is the index into the data list, with the header excluded.
     */
    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
