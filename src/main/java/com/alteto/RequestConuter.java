/*
 * Static rate limiter: canRequest allows requests up to a count limit within a window of
 * Parameter.MAX_TIME seconds from startDate, and opens a new window once that time has passed.
 */
package com.alteto;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.Date;

public class RequestConuter {
	static int count=0;
	static Date startDate;
	
	public static void reset(){
		ReLog.d("RequestConuter", "reset");
		startDate=new Date();
		count=0;
	}
	
	
	public static boolean canRequest(){
		ReLog.d("RequestConuter", "CURRENT_NUM="+count);
		ReLog.d("RequestConuter", "startDate="+startDate);
		if(startDate==null){
			reset();
			return true;
		}
		Date nowDate=new Date();
		ReLog.d("RequestConuter", "nowDate="+nowDate);
		ReLog.d("RequestConuter", "startDate-nowDate="+(nowDate.getTime()-startDate.getTime()));
		// A call that resets the window returns true without incrementing count.
		if(nowDate.getTime()-startDate.getTime()>Parameter.MAX_TIME*1000){
			reset();
		}else{
			// With MAX_REQUEST_NUM at 3, the first call (reset) and the next four return true, and
			// the sixth returns false.
			if(count>Parameter.MAX_REQUEST_NUM){
				return false;
			}else{
				count++;
			}
		}
		return true;
	}
	
}
