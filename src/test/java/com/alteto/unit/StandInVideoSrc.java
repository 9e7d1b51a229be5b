package com.alteto.unit;

/** Starts a VideoSrc that asks the stand-in server's get_video_info instead of the real service. */
public final class StandInVideoSrc {
    public static void start(String server, String videoId, VideoLoadListener listener) {
        VideoSrc src = new VideoSrc(videoId);
        src.videoInfoUrl = server + "/get_video_info";
        src.setYoutubeId(videoId);
        src.setListener(listener);
        src.start();
    }
}
