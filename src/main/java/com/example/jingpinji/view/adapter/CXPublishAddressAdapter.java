package com.example.jingpinji.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jingpinji.R;
import com.sylaren.baseui.adapter.BaseRecyclerAdapter;

/**
 * Lists city names and marks the one equal to selectCity.
 */
public class CXPublishAddressAdapter extends BaseRecyclerAdapter<String> {

    public Context mContext;
    /**
     * Starts empty rather than null so equals in onBind cannot throw before a city is chosen.
     */
    public String selectCity = "";



    public CXPublishAddressAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cx_publish_address,parent,false);
        return new ViewHolder(view);
    }


    /**
     * Redraws every row, since both the newly selected row and the previously selected one change.
     */
    public void setSelectCity(String selectCity){
        this.selectCity = selectCity;
        notifyDataSetChanged();
    }


    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, String data) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Exact string match: the selected row gets a check mark and a different color, the
            // rest the default color. A null data item never matches.
            if(selectCity.equals(data)){
                viewHolder.tvCityName.setText(data+" √");
                viewHolder.tvCityName.setTextColor(Color.parseColor("#3F7BFF"));
            }else {
                viewHolder.tvCityName.setText(data);
                viewHolder.tvCityName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends Holder {
        TextView tvCityName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tv_CityName);

        }
    }
}
