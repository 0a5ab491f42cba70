/*
 * Shows the teacher's stream large, using a renderer owned by this fragment, and shows every other
 * subscribed stream in a horizontal row through VideoStreamAdapter. The teacher stream comes from
 * the host, and the full list comes from the session singleton. The main renderer is made only
 * when the teacher's video is allowed, and it is released in onDestroyView. The popup menu asks
 * the host to switch to the tiled view. The host must implement OnDisplayInteractionListener,
 * OnVideoInteractionListener and OnTilingListener.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.cclive.bridge.OnDisplayInteractionListener;
import com.jaltarel.ydwapp.cclive.bridge.OnVideoInteractionListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The teacher's video large, the others' videos in a row below it.
 */
public class MainVideoFragment extends Fragment {

    /** Asked of the host when the tiled view is chosen from the main video's menu. */
    public interface OnTilingListener {
        /**
         * Called when the single item of the popup menu is picked.
         */
        void showTiling();
    }

    RecyclerView mVideos;
    RelativeLayout mMainVideoLayout;
    RelativeLayout mMainVideoTop;
    LinearLayout mTopUserInfoLayout;
    TextView mMainVideoName;
    RelativeLayout mSurfaceContainer;
    RelativeLayout mOtherLayout;
    ImageView mMicClose;
    ImageView mDrawIcon;
    ImageView mLockIcon;
    ImageView mSetUpTeacherIcon;

    private OnDisplayInteractionListener mDisplayListener;
    private OnVideoInteractionListener mVideoListener;
    private Unbinder mUnbinder;
    private CCSurfaceRenderer mMainRenderer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDisplayListener = (OnDisplayInteractionListener) context;
        // The same context must implement both interfaces, or the attach fails with a
        // ClassCastException.
        mVideoListener = (OnVideoInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_video, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        SubscribeRemoteStream teacher = mVideoListener.getStream(LectureFragment.ROLE_TEACHER);
        showMainVideo(teacher);
        // Copying the session's list means removing the teacher leaves the session's own list
        // unchanged. remove does nothing when the teacher is not in it.
        List<SubscribeRemoteStream> others = new ArrayList<>(CCInteractSession.getInstance().getSubscribeRemoteStreams());
        others.remove(teacher);
        mVideos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mVideos.setAdapter(new VideoStreamAdapter(others));
        return view;
    }

    private void showMainVideo(SubscribeRemoteStream stream) {
        boolean hasVideo = stream != null && stream.isAllowVideo();
        // With no stream, the name falls back to the fixed teacher label and every status below
        // shows as off.
        mMainVideoName.setText(stream != null ? stream.getUserName() : "老师");
        mOtherLayout.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        mMicClose.setVisibility(stream != null && stream.isAllowAudio() ? View.GONE : View.VISIBLE);
        // The draw, lock and set-up-teacher icons each appear only when the stream exists and has
        // that flag.
        mDrawIcon.setVisibility(stream != null && stream.isAllowDraw() ? View.VISIBLE : View.GONE);
        mLockIcon.setVisibility(stream != null && stream.isLock() ? View.VISIBLE : View.GONE);
        mSetUpTeacherIcon.setVisibility(stream != null && stream.isSetupTeacher() ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            // The renderer is created only when there is video; otherwise mMainRenderer stays null
            // and nothing is released later.
            mMainRenderer = new CCSurfaceRenderer(getContext());
            VideoStreamAdapter.show(stream, mMainRenderer, mSurfaceContainer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMainRenderer != null) {
            // Nulling after release keeps a second onDestroyView from releasing it again.
            mMainRenderer.release();
            mMainRenderer = null;
        }
        mUnbinder.unbind();
    }

    void showPopup() {
        // The popup is anchored to the main video area.
        PopupMenu popup = new PopupMenu(getContext(), mMainVideoLayout);
        // The only item, so the click listener needs no check on which item was picked.
        popup.getMenu().add("平铺显示");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((OnTilingListener) getActivity()).showTiling();
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
    }

    void animateTopAndBottom() {
        // The host decides how the top and bottom bars animate; this fragment only passes the
        // request on.
        mDisplayListener.toggleTopAndBottom();
    }
}
