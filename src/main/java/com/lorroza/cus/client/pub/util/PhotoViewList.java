/*
 * Turns a captured photo into a saved JPEG that can be scaled and stamped with a date-time text.
 * The onActivityResult methods load the image file through the MediaStore and make a mutable
 * ARGB_8888 copy. They pass that copy to SizeReduction, which draws the text and writes the JPEG
 * back to the path it was read from. onActivityResult_Loc reads from a Uri instead and writes a
 * new, randomly named file without any text. A user attribute array gives a target width, a target
 * height and a mode. Mode 0 keeps the original size, while modes 1 and 2 and any other value scale
 * the image and select JPEG quality 100, 95 or 80.
 */
package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

//照相 缩放，加时间水印
public class PhotoViewList {

	
	/**
	 * Draws the date-time string, followed by mark when mark is non-empty, near the top of the
	 * bitmap and writes the bitmap as JPEG to picpath. When mode is not 0, attridr[0] and
	 * attridr[1] must hold integer strings. The bitmap is drawn on directly, so it must be
	 * mutable, and it is recycled once written, so the caller cannot use it afterwards.
	 */
	public static  void   SizeReduction(Context context,int mode ,String   picpath,String[] attridr , Bitmap   wpatchbitmap,String  mark){

		// Mode 0 stamps the bitmap at its own size with a fixed 30-pixel text and saves it at JPEG
		// quality 100.
		if(mode==0){
			if (wpatchbitmap!=null&&!wpatchbitmap.isRecycled()) {
				Bitmap addWaterBitmap=wpatchbitmap;
				int w = addWaterBitmap.getWidth();
				int h = addWaterBitmap.getHeight();


				Canvas canvas = new Canvas(addWaterBitmap);

				float xScreenDensity = context.getResources().getDisplayMetrics().density;
				TextPaint textPaint = new TextPaint();

				String  datestr=DateStr.datetimeStr2();
				if(mark!=null&&mark.length()>0){
					datestr=datestr+" "+mark;
				}

				textPaint.setColor(0xFFFF956E);  
				textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));  
				textPaint.setTextSize(30  );
				// The text wraps within 80% of the width and starts at x = 10% of the width and y
				// = 20. For a 1000-pixel-wide image that is an 800-pixel box starting at x = 100.
				StaticLayout layout = new StaticLayout(datestr, textPaint, (int) (w*0.8), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);  
				// Saving before the translate and restoring after it keeps the offset from
				// applying to anything drawn on this canvas later.
				canvas.save(Canvas.ALL_SAVE_FLAG);   
				canvas.translate((int) (w*0.1),20);//绘制文字的左上角坐标   
				layout.draw(canvas);
				canvas.restore();  



				try {  
					FileOutputStream  out = new FileOutputStream(picpath);  

					if (addWaterBitmap != null) {  
						addWaterBitmap.compress(Bitmap.CompressFormat.JPEG,100, out);  

					}  

					if (addWaterBitmap != null && !addWaterBitmap.isRecycled()) {  
						addWaterBitmap.recycle();  
					}  
					out.close();
				} catch (IOException e1) {  
					e1.printStackTrace();  

				}  

			} 
		}else{
			if(mode!=0){
				int quality=80;
				// Modes other than 1 and 2 keep quality 80.
				switch (mode) {
				case 1:
					quality=100;
					break;
				case 2:
					quality=95;
					break;
				default:
					break;
				}


				if(wpatchbitmap!=null){

					try {
						int w = wpatchbitmap.getWidth();
						int h = wpatchbitmap.getHeight();
						int ww=Integer.parseInt(attridr[0]);
						int hh=Integer.parseInt(attridr[1]);
						System.out.println("width==="+ww);
						System.out.println("height==="+hh);
						System.out.println("w==="+w);
						System.out.println("h==="+h);
						int wii;
						int wti;
						// The shorter side is scaled to attridr[0] and the longer side keeps the
						// aspect ratio. With attridr[0] = 320, a 4000x3000 photo becomes 426x320
						// and a 3000x4000 photo becomes 320x426.
						if(w>h){
							wii=(int)(ww*(w*1.0/h));
							wti=ww;
						}else{
							wii=ww;
							wti=(int)(ww*(h*1.0/w));
						}

						//缩放图片  
						Bitmap   bitmap= Bitmap.createScaledBitmap(wpatchbitmap, wii,wti ,true);
						Canvas canvas = new Canvas(bitmap);

						float xScreenDensity = context.getResources().getDisplayMetrics().density;
						TextPaint textPaint = new TextPaint();

						String  datestr=DateStr.datetimeStr2();
						if(mark!=null&&mark.length()>0){
							datestr=datestr+" "+mark;
						}

						textPaint.setColor(0xFFFF956E);  
						textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));  
						// The text size is 30 times three times the scale factor, so it shrinks
						// for large sources. A width of 4000 scaled to 320 gives s = 0.24 and
						// 7.2-pixel text.
						float s=(float)(3*ww)/w;
						textPaint.setTextSize(s*30 );
						// The text box and its offset are measured from attridr[0], the shorter
						// side, not from the scaled width.
						StaticLayout layout = new StaticLayout(datestr, textPaint, (int) (ww*0.8), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);  
						canvas.save(Canvas.ALL_SAVE_FLAG);   
						canvas.translate((int) (ww*0.1),20);//绘制文字的左上角坐标   
						layout.draw(canvas);
						canvas.restore();  




						FileOutputStream  out = new FileOutputStream(picpath);  

						if (bitmap != null) {  
							bitmap.compress(Bitmap.CompressFormat.JPEG,quality, out);  
						}  

						if (bitmap != null && !bitmap.isRecycled()) {  
							bitmap.recycle();  
						} 

						if (wpatchbitmap != null && !wpatchbitmap.isRecycled()) {  
							wpatchbitmap.recycle();  
						}
						out.close();

					} catch (IOException e1) {  
						e1.printStackTrace();  

					} 

				} 





			}

		}



	}

	/**
	 * Decodes the image behind imageUri, re-encodes it as JPEG into a new UUID-named file under
	 * file and returns that file's path. Returns null when decoding fails in mode 0 or when
	 * writing throws. Without a logged-in user, the defaults 320, 480 and mode 1 apply.
	 */
	public static String onActivityResult_Loc(Uri imageUri,DatabaseHelper dataBaseHelper,File file,Context context) {



		Bitmap addWaterBitmap=null;
		String[] attridr;
		if(dataBaseHelper.getUserInfo()==null){
			attridr=new String[]{"320","480","1"};
		}else{
			attridr=dataBaseHelper.queryImageAttr(dataBaseHelper.getUserInfo().getTelphone());
		}

		int mode=0;
		// attridr[2] selects the mode only when the array has at least three entries and that
		// entry is non-empty; otherwise mode 0 applies.
		if(attridr!=null&&attridr.length>2 && !"".equals(attridr[2])){
			mode=Integer.parseInt(attridr[2]);

		}
		String path=null;
			// The name ends in .png, but the bytes written are JPEG.
			path=UUID.randomUUID().toString()+".png";




		System.out.println("uri" + imageUri);

		try {
			addWaterBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
					imageUri);

		} catch(OutOfMemoryError e) { 
			// On running out of memory, the image is decoded again from the Uri's path with
			// inSampleSize 4, which gives a quarter of the width and height, so a 4000x3000 image
			// loads as 1000x750.
			System.gc(); 
			System.out.println(e+"=OutOfMemoryError");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;  
			options.inPurgeable = true;
			options.inInputShareable = true;

			addWaterBitmap= BitmapFactory.decodeFile(imageUri.getPath(), options);



		} catch (FileNotFoundException e) {
			e.printStackTrace();  
			addWaterBitmap = null;  
		} catch (IOException e) {  
			e.printStackTrace();  
			addWaterBitmap = null;  
		}

		// Mode 0 re-encodes at the original size and quality 100, without text.
		if(mode==0){

			if(addWaterBitmap!=null){
				try {  
					String  picpath=file+"/"+path;
					FileOutputStream  out = new FileOutputStream(picpath);  

					if (addWaterBitmap != null) {  
						addWaterBitmap.compress(Bitmap.CompressFormat.JPEG,100, out); 
					}  

					if (addWaterBitmap != null && !addWaterBitmap.isRecycled()) {  
						addWaterBitmap.recycle();  
					}
					out.close();
					return picpath;
				} catch (IOException e1) {  
					e1.printStackTrace();  

				}  

			} 
		}else{
			int quality=80;

			String  picpath=file+"/"+path;

			if(mode!=0){

				switch (mode) {
				case 1:
					quality=100;
					break;
				case 2:
					quality=95;
					break;
				default:
					break;
				}

				if(addWaterBitmap!=null){
					try {

						String  path1=file+"/"+path;
						int w = addWaterBitmap.getWidth();
						int h = addWaterBitmap.getHeight();
						int ww=Integer.parseInt(attridr[0]);
						int hh=Integer.parseInt(attridr[1]);
						int wii;
						int wti;
						// Landscape sources get width attridr[1] and height attridr[0], and
						// portrait sources the reverse. With the defaults, a landscape photo
						// becomes 480x320 and a portrait one 320x480, whatever its original ratio.
						if(w>h){
							wii=hh;
							wti=ww;

						}else{
							wii=ww;
							wti=hh;
						}


						Bitmap   bitmap= Bitmap.createScaledBitmap(addWaterBitmap, wii,wti, true); 
						//缩放图片
						FileOutputStream  out = new FileOutputStream(path1);  

						if (bitmap != null) {  
							bitmap.compress(Bitmap.CompressFormat.JPEG,quality, out);  
						}  

						if (bitmap != null && !bitmap.isRecycled()) {  
							bitmap.recycle();  
						} 





						if (addWaterBitmap != null && !addWaterBitmap.isRecycled()) {  
							addWaterBitmap.recycle();  
						}
						out.close();
						return path1;
					} catch (IOException e1) {  
						e1.printStackTrace();  

					} 

				}else{
					return picpath;
				}
			}
		}
		return null;
	}
		


	/**拍照的照片处理
	 * @param path  图片名称
	 * */
	public static String onActivityResult(DatabaseHelper dataBaseHelper,
			File file,String path,String p,Activity activity,String stimestr) {
		// The photo under file is read and then overwritten in place by SizeReduction. The
		// returned path is that same file. It is returned even when the file does not exist, and
		// null is returned only when MediaStore reading throws.
		Bitmap wpatchbitmap=null;
		String[] attridr;

		// getUserInfo() must return a user here, because no default attributes are supplied.
		attridr=dataBaseHelper.queryImageAttr(dataBaseHelper.getUserInfo().getTelphone());	
		System.out.println("picname1>>>>>>>>>>>>>>>>>"+path);
		

		int mode=0;
		if(attridr!=null&&attridr.length>2 &&!"".equals(attridr[2])){
			mode=Integer.parseInt(attridr[2]);

		}

		// An empty picture name is looked up from p in the database.
		if(path==null||"".equals(path)){
			path=dataBaseHelper.getPicturename(p);
		}
		System.out.println("picname2>>>>>>>>>>>>>>>>>"+path);
		String picpath=file+"/"+path;


		File photoCache = new File(file, path);
		boolean bool=photoCache.exists();

		if(bool){

			Uri imageUri = Uri.fromFile(photoCache);

			System.out.println("uri" + imageUri);

			Bitmap    bit=null;   
			try {  
				wpatchbitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),
						imageUri);
				// Canvas needs a mutable bitmap, and the decoded one may not be mutable, so a
				// mutable ARGB_8888 copy is what SizeReduction draws on and recycles.
				bit=wpatchbitmap.copy(Bitmap.Config.ARGB_8888, true); 
				SizeReduction(activity, mode, picpath, attridr, bit,stimestr);




			} catch(OutOfMemoryError e) { 
				System.gc(); 
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;  
				options.inPurgeable = true;
				options.inInputShareable = true;

				// The fallback reads the file directly at a quarter of each dimension, then takes
				// the same copy-and-stamp path.
				wpatchbitmap= BitmapFactory.decodeFile(imageUri.getPath(), options);

				bit=wpatchbitmap.copy(Bitmap.Config.ARGB_8888, true); 
				SizeReduction(activity, mode, picpath,attridr, bit,stimestr);



			} catch (FileNotFoundException e) {
				e.printStackTrace();  
				return null;  
			} catch (IOException e) {  
				e.printStackTrace();  
				return null;
			}


		}

		return picpath;


	}

	
	//拍照 加日期
	public static String onActivityResult(String filepath,String path,Activity activity) {

		// Mode 0 with fixed attributes means the photo keeps its size and only gets the date-time
		// text, with no mark. The file at filepath/path is overwritten in place.
		Bitmap wpatchbitmap=null;
		String[] attridr=new String[]{"320","480"};
	
		int mode=0;
		
		System.out.println("picname1>>>>>>>>>>>>>>>>>"+path);
		System.out.println("picname2>>>>>>>>>>>>>>>>>"+path);
		String picpath=filepath+"/"+path;


		File photoCache = new File(filepath, path);
		 boolean bool=photoCache.exists();
		
		if(bool){
			
			Uri imageUri = Uri.fromFile(photoCache);
			
			System.out.println("uri" + imageUri);
			
			Bitmap    bit=null;   
			try {  
				wpatchbitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(),
	                imageUri);
	              bit=wpatchbitmap.copy(Bitmap.Config.ARGB_8888, true); 
	              SizeReduction(activity, mode, picpath, attridr, bit,null);
		                
	        } catch(OutOfMemoryError e) { 
	                System.gc(); 
	               BitmapFactory.Options options = new BitmapFactory.Options();
	       		options.inSampleSize = 4;  
	       		options.inPurgeable = true;
	       		options.inInputShareable = true;

	       		wpatchbitmap= BitmapFactory.decodeFile(imageUri.getPath(), options);
	               
	              bit=wpatchbitmap.copy(Bitmap.Config.ARGB_8888, true); 
	              SizeReduction(activity, mode, picpath,attridr, bit,null);
		                
			} catch (FileNotFoundException e) {
				e.printStackTrace();  
				return null;  
			} catch (IOException e) {  
				e.printStackTrace();  
				return null;
			}
				
		}
	

		
return picpath;
		
		
	}	


}
