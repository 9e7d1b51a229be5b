/*
 * Downloads one URL into a file under the external storage "download" folder on a worker thread
 * and reports progress to HodoCmd's handler. It sends MSG_DOWNLOADING before connecting, then
 * MSG_DOWNLOAD_DONE_PATH after the body is written, or MSG_DOWNLOAD_FAILED if any step throws. The
 * messages carry only a `what` code, so the receiver must know the target path itself.
 */
package com.alteto.cmd;

import android.os.Environment;
import android.os.Message;

import com.alteto.unit.ReLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs once per instance, normally on its own thread, since the network and file work block.
 */
final class DownloadTask implements Runnable{
	private final String url;
	private final String fileName;
	
	final HodoCmd hodoCmd;
	
	DownloadTask(HodoCmd hodoCmd, String url, String fileName) {
		super();
		this.hodoCmd = hodoCmd;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		try {
			/**
			 * 开始
			 */
			Message msg = new Message();
			msg.what = HodoCmd.MSG_DOWNLOADING;
			hodoCmd.handler.sendMessage(msg);
			
			URL url_s = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url_s.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.connect();
			
			/**
			 * 例如 : sdcard/download/test.bmp
			 */
			String path = Environment.getExternalStorageDirectory()+"/download/"+fileName;
	        File file = new File(path);
	        File baseDir = new File(Environment.getExternalStorageDirectory()+"/download/");
	        // Canonical paths resolve any "..", so a name such as "../x" lands outside the folder,
	        // throws here and is reported as a failed download.
	        if(!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)){
	        	throw new IOException("invalid file name: " + fileName);
	        }
	        if(!file.exists()){
				file.createNewFile();
			}
	        // Closing the streams and disconnecting happen even when reading fails; the exception
	        // then still reaches the outer catch.
	        try (FileOutputStream out = new FileOutputStream(file);
	        		InputStream inputStream = conn.getInputStream()) {
	        byte[] buffer = new byte[1024];
	        int temp = 0;
	       
	        // Copies up to 1024 bytes per read; read returns -1 at the end of the stream, which
	        // ends the loop.
	        while ((temp = inputStream.read(buffer)) > 0) {
	        	out.write(buffer, 0, temp);
	        	
	        }
	        } finally {
	        	conn.disconnect();
	        }
	        
	        /**
			 * 成功
			 */
	        msg = new Message();
			msg.what = HodoCmd.MSG_DOWNLOAD_DONE_PATH;
			hodoCmd.handler.sendMessage(msg);
	        }catch (Exception e) {
	        	ReLog.d("cmd","download="+e);
	        	/**
				 * 失败
				 */
	        	Message msg = new Message();
    			msg.what = HodoCmd.MSG_DOWNLOAD_FAILED;
    			hodoCmd.handler.sendMessage(msg);
		}
	}
}
