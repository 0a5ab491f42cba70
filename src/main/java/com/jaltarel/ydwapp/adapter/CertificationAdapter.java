/*
 * Shows each exam subject as one white-text label whose background rotates through five drawables
 * by row index. The host registers an onClickMyTextView callback with setOnClickMyTextView, and
 * getView hooks every label's click to that callback with the row position. The callback must be
 * set before any label is tapped, because the listener calls it directly.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespExamBean;
import com.jaltarel.ydwapp.utils.ViewHolder;

import java.util.List;

/**
 *  科目认证 适配器
 */
public class CertificationAdapter extends BaseAdapter {

    private Context context;
    private List<RespExamBean.ListBean> list;
    public interface onClickMyTextView{
        void myTextViewClick(int position);
    }
    private CertificationAdapter.onClickMyTextView onClickMyTextView;

    public void setOnClickMyTextView(CertificationAdapter.onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    public CertificationAdapter(Context context, List<RespExamBean.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are only reached while the list
        // holds entries.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; a row is inflated only when the widget has none to hand
        // over.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_certification, null);
        }
        TextView mTvText = (TextView) ViewHolder.get(convertView, R.id.tv_message);

        // A null entry gets no background, colour or text, so its row keeps whatever a recycled
        // view last showed.
        if (list.get(position) != null){
            // The remainder picks the background, so rows 0 and 5 both get icon_subject_bg_01, and
            // row 7 (7 % 5 = 2) gets icon_subject_bg_03.
            switch (position%5){
                case 0:
                    mTvText.setBackgroundResource(R.drawable.icon_subject_bg_01);
                    break;
                case 1:
                    mTvText.setBackgroundResource(R.drawable.icon_subject_bg_02);
                    break;
                case 2:
                    mTvText.setBackgroundResource(R.drawable.icon_subject_bg_03);
                    break;
                case 3:
                    mTvText.setBackgroundResource(R.drawable.icon_subject_bg_04);
                    break;
                case 4:
                    mTvText.setBackgroundResource(R.drawable.icon_subject_bg_05);
                    break;
            }
            mTvText.setTextColor(context.getResources().getColor(R.color.white));
            mTvText.setText(list.get(position).getName());
        }
        // A new listener is set on each bind and replaces the old one, so a recycled label always
        // reports the position it now shows.
        mTvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMyTextView.myTextViewClick(position);
            }
        });

        return convertView;
    }


}
