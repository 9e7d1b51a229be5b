/*
 * Vertical gray panel, hidden at first, that shows a percentage line above a "Loading..." line;
 * callers toggle it with showLoadingBar and hideLoadingBar and update it through setPercen.
 */
package com.alteto;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class LoadingBar extends LinearLayout{
	TextView loadingText;
	TextView percentText;
	Context context;
	public LoadingBar(Context context) {
		super(context);
		this.context=context;
		setBackgroundColor(Color.GRAY);
		// GONE, so the panel takes no layout space until showLoadingBar is called.
		setVisibility(View.GONE);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setPadding(5, 5, 5, 5);
		
		loadingText=new TextView(this.context);
		loadingText.setTextSize(24);
		
		
		percentText=new TextView(this.context);
		percentText.setTextSize(24);
		percentText.setGravity(Gravity.CENTER);
		
		// The percent text is added first, so it sits above the loading text.
		this.addView(percentText);
		this.addView(loadingText);
        
	}
	
	
	
	public void showLoadingBar(){
		this.setVisibility(View.VISIBLE);
	}
	public void hideLoadingBar(){
		this.setVisibility(View.GONE);
	}
	
	/**
	 * setPercen(42) shows "42%"; the loading text stays empty until the first call.
	 */
	public void setPercen(int value){
		percentText.setText(value+"%");
		loadingText.setText("Loading...");
	}
	
	

}
