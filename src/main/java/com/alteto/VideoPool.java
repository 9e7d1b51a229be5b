/*
 * Static holder for the splash video player and the ad's URLs and placement; nothing is kept per
 * instance. initMediaPlayer builds a player for videoUrl and starts asynchronous preparation. The
 * two setup methods hand off to BannerHost and DoubleVideoPrepareThread.
 */
package com.alteto;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alteto.unit.ReLog;

import java.io.IOException;

public class VideoPool 
{
	public static MediaPlayer mediaPlayer;
	public static 	String videoUrl ;
	public static String clickUrl ;
	public static boolean  isPrepare = false;
	public static boolean isThreadRun = false;
	public static String x,y;
	public static int width,height;
	
	public VideoPool()
	{
		
	}
	
	//初始化MediaPlayer
	public static void initMediaPlayer()
	{
		
		ReLog.d("video", "setMediaPlayer");
		ReLog.d("video", "VideoPool.videoUrl="+videoUrl);
		try 
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoUrl);
			// prepareAsync returns at once and no prepared listener is set here, so the player is
			// not ready when this method returns.
			mediaPlayer.prepareAsync();
			// Volume starts at zero, so the video begins muted.
			mediaPlayer.setVolume(0, 0);
		}
		catch (IllegalArgumentException i) 
		{
			ReLog.e("video", "IllegalArgumentException:"+i);	
		} catch (IllegalStateException is) 
		{
			ReLog.e("video", "IllegalStateException:"+is);	
		} catch (IOException ioe) 
		{
			ReLog.e("video", "IOException:"+ioe);	
		}
	}


	public static void setBannerVideoview(Context context, HodoADView hodoView)
	{

		ReLog.e("video", "setBannerVideoview");
		ReLog.e("video", "isPrepare="+isPrepare);
        BannerHost bannerHost = new BannerHost(hodoView);
        bannerHost.start();

	}

	public static void setDoubleVideoView(Context context, HodoADView hodoView)
	{

		ReLog.e("video", "setDoubleVideoView");
		DoubleVideoPrepareThread thread = new DoubleVideoPrepareThread(hodoView, context);
		thread.start();
	}


}
