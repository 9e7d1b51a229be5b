/*
 * Samples the playback position of a MediaPlayer or VideoView once a second on its own thread.
 * Each whole-second value is appended to result, and the highest is kept in maxSec. start() resets
 * the tick count and result, then launches a new thread. stop(), reset() and doFinish() clear
 * running, so the loop ends after its current pass. Unless isAction is set, the check at tick
 * Parameter.check_time either calls onTimeout and posts the play log, or calls onContinue.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.VideoView;

import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoTimmer implements Runnable {

	MediaPlayer mediaPlayer;
	VideoView videoView;
	boolean running = true;
	public String result = "";
	public String vide_url = "";
	int tickCount = 0;
	/**
	 * start() does not clear this, so it carries the highest second over from earlier runs.
	 */
	public int maxSec = 0;
	public TimmerListener timeerListener;
	Context context;
	private boolean isPause = false;
	private String playType = "";
	private boolean isAction = false;
	/**
	 * Marks the one thread allowed to keep polling; because it is volatile, a replaced thread sees
	 * the new value once its sleep ends.
	 */
	private volatile Thread thread;

	public void setIsAction(boolean isAction) {
		this.isAction = isAction;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public void setTimmerListener(TimmerListener listener) {
		timeerListener = listener;
	}

	public String getVide_url() {
		return vide_url;
	}

	public void setVide_url(String vide_url) {
		this.vide_url = vide_url;
	}

	public VideoTimmer(Context context, MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		this.context = context;
	}
	
	public VideoTimmer(Context context, VideoView videoView) {
		this.videoView = videoView;
		this.context = context;
	}

	/**
	 * Swaps in a new player and stops the current loop; start() must be called again for polling
	 * to resume.
	 */
	public void reset(MediaPlayer mediaPlayer) {
		running = false;
		this.mediaPlayer = mediaPlayer;
	}



	public void run() {
		while (running) {
			try {
				Thread.sleep(1000);
				// A thread that a later start() replaced ends here, so two never poll at once.
				if (thread != Thread.currentThread()) {
					return;
				}
				if(!isPause){
					int count = 0;
					if(mediaPlayer != null){
						// Positions are in milliseconds, so integer division gives whole seconds:
						// samples of 1,500 and 2,900 make result "1|2|".
						count = mediaPlayer.getCurrentPosition() / 1000;		
					}else if(videoView != null){
						count = videoView.getCurrentPosition() / 1000;				
					}else{
						// With neither a player nor a view, a zero is still recorded for this tick
						// before the loop exits.
						running = false;	
					}	
					
					
					if (count > maxSec) {
						maxSec = count;
					}
					
					tickCount++;
					this.result = this.result + count + "|";
	
					if (!this.isAction) {
	
						// For example, with check_time 5 and play_check_time 4, a position of 3 s
						// on the fifth counted tick calls onTimeout and ends the timer, while 4 s
						// or more calls onContinue.
						if (tickCount == Parameter.check_time) { 
							if (count < Parameter.play_check_time) {
								if (timeerListener != null) {
									timeerListener.onTimeout();
								}
								running = false;
								finish();
								return;
							} else {
								if (timeerListener != null) {
									timeerListener.onContinue();
								}
							}
						}
					} else {
						ReLog.d("pingtest", "is action continue!");
					}
				}
				// This check runs even while paused, but paused passes do not advance tickCount,
				// so the run ends after 31 sampled ticks.
				if(tickCount > 30){
					doFinish();
				}
				
			} catch (IllegalStateException e) {
				ReLog.e("pingtest", "IllegalStateException run:"+e);
				doFinish();
			} catch (Exception e) {
				running = false;
				ReLog.e("pingtest", "Exception run:"+e);
				doFinish();
			}
		}
	}

	public void pause() {
		ReLog.d("pingtest", "pause");
		isPause = true;
	}

	public void resume() {
		ReLog.d("pingtest", "resume");
		isPause = false;
	}

	public void doFinish() {
		ReLog.d("pingtest", "doFinish");
		running =false;
		if(Parameter.isUploadVideoLog){
			(new VideoLogUploadThread(this)).start();	
		}		
	}

	final void finish() {
		ReLog.d("pingtest", "timmer finish");
		try {
			PostHttp http = new PostHttp(Parameter.video_log, null);
			http.addParams("play_time", "" + maxSec);
			http.addParams("vide_url", URLEncoder.encode(vide_url, "UTF-8"));
			http.addParams("play_state", result);
			http.addParams("networkstate", HodoDevice.WifyOr3G(context));
			http.addParams("sdkversion", Parameter.sdkversion);
			http.addParams("os", "android");
			http.addParams("playType", playType);
			http.addParams("mobileType", Build.MODEL);
			ReLog.d("pingtest", "play_time="+this.tickCount);
			ReLog.d("pingtest", "video_log VideoTimmer requestStr:"+http.requestStr());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ReLog.e("pingtest", "finish :"+e);
		}
	}

	public void stop() {
		this.running = false;
		ReLog.i("pingtest", "stop");
	}
	
	public void start(){
		tickCount = 0;
		this.result = "";
		Thread th = new Thread(this);
		thread = th;
		this.running = true;
		th.start();
	}
}
