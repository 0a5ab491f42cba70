/*
 * Shows home screen category entries as icon and label cells and routes each tap. The entry whose
 * id equals "99999" is handled apart: it checks for a stored user profile, then opens either SMS
 * login or MainActivity with an extra. Any other entry posts a sticky event with its id and name
 * and opens MainCourseActivity. setList swaps the list reference and redraws all cells.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellador.zhixing.com.vellador.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jaltarel.ydwapp.MainActivity;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.activitys.MainCourseActivity;
import com.jaltarel.ydwapp.activitys.SmsLoginActivity;
import com.jaltarel.ydwapp.bean.RespHomeBean;
import com.jaltarel.ydwapp.bean.RespUserInfo;
import com.jaltarel.ydwapp.event.MyCourseMainEvent;
import com.jaltarel.ydwapp.utils.ButtonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainViewHolder> {

    private List<RespHomeBean.ListCategoryBean> list;

    private Context context;

    public MainMenuAdapter(List<RespHomeBean.ListCategoryBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_mune, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, final int i) {
        mainViewHolder.menu_text.setText(list.get(i).getName() != null ? list.get(i).getName() : "");

        // The placeholder shows while the icon loads. No error drawable is set.
        Glide.with(context).load(list.get(i).getIconUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_home_grid)).into(mainViewHolder.menu_image);

        mainViewHolder.layout_menu.setOnClickListener(view -> {

            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            if (list.get(i).getId().equals("99999")) {

                // The profile is read as JSON from the "userInfo" key of the "jswApp" preferences,
                // defaulting to an empty string. Gson returns null for empty input, so a missing
                // profile leads to the login screen.
                String spuser_info = SPUtils.Companion.getStringPreference(context, "jswApp", "userInfo", "");
                RespUserInfo bean = new Gson().fromJson(spuser_info, RespUserInfo.class);
                if (bean == null) {
                    context.startActivity(new Intent(context, SmsLoginActivity.class));
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("EXIT_TAG", "COURSE");
                    context.startActivity(intent);
                }


            } else {
                // The event is posted sticky before the activity starts. EventBus keeps it, so
                // MainCourseActivity can still receive it when it registers after being created.
                EventBus.getDefault().postSticky(new MyCourseMainEvent(list.get(i).getId(), list.get(i).getName()));
                context.startActivity(new Intent(context, MainCourseActivity.class));

            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView menu_text;
        ImageView menu_image;
        LinearLayout layout_menu;

        public MainViewHolder(View itemView) {
            super(itemView);

            menu_text = itemView.findViewById(R.id.menu_text);
            menu_image = itemView.findViewById(R.id.menu_image);
            layout_menu = itemView.findViewById(R.id.layout_menu);


        }
    }

    public void setList(List<RespHomeBean.ListCategoryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
