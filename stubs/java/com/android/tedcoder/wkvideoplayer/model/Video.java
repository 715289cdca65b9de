/* Stand-in for tedcoder wkvideoplayer (com.android.tedcoder.wkvideoplayer.model), which no
   registry serves here: a video and its playable addresses. */
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class Video {

    private ArrayList<VideoUrl> videoUrl;

    public ArrayList<VideoUrl> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
