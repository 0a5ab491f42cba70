/*
 * Keeps its own list of live-class users in arrival order and shows each one by name in a padded
 * TextView. addInfo first drops any row with the same id and then appends, so a returning user
 * moves to the end. leaveInfo only drops, clear empties the list, and each change redraws it.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.routine.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The people in a live class for UsersFragment: one row a user, by name. A user who joins again
 * replaces the earlier row.
 */
public class UserListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInfo> users = new ArrayList<>();

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void addInfo(UserInfo userInfo) {
        leave(userInfo);
        users.add(userInfo);
        notifyDataSetChanged();
    }

    public void leaveInfo(UserInfo userInfo) {
        leave(userInfo);
        notifyDataSetChanged();
    }

    private void leave(UserInfo userInfo) {
        // Walks backwards so a removal doesn't shift entries still to be checked. Every match
        // goes; for example, ids 5, 7, 5 minus user 5 leaves 7.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getId() == userInfo.getId()) {
                users.remove(i);
            }
        }
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; anything else is replaced with a new one.
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // setPadding takes pixels, so this is 24 px on every side whatever the screen density.
        name.setPadding(24, 24, 24, 24);
        name.setText(users.get(position).getName());
        return name;
    }
}
