/*
 * Records microphone audio into uniquely named .amr files under one directory. Each finished
 * recording goes to a ReceiveMsg callback as its path, its length in whole seconds and the id "0".
 * startRecord builds and starts a MediaRecorder. The recording ends either through stopRecord or
 * when the recorder reports that the size or duration limit given to the constructor has been
 * reached, and both paths release the recorder before calling back. setCallfuc must be called
 * before a recording ends, because call uses mc directly.
 */
package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

//录音播放
public class RecordPlayList {

	private Activity activity = null;

	public ReceiveMsg mc;

	/**
	 * Non-null only while a recording is in progress. It is released and cleared when a recording
	 * ends or fails, which is how stopRecord tells that nothing is left to stop.
	 */
	private MediaRecorder mediaRecorder = null; // 用于录音

	private String path;                         // 保存文件名称
	private String audioPath;

	private MediaPlayer player;

	/**
	 * Wall-clock millisecond stamps. getRecordSeconds reads their difference, so endRecordTime
	 * must be set before it is called.
	 */
	private long startRecordTime;
	private long endRecordTime;

	private long max_file_size;

	int max_duration_ms;

	public void setCallfuc(ReceiveMsg mc) {
		this.mc = mc;
	}

	public RecordPlayList(Activity activity, long videoSize,
			int videoTime, String audioPath) {
		File file = new File(audioPath);
		// mkdir creates only the last directory level, so the parent of audioPath must already
		// exist.
		if(!file.exists()){
			file.mkdir();
		}
		player = new MediaPlayer();

		this.max_duration_ms = videoTime ;

		this.max_file_size = videoSize;

		this.audioPath = audioPath;

	}

	/**
	 * 回调接口
	 */
	public interface ReceiveMsg {
		public void recMsg(String str,int time,String btnId);
	}

	/**
	 * 开始录音
	 */
	public void startRecord(ImageButton recordbtn) {
		startRecordTime = System.currentTimeMillis();

		initRecorder(recordbtn);
	}

	/**
	 * 结束录音
	 */
	public void stopRecord(ImageButton recordbtn) {
		endRecordTime = System.currentTimeMillis();
		// stop() throws if no valid audio was captured; the file is then discarded and no callback
		// fires. A recording that has already finished has no recorder and reports nothing.
		if (mediaRecorder == null) {
			return;
		}
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
				releaseRecorder();
				
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			releaseRecorder();
			new File(path).delete();
			return;
		}
		
		call(path,getRecordSeconds(),"0");
		
	}

	private void initRecorder(final ImageButton recordbtn) {
		mediaRecorder = new MediaRecorder();

		//设置音频采集方式

		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//传音头的

		//设置输出文件的格式

		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		// The size limit is in bytes.
		mediaRecorder.setMaxFileSize(max_file_size);//使用MediaRecorder录音如果是空则设置大点

		mediaRecorder.setMaxDuration(max_duration_ms);//设置录音最大时长，毫秒为单位

		// MediaRecorder requires the source, then the output format, then the encoder, all before
		// prepare, and the calls follow that order.
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// On either limit the recorder has already stopped itself, so it is only released,
				// not stopped, before the length is measured and reported.
				switch (what){  
                //音频达到最长录制时间  
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:  
                	Toast.makeText(recordbtn.getContext(), "\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u0475\ufffd!", Toast.LENGTH_LONG).show();;
                	endRecordTime = System.currentTimeMillis();
            		int length=getRecordSeconds();
            		releaseRecorder();
            		
            		call(path,length,"0");
                    break;  
                //音频达到最大文件尺寸  
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:  
                	Toast.makeText(recordbtn.getContext(), "\u00bc\ufffd\ufffd\ufffd\ufffd\udb8e\udd36\ufffd\ufffd\u0475\ufffd!", Toast.LENGTH_LONG).show();;
                	endRecordTime = System.currentTimeMillis();
            		int length1=getRecordSeconds();
            		releaseRecorder();
            		
            		call(path,length1,"0");
                    break;  
            } 
			}
		});

		startRecord(mediaRecorder);
	}

	private void startRecord(MediaRecorder mediaRecorder) {
		// Names are second-precision timestamps; a numeric suffix keeps two recordings started in
		// the same second in separate files.
		String name = getFileName();
		path = audioPath +File.separator + name + ".amr";
		File file = new File(path);
		// If name.amr exists, the loop tries name_1.amr, then name_2.amr, and so on until a free
		// name is found.
		for (int i = 1; file.exists(); i++) {
			path = audioPath +File.separator + name + "_" + i + ".amr";
			file = new File(path);
		}
		mediaRecorder.setOutputFile(file.getAbsolutePath());

		try {
			mediaRecorder.prepare();

			//开始录制

			mediaRecorder.start();



		} catch (Exception ex) {
			// A failed prepare or start releases the recorder and deletes the file. No callback
			// follows, and a later stopRecord returns early.
			ex.printStackTrace();
			releaseRecorder();
			file.delete();
		}

	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void call(String path,int time,String btnId) {
		// mc must have been set through setCallfuc.
		mc.recMsg(path,time,btnId);
	}

	/**
	 * 计算录音时长
	 */
	public int getRecordSeconds() {
		// Divided as float so the result rounds to the nearest second.
		int ms = Math.round((endRecordTime - startRecordTime) / 1000f);

		// For 2499 ms the result is 2 and for 2500 ms it is 3, since Math.round rounds halves up.
		return ms;
	}

	//获取文件名称
	public static String getFileName() {
		Date nowTime = new Date(System.currentTimeMillis());

		// Formats in the device's default time zone and gives 14 digits, which are unique only to
		// the second.
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMddHHmmss");

		String recordTime = sdFormatter.format(nowTime);

		return recordTime;
	}



}
