/*
 * Plain holder for the video ad settings that startSVideoActivity copies into intent extras.
 */
package com.alteto;

public class Sdata {
	public String x;
	public String y;
	public int height;
	public int width;
	public String path;
	public int nowLevel;
	public String video_type;
	public String action_type;
	public int nextLevel;
}
