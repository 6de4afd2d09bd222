/*
 * Pulls data from the server page by page and stores it in the local LitePal database, started
 * from three rows on a sync screen. Each request method builds a parameter map and passes it to
 * PubCommonServiceImpl.loadData with a number, and the single handler below has a case for each of
 * those numbers. A case saves the reply's rows on a new thread, then asks for the next page or
 * starts the next table's request. There are three chains: area (0), family (1, 2, then 11, 21, 12
 * through 20) and question (3 to 8, then 22, then 9). The fields current and total are shared by
 * all three chains, so only one chain should run at a time; finishing a chain's last page writes a
 * key to the SYN_OPTION preferences.
 */
package com.android.abfw.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.R;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.aa11_init;
import com.android.abfw.model.area;
import com.android.abfw.model.dc_wj;
import com.android.abfw.model.dc_wj_config;
import com.android.abfw.model.dc_wj_cul;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wj_valid;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.dc_wjwt_xx;
import com.android.abfw.model.dc_yz_bfzrr;
import com.android.abfw.model.dc_yz_cjr;
import com.android.abfw.model.dc_yz_config;
import com.android.abfw.model.dc_yz_daobin;
import com.android.abfw.model.dc_yz_db;
import com.android.abfw.model.dc_yz_fywjy;
import com.android.abfw.model.dc_yz_wb;
import com.android.abfw.model.dc_yz_welbz;
import com.android.abfw.model.dc_yz_xlq;
import com.android.abfw.model.dc_yz_ywcx;
import com.android.abfw.model.dc_yz_ywjybz;
import com.android.abfw.model.family;
import com.android.abfw.model.family_members;
import com.android.abfw.widget.CustomDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 数据同步界面
 */

public class DataSynActivity extends CommonActivity implements View.OnClickListener{ 
	/**
	 * Percentage label inside the progress dialog, found in initView. Only cases 0, 1 and 2 write
	 * a page percentage here; the other steps leave it blank or at whatever the chain's first step
	 * set.
	 */
	private TextView message;
	private TextView title_tv; 
	private RelativeLayout area_layout; //行政区划 
	private RelativeLayout family_layout; //贫困户 
	private RelativeLayout question_layout; //问卷 
	
	/**
	 * Used only in initData to load the stored user; no other code in this class reads it
	 * afterwards.
	 */
	private DatabaseHelper dbhelper;
	/**
	 * Logged-in user loaded in initData. getWjwt reads its user id, so the question chain depends
	 * on initData having run and having returned a non-null user.
	 */
	private UserInfo user;
	/**
	 * Title-bar buttons found in initView. The upload button is hidden on this screen, and the
	 * back button closes it through onClick.
	 */
	private Button upload;
	private Button back;
	/**
	 * Title bar container. The title text and both buttons are looked up inside it rather than in
	 * the whole activity layout.
	 */
	private View mMidview = null;
	/**
	 * Non-cancelable progress dialog shown at the start of each chain and dismissed when a chain
	 * ends or fails. Most handler branches check it for null before dismissing it, but a few
	 * dismiss it directly.
	 */
	private CustomDialog dowmTipDlg;
	/**
	 * Most recent page of area rows from case 0, replaced on every reply. Cases 3 to 9 and 11 to
	 * 22 declare a local list with the same name that hides this field.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Most recent page of family rows from case 1; it is replaced on every reply, and each save
	 * thread keeps its own reference to the page it is saving.
	 */
	private List<Map<String, Object>> family_list = new ArrayList<Map<String, Object>>();
	/**
	 * Most recent page of family member rows from case 2; it is replaced on every reply in the
	 * same way as family_list.
	 */
	private List<Map<String, Object>> family_members_list = new ArrayList<Map<String, Object>>();
	
	/**
	 * Status line in the progress dialog naming the step being synced. It is set when a chain
	 * starts and again when the family chain moves on to members and then to the preset tables.
	 */
	private TextView info_text;
	/**
	 * Filled from the chooser result in onActivityResult. It is sent as QAREA_CODE by the area,
	 * family, member and most preset requests, and is stored as city_code or adcode when the area
	 * or family chain completes.
	 */
	private String area_code; //区域编码(市或区县级别)
	
	/**
	 * Page number, starting at 1, sent as QPAGENO. Every paged request shares it, so a step resets
	 * it to 1 before it calls the next table's request method.
	 */
	private int current = 1;//当前页
	/**
	 * Page count taken from the TOTALPAGE entry of the last row of a reply. Paging stops once
	 * current >= total; for example, with total 3 the pages requested are 1, 2 and 3, and the
	 * third reply moves the chain on.
	 */
	private int total = 1;  //总页数
	
	/**
	 * Request codes passed to startActivityForResult in onClick and matched in onActivityResult: 0
	 * starts the area chain and 1 starts the family chain once the chooser returns.
	 */
	private static final int REQUEST_CODE_CHOOSE_AREA = 0;
	private static final int REQUEST_CODE_CHOOSE_FAMILY = 1;
	
	/**
	 * Guard used only by the question chain. onClick ignores the question_layout tap while it is
	 * false. The chain clears it when it starts, and the question chain's empty-reply, failure and
	 * last-page paths set it back to true.
	 */
	private boolean task_finish = true;
	
