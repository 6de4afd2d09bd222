/*
 * A Dialog that inflates a given layout and sizes its window from dp values, which the screen
 * density converts to pixels. The window is centred on screen. setMessage fills a TextView found
 * in that layout.
 */
package com.lorroza.cus.client.pub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomDialog extends Dialog {  
	/**
	 * Both defaults are in dp and are used by the three-argument constructor.
	 */
	private static int default_width = 180; //默认宽度  
	private static int default_height = 180;//默认高度  
	public CustomDialog(Context context,int layout, int style) {   
		this(context,default_width,default_height ,layout, style);  
	}  

	public CustomDialog(Context context, int width, int height, int layout, int style) { 
		super(context, style); 
		//set content  
		setContentView(layout); 
		//set window params 
		Window window = getWindow(); 
		WindowManager.LayoutParams params = window.getAttributes(); 
		//set width and height
		float density = getDensity(context);
		// At density 2.0, 180 dp gives 360 px. The int cast drops any fraction, so at density 1.5
		// an input of 181 gives 271.
		params.width = (int) (width*density);  
		params.height = (int) (height*density);  
		params.gravity = Gravity.CENTER; 
		// params holds the window's attributes, so this call is what applies the new size and
		// gravity.
		window.setAttributes(params);  

	}  

	/** 
	 * 替换Dialog 显示的内容 
	 * @param content 
	 */  
	public void setMessage(String content,int id){  
		// Does nothing if the id is not found in the content view.
		TextView message = (TextView) findViewById(id); 
		if(message!=null)  message.setText(content);
	}  

	private float getDensity(Context context) { 
		Resources resources = context.getResources(); 
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density; 
	} 
}
