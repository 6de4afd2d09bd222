/*
 * Wraps either a plain code and message, or a fix from the AMap location SDK, into an event that
 * carries a result code, a text summary and the location. The location constructor overwrites the
 * fix's latitude and longitude with the values returned by PositionUtil.gcj_To_Gps84 and stores
 * that same object. It then builds the summary with getLocationStr, which calls formatUTC for its
 * timestamps. formatUTC keeps one SimpleDateFormat per event in sdf and re-applies the requested
 * pattern on each call.
 */
package com.lorroza.cus.client.pub.entity;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.lorroza.cus.client.pub.util.PositionUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AMapLocationEvent {
	
	/**
	 * Built from a location, this is 0 for a successful fix and 1 for any nonzero SDK error code;
	 * the (code, desc) constructor sets it to any value.
	 */
	int code;
	String desc;

	/**
	 * Stays null when the (code, desc) constructor is used, so callers of getaMapLocation must
	 * handle null.
	 */
	AMapLocation aMapLocation = null;

	public AMapLocationEvent(int code,String desc){
		this.code = code;
		this.desc = desc;
	}
	
	public AMapLocationEvent(AMapLocation mLocation){
		
		// mLocation must be non-null, because its getters run here, before getLocationStr's null
		// check; the conversion also runs for failed fixes.
		Gps  gPS= PositionUtil.gcj_To_Gps84(mLocation.getLatitude(),mLocation.getLongitude());
		
		mLocation.setLongitude(gPS.getWgLon());
		mLocation.setLatitude(gPS.getWgLat());
		this.aMapLocation = mLocation;
		// Every nonzero error code collapses to 1, and the exact code survives only inside desc,
		// written by the failure branch of getLocationStr.
		this.code = (mLocation.getErrorCode()==0 ? 0:1) ;
		this.desc = getLocationStr(mLocation);
	}


    /**
     * Builds a summary of label:value pairs separated by semicolons and returns null only for a
     * null location. A success lists the type, the already-converted coordinates, the accuracy and
     * the provider, followed by either the GPS-only fields or the network address fields. A
     * failure lists the error code, the error info and the detail. Every non-null result ends with
     * the current time and a newline.
     */
    String getLocationStr(AMapLocation location){
        if(null == location){
            return  null;
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if(location.getErrorCode() == 0){
            sb.append("\ufffd\ufffd\u03bb\ufffd\u0279\ufffd;");
            sb.append("\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\ufffd:" + location.getLocationType() + ";");
            sb.append("\ufffd\ufffd\ufffd\ufffd:" + location.getLongitude() + ";");
            sb.append("\u03b3\ufffd\ufffd:" + location.getLatitude() + ";");
            sb.append("\ufffd\ufffd\ufffd\ufffd:" + location.getAccuracy() + "\ufffd\ufffd;");
            sb.append("\ufffd\u1e69\ufffd\ufffd:" + location.getProvider() + ";");

            // getProvider() must be non-null here or equalsIgnoreCase throws; the match against
            // LocationManager.GPS_PROVIDER ignores case.
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("\ufffd\u0676\ufffd:" + location.getSpeed() + "\ufffd\ufffd/\ufffd\ufffd;");
                sb.append("\ufffd\u01f6\ufffd:" + location.getBearing() + ";");
                // 获取当前提供定位服务的卫星个数
                sb.append("\ufffd\ufffd\ufffd\ufffd:"
                        + location.getSatellites() + ";");
            } else {
                // 提供者是网络,以下信息才会有
                sb.append("\ufffd\ufffd\ufffd\ufffd:" + location.getCountry() + ";");
                sb.append("\u02a1:" + location.getProvince() + ";");
                sb.append("\ufffd\ufffd:" + location.getCity() + ";");
                sb.append("\ufffd\ufffd\ufffd\u0431\ufffd\ufffd\ufffd:" + location.getCityCode() + ";");
                sb.append("\ufffd\ufffd:" + location.getDistrict() + ";");
                sb.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + location.getAdCode() + ";");
                sb.append("\ufffd\ufffd\u05b7:" + location.getAddress() + ";");
                sb.append("\ufffd\ufffd\u0224\ufffd\ufffd:" + location.getPoiName() + ";");
                // The fix's own time is reported only in the network branch.
                sb.append("\ufffd\ufffd\u03bb\u02b1\ufffd\ufffd:" + this.formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss")+";");
            }
        } else {
            //定位失败
            sb.append("\ufffd\ufffd\u03bb\u02a7\ufffd\ufffd;");
            sb.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + location.getErrorCode() + ";");
            sb.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2:" + location.getErrorInfo()+";");
            sb.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + location.getLocationDetail()+";");
        }
        // This timestamp is the moment the text is built, not the time of the fix.
        sb.append("\ufffd\u0635\ufffd\u02b1\ufffd\ufffd: "+ this.formatUTC(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss")+"\n");
        return sb.toString();
    }

    /**
     * Created lazily by the first formatUTC call and reused by later calls on the same event.
     */
    SimpleDateFormat sdf = null;
    /**
     * Formats an epoch-millisecond time and falls back to yyyy-MM-dd HH:mm:ss for a null or empty
     * pattern; it returns the text NULL if the formatter could not be created.
     */
    String formatUTC(long time, String strPattern) {
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            // applyPattern switches the cached formatter, so an earlier call's pattern does not
            // carry over.
            sdf.applyPattern(strPattern);
        }
        return sdf == null ? "NULL" : sdf.format(time);
    }
	
	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}


	public int getCode() {
		return code;
	}


	public String getDesc() {
		return desc;
	}


}