	/**
	 * Written by case 3's save thread once for each row, so it ends up holding the last row's
	 * value, or 0 if that row lacks the key. It is stored in SYN_OPTION only when case 9 finishes
	 * its last page.
	 */
	private int WJ_VERSION_CODE;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 // Each request method passes a number as loadData's last argument, and the cases here
			 // use the same numbers: 0 area, 1 family, 2 members, 3 to 9 and 22 the question
			 // chain, 11 to 21 the family chain's preset tables. There is no case 10.
			 switch(msg.arg1){
			 case 0:
				 PubData data = (PubData) msg.obj;
				 // Success requires a non-null reply whose code is "00". Any other code, and a
				 // null obj, goes to the failure branch.
				 if (data != null && "00".equals(data.getCode())) {// 成功
					 // The LIST entry is cast without a type check, and each of its rows is a map
					 // from column name to value.
					 list = (List<Map<String, Object>>) data.getData().get("LIST");
					 
					 // An empty page ends the area chain with a toast. The area table was already
					 // cleared in onActivityResult, so after an empty first page it stays empty.
					 if(list.size() == 0){
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "服务端没有行政区划信息！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						return;
					 }
					 
					 //取出总页数
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 // Whole-percent integer division: page 3 of 8 gives 300 / 8 = 37, shown as
					 // "37%", and the last page gives 100%.
					 int percent = (current * 100) / total;
					 message.setText(percent + "%");
					 
					 // A final local is needed for the anonymous thread. It also pins this page's
					 // rows, because the list field is replaced as soon as the next reply arrives.
					 final List<Map<String, Object>> temp_list = list;
					 
					 // The save runs on its own thread while the handler carries on at once.
					 // Nothing waits for it, so the next page can be requested, and even saved,
					 // before this one is written.
					 new Thread(){
						 public void run() {
							 List<area> dataList = new ArrayList<area>();
							 for(int i = 0; i < temp_list.size(); i++){
								 // A missing column becomes an empty string. A present value that
								 // is not a String fails the cast and throws ClassCastException
								 // inside this save thread.
								 String AREA_CODE = (temp_list.get(i).get("AREA_CODE") == null ? "" 
				            			: (String) temp_list.get(i).get("AREA_CODE"));
								 String AREA_NAME = (temp_list.get(i).get("AREA_NAME") == null ? ""
				            			: (String) temp_list.get(i).get("AREA_NAME"));
								 String PARENT_CODE = (temp_list.get(i).get("PARENT_CODE") == null ? ""
				            			: (String) temp_list.get(i).get("PARENT_CODE"));
								 String RATING = (temp_list.get(i).get("RATING") == null ? ""
				            			: (String) temp_list.get(i).get("RATING"));
								 
								 area mobj = new area();
								 mobj.setAREA_CODE(AREA_CODE);
								 mobj.setAREA_NAME(AREA_NAME);
								 mobj.setPARENT_CODE(PARENT_CODE);
								 mobj.setRATING(RATING);
								 dataList.add(mobj);
							 }
							 
							 // One batch save per page, holding every row of the reply, including
							 // the last row that carried TOTALPAGE.
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // Last page: the area chain finishes. It closes the dialog, stores the chosen
					 // area_code as city_code, and resets the counters and label for the next
					 // sync.
					 if(current >= total){
						dowmTipDlg.dismiss(); 
						showToast("行政区划信息同步完成！");
						SharedPreferences settings = getSharedPreferences("SYN_OPTION", Activity.MODE_PRIVATE);
				        SharedPreferences.Editor editor = settings.edit();
				        editor.putString("city_code", area_code);
						// commit writes the preference synchronously on this thread before
						// returning.
						editor.commit();
						current = 1;
						total = 1;
						message.setText("0%");
					 }else{
						 // More pages remain, so advance the counter and request again; the next
						 // reply comes back into case 0.
						 current++;
						 getArea();
					 }

				 } else {
					 // Both the toast and the cleanup depend on the dialog existing. Nothing is
					 // deleted on this path, so area pages saved before the failure stay in the
					 // table.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步行政区划信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					 }
				 }
			     break;
			 case 1:
				 PubData data2 = (PubData) msg.obj;
				 if (data2 != null && "00".equals(data2.getCode())) {// 成功
					 // Replaces the field with this reply's family rows; the previous page's rows
					 // stay referenced by their own save thread.
					 family_list = (List<Map<String, Object>>) data2.getData().get("LIST");
					 
					 // An empty page wipes all thirteen tables that the family chain fills and
					 // ends the chain. This applies to any page that comes back empty, not only
					 // the first.
					 if(family_list.size() == 0){
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }
						 
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
						
						Toast toast = Toast.makeText(DataSynActivity.this, "服务端没有符合条件的贫困户信息！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						return;
					 }
					 
					 //取出总页数
					 total = ((Double)(family_list.get(family_list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 // Same progress formula as case 0; for example, page 1 of 4 shows 100 / 4 =
					 // 25%.
					 int percent = (current * 100) / total;
					 message.setText(percent + "%");
					 
					 final List<Map<String, Object>> temp_list = family_list;
					 
					 new Thread(){
						 public void run() {
							 List<family> dataList = new ArrayList<family>();
							 for(int i = 0; i < temp_list.size(); i++){
								 // Nine columns are read with an explicit null check and cast to
								 // String. The rest go through getObj2Str, which also accepts
								 // non-String values by converting them with String.valueOf.
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 String AAC004 = (temp_list.get(i).get("AAC004") == null ? ""
				            			: (String) temp_list.get(i).get("AAC004"));
								
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
								 String CARD_ID = (temp_list.get(i).get("CARD_ID") == null ? ""
				            			: (String) temp_list.get(i).get("CARD_ID"));
								 
								 String AAH009 = (temp_list.get(i).get("AAH009") == null ? ""
								            			: (String) temp_list.get(i).get("AAH009"));
								
								 String AAR041 = (temp_list.get(i).get("AAR041") == null ? ""
				            			: (String) temp_list.get(i).get("AAR041"));
								 String TP_YEAR = (temp_list.get(i).get("TP_YEAR") == null ? ""
								            			: (String) temp_list.get(i).get("TP_YEAR"));
								 String ZU_NAME = (temp_list.get(i).get("ZU_NAME") == null ? ""
				            			: (String) temp_list.get(i).get("ZU_NAME"));
								 
								 family mobj = new family();
								 mobj.setAAA001(AAA001);
								 mobj.setAZC005(AZC005);
								 mobj.setAAC004(AAC004);
								 mobj.setAAD001(AAD001);
								 mobj.setCARD_ID(CARD_ID);
								 mobj.setAAH009(AAH009);
								 mobj.setAAR041(AAR041);
								 mobj.setTP_YEAR(TP_YEAR);
								 
								 // From here on, columns are copied through getObj2Str, so a
								 // missing key is stored as an empty string rather than being left
								 // unset.
								 mobj.setAAF001(getObj2Str(temp_list.get(i).get("AAF001")));
								 mobj.setAAF002(getObj2Str(temp_list.get(i).get("AAF002")));
								 
								 mobj.setA23(getObj2Str(temp_list.get(i).get("A23")));
								 mobj.setA24(getObj2Str(temp_list.get(i).get("A24")));
								 mobj.setA25(getObj2Str(temp_list.get(i).get("A25")));
								 mobj.setA26(getObj2Str(temp_list.get(i).get("A26")));
								 mobj.setA27A(getObj2Str(temp_list.get(i).get("A27A")));
								 mobj.setA27B(getObj2Str(temp_list.get(i).get("A27B")));
								 mobj.setA27C(getObj2Str(temp_list.get(i).get("A27C")));
								mobj.setA28(getObj2Str(temp_list.get(i).get("A28")));
								mobj.setA29(getObj2Str(temp_list.get(i).get("A29")));
								
								mobj.setA29A(getObj2Str(temp_list.get(i).get("A29A")));
								mobj.setA29B(getObj2Str(temp_list.get(i).get("A29B")));
								mobj.setA29C(getObj2Str(temp_list.get(i).get("A29C")));
								mobj.setA29D(getObj2Str(temp_list.get(i).get("A29D")));
								mobj.setA29E(getObj2Str(temp_list.get(i).get("A29E")));
								mobj.setA29F(getObj2Str(temp_list.get(i).get("A29F")));
								mobj.setA30(getObj2Str(temp_list.get(i).get("A30")));
								mobj.setA31(getObj2Str(temp_list.get(i).get("A31")));
								mobj.setA31A(getObj2Str(temp_list.get(i).get("A31A")));
								mobj.setA31B(getObj2Str(temp_list.get(i).get("A31B")));
								mobj.setA32(getObj2Str(temp_list.get(i).get("A32")));
								mobj.setA33(getObj2Str(temp_list.get(i).get("A33")));
								mobj.setA34(getObj2Str(temp_list.get(i).get("A34")));
								mobj.setA35(getObj2Str(temp_list.get(i).get("A35")));
								mobj.setA36(getObj2Str(temp_list.get(i).get("A36")));
								mobj.setA36A(getObj2Str(temp_list.get(i).get("A36A")));
								mobj.setA36B(getObj2Str(temp_list.get(i).get("A36B")));
								
								mobj.setA37(getObj2Str(temp_list.get(i).get("A37")));
								mobj.setA38(getObj2Str(temp_list.get(i).get("A38")));
								mobj.setA39(getObj2Str(temp_list.get(i).get("A39")));
								mobj.setA40(getObj2Str(temp_list.get(i).get("A40")));
								mobj.setA41(getObj2Str(temp_list.get(i).get("A41")));
								mobj.setA42(getObj2Str(temp_list.get(i).get("A42")));
								mobj.setA43(getObj2Str(temp_list.get(i).get("A43")));
								
								mobj.setA44(getObj2Str(temp_list.get(i).get("A44")));
								mobj.setA45(getObj2Str(temp_list.get(i).get("A45")));
								mobj.setA46(getObj2Str(temp_list.get(i).get("A46")));
								mobj.setA47(getObj2Str(temp_list.get(i).get("A47")));
								mobj.setA48(getObj2Str(temp_list.get(i).get("A48")));
								
								mobj.setZU_NAME(ZU_NAME);
								mobj.setSRHJ(getObj2Str(temp_list.get(i).get("SRHJ")));
								
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // After the last family page, the counters restart at 1 and the member table
					 // is paged the same way under case 2. The dialog stays open across the
					 // switch.
					 if(current >= total){
						current = 1;
						total = 1; 
						
						// The request is asynchronous. Its reply is handled on this thread only
						// after this message returns, so the label changes below are already in
						// place when case 2 runs.
						getFamilyMembers();
						
						info_text.setText("同步贫困户成员信息中...");
						message.setText("0%");
					 }else{
						 current++;
						 getFamily();
					 }

				 } else {
					 // A failed family page wipes the same thirteen tables as the empty case. The
					 // cleanup and the toast only happen when the dialog is not null.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 LitePal.deleteAll(family.class);
							LitePal.deleteAll(family_members.class);
							LitePal.deleteAll(dc_yz_bfzrr.class);
							LitePal.deleteAll(dc_yz_config.class);
							LitePal.deleteAll(dc_yz_cjr.class);
							LitePal.deleteAll(dc_yz_daobin.class);
							LitePal.deleteAll(dc_yz_db.class);
							LitePal.deleteAll(dc_yz_fywjy.class);
							LitePal.deleteAll(dc_yz_wb.class);
							LitePal.deleteAll(dc_yz_welbz.class);
							LitePal.deleteAll(dc_yz_xlq.class);
							LitePal.deleteAll(dc_yz_ywcx.class);
							LitePal.deleteAll(dc_yz_ywjybz.class);
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步贫困户信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					 }
				 }
			     break;
			 case 2:
				 PubData data3 = (PubData) msg.obj;
				 if (data3 != null && "00".equals(data3.getCode())) {// 成功
					 // This reply's member rows replace the field; earlier pages keep their own
					 // references in their save threads.
					 family_members_list = (List<Map<String, Object>>) data3.getData().get("LIST");
					 
					 // An empty member page clears the family rows saved by case 1 as well, ending
					 // the whole family chain with nothing kept.
					 if(family_members_list.size() == 0){
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }
						 
						 LitePal.deleteAll(family.class);
							LitePal.deleteAll(family_members.class);
							LitePal.deleteAll(dc_yz_bfzrr.class);
							LitePal.deleteAll(dc_yz_config.class);
							LitePal.deleteAll(dc_yz_cjr.class);
							LitePal.deleteAll(dc_yz_daobin.class);
							LitePal.deleteAll(dc_yz_db.class);
							LitePal.deleteAll(dc_yz_fywjy.class);
							LitePal.deleteAll(dc_yz_wb.class);
							LitePal.deleteAll(dc_yz_welbz.class);
							LitePal.deleteAll(dc_yz_xlq.class);
							LitePal.deleteAll(dc_yz_ywcx.class);
							LitePal.deleteAll(dc_yz_ywjybz.class);
						 Toast toast = Toast.makeText(DataSynActivity.this, "服务端没有符合条件的贫困户成员信息！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						return;
					 }
					 
					 //取出总页数
					 total = ((Double)(family_members_list.get(family_members_list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 // Member paging shows its own percentage, which starts again from the first
					 // page because current was reset when case 1 finished.
					 int percent = (current * 100) / total;
					 message.setText(percent + "%");
					 
					 final List<Map<String, Object>> temp_list = family_members_list;
					 
					 new Thread(){
						 public void run() {
							 List<family_members> dataList = new ArrayList<family_members>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AHH002 = (temp_list.get(i).get("AHH002") == null ? ""
				            			: (String) temp_list.get(i).get("AHH002"));
								 
								 // Each of these member columns starts as an empty string and
								 // takes the reply's value only when the key is present, which has
								 // the same effect as the ternary form used above.
								 String AAD001 = "";
								 if(temp_list.get(i).get("AAD001") != null){
									 AAD001 = (String) temp_list.get(i).get("AAD001");
								 }
								 
								 String AAD002 = "";
								 if(temp_list.get(i).get("AAD002") != null){
									 AAD002 = (String) temp_list.get(i).get("AAD002");
								 }
								 
								 String AAD003 = "";
								 if(temp_list.get(i).get("AAD003") != null){
									 AAD003 = (String) temp_list.get(i).get("AAD003");
								 }
					
								 String AAD004 = "";
								 if(temp_list.get(i).get("AAD004") != null){
									 AAD004 = (String) temp_list.get(i).get("AAD004");
								 }
								 
								 String AAD007 = "";
								 if(temp_list.get(i).get("AAD007") != null){
									 AAD007 = (String) temp_list.get(i).get("AAD007");
								 }
								 
								 String AAD009 = "";
								 if(temp_list.get(i).get("AAD009") != null){
									 AAD009 = (String) temp_list.get(i).get("AAD009");
								 }
								 
								 String AZC005 = "";
								 if(temp_list.get(i).get("AZC005") != null){
									 AZC005 = (String) temp_list.get(i).get("AZC005");
								 }
								 
								 family_members mobj = new family_members();
								 mobj.setAAA001(AAA001);
								 mobj.setAHH002(AHH002);
								 
								 // Numbered columns and the remaining fields are copied through
								 // getObj2Str, so numeric values are stored as their
								 // String.valueOf text.
								 mobj.setA1(getObj2Str(temp_list.get(i).get("A1")));
								 mobj.setA2(getObj2Str(temp_list.get(i).get("A2")));
								 mobj.setA3(getObj2Str(temp_list.get(i).get("A3")));
								 mobj.setA4(getObj2Str(temp_list.get(i).get("A4")));
								 mobj.setA5(getObj2Str(temp_list.get(i).get("A5")));
								 
								 mobj.setA6(getObj2Str(temp_list.get(i).get("A6")));
								 mobj.setA7(getObj2Str(temp_list.get(i).get("A7")));
								 mobj.setA8(getObj2Str(temp_list.get(i).get("A8")));
								 mobj.setA9(getObj2Str(temp_list.get(i).get("A9")));
								 mobj.setA10(getObj2Str(temp_list.get(i).get("A10")));
								 mobj.setA11(getObj2Str(temp_list.get(i).get("A11")));
								 mobj.setA12(getObj2Str(temp_list.get(i).get("A12")));
								 mobj.setA13(getObj2Str(temp_list.get(i).get("A13")));
								 mobj.setA14(getObj2Str(temp_list.get(i).get("A14")));
								 mobj.setA15(getObj2Str(temp_list.get(i).get("A15")));
								 mobj.setA16(getObj2Str(temp_list.get(i).get("A16")));
								 mobj.setA17(getObj2Str(temp_list.get(i).get("A17")));
								 mobj.setA18(getObj2Str(temp_list.get(i).get("A18")));
								 mobj.setA19(getObj2Str(temp_list.get(i).get("A19")));
								 mobj.setA20(getObj2Str(temp_list.get(i).get("A20")));
								 mobj.setA21(getObj2Str(temp_list.get(i).get("A21")));
								 mobj.setA51(getObj2Str(temp_list.get(i).get("A51")));
								 
								 mobj.setAZC005(AZC005);
								 mobj.setAAD018(getObj2Str(temp_list.get(i).get("AAD018")));
								 
								 mobj.setSSHY(getObj2Str(temp_list.get(i).get("SSHY")));
								 mobj.setJYQD(getObj2Str(temp_list.get(i).get("JYQD")));
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // After the last member page, the chain moves on to the preset tables,
					 // starting with case 11. The percentage label is cleared because the preset
					 // steps do not update it.
					 if(current >= total){
						current = 1;
						total = 1; 
						
						//同步预置数据表
						message.setText("");
						info_text.setText("正在同步预置数据...");
						getYZ_CONFIG();
						
					 }else{
						 current++;
						 getFamilyMembers();
					 }

				 } else {
					 // A failed member page deletes the family data and all the preset tables, the
					 // same set as the family chain's other failure paths.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 LitePal.deleteAll(family.class);
							LitePal.deleteAll(family_members.class);
							LitePal.deleteAll(dc_yz_bfzrr.class);
							LitePal.deleteAll(dc_yz_config.class);
							LitePal.deleteAll(dc_yz_cjr.class);
							LitePal.deleteAll(dc_yz_daobin.class);
							LitePal.deleteAll(dc_yz_db.class);
							LitePal.deleteAll(dc_yz_fywjy.class);
							LitePal.deleteAll(dc_yz_wb.class);
							LitePal.deleteAll(dc_yz_welbz.class);
							LitePal.deleteAll(dc_yz_xlq.class);
							LitePal.deleteAll(dc_yz_ywcx.class);
							LitePal.deleteAll(dc_yz_ywjybz.class);
							
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步贫困户成员信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					 }
				 }
			     break;
			 case 3:
				 PubData data4 = (PubData) msg.obj;
				 if (data4 != null && "00".equals(data4.getCode())) {// 成功
					 // Local list for the question-chain header rows. getWj sends no page fields,
					 // so case 3 handles the reply as a single page and reads no TOTALPAGE.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data4.getData().get("LIST");
					 
					 // An empty reply clears the seven dc_wj tables, releases the task_finish
					 // guard and ends the question chain.
					 if(list.size() == 0){
						 
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }

						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "服务端没有信息采集表信息！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
						
						return;
					 }
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wj> dataList = new ArrayList<dc_wj>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String QID = (temp_list.get(i).get("ID") == null ? "" 
				            			: (String) temp_list.get(i).get("ID"));
								 String WJ_NAME = (temp_list.get(i).get("WJ_NAME") == null ? ""
				            			: (String) temp_list.get(i).get("WJ_NAME"));
								 
								 // Numeric columns arrive as Double and are truncated with
								 // intValue, so 2.0 becomes 2 and a null becomes 0.
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 String OPER_DATE = (temp_list.get(i).get("OPER_DATE") == null ? ""
				            			: (String) temp_list.get(i).get("OPER_DATE"));
								 String WJ_TAG = (temp_list.get(i).get("WJ_TAG") == null ? ""
				            			: (String) temp_list.get(i).get("WJ_TAG"));
								 String P_WJID = "";
								 if(temp_list.get(i).get("P_WJID") != null){
									 P_WJID = (String) temp_list.get(i).get("P_WJID");
								 }
								 int IND = (temp_list.get(i).get("IND") == null ? 0
				            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 // Each row overwrites the shared field, so only the last row's
								 // value survives for case 9 to store.
								 WJ_VERSION_CODE = (temp_list.get(i).get("WJ_VERSION_CODE") == null ? 0
				            			: ((Double) temp_list.get(i).get("WJ_VERSION_CODE")).intValue());
								 
								 dc_wj mobj = new dc_wj();
								 mobj.setQID(QID);
								 mobj.setWJ_NAME(WJ_NAME);
								 mobj.setSTATE(STATE);
								 mobj.setOPER_DATE(OPER_DATE);
								 mobj.setWJ_TAG(WJ_TAG);
								 mobj.setP_WJID(P_WJID);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // The next step is requested right away, without waiting for the save thread,
					 // and its replies go to case 4.
					 getWjwt();

				 } else {
					 // A failed header request clears the seven dc_wj tables and releases the
					 // guard so the user can tap again.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
			     break;
			 case 4:
				 PubData data5 = (PubData) msg.obj;
				 if (data5 != null && "00".equals(data5.getCode())) {// 成功
					 // Local list for this page; replies to getWjwt are paged 50 rows at a time.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data5.getData().get("LIST");
					 
					 // An empty page at this step ends the chain the same way case 3 does,
					 // clearing the seven dc_wj tables.
					 if(list.size() == 0){
						 
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }

						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "服务端没有信息采集表信息！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
						
						return;
					 }
					 
					 // TOTALPAGE is read from the last row and must be a Double; for example, 4.0
					 // gives total 4. A missing entry or another type throws here, on the
					 // handler's thread.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wjwt> dataList = new ArrayList<dc_wjwt>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String WJ_ID = (temp_list.get(i).get("WJ_ID") == null ? "" 
				            			: (String) temp_list.get(i).get("WJ_ID"));
								 // The server column ROW2 feeds the ROW field of dc_wjwt. Its
								 // sibling tables dc_wj_cul, dc_wj_valid and dc_yz_config take the
								 // same column through setROW2.
								 int ROW = (temp_list.get(i).get("ROW2") == null ? 0
				            			: ((Double) temp_list.get(i).get("ROW2")).intValue());
								 int COL = (temp_list.get(i).get("COL") == null ? 0
				            			: ((Double) temp_list.get(i).get("COL")).intValue());
								 int IS_NEWROW = (temp_list.get(i).get("IS_NEWROW") == null ? 0
				            			: ((Double) temp_list.get(i).get("IS_NEWROW")).intValue());
								 
								 String CONTENT = (temp_list.get(i).get("CONTENT") == null ? ""
				            			: (String) temp_list.get(i).get("CONTENT"));
								 int IS_REF = (temp_list.get(i).get("IS_REF") == null ? 0
				            			: ((Double) temp_list.get(i).get("IS_REF")).intValue());
								 int IND = (temp_list.get(i).get("IND") == null ? 0
				            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 
								 int TJSHOW = (temp_list.get(i).get("TJSHOW") == null ? 0
				            			: ((Double) temp_list.get(i).get("TJSHOW")).intValue());
								 String SHOW_CODE = (temp_list.get(i).get("SHOW_CODE") == null ? ""
				            			: (String) temp_list.get(i).get("SHOW_CODE"));
								 String TI_TAG = (temp_list.get(i).get("TI_TAG") == null ? ""
				            			: (String) temp_list.get(i).get("TI_TAG"));
								 String DEF_TAG = (temp_list.get(i).get("DEF_TAG") == null ? ""
				            			: (String) temp_list.get(i).get("DEF_TAG"));
								 
								 
								 String CLS = (temp_list.get(i).get("CLS") == null ? ""
				            			: (String) temp_list.get(i).get("CLS"));
								 
								 
								 int ROW2_IND = (temp_list.get(i).get("ROW2_IND") == null ? 0
				            			: ((Double) temp_list.get(i).get("ROW2_IND")).intValue());
								 dc_wjwt mobj = new dc_wjwt();
								 mobj.setWJ_ID(WJ_ID);
								 mobj.setROW(ROW);
								 mobj.setCOL(COL);
								 mobj.setIS_NEWROW(IS_NEWROW);
								 mobj.setCONTENT(CONTENT);
								 mobj.setIS_REF(IS_REF);
								 mobj.setIND(IND);
								 mobj.setSTATE(STATE);
								 mobj.setTJSHOW(TJSHOW);
								 mobj.setSHOW_CODE(SHOW_CODE);
								 mobj.setTI_TAG(TI_TAG);
								 mobj.setDEF_TAG(DEF_TAG);
								 mobj.setCLS(CLS);
								 mobj.setROW2_IND(ROW2_IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // After the last page, restart at page 1 and continue with the case 5
					 // request.
					 if(current >= total){
						current = 1;
						total = 1;
						
						getWjwt_Xx();

					 }else{
						 current++;
						 getWjwt();
					 }

				 } else {
					 // A paging failure here, as at every question-chain step, releases the guard
					 // and deletes the seven dc_wj tables, including any pages already saved.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
				break;
			 case 5:
				 PubData data6 = (PubData) msg.obj;
				 if (data6 != null && "00".equals(data6.getCode())) {// 成功
					 // Local list for this page of case 5.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data6.getData().get("LIST");
					 
					 if(list.size() == 0){
						 
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }

						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "服务端没有信息采集表信息！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
						
						return;
					 }
					 
					 // Same TOTALPAGE rule as case 4; the count applies only to case 5's pages.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wjwt_xx> dataList = new ArrayList<dc_wjwt_xx>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String CODE = (temp_list.get(i).get("CODE") == null ? "" 
				            			: (String) temp_list.get(i).get("CODE"));
								 // VALUE is stored as an int, so a fractional value such as 1.5 is
								 // truncated to 1.
								 int VALUE = (temp_list.get(i).get("VALUE") == null ? 0
				            			: ((Double) temp_list.get(i).get("VALUE")).intValue());
								 String TEXT = (temp_list.get(i).get("TEXT") == null ? ""
				            			: (String) temp_list.get(i).get("TEXT"));
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 // HCZ keeps an empty string when the key is absent.
								 String HCZ = "";
								 if(temp_list.get(i).get("HCZ") != null){
									 HCZ = (String) temp_list.get(i).get("HCZ");
								 }

								 dc_wjwt_xx mobj = new dc_wjwt_xx();
								 mobj.setCODE(CODE);
								 mobj.setVALUE(VALUE);
								 mobj.setTEXT(TEXT);
								 mobj.setSTATE(STATE);
								 mobj.setHCZ(HCZ);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // After the last page, the chain goes to getWjwt_Config, which has no paging.
					 if(current >= total){
						current = 1;
						total = 1;
						
						getWjwt_Config();

					 }else{
						 current++;
						 getWjwt_Xx();
					 }

				 } else {
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
				break;
			 case 6:
				 PubData data7 = (PubData) msg.obj;
				 if (data7 != null && "00".equals(data7.getCode())) {// 成功
					 // Local list for the config rows; getWjwt_Config sends no page fields, so
					 // this reply is handled as one page.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data7.getData().get("LIST");
					 
					 // An empty config reply is not treated as a failure: the chain skips straight
					 // on to case 7.
					 if(list.size() == 0){
						//请求问卷路格勾稽表数据数据
						 current = 1;
						 total = 1;
						 
						 getWj_Lggx();
						 
						 return;
					 }
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wj_config> dataList = new ArrayList<dc_wj_config>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String CONFIG_CODE = (temp_list.get(i).get("CONFIG_CODE") == null ? "" 
				            			: (String) temp_list.get(i).get("CONFIG_CODE"));
								 String TYPE = (temp_list.get(i).get("TYPE") == null ? ""
				            			: (String) temp_list.get(i).get("TYPE"));
								 // WIDTH and MLEN are truncated from Double; a missing value gives
								 // 0.
								 int WIDTH = (temp_list.get(i).get("WIDTH") == null ? 0
				            			: ((Double) temp_list.get(i).get("WIDTH")).intValue());
								 String VL = (temp_list.get(i).get("VL") == null ? ""
				            			: (String) temp_list.get(i).get("VL"));
								 String CLASS = (temp_list.get(i).get("CLASS") == null ? ""
						            			: (String) temp_list.get(i).get("CLASS"));
								 String STYLE = (temp_list.get(i).get("STYLE") == null ? ""
				            			: (String) temp_list.get(i).get("STYLE"));
								 String REMARK = ""; 
								 if(temp_list.get(i).get("REMARK") != null){
									 REMARK = (String) temp_list.get(i).get("REMARK");
								 }
								 
								 int MLEN = (temp_list.get(i).get("MLEN") == null ? 0
				            			: ((Double) temp_list.get(i).get("MLEN")).intValue());
								 
								 dc_wj_config mobj = new dc_wj_config();
								 mobj.setCONFIG_CODE(CONFIG_CODE);
								 mobj.setTYPE(TYPE);
								 mobj.setWIDTH(WIDTH);
								 mobj.setVL(VL);
								 mobj.setCLASS(CLASS);
								 mobj.setSTYLE(STYLE);
								 mobj.setREMARK(REMARK);
								 mobj.setMLEN(MLEN);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 //请求问卷路格勾稽表数据数据
					 current = 1;
					 // Both the empty and the non-empty path reset the counters and request case
					 // 7, so case 6 is a single reply with no paging.
					 total = 1;
					 
					 getWj_Lggx();

				 } else {
					 // A failed config request ends the chain and clears the seven dc_wj tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
				break;
			 case 7:
				 PubData data8 = (PubData) msg.obj;
				 if (data8 != null && "00".equals(data8.getCode())) {// 成功
					 // Local list for this page of case 7.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data8.getData().get("LIST");
					 
					 // An empty page moves the chain on to case 8 instead of ending it.
					 if(list.size() == 0){
						 
						 current = 1;
						 total = 1;
						 
						 getWj_Cul();
						 
						 return;
					 }
					 
					 // The page count for case 7 comes from its own reply.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wj_lggx> dataList = new ArrayList<dc_wj_lggx>();
							 for(int i = 0; i < temp_list.size(); i++){
								 int ZK_ROW = (temp_list.get(i).get("ZK_ROW") == null ? 0
				            			: ((Double) temp_list.get(i).get("ZK_ROW")).intValue());
								 int ZK_COL = (temp_list.get(i).get("ZK_COL") == null ? 0
				            			: ((Double) temp_list.get(i).get("ZK_COL")).intValue());
								 
								 int BK_ROW = (temp_list.get(i).get("BK_ROW") == null ? 0
				            			: ((Double) temp_list.get(i).get("BK_ROW")).intValue());
								 int BK_COL = (temp_list.get(i).get("BK_COL") == null ? 0
				            			: ((Double) temp_list.get(i).get("BK_COL")).intValue());
								 
								 // Every numeric column here, ZK_CODE included, is truncated to
								 // int, with 0 when missing.
								 int ZK_CODE = (temp_list.get(i).get("ZK_CODE") == null ? 0
				            			: ((Double) temp_list.get(i).get("ZK_CODE")).intValue());
								 
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 
								 int ISFKZ = (temp_list.get(i).get("ISFKZ") == null ? 0
				            			: ((Double) temp_list.get(i).get("ISFKZ")).intValue());
								 
								 String WJ_ID = (temp_list.get(i).get("WJ_ID") == null ? ""
						            			: (String) temp_list.get(i).get("WJ_ID"));
								 

								 dc_wj_lggx mobj = new dc_wj_lggx();
								 mobj.setZK_ROW(ZK_ROW);
								 mobj.setZK_COL(ZK_COL);
								 mobj.setBK_ROW(BK_ROW);
								 mobj.setBK_COL(BK_COL);
								 mobj.setZK_CODE(ZK_CODE);
								 mobj.setSTATE(STATE);
								 mobj.setISFKZ(ISFKZ);
								 mobj.setWJ_ID(WJ_ID);
								
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // After the last page, move on to case 8.
					 if(current >= total){
						 current = 1;
						 total = 1;
						 
						 getWj_Cul();
						 
					 }else{
						 current++;
						 getWj_Lggx();
					 }

				 } else {
					 // A failure at this step ends the chain and clears the seven dc_wj tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
				break;
			 case 8:
				 PubData data9 = (PubData) msg.obj;
				 if (data9 != null && "00".equals(data9.getCode())) {// 成功
					 // Local list for this page of case 8.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data9.getData().get("LIST");
					 
					 // An empty page jumps to case 9 and skips case 22 entirely.
					 if(list.size() == 0){
						 
						 current = 1;
						 total = 1;
						 
						 getWj_Valid();
						 
						 return;
					 }
					 
					 // The page count comes from this step's own reply.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wj_cul> dataList = new ArrayList<dc_wj_cul>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String WJ_ID = (temp_list.get(i).get("WJ_ID") == null ? "" 
				            			: (String) temp_list.get(i).get("WJ_ID"));
								 int ROW = (temp_list.get(i).get("ROW2") == null ? 0
				            			: ((Double) temp_list.get(i).get("ROW2")).intValue());
								 
								 int COL = (temp_list.get(i).get("COL") == null ? 0
				            			: ((Double) temp_list.get(i).get("COL")).intValue());
								 
								 String FORMULA = (temp_list.get(i).get("FORMULA") == null ? ""
				            			: (String) temp_list.get(i).get("FORMULA"));
								 
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 
								 // A missing READONLY defaults to 1 rather than 0, and CUL_ORDER
								 // below defaults to 1 as well.
								 int READONLY = (temp_list.get(i).get("READONLY") == null ? 1
				            			: ((Double) temp_list.get(i).get("READONLY")).intValue());
								 
								 int CUL_ORDER = 1; 
								 if(temp_list.get(i).get("CUL_ORDER") != null){
									 CUL_ORDER = ((Double) temp_list.get(i).get("CUL_ORDER")).intValue();
								 }
								 
								 String REMARK = ""; 
								 if(temp_list.get(i).get("REMARK") != null){
									 REMARK = (String) temp_list.get(i).get("REMARK");
								 }

								 dc_wj_cul mobj = new dc_wj_cul();
								 mobj.setWJ_ID(WJ_ID);
								 mobj.setROW2(ROW);
								 mobj.setCOL(COL);
								 mobj.setFORMULA(FORMULA);
								 mobj.setSTATE(STATE);
								 mobj.setREMARK(REMARK);
								 mobj.setREADONLY(READONLY);
								 mobj.setCUL_ORDER(CUL_ORDER);
								
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // After the last page, the chain requests getWorkArea, whose replies go to
					 // case 22 before case 9.
					 if(current >= total){
						 current = 1;
						 total = 1;
						 
						 getWorkArea();
						 
					 }else{
						 current++;
						 getWj_Cul();
					 }

				 } else {
					 // A failure at this step ends the chain and clears the seven dc_wj tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
				break;
			 case 9:
				 PubData data10 = (PubData) msg.obj;
				 if (data10 != null && "00".equals(data10.getCode())) {// 成功
					 // Local list for this page of case 9, the chain's final step.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data10.getData().get("LIST");

					 // An empty reply ends the question chain with the success toast. This path
					 // does not write WJ_VERSION_CODE to the preferences.
					 if(list.size() == 0){
						 if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }
						 
						 task_finish = true;

						 Toast toast = Toast.makeText(DataSynActivity.this, "同步信息采集表成功！",
								     Toast.LENGTH_SHORT);
						 toast.setGravity(Gravity.CENTER, 0, 0);
						 toast.show();
						
						return;
					 }
					 
					 // The page count for case 9 comes from its own reply.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_wj_valid> dataList = new ArrayList<dc_wj_valid>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String WJ_ID = (temp_list.get(i).get("WJ_ID") == null ? "" 
				            			: (String) temp_list.get(i).get("WJ_ID"));
								 int ROW = (temp_list.get(i).get("ROW2") == null ? 0
				            			: ((Double) temp_list.get(i).get("ROW2")).intValue());
								 
								 int COL = (temp_list.get(i).get("COL") == null ? 0
				            			: ((Double) temp_list.get(i).get("COL")).intValue());
								 
								 String VALID_FORMULA = (temp_list.get(i).get("VALID_FORMULA") == null ? ""
				            			: (String) temp_list.get(i).get("VALID_FORMULA"));
								 
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 
								 // VALID_ORDER and IND both default to 1 when missing, unlike
								 // STATE, which defaults to 0.
								 int VALID_ORDER = (temp_list.get(i).get("VALID_ORDER") == null ? 1
				            			: ((Double) temp_list.get(i).get("VALID_ORDER")).intValue());
								 
								 int IND = 1; 
								 if(temp_list.get(i).get("IND") != null){
									 IND = ((Double) temp_list.get(i).get("IND")).intValue();
								 }
									 
								 String REMARK = ""; 
								 if(temp_list.get(i).get("REMARK") != null){
									 REMARK = (String) temp_list.get(i).get("REMARK");
								 }

								 dc_wj_valid mobj = new dc_wj_valid();
								 mobj.setWJ_ID(WJ_ID);
								 mobj.setROW2(ROW);
								 mobj.setCOL(COL);
								 mobj.setVALID_FORMULA(VALID_FORMULA);
								 mobj.setSTATE(STATE);
								 mobj.setREMARK(REMARK);
								 mobj.setVALID_ORDER(VALID_ORDER);
								 mobj.setIND(IND);
								
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					 // Last page: the question chain is complete. The dialog closes, the counters
					 // reset, the guard is released and the version from case 3 is stored.
					 if(current >= total){
						if (dowmTipDlg != null) {
							 dowmTipDlg.dismiss();
						 }
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "同步信息采集表成功！",
								     Toast.LENGTH_SHORT);
						 toast.setGravity(Gravity.CENTER, 0, 0);
						 toast.show();
						 
						 current = 1;
						 total = 1;
						 task_finish = true;
						 
						 SharedPreferences settings = getSharedPreferences("SYN_OPTION", Activity.MODE_PRIVATE);
					     SharedPreferences.Editor editor = settings.edit();
					     // Stores the value left in the field by case 3's save thread, read here
					     // on the handler's thread.
					     editor.putInt("WJ_VERSION_CODE", WJ_VERSION_CODE);
						 editor.commit();
						 
					 }else{
						 current++;
						 getWj_Valid();
					 }

				 } else {
					 // A failure on any page clears the seven dc_wj tables, even though earlier
					 // steps finished.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					 }
				 }
				break;
			 case 11:
				 PubData data12 = (PubData) msg.obj;
				 if (data12 != null && "00".equals(data12.getCode())) {// 成功
					 // Local list for this page of case 11, the first preset table of the family
					 // chain.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data12.getData().get("LIST");
					 
					 // An empty reply moves on to case 21 rather than ending the chain.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_BFZRR();
						 
						 return;
					 }
					 
					 // The page count for case 11 comes from its own reply.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_config> dataList = new ArrayList<dc_yz_config>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String WJ_ID = (temp_list.get(i).get("WJ_ID") == null ? "" 
				            			: (String) temp_list.get(i).get("WJ_ID"));
								 int ROW = (temp_list.get(i).get("ROW2") == null ? 0
				            			: ((Double) temp_list.get(i).get("ROW2")).intValue());
								 
								 int COL = (temp_list.get(i).get("COL") == null ? 0
				            			: ((Double) temp_list.get(i).get("COL")).intValue());
								 
								 String TABLE_NAME = (temp_list.get(i).get("TABLE_NAME") == null ? ""
				            			: (String) temp_list.get(i).get("TABLE_NAME"));
								 
								 String FIELD_NAME = ""; 
								 if(temp_list.get(i).get("FIELD_NAME") != null){
									 FIELD_NAME = (String) temp_list.get(i).get("FIELD_NAME");
								 }
								 
								 int STATE = (temp_list.get(i).get("STATE") == null ? 0
				            			: ((Double) temp_list.get(i).get("STATE")).intValue());
								 
								 dc_yz_config mobj = new dc_yz_config();
								 mobj.setWJ_ID(WJ_ID);
								 mobj.setROW2(ROW);
								 mobj.setCOL(COL);
								 mobj.setTABLE_NAME(TABLE_NAME);
								 mobj.setFIELD_NAME(FIELD_NAME);
								 mobj.setSTATE(STATE);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();

					// After the last page, restart the counters and continue with case 21.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_BFZRR();
						 
					 }else{
						 current++;
						 getYZ_CONFIG();
					 }
				 } else {
					 // A preset failure clears the family and member tables along with every
					 // preset table, so the family chain's earlier steps are lost too. Unlike the
					 // question chain, this failure path does not touch task_finish.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 12:
				 PubData data13 = (PubData) msg.obj;
				 if (data13 != null && "00".equals(data13.getCode())) {// 成功
					 // Local list for this page of case 12.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data13.getData().get("LIST");
					 
					 // An empty reply moves on to case 13.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_DAOBIN();
						 
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_cjr> dataList = new ArrayList<dc_yz_cjr>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String BZBZ = (temp_list.get(i).get("BZBZ") == null ? ""
				            			: (String) temp_list.get(i).get("BZBZ"));
								 
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
					            			: (String) temp_list.get(i).get("AZC005"));
								 String DJ = (temp_list.get(i).get("DJ") == null ? ""
					            			: (String) temp_list.get(i).get("DJ"));
								 // ZC keeps an empty string when absent.
								 String ZC = ""; 
								 if(temp_list.get(i).get("ZC") != null){
									 ZC = (String) temp_list.get(i).get("ZC");
								 }
								 int IND = (temp_list.get(i).get("IND") == null ? 0
				            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 dc_yz_cjr mobj = new dc_yz_cjr();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setBZBZ(BZBZ);
								 
								 mobj.setAZC005(AZC005);
								 mobj.setDJ(DJ);
								 mobj.setZC(ZC);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 13.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_DAOBIN();
						 
					 }else{
						 current++;
						 getYZ_CJR();
					 }
				 } else {
					 // A failure here clears the same thirteen tables as the other preset
					 // failures.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 13:
				 PubData data14 = (PubData) msg.obj;
				 if (data14 != null && "00".equals(data14.getCode())) {// 成功
					 // Local list for this page of case 13.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data14.getData().get("LIST");
					 
					 // An empty reply moves on to case 14.
					 if(list.size() == 0){
						current = 1;
						 total = 1;
						 
						 getYZ_DB();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_daobin> dataList = new ArrayList<dc_yz_daobin>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 
								 String JBLX = (temp_list.get(i).get("JBLX") == null ? ""
					            			: (String) temp_list.get(i).get("JBLX"));
								 String ZY = ""; 
								 if(temp_list.get(i).get("ZY") != null){
									 ZY = (String) temp_list.get(i).get("ZY");
								 }
								 
								 // These amounts are stored as ints, so a Double such as 1234.56
								 // is truncated to 1234; a missing value gives 0.
								 int ZFY = (temp_list.get(i).get("ZFY") == null ? 0
					            			: ((Double) temp_list.get(i).get("ZFY")).intValue());
								 int ZFFY = (temp_list.get(i).get("ZFFY") == null ? 0
					            			: ((Double) temp_list.get(i).get("ZFFY")).intValue());
								 int BX = (temp_list.get(i).get("BX") == null ? 0
					            			: ((Double) temp_list.get(i).get("BX")).intValue());
								 int YZS = (temp_list.get(i).get("YZS") == null ? 0
					            			: ((Double) temp_list.get(i).get("YZS")).intValue());
								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 int YJ = (temp_list.get(i).get("YJ") == null ? 0
					            			: ((Double) temp_list.get(i).get("YJ")).intValue());
								 
								 int YJJE = (temp_list.get(i).get("YJJE") == null ? 0
					            			: ((Double) temp_list.get(i).get("YJJE")).intValue());
								 
								 dc_yz_daobin mobj = new dc_yz_daobin();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setJBLX(JBLX);
								 mobj.setZY(ZY);
								 
								 mobj.setZFY(ZFY);
								 mobj.setZFFY(ZFFY);
								 mobj.setBX(BX);
								 
								 mobj.setYZS(YZS);
								 mobj.setIND(IND);
								 mobj.setYJ(YJ);
								 mobj.setYJJE(YJJE);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 14.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_DB();
						 
					 }else{
						 current++;
						 getYZ_DAOBIN();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 14:
				 PubData data15 = (PubData) msg.obj;
				 if (data15 != null && "00".equals(data15.getCode())) {// 成功
					 // Local list for this page of case 14.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data15.getData().get("LIST");
					 
					 // An empty reply moves on to case 15.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_FYWJY();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_db> dataList = new ArrayList<dc_yz_db>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 String BZBZ = ""; 
								 if(temp_list.get(i).get("BZBZ") != null){
									 BZBZ = (String) temp_list.get(i).get("BZBZ");
								 }

								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());

								 dc_yz_db mobj = new dc_yz_db();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setBZBZ(BZBZ);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 15.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_FYWJY();
						 
					 }else{
						 current++;
						 getYZ_DB();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 15:
				 PubData data16 = (PubData) msg.obj;
				 if (data16 != null && "00".equals(data16.getCode())) {// 成功
					 // Local list for this page of case 15.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data16.getData().get("LIST");
					 
					 // An empty reply moves on to case 16.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_WB();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_fywjy> dataList = new ArrayList<dc_yz_fywjy>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 
								 String ZXQK = (temp_list.get(i).get("ZXQK") == null ? ""
					            			: (String) temp_list.get(i).get("ZXQK"));

								 String ZC = ""; 
								 if(temp_list.get(i).get("ZC") != null){
									 ZC = (String) temp_list.get(i).get("ZC");
								 }
								 
								 int DNZGZ = (temp_list.get(i).get("DNZGZ") == null ? 0
					            			: ((Double) temp_list.get(i).get("DNZGZ")).intValue());
								 int YLJH = (temp_list.get(i).get("YLJH") == null ? 0
					            			: ((Double) temp_list.get(i).get("YLJH")).intValue());
								 int YLJHBZ = (temp_list.get(i).get("YLJHBZ") == null ? 0
					            			: ((Double) temp_list.get(i).get("YLJHBZ")).intValue());
								 // Here BZBZ is read as a number, while the other preset tables
								 // read it as a string. A string value in this reply would fail
								 // the Double cast.
								 int BZBZ = (temp_list.get(i).get("BZBZ") == null ? 0
					            			: ((Double) temp_list.get(i).get("BZBZ")).intValue());
								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 dc_yz_fywjy mobj = new dc_yz_fywjy();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setZXQK(ZXQK);
								 mobj.setZC(ZC);
								 mobj.setDNZGZ(DNZGZ);
								 mobj.setYLJH(YLJH);
								 mobj.setYLJHBZ(YLJHBZ);
								 mobj.setBZBZ(BZBZ);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 16.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_WB();
						 
					 }else{
						 current++;
						 getYZ_FYWJY();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 16:
				 PubData data17 = (PubData) msg.obj;
				 if (data17 != null && "00".equals(data17.getCode())) {// 成功
					 // Local list for this page of case 16.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data17.getData().get("LIST");
					 
					 // An empty reply moves on to case 17.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_WELBZ();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_wb> dataList = new ArrayList<dc_yz_wb>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 
								 String BZBZ = ""; 
								 if(temp_list.get(i).get("BZBZ") != null){
									 BZBZ = (String) temp_list.get(i).get("BZBZ");
								 }
								 
								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 dc_yz_wb mobj = new dc_yz_wb();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setBZBZ(BZBZ);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 17.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_WELBZ();
						 
					 }else{
						 current++;
						 getYZ_WB();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 17:
				 PubData data18 = (PubData) msg.obj;
				 if (data18 != null && "00".equals(data18.getCode())) {// 成功
					 // Local list for this page of case 17.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data18.getData().get("LIST");
					 
					 // An empty reply moves on to case 18.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_XLQ();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_welbz> dataList = new ArrayList<dc_yz_welbz>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 
								 String REMARK = ""; 
								 if(temp_list.get(i).get("REMARK") != null){
									 REMARK = (String) temp_list.get(i).get("REMARK");
								 }

								 String WZC = ""; 
								 if(temp_list.get(i).get("WZC") != null){
									 WZC = (String) temp_list.get(i).get("WZC");
								 }

								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 dc_yz_welbz mobj = new dc_yz_welbz();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setREMARK(REMARK);
								 mobj.setWZC(WZC);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 18.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_XLQ();
						 
					 }else{
						 current++;
						 getYZ_WELBZ();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 18:
				 PubData data19 = (PubData) msg.obj;
				 if (data19 != null && "00".equals(data19.getCode())) {// 成功
					 // Local list for this page of case 18.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data19.getData().get("LIST");
					 
					 // An empty reply moves on to case 19.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_YWCX();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_xlq> dataList = new ArrayList<dc_yz_xlq>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
				            			: (String) temp_list.get(i).get("AZC005"));
								 
								 String BZBZ = ""; 
								 if(temp_list.get(i).get("BZBZ") != null){
									 BZBZ = (String) temp_list.get(i).get("BZBZ");
								 }
								 String NJ = (temp_list.get(i).get("NJ") == null ? ""
				            			: (String) temp_list.get(i).get("NJ"));

								 String ZC = ""; 
								 if(temp_list.get(i).get("ZC") != null){
									 ZC = (String) temp_list.get(i).get("ZC");
								 }
								 
								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 dc_yz_xlq mobj = new dc_yz_xlq();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setBZBZ(BZBZ);
								 mobj.setNJ(NJ);
								 mobj.setZC(ZC);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 19.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_YWCX();
						 
					 }else{
						 current++;
						 getYZ_XLQ();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 19:
				 PubData data20 = (PubData) msg.obj;
				 if (data20 != null && "00".equals(data20.getCode())) {// 成功
					 // Local list for this page of case 19.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data20.getData().get("LIST");
					 
					 // An empty reply moves on to case 20, the last preset step.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_YWJYBZ();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_ywcx> dataList = new ArrayList<dc_yz_ywcx>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = ""; 
								 if(temp_list.get(i).get("AZC005") != null){
									 AZC005 = (String) temp_list.get(i).get("AZC005");
								 }
								 
								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
								 
								 dc_yz_ywcx mobj = new dc_yz_ywcx();
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setIND(IND);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 20.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_YWJYBZ();
						 
					 }else{
						 current++;
						 getYZ_YWCX();
					 }
				 } else {
					 // A failure here clears the same thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 20:
				 PubData data21 = (PubData) msg.obj;
				 if (data21 != null && "00".equals(data21.getCode())) {// 成功
					 // Local list for this page of case 20, the family chain's last step.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data21.getData().get("LIST");
					 
					 // An empty reply still counts as completing the family chain: the dialog
					 // closes and the chosen area_code is stored under adcode.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 dowmTipDlg.dismiss();
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "建档立卡信息同步完成！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						SharedPreferences settings = getSharedPreferences("SYN_OPTION", Activity.MODE_PRIVATE);
					     SharedPreferences.Editor editor = settings.edit();
					     editor.putString("adcode", area_code);
						 editor.commit();
						 
						 return;
					 }
					 
					 // The page count for case 20 comes from its own reply.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_ywjybz> dataList = new ArrayList<dc_yz_ywjybz>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AAA001 = (temp_list.get(i).get("AAA001") == null ? "" 
				            			: (String) temp_list.get(i).get("AAA001"));
								 String AAD001 = (temp_list.get(i).get("AAD001") == null ? ""
				            			: (String) temp_list.get(i).get("AAD001"));
									 
								 String AAD003 = (temp_list.get(i).get("AAD003") == null ? ""
				            			: (String) temp_list.get(i).get("AAD003"));
								 String AZC005 = (temp_list.get(i).get("AZC005") == null ? ""
								            			: (String) temp_list.get(i).get("AZC005"));
	
								 String BZBZ = ""; 
								 if(temp_list.get(i).get("BZBZ") != null){
									 BZBZ = (String) temp_list.get(i).get("BZBZ");
								 }
								 
								 String NJ = (temp_list.get(i).get("NJ") == null ? ""
								            			: (String) temp_list.get(i).get("NJ"));

								 String ZC = ""; 
								 if(temp_list.get(i).get("ZC") != null){
									 ZC = (String) temp_list.get(i).get("ZC");
								 }
								 
								 int IND = (temp_list.get(i).get("IND") == null ? 0
					            			: ((Double) temp_list.get(i).get("IND")).intValue());
									 
								 dc_yz_ywjybz mobj = new dc_yz_ywjybz();
	
								 mobj.setAAA001(AAA001);
								 mobj.setAAD001(AAD001);
								 mobj.setAAD003(AAD003);
								 mobj.setAZC005(AZC005);
								 mobj.setBZBZ(BZBZ);
								 mobj.setNJ(NJ);
								 mobj.setZC(ZC);
								 mobj.setIND(IND);

								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// Last page: the family chain ends here with the same dialog, toast and adcode
					// write as the empty path above.
					if(current >= total){
						 current = 1;
						 total = 1;
						 
						 dowmTipDlg.dismiss();
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "建档立卡信息同步完成！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						SharedPreferences settings = getSharedPreferences("SYN_OPTION", Activity.MODE_PRIVATE);
					    SharedPreferences.Editor editor = settings.edit();
					    editor.putString("adcode", area_code);
						editor.commit();
						 
					 }else{
						 current++;
						 getYZ_YWJYBZ();
					 }
				 } else {
					 // A failure at the final step still clears all thirteen tables.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步预置信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 21:
				 PubData data22 = (PubData) msg.obj;
				 if (data22 != null && "00".equals(data22.getCode())) {// 成功
					 // Local list for this page of case 21, reached from case 11.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data22.getData().get("LIST");
					 
					 // An empty reply moves on to case 12.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getYZ_CJR();
						 return;
					 }
					 
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<dc_yz_bfzrr> dataList = new ArrayList<dc_yz_bfzrr>();
							 for(int i = 0; i < temp_list.size(); i++){
								 // Every column of this table goes through getObj2Str, so no value
								 // here needs a String or Double cast.
								 dc_yz_bfzrr mobj = new dc_yz_bfzrr();

								 mobj.setA(getObj2Str(temp_list.get(i).get("A")));
								 mobj.setAAA001(getObj2Str(temp_list.get(i).get("AAA001")));
								 mobj.setAAC080(getObj2Str(temp_list.get(i).get("AAC080")));
								 mobj.setAAK110(getObj2Str(temp_list.get(i).get("AAK110")));
								 mobj.setAZC005(getObj2Str(temp_list.get(i).get("AZC005")));
								 
								 mobj.setB(getObj2Str(temp_list.get(i).get("B")));
								 mobj.setC(getObj2Str(temp_list.get(i).get("C")));
								 mobj.setD(getObj2Str(temp_list.get(i).get("D")));
								 mobj.setE(getObj2Str(temp_list.get(i).get("E")));
								 mobj.setF(getObj2Str(temp_list.get(i).get("F")));
								 mobj.setG(getObj2Str(temp_list.get(i).get("G")));
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					// After the last page, continue with case 12; from there the preset steps run
					// in numeric order up to case 20.
					if(current >= total){
						//问卷预置表
						 current = 1;
						 total = 1;
						 
						 getYZ_CJR();
						 
					 }else{
						 current++;
						 getYZ_BFZRR();
					 }
				 } else {
					 // A failure here clears the family and preset tables, just as the other
					 // preset steps do.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步结对帮扶人员信息失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(family.class);
						LitePal.deleteAll(family_members.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_config.class);
						LitePal.deleteAll(dc_yz_bfzrr.class);
						LitePal.deleteAll(dc_yz_cjr.class);
						LitePal.deleteAll(dc_yz_daobin.class);
						LitePal.deleteAll(dc_yz_db.class);
						LitePal.deleteAll(dc_yz_fywjy.class);
						LitePal.deleteAll(dc_yz_wb.class);
						LitePal.deleteAll(dc_yz_welbz.class);
						LitePal.deleteAll(dc_yz_xlq.class);
						LitePal.deleteAll(dc_yz_ywcx.class);
						LitePal.deleteAll(dc_yz_ywjybz.class);
					 }
				 }
			     break;
			 case 22:
				 PubData data23 = (PubData) msg.obj;
				 if (data23 != null && "00".equals(data23.getCode())) {// 成功
					 // Local list for this page of case 22, which comes between cases 8 and 9 of
					 // the question chain.
					 List<Map<String, Object>> list = (List<Map<String, Object>>) data23.getData().get("LIST");
					 
					 // An empty reply moves on to case 9.
					 if(list.size() == 0){
						 current = 1;
						 total = 1;
						 
						 getWj_Valid();
						 return;
					 }
					 
					 // The page count comes from this reply; getWorkArea asks for 1000 rows per
					 // page.
					 total = ((Double)(list.get(list.size() - 1).get("TOTALPAGE"))).intValue();
					 
					 final List<Map<String, Object>> temp_list = list;
					 
					 new Thread(){
						 public void run() {
							 List<aa11_init> dataList = new ArrayList<aa11_init>();
							 for(int i = 0; i < temp_list.size(); i++){
								 String AREACODE = (temp_list.get(i).get("AREACODE") == null ? "" 
				            			: (String) temp_list.get(i).get("AREACODE"));
								 String AREANAME = (temp_list.get(i).get("AREANAME") == null ? ""
				            			: (String) temp_list.get(i).get("AREANAME"));
									 
								 String P_CODE = ""; 
								 if(temp_list.get(i).get("P_CODE") != null){
									 P_CODE = (String) temp_list.get(i).get("P_CODE");
								 }
								 
								 aa11_init mobj = new aa11_init();
								 mobj.setAREACODE(AREACODE);
								 mobj.setAREANAME(AREANAME);
								 mobj.setP_CODE(P_CODE);
								 
								 dataList.add(mobj);
							 }
							 
							 LitePal.saveAll(dataList);
							 
						 }
						}.start();
					 
					// After the last page, continue with case 9.
					if(current >= total){
						 current = 1;
						 total = 1;
						 
						 getWj_Valid();
						 
					 }else{
						 current++;
						 getWorkArea();
					 }
				 } else {
					 // A failure here clears aa11_init as well as the seven dc_wj tables, matching
					 // the set that onClick clears before the chain starts.
					 if (dowmTipDlg != null) {
						 dowmTipDlg.dismiss();

						 task_finish = true;
						 
						 Toast toast = Toast.makeText(DataSynActivity.this, "网络异常，同步信息采集表失败！",
							     Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
						LitePal.deleteAll(aa11_init.class);
					 }
				 }
			     break;
			 }

			
	      }};

	      
	/**
	 * Null-safe conversion: null gives an empty string and anything else goes through
	 * String.valueOf, so a Double 3.0 is stored as "3.0", not "3".
	 */
	private String getObj2Str(Object obj){
		if(obj == null){
			return "";
		}
		
		return String.valueOf(obj);
	}
		    
	//请求工作区数据
	private void getWorkArea(){
		// 查询区域信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 22. Unlike the other paged requests, it asks for 1000 rows per page and
		// sends a fixed QAREA_CODE of "0" instead of the chosen area.
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYNWORKAREA");
		// The page number is captured when the map is built, so the handler increments current
		// before calling this method again.
		map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "1000");
		map.put("QAREA_CODE", "0");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler,22);
	}
	//请求区域数据
	private void getArea(){
		// 查询区域信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 0, 50 rows per page, filtered by the area chosen in onActivityResult.
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYNAREA");
		map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		map.put("QAREA_CODE", area_code);
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler,0);
	}
	//请求贫困户数据
	private void getFamily(){
		// 查询贫困户信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 1, 50 rows per page, filtered by the chosen area_code.
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYSFAMILY");
		map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		map.put("QAREA_CODE", area_code);
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler,1);
	}
		    
	//请求贫困户成员数据表数据
	private void getFamilyMembers(){
		// 查询贫困户成员信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 2, filtered by the same area_code as the family rows.
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYSFAMILYMEMBERS");
		map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		map.put("QAREA_CODE", area_code);
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler,2);
	}


			    
	//请求问卷表数据数据
	private void getWj(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 3. No page or area fields are sent, so the reply is handled as one page.
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 3);
	}
		    
	//请求问卷题外表数据数据
	private void getWjwt(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
    	// The only request that sends the user id; a null user from initData would throw here.
    	map.put("USER_ID", user.getUserId());
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJWT");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 4);
	}
			    
	//请求问卷题外选项表数据数据
	private void getWjwt_Xx(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
    	// Requests case 5, paged 50 rows at a time, with no user or area filter.
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJWT_XX");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 5);
	}
			    
	//请求问卷路格配置数据数据
	private void getWjwt_Config(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 6, with no paging fields.
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ_CONFIG");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 6);
	}
			    
	//请求问卷路格勾稽表数据数据
	private void getWj_Lggx(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
    	// Requests case 7, paged 50 rows at a time.
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJWT_LGGX");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 7);
	}
			    
	//请求计算公式数据
	private void getWj_Cul(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
    	// Requests case 8, paged 50 rows at a time.
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ_CUL");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 8);
	}
			    
	//请求合法性验证公式数据
	private void getWj_Valid(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
    	// Requests case 9. It is reached from case 8's empty path and from case 22.
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ_VALID");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 9);
	}
		    
	//请求预置数据
	private void getYZ_CONFIG(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
    	// Requests case 11. Unlike the later preset requests, this one sends no QAREA_CODE.
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_CONFIG");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 11);
	}
		    
	//请求预置数据
	private void getYZ_CJR(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 12. This and the later preset requests send the chosen area_code along
		// with the page fields.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_CJR");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 12);
	}
		    
	//请求预置数据
	private void getYZ_DAOBIN(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 13.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_DAOBIN");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 13);
	}
		    
	//请求预置数据
	private void getYZ_DB(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 14.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_DB");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 14);
	}
		    
	//请求预置数据
	private void getYZ_FYWJY(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 15.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_FYWJY");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 15);
	}
		    
	//请求预置数据
	private void getYZ_WB(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 16.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_WB");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 16);
	}
		    
	//请求预置数据
	private void getYZ_WELBZ(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 17.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_WELBZ");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 17);
	}
		    
	//请求预置数据
	private void getYZ_XLQ(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 18.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_XLQ");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 18);
	}
		    
	//请求预置数据
	private void getYZ_YWCX(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 19.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_YWCX");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 19);
	}
		    
	//请求预置数据
	private void getYZ_YWJYBZ(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 20, the last preset table.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_YWJYBZ");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 20);
	}
		    
	//请求预置数据
	private void getYZ_BFZRR(){
		// 查询信息采集表信息请求参数对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests case 21. It is called from case 11 and, through its own paging, hands over to
		// getYZ_CJR.
		map.put("QAREA_CODE", area_code);
    	map.put("QPAGENO", current);
		map.put("QPAGERECORDNUM", "50");
		
		map.put("sqlType", "proc");
		map.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_BFZRR");
		// 异步请求服务器数据
		new PubCommonServiceImpl().loadData(map, handler, 21);
	}
		    
	@Override
	public void onClick(View v) {
		// Routes taps from the back button and the three sync rows. Only the question row starts a
		// chain directly; the other two open a chooser first.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// Opens the chooser with an empty parent_code. The area chain starts only when the chooser
		// returns data to onActivityResult.
		case R.id.area_layout:
			//行政区划 
			Intent area_intent = new Intent();
			area_intent.putExtra("parent_code", "");
			area_intent.setClass(this, AreaChoose2Activity.class);
			startActivityForResult(area_intent, REQUEST_CODE_CHOOSE_AREA);
			
			break;
		// Opens a different chooser with an empty parent_code and mlen 12. The family chain starts
		// only when it returns data.
		case R.id.family_layout:
			//贫困户 
			Intent family_intent = new Intent();
			family_intent.putExtra("parent_code", "");
			family_intent.putExtra("mlen", 12);
			
			family_intent.setClass(this, AreaChooseActivity.class);
			startActivityForResult(family_intent, REQUEST_CODE_CHOOSE_FAMILY);
			break;
		case R.id.question_layout:
			//问卷 
			if(!task_finish){
				// Ignores the tap while a question chain is still running.
				return;
			}
			
			// Cleared before any request, so a second tap during this chain is ignored.
			task_finish = false;
			
			dowmTipDlg.show();
			message.setText("");
			info_text.setText("正在同步信息采集表...");
			
			// Clears all eight tables the question chain fills before the first request; they stay
			// empty or partly filled until the chain completes.
			LitePal.deleteAll(dc_wj.class);
			LitePal.deleteAll(dc_wjwt.class);
			LitePal.deleteAll(dc_wjwt_xx.class);
			LitePal.deleteAll(dc_wj_config.class);
			LitePal.deleteAll(dc_wj_lggx.class);
			LitePal.deleteAll(dc_wj_cul.class);
			LitePal.deleteAll(dc_wj_valid.class);
			LitePal.deleteAll(aa11_init.class);
			
			// The question chain starts with case 3; current is not reset on this path.
			getWj();
				
			break;
		default:
			break;
		}

	}
	    
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Both request codes come from onClick. resultCode is not checked, so any return that
			// carries data starts a chain.
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_AREA:
				if(data != null){
					// Falls back to an empty string when the chooser returns no area_code.
					area_code = data.getStringExtra("area_code") != null ? data.getStringExtra("area_code") : "";
					info_text.setText("正在同步行政区划数据...");
					dowmTipDlg.show();
					
					// Clears the area table before the first page so the new pages replace rather
					// than add to it.
					LitePal.deleteAll(area.class);
					// Starts the area chain at page 1.
					current = 1;
					total = 1;
					getArea();
				}
				
				break;
			case REQUEST_CODE_CHOOSE_FAMILY:
				if(data != null){
					// Same area_code handling as for the area chooser; the family chain and its
					// preset steps all send this value.
					area_code = data.getStringExtra("area_code") != null ? data.getStringExtra("area_code") : "";
					info_text.setText("正在同步建档立卡信息...");
					dowmTipDlg.show();
					
					// Clears the family, member and all eleven preset tables before the first
					// family page.
					LitePal.deleteAll(family.class);
					LitePal.deleteAll(family_members.class);
					LitePal.deleteAll(dc_yz_bfzrr.class);
					LitePal.deleteAll(dc_yz_config.class);
					LitePal.deleteAll(dc_yz_cjr.class);
					LitePal.deleteAll(dc_yz_daobin.class);
					LitePal.deleteAll(dc_yz_db.class);
					LitePal.deleteAll(dc_yz_fywjy.class);
					LitePal.deleteAll(dc_yz_wb.class);
					LitePal.deleteAll(dc_yz_welbz.class);
					LitePal.deleteAll(dc_yz_xlq.class);
					LitePal.deleteAll(dc_yz_ywcx.class);
					LitePal.deleteAll(dc_yz_ywjybz.class);
					
					// Starts the family chain at page 1.
					current = 1;
					total = 1;
					getFamily();
				}
				
				break;
			default:
				break;
			}
		}

	@Override
	protected void initView() {
		// The title bar is found first because the title text and both buttons are looked up
		// inside it.
		mMidview = bindViewId(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		
		title_tv.setText("数据同步");
		upload.setVisibility(View.GONE);
		
		area_layout = (RelativeLayout) bindViewId(R.id.area_layout);
		family_layout = (RelativeLayout) bindViewId(R.id.family_layout);
		question_layout = (RelativeLayout) bindViewId(R.id.question_layout);
		
		// The activity handles all four taps itself through onClick.
		back.setOnClickListener(this); 
		area_layout.setOnClickListener(this);
		family_layout.setOnClickListener(this);
		question_layout.setOnClickListener(this);
		
		// The dialog is created once here and reused by every chain.
		dowmTipDlg = new CustomDialog(DataSynActivity.this);
		
		// The back key cannot close the dialog, so it stays up until a handler branch dismisses
		// it.
		dowmTipDlg.setCancelable(false);
		
		// Both progress labels are found inside the dialog, so all sync progress text appears
		// there rather than in the screen layout.
		message = (TextView) dowmTipDlg.findViewById(R.id.message);
		info_text = (TextView) dowmTipDlg.findViewById(R.id.info_text);
	}

	@Override
	protected int getLayoutId() {
		// Layout containing title_view and the three sync rows used by initView.
		return R.layout.datasyn;
	}

	@Override
	protected void initData() {
        // Loads the user that getWjwt needs for USER_ID.
        dbhelper = new DatabaseHelper(this);
        user = dbhelper.getUserInfo();
	}

	/**
	 * Does nothing; fields and database tables keep their contents.
	 */
	@Override
	protected void clearData() {
		
	}
	
}
