package com.jaltarel.ydwapp.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.live.view.CustomPlayer;

import java.util.List;

/**
 * The live class's video area in PlayerOnLineActivityEx: tells whether the class is joined, how
 * many lines the room offers and whether the user's microphone is open.
 */
public class ViedoFragment extends Fragment {
    private TextView tvStatus;
    private TextView tvMic;

    /**
     * The player travels under the "player" key, as ChatFragment and QaFragment take it.
     */
    public ViedoFragment newInstance(CustomPlayer player) {
        ViedoFragment fragment = new ViedoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("player", player);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viedo, container, false);
        tvStatus = view.findViewById(R.id.tv_video_status);
        tvMic = view.findViewById(R.id.tv_video_mic);
        return view;
    }

    public void onJoin(boolean isJoined) {
        if (tvStatus != null) {
            tvStatus.setText(isJoined ? "已进入直播间" : "进入直播间失败");
        }
    }

    public void onIdcList(List<PingEntity> idcList) {
        if (tvStatus != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> tvStatus.setText("可用线路：" + idcList.size()));
        }
    }

    public void onMicOpened(int mediaType) {
        if (tvMic != null) {
            tvMic.setVisibility(View.VISIBLE);
        }
    }

    public void onMicColesed() {
        if (tvMic != null) {
            tvMic.setVisibility(View.GONE);
        }
    }
}
