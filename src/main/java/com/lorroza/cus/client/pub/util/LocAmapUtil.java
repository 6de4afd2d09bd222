/*
 * Gets one fix from the system LocationManager and posts it as an AMapLocationEvent on the default
 * EventBus. startLocation picks the best enabled provider and asks for a single update on the main
 * looper. The fix is copied into an AMapLocation with its coordinates shifted from WGS-84 to
 * GCJ-02. When no provider is available or permission is missing, an event with code 1 and a
 * message is posted instead of an exception being thrown, so subscribers must handle both kinds of
 * event.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.lorroza.cus.client.pub.entity.AMapLocationEvent;
import com.lorroza.cus.client.pub.entity.Gps;

import org.greenrobot.eventbus.EventBus;

/**
 * 单次定位：用系统定位取一次位置，转成高德的 GCJ-02 坐标后以 AMapLocationEvent 发到 EventBus
 */
public class LocAmapUtil {

	private LocationManager manager;

	private LocAmapUtil(Context context) {
		// Keeping the application context stops the manager from holding a screen.
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocAmapUtil initLocation(Context context) {
		return new LocAmapUtil(context);
	}

	public void startLocation() {
		try {
			String provider = manager.getBestProvider(new Criteria(), true);
			if (provider == null) {
				EventBus.getDefault().post(new AMapLocationEvent(1, "定位失败：没有可用的定位方式"));
				return;
			}
			manager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					AMapLocation fix = new AMapLocation(location);
					Gps gcj = PositionUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
					fix.setLatitude(gcj.getWgLat());
					fix.setLongitude(gcj.getWgLon());
					EventBus.getDefault().post(new AMapLocationEvent(fix));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			EventBus.getDefault().post(new AMapLocationEvent(1, "定位失败：没有定位权限"));
		}
	}
}
