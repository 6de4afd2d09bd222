/*
 * Plain value object with six string fields, all set by the constructor and each exposed through a
 * getter and setter; it has no behaviour of its own.
 */
package com.lorroza.cus.client.pub.ui;

public class DataSynEvent {
	private String date_id;
	private String start_time;
	private String end_time;
	private String dept_id;
	private String time_type;
	private String dept_type;
	
	/**
	 * Arguments come in the order time_type, date_id, start_time, end_time, dept_id, dept_type.
	 * This differs from the field declaration order, so positional callers must follow this list.
	 */
	public  DataSynEvent(String time_type, String date_id,String start_time,String end_time,String dept_id,String dept_type){
		this.time_type=time_type;
		this.date_id = date_id;
		this.start_time = start_time;
		this.end_time = end_time;
		this.dept_id = dept_id;
		this.dept_type = dept_type;
	}

	public String getDate_id() {
		return date_id;
	}

	public  void setDate_id(String date_id) {
		this.date_id = date_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public  void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getTime_type() {
		return time_type;
	}

	public void setTime_type(String time_type) {
		this.time_type = time_type;
	}

	public String getDept_type() {
		return dept_type;
	}

	public void setDept_type(String dept_type) {
		this.dept_type = dept_type;
	}
	
}
