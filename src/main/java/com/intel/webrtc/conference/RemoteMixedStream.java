package com.intel.webrtc.conference;

import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This extends {@link RemoteStream} and wraps remote media stream which is mixed.
 */
public class RemoteMixedStream extends RemoteStream {
    private static String TAG = "Woogeen-RemoteMixedStream";

    /**
     * An observer needs to implement this interface to receive video layout notification of mixed stream.
     *
     */
    public static interface RemoteMixedStreamObserver extends Stream.StreamObserver {
        public void onVideoLayoutChanged();
    }

    private String viewport;

    private List<Region> currentRegions = null;
    private List<Hashtable<String, Integer>> supportedResolutions = new ArrayList<Hashtable<String, Integer>>();

    RemoteMixedStream(String id, String viewport, boolean hasVideo, boolean hasAudio) {
        super(id, hasVideo, hasAudio);
        this.viewport = viewport;
    }

    /**
     * The new regions are parsed before observers are notified, so getCurrentRegions called from
     * inside onVideoLayoutChanged returns the new layout. Observers that are not
     * RemoteMixedStreamObserver are skipped.
     */
    void onVideoLayoutChanged(String regionString){
        setCurrentRegions(regionString);
        for (StreamObserver ob : observers) {
            if(ob instanceof RemoteMixedStreamObserver) {
                RemoteMixedStreamObserver mixedOb =(RemoteMixedStreamObserver) ob;
                mixedOb.onVideoLayoutChanged();
            }
        }
    }

    /**
     * Each call appends one entry with keys "height" and "width". Order of arrival is kept and
     * duplicates are not filtered.
     */
    void addSupportedResolution(int height,int width){
        Hashtable<String, Integer> recv = new Hashtable<String, Integer>();
        recv.put("height", height);
        recv.put("width", width);
        supportedResolutions.add(recv);
    }

    /** Get supported resolutions, which is a list of hashtables, and would be like
    *
    *
    * supportedResolutions:[{height:90,width:120},{height:180,width:240}]
    * The return would be a list of hash table
    *
    * Usage:
    *
    * Hashtable<String, Integer> obj=supportedResolutions.get(0);
    * obj.get("height")
    * obj.get("width")
    *
    * */
    public List<Hashtable<String, Integer>> getSupportedResolutions(){
        // Returns the same list that addSupportedResolution appends to.
        return supportedResolutions;
    }

    /** Get current regions of the video layout, which is a list of regions.
     * Each region carries an id, a stream id, its left and top position and
     * its relative size.
     *
     * */
    public List<Region> getCurrentRegions(){
        // Null until a layout has been parsed at least once.
        return currentRegions;
    }

    /**
     * Expects a JSON array of objects with id, streamID, left, top and relativeSize. The existing
     * list is cleared in place, so a list returned earlier by getCurrentRegions changes too. If
     * data is not a JSON array, the previous regions are left as they were. If an item fails to
     * parse, only the regions before it remain.
     */
    void setCurrentRegions(String data){
        try {
            JSONArray items = new JSONArray(data);
            if(currentRegions != null){
                currentRegions.clear();
            } else {
                currentRegions = new ArrayList<Region>();
            }
            for(int i = 0; i<items.length(); i++){
                Region a_region = new Region(
                    ((JSONObject) items.get(i)).getInt("id"),
                    ((JSONObject) items.get(i)).getString("streamID"),
                    ((JSONObject) items.get(i)).getDouble("left"),
                    ((JSONObject) items.get(i)).getDouble("top"),
                    ((JSONObject) items.get(i)).getDouble("relativeSize")
                );
                currentRegions.add(a_region);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Get mixed stream's viewport info.
     */
    public String getViewport(){
        return viewport;
    }

}
