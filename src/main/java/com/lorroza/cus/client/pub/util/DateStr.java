/*
 * Static helpers that format the current time, or a time derived from it, with SimpleDateFormat in
 * the device's default time zone and locale. Each method builds its own formatter. datetimeStr2,
 * yymmddStr and lastfirstday also store their result in the shared dateStr field.
 */
package com.lorroza.cus.client.pub.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateStr {

	/**
	 * Static and shared by all callers. It holds whichever result of datetimeStr2, yymmddStr or
	 * lastfirstday was produced last.
	 */
	private static String dateStr;

	/**   
	 * 获取当前年份字符值  
	 */
	public  static String yyyy(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy");
		return sf.format(date);
	}
	
	/**   
	 * 获取当前年月字符值  
	 */	
	public  static String yyyymm(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyyMM");
		return sf.format(date);
	}
	
	/**   
	 * 获取月份字符值  
	 */	
	public static String mm(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("MM\ufffd\ufffd");
		return sf.format(date);
	}	

	/**
	 * 获取日期字符值
	 * @return String 输出格式 20101022 
	 */
	
	public static String yyyymmddStr(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
		return sf.format(date);
	}
	/**
	 * 获取日期字符值
	 * @return String 输出格式 2010-10-22 12:30:20
	 */
	public static String yyyymmddMIStr(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(date);	
	}
	
	/**
	 * 获取时间字符值
	 * @return String 输出格式 143545
	 */
	public static String HHmmssStr(){
		// Uses a 24-hour clock, so 2:35:45 pm gives 143545.
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("HHmmss");
		return sf.format(date);	
	}
	
	/**
	 * 获取日期时间字符值
	 * @return String 输出格式 20101022143545
	 */
	public static String yyyyMMddHHmmssStr(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyyMMddHHmmss");
		return sf.format(date);	
	}	
	/**
	 * 获取日期字符值
	 */
	public static String Str(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy\ufffd\ufffdMM\ufffd\ufffddd\ufffd\ufffd");
		return sf.format(date);
	}
	
	/**
	 * 获取日期字符值
	 * @return String 输出格式 2010-10-22
	 */
	public static String dayStr(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(date);
	}
	
	/**
	 * 获取日期字符值
	 * @return String 输出格式 2010-10-22 12:24
	 */
	public static String datetimeStr2(){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateStr=sf.format(date);
		return dateStr;
	}	
	
	/**
	 * 三十天前的日期
	 * @return 2010-01-23
	 */
	public static String yesterdayStr(){
		// Goes back exactly 30 days of seconds from now. It does not go back one day, whatever the
		// name says.
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		
		// Truncating to whole seconds has no effect on a day-level format.
		long dd = date.getTime()/1000;//总秒数
		
		// 30*24*3600 = 2,592,000 seconds, which fits in int arithmetic. Because a fixed 720 hours
		// is subtracted, a daylight-saving change in between can shift the result by an hour near
		// midnight.
		dd = dd-30*24*3600;
		date.setTime(dd*1000);
		return sf.format(date);
		
	}	
	/**
	 * 获取日期字符值
	 * @return String 输出格式 101022
	 */
	public static String yymmddStr(){
		Date date=new Date(System.currentTimeMillis());
		// The two-digit year drops the century, for example 2010 becomes 10.
		SimpleDateFormat sf=new SimpleDateFormat("yyMMdd");
		dateStr=sf.format(date);
		return dateStr;
	}
	
	/**
	 * 获取当前月的上个月份的第一天
	 * @return String 输出格式 2011-07-01
	 */
	public static String lastfirstday() {
		//上月的第一天
	    Calendar c = Calendar.getInstance();    
	    // add rolls the year over, so month 1 becomes month 12 of the previous year. Setting the
	    // day to 1 afterwards makes any end-of-month clamping by add (day 31 becoming 30)
	    // irrelevant.
	    c.add(Calendar.MONTH, -1);    
	    c.set(Calendar.DAY_OF_MONTH,1);//设置为1号,当前日期既为本月第一天 
	    SimpleDateFormat infromat = new SimpleDateFormat("yyyy-MM-dd"); 
		dateStr=infromat.format(c.getTime());
		return dateStr;
	}
	
}
