/*
 * Shows the users of a live session in a ListView backed by a UserListAdapter, and forwards join
 * and leave calls to that adapter. The ListView is built once and kept in a field, so a recreated
 * view returns the same ListView. Row clicks go to the listener given to the constructor.
 */
package com.jaltarel.ydwapp.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gensee.routine.UserInfo;
import com.jaltarel.ydwapp.adapter.UserListAdapter;

// 用户列表
@SuppressLint("ValidFragment")
public class UsersFragment extends Fragment {
    private ListView mChatListview;
    private UserListAdapter mChatAdapter;
    private AdapterView.OnItemClickListener clickListener;

    public UsersFragment() {
    }

    /**
     * The no-argument constructor leaves clickListener null, so rows then get no click listener.
     */
    public UsersFragment(AdapterView.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mChatListview == null) {
            mChatListview = new ListView(getActivity());
            mChatListview.setOnItemClickListener(clickListener);
            mChatAdapter = new UserListAdapter(
                    getActivity().getApplicationContext());
            mChatListview.setAdapter(mChatAdapter);
        }
        return mChatListview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was ever created.
        if (mChatAdapter != null) {
            mChatAdapter.clear();
        }
    }

    /**
     * Requires onCreateView to have run first, since mChatAdapter is created there; the same holds
     * for leaveInfo.
     */
    public void addInfo(UserInfo userInfo) {
        mChatAdapter.addInfo(userInfo);

    }

    public void leaveInfo(UserInfo userInfo) {
        mChatAdapter.leaveInfo(userInfo);
    }
}
