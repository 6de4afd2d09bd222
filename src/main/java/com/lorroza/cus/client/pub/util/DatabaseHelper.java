/*
 * Keeps the app's local SQLite data in one database: the signed-in user's record, report drafts
 * with their attached pictures, a table of picture names keyed by state, and a table of date
 * periods. Callers share one helper from getInstance. Drafts in reportsave have a 14-character
 * timestamp id, and userpic rows point back to that id through SAVEID, so every draft delete also
 * removes its picture rows. Drafts split into two groups by infoId: unset or '0', and set to
 * anything else. A few methods close the database after use and the rest leave it open; the next
 * getReadableDatabase or getWritableDatabase call reopens it.
 */
package com.lorroza.cus.client.pub.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.abfw.entity.Picture;
import com.android.abfw.entity.ReportDraft;
import com.lorroza.cus.client.pub.entity.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	private static DatabaseHelper instance;

	/**
	 * Only the first call's context builds the helper; contexts passed on later calls are ignored.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	// 第一版本直接添加sql
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates all five tables.
		CreateTable4Version1(db);
	}

	/**
	 * Existing tables keep their rows and their old column set, because IF NOT EXISTS skips them;
	 * only tables that are missing get created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 建表语句均为 IF NOT EXISTS，升级时重新执行即可
		onCreate(db);
	}
	
	// 创建第一版本所有表结构
	private void CreateTable4Version1(SQLiteDatabase db) {
		// 创建登录用户表
		String loginsql = "CREATE TABLE IF NOT EXISTS userlogin (userId VARCHAR(32) PRIMARY KEY,compId VARCHAR(32),telphone VARCHAR(20), userpwd VARCHAR(50),roletype VARCHAR(3),width VARCHAR(4),heigth VARCHAR(4),ziplevel VARCHAR(2),loctype VARCHAR(4),sessionId VARCHAR(32),suserName VARCHAR(32))";
		// userId is the primary key, and getUserInfo and updatePwd treat the table as holding a
		// single user.
		db.execSQL(loginsql);
		// 创建报件草稿
		db.execSQL("CREATE TABLE IF NOT EXISTS reportsave (Id VARCHAR(14) PRIMARY KEY,title VARCHAR(50),content VARCHAR(1000),mark VARCHAR(3),infoId VARCHAR(32),corlatitude VARCHAR(20),corlongititude VARCHAR(20),locDesc VARCHAR(50),info_type VARCHAR(2))");
		// 创建拍照文件名
		db.execSQL("CREATE TABLE IF NOT EXISTS picname(Id INTEGER PRIMARY KEY AUTOINCREMENT,PICTURENAME VARCHAR(50),STATE VARCHAR(4))");
		// 创建照片关联表
		String sql = "CREATE TABLE IF NOT EXISTS userpic (Id INTEGER PRIMARY KEY AUTOINCREMENT,FLAG INTEGER,SIZE VARCHAR(20),BITMAP_VALUES BLOB,PICTURENAME VARCHAR(50),STATE VARCHAR(4),KEYID VARCHAR(30),TYPE VARCHAR(3),modelInfoId INTEGER,SAVEID VARCHAR(14))";
		// Column names don't match the Picture fields they carry: PICTURENAME holds the picture
		// path, STATE the ext, KEYID the picture name, SIZE the start position as text, FLAG the
		// islast value and modelInfoId the Picture size.
		db.execSQL(sql);
		String datesql = "CREATE TABLE IF NOT EXISTS date(Id VARCHAR(32) PRIMARY KEY,DATE_NAME VARCHAR(200),START_DATE VARCHAR(8),END_DATE VARCHAR(8),PARENT_ID VARCHAR(32),DATE_VALUE VARCHAR(30),DATE_TYPE VARCHAR(1))";
		// START_DATE and END_DATE are compared as strings in the date queries, so fixed-width
		// digit dates are needed for text order to match date order.
		db.execSQL(datesql);
	}

	public DatabaseHelper(Context context, String name, int version) {
		// Passes a null cursor factory, so the default cursors are used.
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context, String name) {
		this(context, name, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context) {
		// Uses the default database name and version 2; getInstance builds the helper through this
		// constructor.
		this(context, DATABASE_NAME, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// All constructors end here.
		super(context, name, factory, version);
	}

	// 获取当前登录用户的信息
	public UserInfo getUserInfo() {
		// Stays null when userlogin is empty; otherwise only the first row is read, with indexes 0
		// to 10 following the projection order below.
		UserInfo userinfo = null;
		// 得到可以读取的数据库对象
		SQLiteDatabase database = this.getReadableDatabase();
		// 读写查询用户信息
		Cursor cursor = database.query(TABLE_NAME, new String[] { "userId",
				"compId", "telphone", "userpwd", "roletype", "width", "heigth",
				"ziplevel", "loctype", "sessionId", "suserName" }, null, null,
				null, null, null);
		if (cursor.moveToNext()) {
			userinfo = new UserInfo();
			userinfo.setUserId(cursor.getString(0));
			userinfo.setCompId(cursor.getString(1));
			userinfo.setTelphone(cursor.getString(2));
			userinfo.setUserpwd(cursor.getString(3));
			userinfo.setRoletype(cursor.getString(4));
			userinfo.setWidth(cursor.getString(5));
			userinfo.setHeigth(cursor.getString(6));
			userinfo.setZiplevel(cursor.getString(7));
			userinfo.setLoctype(cursor.getString(8));
			userinfo.setSessionId(cursor.getString(9));
			userinfo.setUserName(cursor.getString(10));
		}
		if (cursor != null) {
			cursor.close();
		}
		return userinfo;
	}

	/**
	 * Returns the new rowid, or -1 if the insert fails, for example when a row with the same
	 * userId already exists. The database is closed afterwards.
	 */
	public int insertUser(String userId, String compId, String telphone,
			String userpwd, String roletype, String width, String heigth,
			String ziplevel, String loctype, String sessionId, String suserName) {
		// 得到可以读写的数据库对象
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("compId", compId);
		cv.put("telphone", telphone);
		cv.put("userpwd", userpwd);
		cv.put("roletype", roletype);
		cv.put("width", width);
		cv.put("heigth", heigth);
		cv.put("ziplevel", ziplevel);
		cv.put("loctype", loctype);
		cv.put("sessionId", sessionId);
		cv.put("suserName", suserName);
		// 返回新插入行的行号，插入失败时为-1
		int result = (int) database.insert(TABLE_NAME, null, cv);
		if (database != null) {
			database.close();
		}
		return result;
	}

	/**
	 * Removes every user row and returns how many were deleted.
	 */
	public int delUser() {
		// 得到可以读写的数据库对象
		SQLiteDatabase database = this.getWritableDatabase();
		// 删除插入的数据信息
		int result = database.delete(TABLE_NAME, null, null);
		Log.i("deluser", "" + result);
		if (database != null) {
			database.close();
		}
		return result;
	}

	/**
	 * Returns width, heigth and ziplevel for the first row with the given phone number; all three
	 * entries stay null when nothing matches.
	 */
	public String[] queryImageAttr(String telphone) {
		String[] imageattr = new String[3];
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor usercursor = database.query(TABLE_NAME, new String[] {
				"telphone", "width", "heigth", "ziplevel" }, "telphone=?",
				new String[] { telphone }, null, null, null);
		usercursor.moveToFirst();
		// The row is read only when moveToFirst landed on a row; column 0 (telphone) is skipped
		// and columns 1 to 3 are copied.
		if (usercursor.getPosition() != usercursor.getCount()) {
			imageattr[0] = usercursor.getString(1);
			imageattr[1] = usercursor.getString(2);
			imageattr[2] = usercursor.getString(3);
			usercursor.moveToNext();
		}
		if (usercursor != null) {
			usercursor.close();
		}
		return imageattr;
	}

	/**
	 * 根据草稿id获取该草稿的图片列表
	 * **/
	public List<Picture> getDraftImageList(String saveid) {
		// Lists the pictures stored under one draft id, undoing the column mapping used by the
		// insert methods.
		List<Picture> resultList = new ArrayList<Picture>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_PICTURE,
				new String[] { "PICTURENAME", "STATE", "TYPE", "KEYID",
						"SIZE", "SAVEID", "FLAG", "modelInfoId" },
				" SAVEID=? ", new String[] { saveid }, null, null, null);
		if (cursor == null)
			return null;
		while (cursor.moveToNext()) {
			Picture picture = new Picture();
			picture.setPicturePath(cursor.getString(cursor
					.getColumnIndex("PICTURENAME")));
			picture.setExt(cursor.getString(cursor.getColumnIndex("STATE")));
			picture.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
			picture.setPicturename(cursor.getString(cursor
					.getColumnIndex("KEYID")));
			// The insert methods write SIZE as String.valueOf(startPos), so this parse gets the
			// long back; a non-numeric SIZE would throw NumberFormatException.
			picture.setStartPos(Long.parseLong(cursor.getString(cursor
					.getColumnIndex("SIZE"))));
			picture.setIslast(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("FLAG"))));
			picture.setSize(String.valueOf(cursor.getInt(cursor
					.getColumnIndex("modelInfoId"))));
			// State "0" makes the insert methods store these pictures again when this list is
			// passed back to them.
			picture.setState("0");
			resultList.add(picture);
		}
		if (cursor != null) {
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * 报件草稿
	 * 根据条件获取报件草稿
	 * **/
	/**
	 * @param maxid 读取id小于该值的记录，按id倒序
	 * @return
	 */
	public List<ReportDraft> getdraftlist(String maxid, String strInfoType) {
		// Returns drafts whose infoId is null or '0', with id below maxid, newest first. Ids are
		// 14-digit timestamps of equal length, so the string comparison orders them by time;
		// passing the id of the oldest draft already shown returns the next older page.
		SQLiteDatabase database = this.getWritableDatabase();
		
		List<ReportDraft> resultList = new ArrayList<ReportDraft>();
		Cursor cursor = database.rawQuery("select id, title,content,mark,infoId,"
				+ "corlatitude,corlongititude,locDesc "
				+ "from " + TABLE_SAVE + " "
				+ "where id < ? and info_type = ? and (infoId is null or infoId = '0') order by id desc", new String[]{maxid, strInfoType});
		if (cursor == null)
			return null;
		while (cursor.moveToNext()) {
			ReportDraft reportDraft = new ReportDraft();
			reportDraft.setId(cursor.getString(0));
			reportDraft.setTitle(cursor.getString(1));
			reportDraft.setContent(cursor.getString(2));
			reportDraft.setMark(cursor.getString(3));
			reportDraft.setInfoId(cursor.getString(4));
			reportDraft.setLat(cursor.getString(5));
			reportDraft.setLon(cursor.getString(6));
			reportDraft.setAddr(cursor.getString(7));
			resultList.add(reportDraft);
		}
		if (cursor != null){
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * 报件草稿
	 * 根据条件获取报件草稿
	 * **/
	public List<ReportDraft> getdraftlist(String strInfoType) {
		// Returns every draft of the given info_type whose infoId is set and not '0', newest
		// first, with no paging; this is the complement of the group read by the other overload.
		SQLiteDatabase database = this.getWritableDatabase();
		
		List<ReportDraft> resultList = new ArrayList<ReportDraft>();
		Cursor cursor = database.rawQuery("select id, title,content,mark,infoId,"
				+ "corlatitude,corlongititude,locDesc "
				+ "from " + TABLE_SAVE + " "
				+ "where infoId is not null and infoId <> '0'"
				+ " and info_type = ?"
				+ " order by id desc", new String[]{strInfoType});
		if (cursor == null)
			return null;
		while (cursor.moveToNext()) {
			ReportDraft reportDraft = new ReportDraft();
			reportDraft.setId(cursor.getString(0));
			reportDraft.setTitle(cursor.getString(1));
			reportDraft.setContent(cursor.getString(2));
			reportDraft.setMark(cursor.getString(3));
			reportDraft.setInfoId(cursor.getString(4));
			reportDraft.setLat(cursor.getString(5));
			reportDraft.setLon(cursor.getString(6));
			reportDraft.setAddr(cursor.getString(7));
			resultList.add(reportDraft);
		}
		if (cursor != null){
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * Removes the draft row and every picture row that references it; the same two deletes as
	 * deletedraft.
	 */
	public void deletereportinfo(String id) {
		// 得到可以读写的数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		// 报件的草稿信息
		db.execSQL("delete from " + TABLE_SAVE + " where id=?",
				new Object[] { id });
		db.execSQL("delete from " + TABLE_PICTURE + " where SAVEID=?",
				new Object[] { id });
	}

	/**
	 * 获取 infoId 不为空且不为'0' 的草稿的图片信息列表，
	 * 图片文件已不存在的记录会被删除
	 * */
	public List<Picture> getDraftImageList() {
		// Joins drafts that have an infoId with their pictures, in picture insertion order
		// (ascending autoincrement id).
		List<Picture> resultList = new ArrayList<Picture>();
		//需要删除对应关系
		List<String> deletePath = new ArrayList<String>(); 
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("select v.PICTURENAME, v.state,v.type,v.keyid,v.size,v.saveid,v.flag,v.modelInfoId,t.infoId "
				+ "from " + TABLE_SAVE + " t," + TABLE_PICTURE + " v "
				+ "where t.id = v.SAVEID and t.infoId is not null and t.infoId <> '0' "
				+ "order by v.id asc", null);
		if (cursor == null)
			return null;
		while (cursor.moveToNext()) {
			//处理图片文件已不存在的记录----begin
			File file = new File(cursor.getString(0));
			if (!file.exists()) {
				//建立删除对应关系，表 TABLE_PICTURE 的 SAVEID 对应表 TABLE_SAVE 的 id
				boolean isTragetExists = false;
				// The same path can appear in several joined rows, so each missing path is
				// recorded once; missing rows A, A, B give deletePath [A, B].
				for (int i = 0; i < deletePath.size(); i++) {
					if(cursor.getString(0).equals(deletePath.get(i))){
						isTragetExists = true;
						break;
					}
				}
				//目标不存在   即 不重复
				if(!isTragetExists){
					deletePath.add(cursor.getString(0));
				}
				continue;
			}
			//处理图片文件已不存在的记录----end
			
			Picture picture = new Picture();
			picture.setPicturePath(cursor.getString(0));
			picture.setExt(cursor.getString(1));
			picture.setType(cursor.getString(2));
			picture.setPicturename(cursor.getString(3));
			// Column 5 (saveid) is selected but not read; column 8 (the draft's infoId) is copied
			// onto the picture.
			picture.setStartPos(Long.parseLong(cursor.getString(4)));
			picture.setIslast(String.valueOf(cursor.getInt(6)));
			picture.setSize(String.valueOf(cursor.getInt(7)));
			//增加传递草稿id值
			picture.setInfo_id(cursor.getString(8));
			picture.setState("0");
			resultList.add(picture);
		}
		// Stale picture rows are removed only after the scan ends; each call may also remove the
		// owning draft and broadcast a list refresh.
		for(int i = 0; i < deletePath.size(); i++){
			deletedraft_pic(deletePath.get(i));
		}
		if (cursor != null) {
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * Replaces the draft that has the given id by deleting it and its pictures and inserting fresh
	 * rows under the same id, so the draft keeps its place in id order. mark is "1" when picList
	 * is non-empty, even if none of its pictures end up stored.
	 */
	public void savereportdraftagain(String title, String content,
			String type, String ruleid, List<Picture> picList, String id,
			String corlatitude, String corlongititude, String corldesc,String info_type) {
		String mark;
		if (picList == null || picList.isEmpty()) {
			mark = "0";
		} else {
			mark = "1";
		}
		// 得到可以读写的数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		String savetime = id;
		// 报件的草稿信息
		db.execSQL("delete from " + TABLE_SAVE + " where id=?",
				new Object[] { savetime });
		db.execSQL("delete from " + TABLE_PICTURE + " where SAVEID=?",
				new Object[] { savetime });
		// 新增草稿
		ContentValues cv = new ContentValues();
		cv.put("id", savetime);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("mark", mark);
		// ruleid goes into infoId, which decides which getdraftlist overload returns this draft.
		cv.put("infoId", ruleid);
		cv.put("corlatitude", corlatitude);
		cv.put("corlongititude", corlongititude);
		cv.put("locDesc", corldesc);
		cv.put("info_type", info_type);
		db.insert(TABLE_SAVE, null, cv);
		System.out.println("mark=" + mark);
		if (picList != null && !picList.isEmpty()) {
			for (int i = 0; i < picList.size(); i++) {
				// Only pictures with state "0" are stored. getIslast and getSize must be integer
				// strings or parseInt throws, and by then the draft row has already been inserted.
				if ("0".equals(picList.get(i).getState())) {
					ContentValues cv1 = new ContentValues();
					cv1.put("PICTURENAME", picList.get(i).getPicturePath());
					cv1.put("STATE", picList.get(i).getExt());
					cv1.put("TYPE", picList.get(i).getType());
					cv1.put("KEYID", picList.get(i).getPicturename());
					cv1.put("SIZE", String.valueOf(picList.get(i).getStartPos()));
					cv1.put("SAVEID", savetime);
					cv1.put("FLAG", Integer.parseInt(picList.get(i).getIslast()));
					cv1.put("modelInfoId",
							Integer.parseInt(picList.get(i).getSize()));
					db.insert(TABLE_PICTURE, null, cv1);
				}
			}
		}
	}
	
	/**
	 * Deletes a draft by id together with all of its picture rows.
	 */
	public void deletedraft(String saveid) {
		// 得到可以读写的数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		// 查询条件
		db.execSQL("delete from " + TABLE_SAVE + " where ID=?",
				new Object[] { saveid });
		db.execSQL("delete from " + TABLE_PICTURE + " where SAVEID=?",
				new Object[] { saveid });
	}
	
	// 删除图片记录，所属草稿没有其他图片时一并删除草稿并通知刷新草稿列表
	public void deletedraft_pic(String filenmae) {
		// 得到可以读写的数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		// 查询条件
		Cursor cursor = db.query(TABLE_PICTURE, new String[] { "SAVEID" },
				"PICTURENAME" + "=?", new String[] { filenmae }, null, null,
				null);
		// Takes the SAVEID from the first row that has this file name.
		cursor.moveToFirst();
		String saveid = cursor.getString(cursor.getColumnIndex("SAVEID"));
		cursor.close();
		// Counts the other pictures of the same draft. For a draft holding p1 and p2, deleting p1
		// sees a count of 1 and removes only p1's rows; deleting p2 afterwards sees 0, so the
		// draft is removed too. Rows with this name in other drafts are also deleted, because the
		// delete matches PICTURENAME only.
		Cursor pic_cursor = db.query(TABLE_PICTURE, new String[] { "id" },
				"PICTURENAME <> ? and SAVEID = ?", new String[] { filenmae,
						saveid }, null, null, null);
		int count = pic_cursor.getCount();
		pic_cursor.close();
		if (count != 0) {
			db.execSQL("delete from " + TABLE_PICTURE + " where PICTURENAME=?",
					new Object[] { filenmae });
		} else {
			db.execSQL("delete from " + TABLE_SAVE + " where id=?",
					new Object[] { saveid });
			db.execSQL("delete from " + TABLE_PICTURE
					+ " where PICTURENAME=?", new Object[] { filenmae });
			
			
			// Sent only when the draft itself was removed, through the application context
			// obtained from CrashApplication.
			Intent intent = new Intent();
			intent.setAction("action.refreshdraftlist");
			CrashApplication.getAppContext().sendBroadcast(intent);
		}

	}
	
	/**
	 * 修改草稿的位置信息
	 * **/

	public void updateReportLoc(String corlatitude, String inftoId,
			String corlongititude, String corldesc){
		// 得到可以读写的数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		// 构建存放数据的第一个对象
		ContentValues con = new ContentValues();
		// 将数据以键值对的方式存放在ContentValues中
		con.put("corlatitude", corlatitude);
		con.put("corlongititude", corlongititude);
		// inftoId is matched against the draft's id column, not infoId; if no draft has that id,
		// nothing changes.
		con.put("locDesc", corldesc);
		// 调用sqlitedatabase的update方法 返回的是所影响的记录条数
		db.update(TABLE_SAVE, con, "id=?", new String[] { inftoId });
	}
	
	/**
	 * Whatever is passed as savetime is overwritten with the current time, and that value becomes
	 * the new draft id and the SAVEID of its pictures. Two calls within the same second produce
	 * the same id, so the second draft-row insert hits the primary key and returns -1.
	 */
	public String insertreportinfo(String title, String content,
			String savetime, String type, List<Picture> picList,
			String corlatitude, String corlongititude, String corldesc, String info_type
			) {
		String mark;
		if (picList == null || picList.isEmpty()) {
			mark = "0";
		} else {
			mark = "1";
		}
		// 得到可以读写的数据库对象
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		Date d = new Date(System.currentTimeMillis());
		// Produces 14 digits: a four-digit year, then month, day, 24-hour hour, minute and second
		// as two digits each, which fits the VARCHAR(14) id and sorts by time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		savetime = sdf.format(d);
		cv.put("id", savetime);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("mark", mark);
		// 类型为报件时这个传递的是报件ID，查验类型时传递的是规则ID
		cv.put("infoId", type);
		cv.put("corlatitude", corlatitude);
		cv.put("corlongititude", corlongititude);
		cv.put("locDesc", corldesc);
		cv.put("info_type", info_type);
		db.insert(TABLE_SAVE, null, cv);

		System.out.println("mark=" + mark);
		// Picture rows use the same column mapping and state "0" filter as savereportdraftagain.
		if (picList != null && !picList.isEmpty()) {
			for (int i = 0; i < picList.size(); i++) {
				if ("0".equals(picList.get(i).getState())) {
					ContentValues cv1 = new ContentValues();
					cv1.put("PICTURENAME", picList.get(i).getPicturePath());
					cv1.put("STATE", picList.get(i).getExt());
					cv1.put("TYPE", picList.get(i).getType());
					cv1.put("KEYID", picList.get(i).getPicturename());
					cv1.put("SIZE", String.valueOf(picList.get(i).getStartPos()));
					cv1.put("SAVEID", savetime);
					// 1是指tureBolean 0是指FalseBolean
					cv1.put("FLAG", Integer.parseInt(picList.get(i).getIslast()));
					cv1.put("modelInfoId",
							Integer.parseInt(picList.get(i).getSize()));
					db.insert(TABLE_PICTURE, null, cv1);
				}
			}
		}
		// 返回草稿id（保存时间）
		return savetime;
	}
	
	// 根据状态得到图片文件名
		public String getPicturename(String state) {
			// 得到可以读写的数据库对象
			SQLiteDatabase db = this.getWritableDatabase();
			// Returns the name from the first row with the given STATE, or null when none matches;
			// STATE is not unique, so several rows can share one state.
			Cursor cursor = db.query(TABLE_PICNAME,
					new String[] { "PICTURENAME" }, "STATE" + "=?",
					new String[] { state }, null, null, null);
			String picturename = null;
			if (cursor.moveToFirst()) {
				picturename = cursor.getString(cursor
						.getColumnIndex("PICTURENAME"));
			}
			if (cursor != null) {
				cursor.close();
			}
			return picturename;
		}
		
		/**
		 * The argument is matched against STATE, not PICTURENAME, and every row with that state is
		 * removed.
		 */
		public void delPictruename(String picname) {
			// 得到可以读写的数据库对象
			SQLiteDatabase db = this.getWritableDatabase();
			// 根据STATE删掉指定的记录
			db.execSQL("delete from " + TABLE_PICNAME + " where STATE=?",
					new Object[] { picname });
		}
		
		/**
		 * Appends a row even if one with the same state exists; getPicturename then returns only
		 * the first of them.
		 */
		public void savePicturename(String picturename, String state) {
			// 得到可以读写的数据库对象
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("PICTURENAME", picturename);// 图片文件名
			cv.put("STATE", state);
			long result = db.insert(TABLE_PICNAME, null, cv);
			System.out.println(picturename + result);
		}

		/**
		 * Empties the date table, closes the database and returns the number of deleted rows.
		 */
		public int delDate() {
			// 得到可以读写的数据库对象
			SQLiteDatabase database = this.getWritableDatabase();
			// 删除插入的数据信息
			int result = database.delete(TABLE_DATE, null, null);
			if (database != null) {
				database.close();
			}
			return result;
		}

		/**
		 * Inserts every map in one transaction. Missing keys become "", and values go positionally
		 * into columns Id, DATE_NAME, START_DATE, END_DATE, PARENT_ID, DATE_VALUE, DATE_TYPE.
		 */
		public void insert_date(List<Map<String, Object>> dateList) {
			// 得到可以读写的数据库对象
			SQLiteDatabase database = this.getWritableDatabase();
			System.out.println("aaaaaaaaaaa");
			database.beginTransaction();	// 手动设置开始事务
			try {
				// A non-String value (ClassCastException) or a duplicate ID (SQLException) stops
				// the loop before setTransactionSuccessful, so endTransaction rolls back all rows
				// of this call.
				for (int i = 0; i < dateList.size(); i++) {
					database.execSQL("INSERT INTO date VALUES(?,?,?,?,?,?,?)",
							new Object[] {
									dateList.get(i).get("ID") == null ? ""
											: (String) dateList.get(i).get("ID"),
									dateList.get(i).get("DATE_NAME") == null ? ""
											: (String) dateList.get(i).get(
													"DATE_NAME"),
									dateList.get(i).get("START_DATE") == null ? ""
											: (String) dateList.get(i).get(
													"START_DATE"),
									dateList.get(i).get("END_DATE") == null ? ""
											: (String) dateList.get(i).get(
													"END_DATE"),
									dateList.get(i).get("PARENT_ID") == null ? ""
											: (String) dateList.get(i).get(
													"PARENT_ID"),
									dateList.get(i).get("DATE_VALUE") == null ? ""
											: (String) dateList.get(i).get(
													"DATE_VALUE"),
									dateList.get(i).get("DATE_TYPE") == null ? ""
											: (String) dateList.get(i).get(
													"DATE_TYPE") });
				}
				database.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
			} finally {
				database.endTransaction();
			}
		}

		/**
		 * dateValue is matched against DATE_TYPE, not DATE_VALUE. Only periods starting on or
		 * before today's yyyymmddStr value are kept, earliest first, each returned as a map whose
		 * keys are the column names, with "Id" stored under "ID".
		 */
		public List<Map<String, Object>> getdate_list(String dateValue) {
			SQLiteDatabase database = this.getReadableDatabase();
			List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
			Cursor cursor = database.query(TABLE_DATE, new String[] { "Id",
					"DATE_NAME", "START_DATE", "END_DATE",
					"PARENT_ID", "DATE_VALUE", "DATE_TYPE " },
					" DATE_TYPE=? and START_DATE<=?", new String[] { dateValue,DateStr.yyyymmddStr() },
					null, null, "START_DATE ASC");
			if (cursor == null)
				return null;
			while (cursor.moveToNext()) {
				Map<String, Object> objects = new HashMap<String, Object>();
				objects.put("ID",
						cursor.getString(cursor.getColumnIndex("Id")));
				objects.put("DATE_NAME",
						cursor.getString(cursor.getColumnIndex("DATE_NAME")));
				objects.put("START_DATE",
						cursor.getString(cursor.getColumnIndex("START_DATE")));
				objects.put("END_DATE",
						cursor.getString(cursor.getColumnIndex("END_DATE")));
				objects.put("PARENT_ID",
						cursor.getString(cursor.getColumnIndex("PARENT_ID")));
				objects.put("DATE_VALUE",
						cursor.getString(cursor.getColumnIndex("DATE_VALUE")));
				objects.put("DATE_TYPE",
						cursor.getString(cursor.getColumnIndex("DATE_TYPE")));
				resultList.add(objects);
			}
			if (cursor != null) {
				cursor.close();
			}
			return resultList;
		}

		/**
		 * The first list element is a header map holding only DATE_NAME: month for "M", week for
		 * "W", and an empty map for any other type. The children of parentId with the given type
		 * and started by today follow.
		 */
		public List<Map<String, Object>> get_Child_date_list(String parentId,
				String typename) {
			SQLiteDatabase database = this.getReadableDatabase();
			List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
			Map<String, Object> objects = new HashMap<String, Object>();
			if ("M".equals(typename)) {
				objects.put("DATE_NAME", "月");
			} else if ("W".equals(typename)) {
				objects.put("DATE_NAME", "周");
			}
			resultList.add(objects);
			Cursor cursor = database.query(TABLE_DATE, new String[] { "Id",
					"DATE_NAME", "START_DATE", "END_DATE",
					"PARENT_ID", "DATE_VALUE", "DATE_TYPE" },
					" PARENT_ID=? and DATE_TYPE=? and START_DATE<=? ", new String[] { parentId,typename,DateStr.yyyymmddStr() },
					null, null, "START_DATE ASC");
			if (cursor == null)
				return null;
			while (cursor.moveToNext()) {
				Map<String, Object> objects2 = new HashMap<String, Object>();
				objects2.put("ID",
						cursor.getString(cursor.getColumnIndex("Id")));
				objects2.put("DATE_NAME",
						cursor.getString(cursor.getColumnIndex("DATE_NAME")));
				objects2.put("START_DATE",
						cursor.getString(cursor.getColumnIndex("START_DATE")));
				objects2.put("END_DATE",
						cursor.getString(cursor.getColumnIndex("END_DATE")));
				objects2.put("PARENT_ID",
						cursor.getString(cursor.getColumnIndex("PARENT_ID")));
				objects2.put("DATE_VALUE",
						cursor.getString(cursor.getColumnIndex("DATE_VALUE")));
				objects2.put("DATE_TYPE",
						cursor.getString(cursor.getColumnIndex("DATE_TYPE")));
				resultList.add(objects2);
			}
			if (cursor != null) {
				cursor.close();
			}
			return resultList;
		}

		/**
		 * Starts with a week header map and then adds W periods started by today. With range S to
		 * E, a period [a, b] is kept if S ≤ a and b ≤ E, or if a ≤ E ≤ b; a period with a < S ≤ b
		 * < E matches neither clause.
		 */
		public List<Map<String, Object>> get_week_date_list(String startDate,
				String endDate) {
			SQLiteDatabase database = this.getReadableDatabase();
			List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
			Map<String, Object> objects = new HashMap<String, Object>();
			objects.put("DATE_NAME", "周");
			resultList.add(objects);
			Cursor cursor = database.query(TABLE_DATE, new String[] { "Id",
					"DATE_NAME", "START_DATE", "END_DATE",
					"PARENT_ID", "DATE_VALUE", "DATE_TYPE" },
					" DATE_TYPE='W' and ((START_DATE>=? and END_DATE<=?) OR (START_DATE<=? AND END_DATE>=? )) AND START_DATE<=?",
					new String[] { startDate, endDate,endDate,endDate ,DateStr.yyyymmddStr()}, null, null,
					"START_DATE ASC");
			if (cursor == null)
				return null;
			while (cursor.moveToNext()) {
				Map<String, Object> objects2 = new HashMap<String, Object>();
				objects2.put("ID",
						cursor.getString(cursor.getColumnIndex("Id")));
				objects2.put("DATE_NAME",
						cursor.getString(cursor.getColumnIndex("DATE_NAME")));
				objects2.put("START_DATE",
						cursor.getString(cursor.getColumnIndex("START_DATE")));
				objects2.put("END_DATE",
						cursor.getString(cursor.getColumnIndex("END_DATE")));
				objects2.put("PARENT_ID",
						cursor.getString(cursor.getColumnIndex("PARENT_ID")));
				objects2.put("DATE_VALUE",
						cursor.getString(cursor.getColumnIndex("DATE_VALUE")));
				objects2.put("DATE_TYPE",
						cursor.getString(cursor.getColumnIndex("DATE_TYPE")));
				resultList.add(objects2);
			}
			if (cursor != null) {
				cursor.close();
			}
			return resultList;
		}
		
		/**
		 * Has no where clause, so every user row gets the new password.
		 */
		public void updatePwd(String newPwd){
			// 得到可以读写的数据库对象
			SQLiteDatabase db = this.getWritableDatabase();
			// 构建存放数据的第一个对象
			ContentValues con = new ContentValues();
			// 将数据以键值对的方式存放在ContentValues中
			con.put("userpwd", newPwd);
			// 调用sqlitedatabase的update方法 返回的是所影响的记录条数
			db.update(TABLE_NAME, con, null, null);
		}
	private static final String DATABASE_NAME = "xclogindb";
	/**
	 * When the installed database has a lower version, opening it runs onUpgrade.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_NAME = "userlogin";
	private static final String TABLE_SAVE = "reportsave";
	private static final String TABLE_PICNAME = "picname";
	private static final String TABLE_PICTURE = "userpic";
	/**
	 * insert_date also names this table literally in its SQL, so renaming it means changing both
	 * places.
	 */
	private static final String TABLE_DATE = "date";
	

}
