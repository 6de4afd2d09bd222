/*
 * Gets one location fix and reports it. Each start reads a query type, a query key and a code from
 * the intent, then begins locating. A successful location event is packed with those values into a
 * map and passed to PubCommonServiceImpl.loadData, and the reply message stops the service.
 * EventBus registration lasts from the first start to onDestroy, and the three string fields carry
 * values from the start path to the event handler.
 */
package com.android.abfw.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lorroza.cus.client.pub.entity.AMapLocationEvent;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.LocAmapUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveGpsService extends Service {
	/**
	 * Taken from the most recent start intent, defaulting to "0", "0" and "", and read each time a
	 * location event arrives.
	 */
	private String sqlType;
	private String sqlKey;
	private String code;
	private LocAmapUtil loc;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through startService.
		return null;
	}
	public void onCreate(){
		super.onCreate();
		System.out.println("Service is Created");
	}
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		System.out.println("1111");
		// onStart runs for every startService call; register only once
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		if(intent != null){
			sqlKey = intent.getStringExtra("sqlKey") == null? "0":intent.getStringExtra("sqlKey");
			sqlType = intent.getStringExtra("sqlType") == null? "0":intent.getStringExtra("sqlType");
			code = intent.getStringExtra("code") == null? "":intent.getStringExtra("code");
			// A new locator is created and started on every start that carries an intent.
			loc = LocAmapUtil.initLocation(this);
			loc.startLocation();
		}
	}
	public boolean onUnbind(Intent intent){
		System.out.println("Service is Unbinded");
		// Returning true asks the system to call onRebind when a client binds again.
		return true;
	}
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		System.out.println("Service is Destroyed");
	}

	/**
	 * Delivered on the main thread, the same thread that owns handler, so loadData is started from
	 * there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveAMapLocationEvent(AMapLocationEvent event) {
		// Only code 0 is reported; any other code is ignored and the service keeps waiting for the
		// next event.
		if (event.getCode() == 0) {
			Map<String, Object> tagHdr = new HashMap<String, Object>();
			tagHdr.put("sqlType", sqlType);
			tagHdr.put("sqlKey", sqlKey);
			tagHdr.put("CODE", code);
			tagHdr.put("LATITUDE", event.getaMapLocation().getLatitude());
			tagHdr.put("LONGITTUDE", event.getaMapLocation().getLongitude());
			tagHdr.put("LOCDESC", event.getaMapLocation().getAddress());
			// The CORLATITUDE and CORLONGITUDE keys receive the same raw coordinates as LATITUDE
			// and LONGITTUDE.
			tagHdr.put("CORLATITUDE", event.getaMapLocation().getLatitude());
			tagHdr.put("CORLONGITUDE", event.getaMapLocation().getLongitude());
			tagHdr.put("LOCTYPE", String.valueOf(event.getaMapLocation().getLocationType()));
			// The 1 passed here comes back as msg.what in handler once loadData answers.
			new PubCommonServiceImpl().loadData(tagHdr,handler,1);
		}
	}
	
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				PubData result = (PubData) msg.obj;

				// Any reply with what 1 stops the service, whatever the result holds, so each run
				// uploads at most one fix.
				Intent intent = new Intent(ActiveGpsService.this,ActiveGpsService.class);
				stopService(intent);
			}
		}
	};
}
