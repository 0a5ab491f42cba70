/*
 * Shows every subscribed stream from the session singleton in a two-column grid through
 * VideoStreamAdapter. Showing the bars is passed on to the host, which must implement
 * OnDisplayInteractionListener.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bokecc.sskt.CCInteractSession;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.cclive.bridge.OnDisplayInteractionListener;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every video of the class, side by side in a grid.
 */
public class TilingFragment extends Fragment {

    RecyclerView mVideos;
    FrameLayout mReceiveClick;

    private OnDisplayInteractionListener mDisplayListener;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDisplayListener = (OnDisplayInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiling, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Two columns, so for example five streams make three rows, with one tile in the last row.
        mVideos.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter builds its own list from the streams at this moment, so streams that join
        // later do not appear until the view is built again.
        mVideos.setAdapter(new VideoStreamAdapter(CCInteractSession.getInstance().getSubscribeRemoteStreams()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    void animateTopAndBottom() {
        mDisplayListener.toggleTopAndBottom();
    }
}
