/*
 * Backs an AdapterView list of selectable option chips, each showing an item's name and
 * highlighted while its check flag is set. Tapping a chip makes it the only checked item in the
 * list, posts a SelectPosEvent carrying this adapter's type and the tapped position through
 * EventBus, and redraws. getCheckedId returns the id of the first checked item, or an empty string
 * when none is checked.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespExamBean;
import com.jaltarel.ydwapp.event.SelectPosEvent;
import com.jaltarel.ydwapp.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamAdapter extends BaseAdapter {
    private List<RespExamBean.ListBean> list;
    private Context context;
    /**
     * Sent unchanged in every SelectPosEvent this adapter posts, so it identifies which list a
     * selection came from.
     */
    private int type;

    public ExamAdapter(int type, Context context, List<RespExamBean.ListBean> list) {
        this.type = type;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filtrate, null);
        }
        TextView tv_message = ViewHolder.get(convertView, R.id.tv_message);
        // A null entry keeps the recycled view's previous style and text, but the click handler
        // below is still replaced.
        if (list.get(position) != null) {
            if (list.get(position).isCheck()){
                tv_message.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_2dp);
                tv_message.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                tv_message.setBackgroundResource(R.drawable.shape_ellipse_solid_f7f7f7_2dp);
                tv_message.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            tv_message.setText(list.get(position).getName());
        }
        tv_message.setOnClickListener(v->{
            //记录当前选择的数据
            //同类型下，其他的置为未选中状态
            for (int i = 0;i<list.size();i++){
                // The event is posted once, for the tapped position only, and every other entry is
                // cleared so that at most one stays checked.
                if (position == i){
                    EventBus.getDefault().post(new SelectPosEvent(type,position));
                    list.get(i).setCheck(true);
                }else {
                    list.get(i).setCheck(false);
                }
            }
            notifyDataSetChanged();

        });

        return convertView;
    }

    public String getCheckedId() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                Logger.e(list.get(i).getId() + "\n" + i);
                return list.get(i).getId();
            }
        }
        // Empty string when nothing is checked, including when the list is empty.
        return "";
    }
}
