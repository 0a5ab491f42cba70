/*
 * Backs a RecyclerView calendar grid with a list of DateEntity cells, one view holder per cell.
 * setDateList stores the list and finds the current date, and onBindViewHolder then compares every
 * cell against that date to grey out earlier days, circle today and hide cells from other months.
 * Clicks on a day's text view reach the registered OnCalendarItemClickListener with the cell's
 * list position, so the listener has to be set before any cell is clicked.
 */
package com.jaltarel.ydwapp.views.CalendarView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.interfaces.OnCalendarItemClickListener;
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView;

import java.util.List;

public class CalendarRecyclerViewAdapter extends RecyclerView.Adapter<CalendarRecyclerViewAdapter.CalendarViewHolder> implements View.OnClickListener {

    private List<DateEntity> mDataList;
    private OnCalendarItemClickListener mListener;
    private Context mContext;
    /**
     * Date every cell is compared against during binding; set only by setDateList.
     */
    private DateEntity currentDate;
    private Resources mRes;
    private int temp;

    public CalendarRecyclerViewAdapter(Context context, Resources res) {
        mContext = context;
        mRes=res;
    }


    /**
     * When several entries are flagged as today and in-month, the loop keeps the last one. Binding
     * reads currentDate for every cell, so the list needs at least one such entry.
     */
    public void setDateList(List<DateEntity> list) {
        mDataList = list;

        if (mDataList != null && mDataList.size() > 0) {

            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isNowDate&&mDataList.get(i).isSelfMonthDate) {
                    currentDate = mDataList.get(i);

                }
            }
        }
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        if (mDataList != null) {
            holder.textView.setText(mDataList.get(position).day + "");


            // Holders are recycled, so the colour is reset to the layout default before any
            // greying or highlighting is applied.
            holder.textView.setTextColor(holder.defaultTextColors);
            // Compares year, then month, then day. For example, if today is month 6 day 15 of the
            // same year, a cell at month 6 day 10 turns grey while month 6 day 20 keeps the
            // default colour.
            if (mDataList.get(position).year < currentDate.year) {
                holder.textView.setTextColor(mRes.getColor(R.color.color_999999));
            } else if (mDataList.get(position).year == currentDate.year) {  //如果是小于当月月份 但年份等于年份
                if (mDataList.get(position).month < currentDate.month) {
                    holder.textView.setTextColor(mRes.getColor(R.color.color_999999));
                } else if (mDataList.get(position).month == currentDate.month) {     //月份等于当月月份
                    if (mDataList.get(position).day < currentDate.day) {
                        holder.textView.setTextColor(mRes.getColor(R.color.color_999999));
                    }
                }
            }

            // Runs after the greying so today's white text always wins; the else branch clears a
            // circle left by a recycled holder.
            if (mDataList.get(position).isNowDate&&mDataList.get(position).isSelfMonthDate) {
                holder.textView.setBackgroundResource(R.drawable.shape_circle_solid_4d74c1);
                holder.textView.setTextColor(mRes.getColor(R.color.white));
            } else {
                holder.textView.setBackground(null);
            }
            // Cells from neighbouring months are kept in the list but take no space.
            if (!mDataList.get(position).isSelfMonthDate ) {
                holder.textView.setVisibility(View.GONE);
            } else {
                holder.textView.setVisibility(View.VISIBLE);
            }

            if (mDataList.get(position).isCourse) {
                holder.redView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the marker's space stays reserved.
                holder.redView.setVisibility(View.INVISIBLE);
            }


            // The position tag is what onClick casts back to an int.
            holder.textView.setTag(position);
            holder.textView.setOnClickListener(this);
        }

    }


    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onClick(View v) {

        mListener.setOnItemClickListener(v, (int) v.getTag());
    }

    public void setOnItemClickListener(OnCalendarItemClickListener listener) {
        mListener = listener;
    }


    class CalendarViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RoundedImageView redView;
        /**
         * Captured once at creation, before binding changes anything, so it stays the layout's own
         * colour.
         */
        ColorStateList defaultTextColors;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.calendar_item_tv_day);
            defaultTextColors = textView.getTextColors();
            redView = itemView.findViewById(R.id.calendar_red);
        }
    }
}
