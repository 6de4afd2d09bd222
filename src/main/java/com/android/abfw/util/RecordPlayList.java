package com.android.abfw.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.abfw.interfacer.ReceiveMsg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordPlayList{
	
	private Activity activity = null;
	private MediaRecorder mediaRecorder = null;

	private MediaPlayer mp;
	private long startRecordTime;
	private long endRecordTime;
	private String audioPath;
	private String path;
	public ReceiveMsg mc;

	public RecordPlayList(Activity activity, long size, int duration_ms, String path) {
		// mkdir creates only the last directory level; the parent must already exist.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		mp = new MediaPlayer();
		max_duration_ms = duration_ms;
		max_file_size = size;
		audioPath = path;
	}

	// 设置相应的回调函数
	public void setCallfuc(ReceiveMsg myc) {
		this.mc = myc;
	}

	public void startRecord(final ImageButton iv) {
		// Start time is taken before prepare, so reported seconds include recorder setup.
		startRecordTime = System.currentTimeMillis();// 开始时间
		initRecorder(iv);
	}
	
	public void stopRecord(final ImageButton iv) {
		endRecordTime = System.currentTimeMillis();// 结束时间
		// A recording that reached its time or size limit is already reported and released.
		if (mediaRecorder == null) {
			return;
		}
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			releaseRecorder();
		}
		// Reports even when stop threw, e.g. when stopped right after start, using the path of the
		// last started recording: the caller resets its recording state in the callback.
		call(path, getRecordSeconds(), "0");
	}

	int max_duration_ms;
	private long max_file_size;

	/** 初始化 **/
	private void initRecorder(final ImageButton iv) {
		// 若想完成录音,必须进行一系列的初始化设置(实例化),具体如下
		mediaRecorder = new MediaRecorder(); // 实例化MediaRecorder对象
		// MediaRecorder requires this order: audio source, then output format, then encoder, then
		// output file and prepare. Swapping them throws IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置从麦克采集声音
		mediaRecorder
				.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 设置保存文件格式为3GP
		// Limits come from the constructor; zero or less means no limit.
		mediaRecorder.setMaxFileSize(max_file_size); // 设置最大录音文件大小
		mediaRecorder.setMaxDuration(max_duration_ms); // 设置最大录音时间
		mediaRecorder
				.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置录音进行编码
		mediaRecorder
				.setOnInfoListener(new MediaRecorder.OnInfoListener() { // 设置一个OnInfoListener侦听录音时间限制
							public void onInfo(MediaRecorder mr, int what,
									int extra) {
								// At either limit the recorder stops by itself, and the callback
								// reports the file as on a manual stop.
								if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {// 如果录音时间已到上限
									Toast.makeText(iv.getContext(), "录音最大时间已到!",
											Toast.LENGTH_LONG).show();
									endRecordTime = System.currentTimeMillis();// 结束时间
									releaseRecorder();
									int seconds = getRecordSeconds();
									call(path, seconds, "0");// 调用回调函数
								} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {// 如果录音文件太大
									Toast.makeText(iv.getContext(), "录音最大长度已到!",
											Toast.LENGTH_LONG).show();
									endRecordTime = System.currentTimeMillis();// 结束时间
									releaseRecorder();
									int seconds = getRecordSeconds();
									call(path, seconds, "0");// 调用回调函数
								}
							}
						});
		startRecord(mediaRecorder);
	}

	/** 开始录音 **/
	private void startRecord(MediaRecorder mediaRecorder) {

		// 为了防止多次录音重名在前文件夹里进行获取自定义目录+时间+文件扩展文件的设置
		String name = getFileName();
		path = audioPath + File.separator + name + ".amr";
		// A numeric suffix keeps two recordings started in the same second in separate files.
		for (int i = 1; new File(path).exists(); i++) {
			path = audioPath + File.separator + name + "_" + i + ".amr";
		}
		mediaRecorder.setOutputFile(new File(path).getAbsolutePath()); // 设置录音保存的文件
		// 设置完必要参数后将MediaRecorder类实例化,同时调入准备录音,开始录音两个方法
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * 录音状态改变调用接口
	 **/
	public void call(String path, int seconds, String name) {
		// setCallfuc must have been called before any recording ends.
		mc.recMsg(path, seconds, name);
	}

	// 获取录音的时间
	public int getRecordSeconds() {
		long recodeTime = endRecordTime - startRecordTime;
		// Divided as float so the result rounds to the nearest second.
		int seconds = Math.round(recodeTime / 1000f);
		return seconds;
	}
	/**
	  *以系统时间精确到秒作为文件名,如"20100610122345"
	  */
	 public static String getFileName() {
	  Date date = new Date(System.currentTimeMillis());
	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	  return  dateFormat.format(date);
	 }

}
