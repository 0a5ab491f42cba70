/*
 * Wraps each stream in a VideoStreamView that also holds its renderer. Binding a row sets the
 * user's name and draws the stream into the row's container. The renderer is created on first bind
 * and kept on the model, so a rebind, even into a recycled row, reuses it. The static show() is
 * also used by the fragments for their single large videos.
 */
package com.jaltarel.ydwapp.cclive.fragment;

import android.util.Log;
import android.view.ViewGroup;

import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.jaltarel.ydwapp.adapter.baseAdapter.RecyclerHolder;
import com.jaltarel.ydwapp.cclive.entity.VideoStreamView;

import java.util.ArrayList;
import java.util.List;

/**
 * The class's video streams, each drawn into its own renderer, with its user's name.
 */
class VideoStreamAdapter extends BaseRecyclerAdapter<VideoStreamView> {

    private static final String TAG = "VideoStreamAdapter";

    VideoStreamAdapter(List<SubscribeRemoteStream> streams) {
        // toViews makes a new list, so the adapter keeps a snapshot of the streams passed in.
        super(toViews(streams), R.layout.item_cc_video, null);
    }

    private static List<VideoStreamView> toViews(List<SubscribeRemoteStream> streams) {
        List<VideoStreamView> views = new ArrayList<>();
        for (SubscribeRemoteStream stream : streams) {
            VideoStreamView view = new VideoStreamView();
            view.setStream(stream);
            views.add(view);
        }
        return views;
    }

    @Override
    protected void convert(RecyclerHolder holder, VideoStreamView model, int position, boolean isScrolling) {
        holder.setText(R.id.id_video_item_name, model.getStream().getUserName());
        // One renderer per model, made once. On later binds show() moves it out of the row it was
        // in before.
        if (model.getRenderer() == null) {
            model.setRenderer(new CCSurfaceRenderer(holder.itemView.getContext()));
        }
        show(model.getStream(), model.getRenderer(), (ViewGroup) holder.findViewById(R.id.id_video_item_container));
    }

    /**
     * Draws the stream into the renderer and puts the renderer, alone, into the container.
     */
    static void show(SubscribeRemoteStream stream, CCSurfaceRenderer renderer, ViewGroup container) {
        // A view can have only one parent, and addView throws IllegalStateException if the
        // renderer is still attached elsewhere.
        if (renderer.getParent() != null) {
            ((ViewGroup) renderer.getParent()).removeView(renderer);
        }
        // Clearing first leaves the renderer as the container's only child.
        container.removeAllViews();
        container.addView(renderer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            stream.attach(renderer);
        } catch (StreamException e) {
            // A failed attach is only logged; the renderer stays in the container.
            Log.e(TAG, "attach: " + e.getMessage());
        }
    }
}
