/*
 * Runs the app's home screen. It starts three background services, shows the server's menu as a
 * grid with badge counts, and keeps local LitePal tables in step with the server. Each request
 * method sends a parameter map through PubCommonServiceImpl together with a message code. The
 * reply comes back to the handler, whose case for that code saves the rows on a worker thread and
 * then requests the next page or the next step. After the menu arrives, case 10 chooses between
 * the area sync, the dc_wj chain and the family chain by comparing the version codes passed in the
 * Intent with those stored in the SYN_OPTION preferences; the chains then hand over to one another
 * in that order. The fields current and total form one page cursor shared by every paged step, so
 * each step resets them to 1 before the next request, and one chain must finish before another
 * starts.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.base.BaseActivity;
import com.android.abfw.model.aa11_init;
import com.android.abfw.model.area;
import com.android.abfw.model.client_menu;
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
import com.android.abfw.model.user;
import com.android.abfw.service.FileTransferService;
import com.android.abfw.service.Offline_Upload_Service;
import com.android.abfw.service.QuestionnaireTransferService;
import com.android.abfw.widget.CustomDialog;
import com.android.abfw.widget.CustomProgressDialog;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Home activity on top of BaseActivity. intiLayout, initView and initData override its hooks, and
 * the menu request itself is sent from the first onResume. Every server reply of the sync chains,
 * of the menu and of the badge counts is handled by the single handler field. Row parsing and
 * LitePal.saveAll run on short-lived worker threads so the handler can request the next page
 * straight away.
 */
public class MainActivity extends BaseActivity {
	private MyGridView gridview;
	/**
	 * Created in printGridView each time the menu is rebuilt and null until then; case 23 checks
	 * it before touching badge counts, so a badge reply that arrives before the grid exists is
	 * dropped.
	 */
	private MyAdapter myadapter;

	/**
	 * Menu entries shown by the grid, one map per entry with keys such as MENUNAME, ICON, ACTNAME,
	 * WJ_ID and, once badge counts arrive, COUNT. Case 10 replaces it with the server list or
	 * fills it from the client_menu cache, and printGridView filters it in place. MyAdapter, the
	 * click handler and case 23 all index into this same object by position, so it must not be
	 * swapped without rebuilding the grid.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private ImageView point_new;
	
	private ImageButton set_btn; // 设置按钮
	private CustomProgressDialog Dialog = null;
	private CustomDialog dowmTipDlg;
	private TextView message;
	private TextView info_text;
	

	private DatabaseHelper dbhelper;
	/**
	 * Time in milliseconds of the last back press that only showed the exit hint. Starting at 0
	 * makes the first press always show the hint, because the current time minus 0 is far above
	 * 2000.
	 */
	private long exitTime = 0;
	/**
	 * Page number that every paged request method sends as QPAGENO at the moment it is called;
	 * each reply handler either increments it for the next page or resets it to 1 when its step is
	 * done.
	 */
	private int current = 1;
	/**
	 * Page count read from TOTALPAGE in the last row of the latest reply; a step ends when current
	 * reaches it, and every step resets it to 1 before handing over.
	 */
	private int total = 1;
	/**
	 * Counts the onResume calls that loaded the menu; only the first resume loads the menu and
	 * starts the sync decisions, later ones only refresh the badge counts.
	 */
	private int count = 0;

	/**
	 * Rows of the latest family reply. Each reply reassigns it, so the case 1 worker thread reads
	 * the page through the final local temp_list, which keeps pointing at the page it was started
	 * with.
	 */
	private List<Map<String, Object>> family_list = new ArrayList<Map<String, Object>>();
	/**
	 * Rows of the latest member reply, handed to the case 2 worker thread through a final local in
	 * the same way.
	 */
	private List<Map<String, Object>> family_members_list = new ArrayList<Map<String, Object>>();
	/**
	 * Set in case 9 when the last dc_wj_valid page has arrived or the reply was empty, and cleared
	 * again after the finishing work, so the next run of that step starts unset.
	 */
	private boolean isfinished = false;

	/**
	 * Filled in initData from the first stored user row and sent as QAREA_CODE by getArea. Case 10
	 * compares it with the city_code saved in SYN_OPTION to decide whether the area table needs a
	 * fresh sync.
	 */
	private String city_code; // 行政区划
	/**
	 * Sent as QAREA_CODE by the family and dc_yz requests. It is read from the adcode preference
	 * before each version check or taken from the area_code extra of a request-code-2 result. It
	 * is written back to adcode only when case 20 completes the chain.
	 */
	private String country_code;
	private UserInfo user;
	/**
	 * Filled by the case 3 worker thread from the WJ_VERSION_CODE of each dc_wj row, so it ends up
	 * holding the last row's value; case 9 saves that value to SYN_OPTION when the dc_wj chain
	 * completes.
	 */
	private int WJ_VERSION_CODE;
	/**
	 * Versions handed in through the launching Intent, 0 when the extra is absent. Each is
	 * compared with the value stored under the same key in SYN_OPTION, and its chain runs only
	 * when the Intent's value is strictly larger. For example, stored 3 and Intent 3 skips the
	 * sync, while Intent 4 runs it; the dc_wj chain also runs when no dc_wj rows exist.
	 */
	private int NEW_WJ_VERSION_CODE;
	private int NEW_AREA_VERSION_CODE;
	private int NEW_JD_VERSION_CODE;

	/**
	 * Starts the three transfer services before any view work, then wires the settings button and
	 * builds both dialogs. The progress dialog shown at the end stays up until handler case 10
	 * dismisses it, whether the menu request succeeds or fails.
	 */
	@Override
	public void initView() {
		Intent newService = new Intent(getApplicationContext(),
				FileTransferService.class); // 文件传输进程
		startService(newService);
		
		Intent qnService = new Intent(getApplicationContext(),
				QuestionnaireTransferService.class); // 问卷传输进程
		startService(qnService);
		
		Intent offlineService = new Intent(getApplicationContext(),
				Offline_Upload_Service.class); // 离线上传数据进程
		startService(offlineService);

		point_new = (ImageView) findViewById(R.id.point_new);
		
		set_btn = (ImageButton) findViewById(R.id.set_btn);
		// Opened with request code 1; onActivityResult finishes this activity when that screen
		// returns RESULT_OK.
		set_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, SetingListActivity_New.class);
					startActivityForResult(intent, 1);
			}
		});
		
		gridview = (MyGridView) findViewById(R.id.gridview);
		
		// Shared dialog for every sync chain. The user cannot cancel it, so each chain closes it
		// itself on completion, on an empty reply or on failure. message shows the page percentage
		// and info_text the step being synced.
		dowmTipDlg = new CustomDialog(this);
		dowmTipDlg.setCancelable(false);
		message = (TextView) dowmTipDlg.findViewById(R.id.message);
		info_text = (TextView) dowmTipDlg.findViewById(R.id.info_text);
		
		// Kept visible while the menu loads; case 10 dismisses it first thing when the menu reply
		// arrives.
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		
	}

	/**
	 * Loads the signed-in user, the city code and the three version codes that the sync decisions
	 * in the handler compare.
	 */
	@Override
	public void initData() {
		dbhelper = new DatabaseHelper(MainActivity.this);
		user = dbhelper.getUserInfo();
		// city_code stays null when no user row is stored, and case 10 then skips both area
		// branches and goes straight to the dc_wj and family version checks.
		List<user> user_list = LitePal.findAll(user.class);
		if(user_list != null && user_list.size() > 0){
			city_code = user_list.get(0).getCITY_CODE();
		}
		// Missing extras read as 0, which never exceeds a stored version, so those chains only run
		// through the empty-table rule or a later call.
		NEW_WJ_VERSION_CODE = this.getIntent().getIntExtra(
				"WJ_VERSION_CODE", 0);
		NEW_AREA_VERSION_CODE = this.getIntent().getIntExtra(
				"AREA_VERSION_CODE", 0);
		NEW_JD_VERSION_CODE = this.getIntent().getIntExtra(
				"JD_VERSION_CODE", 0);

	}

	/**
	 * Requests the menu rows through the sql_show_menu key. The reply arrives as a PubDataList in
	 * handler case 10, which builds the grid and then decides which sync chain to start.
	 */
	private void getMenu() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("in_os_type", "android");
		parameters.put("sqlType", "sql");
		parameters.put("sqlKey", "sql_show_menu");
		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadDataList(parameters, handler, 10);
	}
	
	/**
	 * Requests the badge counts; the reply goes to handler case 23, which matches its rows to menu
	 * entries by QMENU_NAME.
	 */
	private void getPoint() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_POINT");
		
		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 23);
	}

	// 同步行政区划信息
	private void getWorkArea() {
		// Fetches one page of aa11_init rows into handler case 22, 1000 rows per page and with a
		// fixed QAREA_CODE of "0". It is reached only from case 8 when the stored
		// AREA_VERSION_CODE is below the Intent's, and leads on to getWj_Valid once the last page
		// is in.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYNWORKAREA");
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "1000");
		parameters.put("QAREA_CODE", "0");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 22);
	}

	// 同步行政区划信息
	private void getArea() {
		// Fetches page current of the area table for city_code, 50 rows per page, into handler
		// case 0. current must be set before the call, because the page number is read here and
		// not passed in.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYNAREA");
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("QAREA_CODE", city_code);

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 0);
	}

	// 同步贫困户信息
	private void getFamily() {
		// First step of the family chain: pages of 50 rows for country_code go to case 1, which
		// hands over to getFamilyMembers after the last page. Every caller clears the family and
		// dc_yz tables before the first call, so the saved pages land in empty tables.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYSFAMILY");
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("QAREA_CODE", country_code);

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 1);
	}

	// 同步贫困户成员信息
	private void getFamilyMembers() {
		// Second step of the family chain; the replies go to case 2, which moves on to
		// getYZ_CONFIG after the last page.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYSFAMILYMEMBERS");
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("QAREA_CODE", country_code);

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 2);
	}

	// 同步问卷信息
	private void getWj() {
		// Starts the dc_wj chain. The request carries no page number, so case 3 treats one reply
		// as the whole dc_wj table and goes straight on to getWjwt.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 3);
	}

	// 同步问题信息
	private void getWjwt() {
		// Pages of dc_wjwt rows for the signed-in user go to case 4. user is set in initData, so
		// this needs initData to have run first.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("USER_ID", user.getUserId());
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJWT");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 4);
	}

	// 同步问题选项信息
	private void getWjwt_Xx() {
		// Pages of dc_wjwt_xx rows go to case 5; an empty reply there is not an error and simply
		// moves on to getWjwt_Config.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("QPAGENO", current);// 输入查询的第几页
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJWT_XX");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 5);
	}

	// 采集配置
	private void getWjwt_Config() {
		// A single request without paging for the dc_wj_config rows, answered in case 6. Unlike
		// the option step, an empty reply here ends the chain and wipes the dc_wj tables.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ_CONFIG");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 6);
	}

	// 联动关系
	private void getWj_Lggx() {
		// Pages of dc_wj_lggx rows go to case 7, which continues with getWj_Cul after the last
		// page or on an empty reply.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("QPAGENO", current);// 输入查询的第几页
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJWT_LGGX");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 7);
	}

	// 计算表达式
	private void getWj_Cul() {
		// Pages of dc_wj_cul rows go to case 8. After its last page that case either refreshes
		// aa11_init through getWorkArea or goes straight to getWj_Valid.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("QPAGENO", current);// 输入查询的第几页
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ_CUL");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 8);
	}

	// 逻辑校验配置
	private void getWj_Valid() {
		// Final step of the dc_wj chain. Case 9 saves the rows and, once all pages are in, records
		// WJ_VERSION_CODE and may go on to the family chain.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("QPAGENO", current);// 输入查询的第几页
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_WJ_VALID");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 9);
	}

	// 预置表字段信息
	private void getYZ_CONFIG() {
		// First of the dc_yz steps in the family chain, answered in case 11. The steps after it
		// run in this order, each with its reply code: BFZRR 21, CJR 12, DAOBIN 13, DB 14, FYWJY
		// 15, WB 16, WELBZ 17, XLQ 18, YWCX 19, YWJYBZ 20.
		Map<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("QPAGENO", current);// 输入查询的第几页
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_CONFIG");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 11);
	}

	// 预置数据 dc_yz_cjr
	private void getYZ_CJR() {
		// Answered in case 12, reached after the BFZRR step. Like the other dc_yz requests it
		// sends country_code and the shared page cursor, 50 rows per page.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);// 输入查询的第几页
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_CJR");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 12);
	}

	// 预置数据 dc_yz_daobin
	private void getYZ_DAOBIN() {
		// Answered in case 13, which continues with getYZ_DB after the last page or on an empty
		// reply.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_DAOBIN");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 13);
	}

	// 预置数据 dc_yz_db
	private void getYZ_DB() {
		// Answered in case 14, which continues with getYZ_FYWJY.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_DB");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 14);
	}

	// 预置数据 dc_yz_fywjy
	private void getYZ_FYWJY() {
		// Answered in case 15, which continues with getYZ_WB.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_FYWJY");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 15);
	}

	// 预置数据 dc_yz_wb
	private void getYZ_WB() {
		// Answered in case 16, which continues with getYZ_WELBZ.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_WB");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 16);
	}

	// 预置数据 dc_yz_welbz
	private void getYZ_WELBZ() {
		// Answered in case 17, which continues with getYZ_XLQ.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_WELBZ");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 17);
	}

	// 预置数据 dc_yz_xlq
	private void getYZ_XLQ() {
		// Answered in case 18, which continues with getYZ_YWCX.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_XLQ");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 18);
	}

	// 预置数据 dc_yz_ywcx
	private void getYZ_YWCX() {
		// Answered in case 19, which continues with getYZ_YWJYBZ.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_YWCX");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 19);
	}

	// 预置数据 dc_yz_ywjybz
	private void getYZ_YWJYBZ() {
		// Answered in case 20. Only that case saves adcode and JD_VERSION_CODE, so a chain broken
		// off at any earlier step leaves the old JD version stored, and the version check starts
		// the chain again on a later menu load.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_YWJYBZ");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 20);
	}

	// 帮扶责任人
	private void getYZ_BFZRR() {
		// Answered in case 21. In the chain it runs between getYZ_CONFIG and getYZ_CJR, although
		// its method appears last here.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("QAREA_CODE", country_code);
		parameters.put("QPAGENO", current);
		parameters.put("QPAGERECORDNUM", "50");
		parameters.put("sqlType", "proc");
		parameters.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.SYS_YZ_BFZRR");

		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(parameters, handler, 21);
	}

	/**
	 * Filters the menu list, then builds a new adapter and click handler over it. Because the
	 * filter removes entries from the shared list itself, the positions used by MyAdapter and by
	 * the click handler both refer to the filtered list.
	 */
	private void printGridView() {
		// An explicit Iterator allows removal during the walk; calling list.remove inside a
		// for-each loop would throw ConcurrentModificationException. An entry is dropped when
		// Config.getActivityName returns false for its ACTNAME, and a missing ACTNAME is checked
		// as an empty string.
		for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext();) {
			Map<String, Object> map = it.next();
			String act_name = map.get("ACTNAME") == null ? "" : String
					.valueOf(map.get("ACTNAME"));
			if (!Config.getActivityName(this, act_name)) {
				it.remove();
			}
		}
		// A fresh adapter on each call, so reloading the menu replaces the previous adapter rather
		// than reusing it.
		myadapter = new MyAdapter();
		gridview.setAdapter(myadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// String.valueOf turns any non-null value into text, and a missing key gives an
				// empty string, so every extra below is non-null.
				String menuname = list.get(position).get("MENUNAME") == null ? ""
						: String.valueOf(list.get(position).get("MENUNAME"));
				String icon = list.get(position).get("ICON") == null ? "" : String
						.valueOf(list.get(position).get("ICON"));
				String actname = list.get(position).get("ACTNAME") == null ? ""
						: String.valueOf(list.get(position).get("ACTNAME"));
				String wj_id = list.get(position).get("WJ_ID") == null ? "" : String.valueOf(list.get(position).get("WJ_ID"));

				// The target is named only by the ACTNAME string, resolved as a class name inside
				// this app's package. WJ_ID and the menu name go along as extras, each an empty
				// string when the entry lacks it.
				Intent intent = new Intent();
				intent.setClassName(getApplicationContext().getPackageName(),
						actname);
				intent.putExtra("WJ_ID", wj_id);
				intent.putExtra("NAME", menuname);
				startActivity(intent);
			}
		});
	}

	// 处理各同步请求的返回
	private Handler handler = new Handler() {
		// Routes every reply by msg.what, the code each request method passed to
		// PubCommonServiceImpl. Most cases follow one pattern. A null reply or a code other than
		// "00" dismisses the dialog and, for the family and dc_wj groups, wipes that group's
		// tables. An empty LIST either stops the chain or skips to the next step. Otherwise
		// TOTALPAGE sets total, the rows are saved on a worker thread, and the next page or step
		// is requested at once.
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0: // 获取行政区划回执
				PubData xzqh = (PubData) msg.obj;
				// Area page reply; its rows carry AREA_CODE, AREA_NAME, PARENT_CODE and RATING and
				// are stored as area records.
				if (xzqh != null && "00".equals(xzqh.getCode())) {
					final List<Map<String, Object>> temp_list = (List<Map<String, Object>>) xzqh
							.getData().get("LIST");
					// An empty first page leaves the city_code preference unsaved, so the next
					// menu load still sees it empty and tries the area sync again.
					if (temp_list.size() == 0) {
						if(dowmTipDlg != null){
							dowmTipDlg.dismiss();
						}
						Toast toast = Toast.makeText(MainActivity.this,
								"服务端没有行政区划信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// TOTALPAGE arrives as a Double, so it is unboxed and truncated, read from
						// the last row of the page. A server reporting 4.0 gives total 4, and
						// pages 1 to 4 are fetched.
						total = ((Double) temp_list.get(
								temp_list.size() - 1).get("TOTALPAGE"))
								.intValue(); // 总页数
						// Integer percentage of pages received: with current 1 and total 3 the
						// text is 33%, and it reaches 100% when current equals total.
						int progress = current * 100 / total;
						message.setText(progress + "%");

						// Parsing and LitePal.saveAll run off the handler thread while the next
						// page is requested straight away, so a page may still be saving when the
						// following one arrives.
						new Thread() {
							public void run() {
								List<area> area_list = new ArrayList<area>();
								for (int i = 0; i < temp_list.size(); i++) {
									String area_code = temp_list.get(i)
											.get("AREA_CODE") == null ? ""
											: (String) temp_list.get(i).get(
													"AREA_CODE");
									String area_name = temp_list.get(i)
											.get("AREA_NAME") == null ? ""
											: (String) temp_list.get(i).get(
													"AREA_NAME");
									String parent_code = temp_list.get(i)
											.get("PARENT_CODE") == null ? ""
											: (String) temp_list.get(i).get(
													"PARENT_CODE");
									// RATING is optional; a missing value is stored as an empty
									// string rather than null, like every other text field in this
									// reply.
									String rating = "";
									if(temp_list.get(i)
											.get("RATING") != null) {
										rating = (String) temp_list.get(i).get(
										"RATING");
									}
									
									area ars = new area();
									ars.setAREA_CODE(area_code);
									ars.setAREA_NAME(area_name);
									ars.setPARENT_CODE(parent_code);
									ars.setRATING(rating);
									area_list.add(ars);
								}
								LitePal.saveAll(area_list);
							}

						}.start();

						// The next page is requested only in the else branch, so current never
						// moves past total here.
						if (current >= total) {
							Toast toast = Toast.makeText(MainActivity.this,
									"行政区划信息同步完成！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// city_code is saved only after the last page, so a stored value marks
							// a completed area sync; case 10 compares it with the user's code on
							// later loads.
							SharedPreferences settings = getSharedPreferences(
									"SYN_OPTION", 0);
							SharedPreferences.Editor editor = settings
									.edit();
							editor.putString("city_code", city_code);
							editor.commit();
							// The cursor is reset before any chain below starts, because its first
							// request reads current as its page number.
							current = 1;
							total = 1;
							message.setText("0%");
							
							// After the areas come the version checks. The questionnaire sync runs
							// when nothing is stored locally or the server's WJ version is higher.
							// Failing that, the family sync runs when the JD version is higher and
							// an adcode has been stored. Otherwise the dialog is dismissed here.
							country_code = settings
									.getString("adcode", "");
							int LOC_WJ_VERSION_CODE = settings
									.getInt("WJ_VERSION_CODE", 0);
							int LOC_JD_VERSION_CODE = settings
									.getInt("JD_VERSION_CODE", 0);
							List<dc_wj> dc_wj_list = LitePal
									.findAll(dc_wj.class);
							if (dc_wj_list == null || dc_wj_list.size() == 0) {
								message.setText("");
								info_text.setText("同步信息采集表信息中...");
								// The whole dc_wj group is cleared before getWj. The chain inserts
								// new records only, so the old rows would otherwise remain next to
								// the new ones.
								LitePal.deleteAll(dc_wj.class);
								LitePal.deleteAll(dc_wjwt.class);
								LitePal.deleteAll(dc_wjwt_xx.class);
								LitePal.deleteAll(dc_wj_config.class);
								LitePal.deleteAll(dc_wj_lggx.class);
								LitePal.deleteAll(dc_wj_cul.class);
								LitePal.deleteAll(dc_wj_valid.class);
								//同步数据
								getWj();
							}else if (NEW_WJ_VERSION_CODE > LOC_WJ_VERSION_CODE) {
								dowmTipDlg.show();
								message.setText("");
								info_text.setText("同步信息采集表信息中...");
								LitePal.deleteAll(dc_wj.class);
								LitePal.deleteAll(dc_wjwt.class);
								LitePal.deleteAll(dc_wjwt_xx.class);
								LitePal.deleteAll(dc_wj_config.class);
								LitePal.deleteAll(dc_wj_lggx.class);
								LitePal.deleteAll(dc_wj_cul.class);
								LitePal.deleteAll(dc_wj_valid.class);
								//同步数据
								getWj();
							} else if(NEW_JD_VERSION_CODE > LOC_JD_VERSION_CODE){
								// The family chain needs a stored adcode; with none, the dialog is
								// closed and nothing more runs.
								if(!"".equals(country_code)){
									info_text.setText("正在同步建档立卡信息...");
									dowmTipDlg.show();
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
									//同步数据
									getFamily();
								}else{
									dowmTipDlg.dismiss();
								}
							}else{
								dowmTipDlg.dismiss();
							}
						} else {
							// More pages remain: the cursor moves on and the same request is sent
							// again for the next page.
							current++;
							getArea();
						}
					}
				} else {
					// A failed area page stops the chain. Rows saved from earlier pages stay in
					// the area table, but city_code is not saved, so case 10 clears that table and
					// retries on the next menu load.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步行政区划信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				break;
			case 1: // 贫困户返回
				// Family page reply; each row becomes a family record with its fixed fields plus
				// the A-numbered fields.
				PubData family = (PubData) msg.obj;
				if (family != null && "00".equals(family.getCode())) {
					family_list = (List<Map<String, Object>>) family
							.getData().get("LIST");
					// An empty family reply wipes the whole family and dc_yz group and stops
					// without saving adcode or JD_VERSION_CODE, so no rows of an earlier area
					// remain.
					if (family_list.size() == 0) {
						if(dowmTipDlg != null){
							dowmTipDlg.dismiss();
						}
						//把关联的数据清空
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
						Toast toast = Toast.makeText(MainActivity.this,
								"服务端没有符合条件的贫困户信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// Same TOTALPAGE rule as the area reply; the progress text below uses the
						// current family page.
						total = ((Double) family_list.get(
								family_list.size() - 1).get("TOTALPAGE"))
								.intValue(); // 总页数
						int progress = current * 100 / total;
						message.setText(progress + "%");
						final List<Map<String, Object>> temp_list = family_list;
						new Thread() {

							public void run() {
								List<com.android.abfw.model.family> family_ls = new ArrayList<com.android.abfw.model.family>();
								for (int i = 0; i < temp_list.size(); i++) {
									String aaa001 = temp_list.get(i)
											.get("AAA001") == null ? ""
											: (String) temp_list.get(i).get(
													"AAA001");
									String azc005 = temp_list.get(i).get(
											"AZC005") == null ? "" : (String) temp_list
											.get(i).get("AZC005");
									String aac004 = temp_list.get(i).get(
											"AAC004") == null ? "" : (String) temp_list
											.get(i).get("AAC004");
									String aad001 = temp_list.get(i).get(
											"AAD001") == null ? "" : (String) temp_list
											.get(i).get("AAD001");
									String card_id = temp_list.get(i).get(
											"CARD_ID") == null ? "" : (String) temp_list
											.get(i).get("CARD_ID");
									String aah009 = temp_list.get(i).get(
											"AAH009") == null ? "" : (String) temp_list
											.get(i).get("AAH009");
									String aar041 = temp_list.get(i).get(
											"AAR041") == null ? "" : (String) temp_list
											.get(i).get("AAR041");
									String tp_year = temp_list.get(i).get(
											"TP_YEAR") == null ? "" : (String) temp_list
											.get(i).get("TP_YEAR");
									// ZU_NAME is optional and defaults to an empty string.
									String zu_name = "";
									if(temp_list.get(i).get(
											"ZU_NAME") != null) {
										zu_name = (String) temp_list.get(i)
										.get("ZU_NAME");
									}
									
									// The remaining fields go through getObj2Str, which accepts
									// any value type and turns a missing key into an empty string;
									// a Double value would be stored as text such as "2.0".
									String aaf001 = getObj2Str(temp_list.get(i).get(
											"AAF001"));
									String aaf002 = getObj2Str(temp_list.get(i).get(
											"AAF002"));
									String a23 = getObj2Str(temp_list.get(i).get("A23"));
									String a24 = getObj2Str(temp_list.get(i).get("A24"));
									String a25 = getObj2Str(temp_list.get(i).get("A25"));
									String a26 = getObj2Str(temp_list.get(i).get("A26"));
									String a27a = getObj2Str(temp_list.get(i).get("A27A"));
									String a27b = getObj2Str(temp_list.get(i).get("A27B"));
									String a27c = getObj2Str(temp_list.get(i).get("A27C"));
									String a28 = getObj2Str(temp_list.get(i).get("A28"));
									String a29 = getObj2Str(temp_list.get(i).get("A29"));
									String a29a = getObj2Str(temp_list.get(i).get("A29A"));
									String a29b = getObj2Str(temp_list.get(i).get("A29B"));
									String a29c = getObj2Str(temp_list.get(i).get("A29C"));
									String a29d = getObj2Str(temp_list.get(i).get("A29D"));
									String a29e = getObj2Str(temp_list.get(i).get("A29E"));
									String a29f = getObj2Str(temp_list.get(i).get("A29F"));
									String a30 = getObj2Str(temp_list.get(i).get("A30"));
									String a31 = getObj2Str(temp_list.get(i).get("A31"));
									String a31a = getObj2Str(temp_list.get(i).get("A31A"));
									String a31b = getObj2Str(temp_list.get(i).get("A31B"));
									String a32 = getObj2Str(temp_list.get(i).get("A32"));
									String a33 = getObj2Str(temp_list.get(i).get("A33"));
									String a34 = getObj2Str(temp_list.get(i).get("A34"));
									String a35 = getObj2Str(temp_list.get(i).get("A35"));
									String a36 = getObj2Str(temp_list.get(i).get("A36"));
									String a36a = getObj2Str(temp_list.get(i).get("A36A"));
									String a36b = getObj2Str(temp_list.get(i).get("A36B"));
									String a37 = getObj2Str(temp_list.get(i).get("A37"));
									String a38 = getObj2Str(temp_list.get(i).get("A38"));
									String a39 = getObj2Str(temp_list.get(i).get("A39"));
									String a40 = getObj2Str(temp_list.get(i).get("A40"));
									String a41 = getObj2Str(temp_list.get(i).get("A41"));
									String a42 = getObj2Str(temp_list.get(i).get("A42"));
									String a43 = getObj2Str(temp_list.get(i).get("A43"));
									String a44 = getObj2Str(temp_list.get(i).get("A44"));
									String a45 = getObj2Str(temp_list.get(i).get("A45"));
									String a46 = getObj2Str(temp_list.get(i).get("A46"));
									String a47 = getObj2Str(temp_list.get(i).get("A47"));
									String a48 = getObj2Str(temp_list.get(i).get("A48"));
									String srhj = getObj2Str(temp_list.get(i).get("SRHJ"));
									
									com.android.abfw.model.family fls = new com.android.abfw.model.family();
									fls.setAAA001(aaa001);
									fls.setAZC005(azc005);
									fls.setAAC004(aac004);
									fls.setAAD001(aad001);
									fls.setCARD_ID(card_id);
									fls.setAAH009(aah009);
									fls.setAAR041(aar041);
									fls.setTP_YEAR(tp_year);
									fls.setAAF001(aaf001);
									fls.setAAF002(aaf002);
									fls.setA23(a23);
									fls.setA24(a24);
									fls.setA25(a25);
									fls.setA26(a26);
									fls.setA27A(a27a);
									fls.setA27B(a27b);
									fls.setA27C(a27c);
									fls.setA28(a28);
									fls.setA29(a29);
									fls.setA29A(a29a);
									fls.setA29B(a29b);
									fls.setA29C(a29c);
									fls.setA29D(a29d);
									fls.setA29E(a29e);
									fls.setA29F(a29f);
									fls.setA30(a30);
									fls.setA31(a31);
									fls.setA31A(a31a);
									fls.setA31B(a31b);
									fls.setA32(a32);
									fls.setA33(a33);
									fls.setA34(a34);
									fls.setA35(a35);
									fls.setA36(a36);
									fls.setA36A(a36a);
									fls.setA36B(a36b);
									fls.setA37(a37);
									fls.setA38(a38);
									fls.setA39(a39);
									fls.setA40(a40);
									fls.setA41(a41);
									fls.setA42(a42);
									fls.setA43(a43);
									fls.setA44(a44);
									fls.setA45(a45);
									fls.setA46(a46);
									fls.setA47(a47);
									fls.setA48(a48);
									fls.setZU_NAME(zu_name);
									fls.setSRHJ(srhj);
									family_ls.add(fls);
								}
								LitePal.saveAll(family_ls);
							}

						}.start();
						// After the last family page the cursor is reset and the member download
						// starts at page 1 with the percentage set back to 0%.
						if (current >= total) {
							current = 1;
							total = 1;
							getFamilyMembers();
							info_text.setText("同步贫困户成员信息中...");
							message.setText("0%");
						} else {
							current++;
							getFamily();
						}
					}
				} else {
					// A failed family page wipes the whole group so a partial download is not
					// kept; JD_VERSION_CODE stays unchanged, so the version check starts the chain
					// again on a later load.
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
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步贫困户信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				break;
			case 2: // 家庭成员返回
				// Member page reply; each row becomes a family_members record keyed by AAA001 and
				// AHH002.
				PubData family_m = (PubData) msg.obj;
				if (family_m != null && "00".equals(family_m.getCode())) {
					family_members_list = (List<Map<String, Object>>) family_m
							.getData().get("LIST");
					// An empty member list also removes the family rows just saved in case 1, so
					// the group is kept either complete or not at all.
					if (family_members_list.size() == 0) {
						if(dowmTipDlg != null){
							dowmTipDlg.dismiss();
						}
						//把关联的数据清空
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
						Toast toast = Toast.makeText(MainActivity.this,
								"服务端没有符合条件的贫困户成员信息！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// total comes from the last member row's TOTALPAGE, as in the family step.
						total = ((Double) family_members_list.get(
								family_members_list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						int progress = current * 100 / total;
						message.setText(progress + "%");
						final List<Map<String, Object>> temp_list = family_members_list;
						new Thread() {
							public void run() {
								List<com.android.abfw.model.family_members> family_m_ls = new ArrayList<com.android.abfw.model.family_members>();
								for (int i = 0; i < temp_list.size(); i++) {
									String aaa001 = temp_list.get(i)
											.get("AAA001") == null ? ""
											: (String) temp_list.get(i).get(
													"AAA001");
									String ahh002 = temp_list.get(i).get(
											"AHH002") == null ? ""
											: (String) temp_list.get(i).get(
													"AHH002");
									
									// These text fields use explicit null checks, while the
									// A-numbered fields go through getObj2Str. Both give an empty
									// string for a missing key, but the casts here need the value
									// to be a String.
									String AAD001 ="";
									if(temp_list.get(i).get("AAD001") != null) {
										AAD001 = (String) temp_list.get(i).get("AAD001");
									}
									String AAD002 ="";
									if(temp_list.get(i).get("AAD002") != null) {
										AAD002 = (String) temp_list.get(i).get("AAD002");
									}
									String AAD003 ="";
									if(temp_list.get(i).get("AAD003") != null) {
										AAD003 = (String) temp_list.get(i).get("AAD003");
									}
									String AAD004 ="";
									if(temp_list.get(i).get("AAD004") != null) {
										AAD004 = (String) temp_list.get(i).get("AAD004");
									}
									String AAD007 ="";
									if(temp_list.get(i).get("AAD007") != null) {
										AAD007 = (String) temp_list.get(i).get("AAD007");
									}
									String AAD009 ="";
									if(temp_list.get(i).get("AAD009") != null) {
										AAD009 = (String) temp_list.get(i).get("AAD009");
									}
									String azc005 ="";
									if(temp_list.get(i).get("AZC005") != null) {
										azc005 = (String) temp_list.get(i).get("AZC005");
									}
									
									com.android.abfw.model.family_members fms = new com.android.abfw.model.family_members();
									fms.setAAA001(aaa001);
									fms.setAHH002(ahh002);
									fms.setA1(getObj2Str(temp_list.get(i).get("A1")));
									fms.setA2(getObj2Str(temp_list.get(i).get("A2")));
									fms.setA3(getObj2Str(temp_list.get(i).get("A3")));
									fms.setA4(getObj2Str(temp_list.get(i).get("A4")));
									fms.setA5(getObj2Str(temp_list.get(i).get("A5")));
									fms.setA6(getObj2Str(temp_list.get(i).get("A6")));
									fms.setA7(getObj2Str(temp_list.get(i).get("A7")));
									fms.setA8(getObj2Str(temp_list.get(i).get("A8")));
									fms.setA9(getObj2Str(temp_list.get(i).get("A9")));
									fms.setA10(getObj2Str(temp_list.get(i).get("A10")));
									fms.setA11(getObj2Str(temp_list.get(i).get("A11")));
									fms.setA12(getObj2Str(temp_list.get(i).get("A12")));
									fms.setA13(getObj2Str(temp_list.get(i).get("A13")));
									fms.setA14(getObj2Str(temp_list.get(i).get("A14")));
									fms.setA15(getObj2Str(temp_list.get(i).get("A15")));
									fms.setA16(getObj2Str(temp_list.get(i).get("A16")));
									fms.setA17(getObj2Str(temp_list.get(i).get("A17")));
									fms.setA18(getObj2Str(temp_list.get(i).get("A18")));
									fms.setA19(getObj2Str(temp_list.get(i).get("A19")));
									fms.setA20(getObj2Str(temp_list.get(i).get("A20")));
									fms.setA21(getObj2Str(temp_list.get(i).get("A21")));
									fms.setA51(getObj2Str(temp_list.get(i).get("A51")));
									fms.setAZC005(azc005);
									fms.setAAD018(getObj2Str(temp_list.get(i).get("AAD018")));
									fms.setSSHY(getObj2Str(temp_list.get(i).get("SSHY")));
									fms.setJYQD(getObj2Str(temp_list.get(i).get("JYQD")));
									
									family_m_ls.add(fms);
								}
								LitePal.saveAll(family_m_ls);
							}

						}.start();
						// After the last member page the dc_yz steps begin. message is blanked
						// because those steps show no percentage.
						if (current >= total) {
							current = 1;
							total = 1;
							message.setText("");
							info_text.setText("正在同步预置数据...");
							getYZ_CONFIG();
						} else {
							current++;
							getFamilyMembers();
						}
					}
				} else {
					// A failed member page wipes the same group as a failed family page.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						
						//把关联的数据清空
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
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步贫困户成员信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				break;
			case 3: // 问卷返回
				// dc_wj reply. It has no paging, so the whole LIST is saved and the chain moves on
				// without reading TOTALPAGE.
				PubData wj_md = (PubData) msg.obj;
				if (wj_md != null && "00".equals(wj_md.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wj_md
							.getData().get("LIST");
					// An empty dc_wj reply ends the chain, clears the whole dc_wj group and leaves
					// WJ_VERSION_CODE in SYN_OPTION unchanged.
					if (list.size() == 0) {
						if (dowmTipDlg != null) {
							dowmTipDlg.dismiss();
						}
						Toast toast = Toast.makeText(MainActivity.this,
								"服务端没有信息采集表信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
						
					} else {
						new Thread() {
							public void run() {
								List<dc_wj> dc_wj_list = new ArrayList<dc_wj>();
								for (int i = 0; i < list.size(); i++) {
									String qid = list.get(i).get("ID") == null ? ""
											: (String) list.get(i).get("ID");
									String wj_name = list.get(i).get(
											"WJ_NAME") == null ? ""
											: (String) list.get(i).get(
													"WJ_NAME");
									// Numeric fields come back as Double and are truncated with
									// intValue; a missing STATE or IND becomes 0.
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();
									String oper_date = list.get(i).get(
											"OPER_DATE") == null ? ""
											: (String) list.get(i).get(
													"OPER_DATE");
									String wj_tag = list.get(i).get(
											"WJ_TAG") == null ? ""
											: (String) list.get(i).get(
													"WJ_TAG");

									String p_wjid = "";
									if (list.get(i).get("P_WJID") != null) {
										p_wjid = (String) list.get(i).get(
												"P_WJID");
									}
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i)
													.get("IND"))
													.intValue();
									// Assigned once per row, so after the loop the field holds the
									// last row's WJ_VERSION_CODE.
									WJ_VERSION_CODE = list.get(i).get(
											"WJ_VERSION_CODE") == null ? 0
													: ((Double) list.get(i).get(
															"WJ_VERSION_CODE")).intValue();
									
									dc_wj dc = new dc_wj();
									dc.setQID(qid);
									dc.setWJ_NAME(wj_name);
									dc.setSTATE(state);
									dc.setOPER_DATE(oper_date);
									dc.setWJ_TAG(wj_tag);
									dc.setP_WJID(p_wjid);
									dc.setIND(ind);
									dc_wj_list.add(dc);
								}
								LitePal.saveAll(dc_wj_list);
							}

						}.start();
						// getWjwt is requested at once, without waiting for the worker thread to
						// finish saving the dc_wj rows.
						getWjwt();
					}
				} else {
					// A failed dc_wj request dismisses the dialog and clears the whole dc_wj
					// group, the same as every later failure in this chain.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 4: // 问卷问题返回
				// dc_wjwt page reply, requested for the signed-in user.
				PubData wjwt = (PubData) msg.obj;
				if (wjwt != null && "00".equals(wjwt.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wjwt
							.getData().get("LIST");
					if (list.size() == 0) {
						if (dowmTipDlg != null) {
							dowmTipDlg.dismiss();
						}
						Toast toast = Toast.makeText(MainActivity.this,
								"服务端没有信息采集表信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					} else {
						// Unlike the area and family steps, this paged step writes no percentage
						// to message.
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_wjwt> dc_wjwt_list = new ArrayList<dc_wjwt>();
								for (int i = 0; i < list.size(); i++) {
									String wj_id = list.get(i).get("WJ_ID") == null ? ""
											: (String) list.get(i).get(
													"WJ_ID");
									// ROW2 from the server is stored through setROW, while
									// ROW2_IND keeps its name.
									int row = list.get(i).get("ROW2") == null ? 0
											: ((Double) list.get(i).get(
													"ROW2")).intValue();
									int col = list.get(i).get("COL") == null ? 0
											: ((Double) list.get(i).get(
													"COL")).intValue();
									int is_newrow = list.get(i).get(
											"IS_NEWROW") == null ? 0
											: ((Double) list.get(i).get(
													"IS_NEWROW")).intValue();
									String content = list.get(i).get(
											"CONTENT") == null ? ""
											: (String) list.get(i).get(
													"CONTENT");
									int is_ref = list.get(i).get("IS_REF") == null ? 0
											: ((Double) list.get(i).get(
													"IS_REF")).intValue();
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();
									int tjshow = list.get(i).get("TJSHOW") == null ? 0
											: ((Double) list.get(i).get(
													"TJSHOW")).intValue();
									String def_tag = list.get(i).get(
											"DEF_TAG") == null ? ""
											: (String) list.get(i).get(
													"DEF_TAG");
									String cls = list.get(i).get("CLS") == null ? ""
											: (String) list.get(i).get(
													"CLS");
									int row2_ind = list.get(i).get(
											"ROW2_IND") == null ? 0
											: ((Double) list.get(i).get(
													"ROW2_IND")).intValue();

									String show_code = list.get(i).get(
											"SHOW_CODE") == null ? ""
											: (String) list.get(i).get(
													"SHOW_CODE");
									String ti_tag = list.get(i).get(
											"TI_TAG") == null ? ""
											: (String) list.get(i).get(
													"TI_TAG");
									dc_wjwt wjwt2 = new dc_wjwt();
									wjwt2.setWJ_ID(wj_id);
									wjwt2.setROW(row);
									wjwt2.setCOL(col);
									wjwt2.setIS_NEWROW(is_newrow);
									wjwt2.setCONTENT(content);
									wjwt2.setIS_REF(is_ref);
									wjwt2.setIND(ind);
									wjwt2.setSTATE(state);
									wjwt2.setTJSHOW(tjshow);
									wjwt2.setSHOW_CODE(show_code);
									wjwt2.setTI_TAG(ti_tag);
									wjwt2.setDEF_TAG(def_tag);
									wjwt2.setCLS(cls);
									wjwt2.setROW2_IND(row2_ind);
									
									dc_wjwt_list.add(wjwt2);
								}
								LitePal.saveAll(dc_wjwt_list);
							}

						}.start();
						// After the last dc_wjwt page the cursor is reset and the option download
						// begins.
						if (current >= total) {
							current = 1;
							total = 1;
							getWjwt_Xx();
						} else {
							current++;
							getWjwt();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 5: // 问卷选项信息
				// dc_wjwt_xx page reply.
				PubData wjwt_xx = (PubData) msg.obj;
				if (wjwt_xx != null && "00".equals(wjwt_xx.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wjwt_xx
							.getData().get("LIST");
					// An empty option list is allowed: the chain continues with the config step
					// instead of stopping.
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getWjwt_Config();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_wjwt_xx> dc_wjwt_xx_list = new ArrayList<dc_wjwt_xx>();
								for (int i = 0; i < list.size(); i++) {
									String code = list.get(i).get("CODE") == null ? ""
											: (String) list.get(i).get(
													"CODE");
									int value = list.get(i).get("VALUE") == null ? 0
											: ((Double) list.get(i).get(
													"VALUE")).intValue();
									String text = list.get(i).get("TEXT") == null ? ""
											: (String) list.get(i).get(
													"TEXT");
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();

									// HCZ is optional and defaults to an empty string.
									String hcz = "";
									if (list.get(i).get("HCZ") != null) {
										hcz = (String) list.get(i).get(
												"HCZ");
									}

									dc_wjwt_xx wjwt_xx2 = new dc_wjwt_xx();
									wjwt_xx2.setCODE(code);
									wjwt_xx2.setVALUE(value);
									wjwt_xx2.setTEXT(text);
									wjwt_xx2.setSTATE(state);
									wjwt_xx2.setHCZ(hcz);
									
									dc_wjwt_xx_list.add(wjwt_xx2);
								}
								LitePal.saveAll(dc_wjwt_xx_list);
							}

						}.start();
						// After the last option page, the config step follows with the cursor
						// reset.
						if (current >= total) {
							current = 1;
							total = 1;
							getWjwt_Config();
						} else {
							current++;
							getWjwt_Xx();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 6: // 采集配置
				// dc_wj_config reply, a single unpaged list.
				PubData wjwt_config = (PubData) msg.obj;
				if (wjwt_config != null && "00".equals(wjwt_config.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wjwt_config
							.getData().get("LIST");
					// An empty config list ends the chain and clears the dc_wj group, whereas
					// empty option, lggx and cul replies move on.
					if (list.size() == 0) {
						if (dowmTipDlg != null) {
							dowmTipDlg.dismiss();
						}
						Toast toast = Toast.makeText(MainActivity.this,
								"服务端没有信息采集表信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
						LitePal.deleteAll(dc_wj.class);
						LitePal.deleteAll(dc_wjwt.class);
						LitePal.deleteAll(dc_wjwt_xx.class);
						LitePal.deleteAll(dc_wj_config.class);
						LitePal.deleteAll(dc_wj_lggx.class);
						LitePal.deleteAll(dc_wj_cul.class);
						LitePal.deleteAll(dc_wj_valid.class);
					} else {
						new Thread() {
							public void run() {
								List<dc_wj_config> dc_wj_config_list = new ArrayList<dc_wj_config>();
								for (int i = 0; i < list.size(); i++) {

									String config_code = list.get(i).get(
											"CONFIG_CODE") == null ? ""
											: (String) list.get(i).get(
													"CONFIG_CODE");
									String type = list.get(i).get("TYPE") == null ? ""
											: (String) list.get(i).get(
													"TYPE");
									// WIDTH and MLEN are numeric and default to 0, while CLASS
									// from the server is stored through setCLASS.
									int width = list.get(i).get("WIDTH") == null ? 0
											: ((Double) list.get(i).get(
													"WIDTH")).intValue();
									String vl = list.get(i).get("VL") == null ? ""
											: (String) list.get(i).get(
													"VL");
									String cls = list.get(i).get("CLASS") == null ? ""
											: (String) list.get(i).get(
													"CLASS");
									String style = list.get(i).get("STYLE") == null ? ""
											: (String) list.get(i).get(
													"STYLE");

									String remark = "";
									if (list.get(i).get("REMARK") != null) {
										remark = (String) list.get(i).get(
												"REMARK");
									}
									int mlen = list.get(i).get("MLEN") == null ? 0
											: ((Double) list.get(i).get(
													"MLEN")).intValue();
									dc_wj_config wjwt_config2 = new dc_wj_config();
									wjwt_config2.setCONFIG_CODE(config_code);
									wjwt_config2.setTYPE(type);
									wjwt_config2.setWIDTH(width);
									wjwt_config2.setVL(vl);
									wjwt_config2.setCLASS(cls);
									wjwt_config2.setSTYLE(style);
									wjwt_config2.setREMARK(remark);
									wjwt_config2.setMLEN(mlen);
									dc_wj_config_list.add(wjwt_config2);
								}
								LitePal.saveAll(dc_wj_config_list);
							}

						}.start();
						// The config step has only one request, so the cursor is reset and the
						// lggx paging starts right after this reply.
						current = 1;
						total = 1;
						getWj_Lggx();
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 7:// 联动信息
				// dc_wj_lggx page reply.
				PubData wj_lggx = (PubData) msg.obj;
				if (wj_lggx != null && "00".equals(wj_lggx.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wj_lggx
							.getData().get("LIST");
					// An empty lggx list is allowed and moves on to the cul step.
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getWj_Cul();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_wj_lggx> wj_lggx_list = new ArrayList<dc_wj_lggx>();
								for (int i = 0; i < list.size(); i++) {
									// Every position, code and flag field here is numeric and
									// defaults to 0 when absent; only WJ_ID is text.
									int zk_row = list.get(i).get("ZK_ROW") == null ? 0
											: ((Double) list.get(i).get(
													"ZK_ROW")).intValue();
									int zk_col = list.get(i).get("ZK_COL") == null ? 0
											: ((Double) list.get(i).get(
													"ZK_COL")).intValue();
									int bk_row = list.get(i).get("BK_ROW") == null ? 0
											: ((Double) list.get(i).get(
													"BK_ROW")).intValue();
									int bk_col = list.get(i).get("BK_COL") == null ? 0
											: ((Double) list.get(i).get(
													"BK_COL")).intValue();
									int zk_code = list.get(i).get("ZK_CODE") == null ? 0
											: ((Double) list.get(i).get(
													"ZK_CODE")).intValue();
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();
									int isfkz = list.get(i).get("ISFKZ") == null ? 0
											: ((Double) list.get(i).get(
													"ISFKZ")).intValue();

									String wj_id = list.get(i).get("WJ_ID") == null ? ""
											: (String) list.get(i).get(
													"WJ_ID");
									dc_wj_lggx wj_lggx2 = new dc_wj_lggx();
									wj_lggx2.setZK_ROW(zk_row);
									wj_lggx2.setZK_COL(zk_col);
									wj_lggx2.setBK_ROW(bk_row);
									wj_lggx2.setBK_COL(bk_col);
									wj_lggx2.setZK_CODE(zk_code);
									wj_lggx2.setSTATE(state);
									wj_lggx2.setISFKZ(isfkz);
									wj_lggx2.setWJ_ID(wj_id);
									wj_lggx_list.add(wj_lggx2);
								}
								LitePal.saveAll(wj_lggx_list);
							}

						}.start();
						// After the last lggx page, the cul step follows with the cursor reset.
						if (current >= total) {
							current = 1;
							total = 1;
							getWj_Cul();
						} else {
							current++;
							getWj_Lggx();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 8: // 计算表达式信息
				// dc_wj_cul page reply; it decides whether the aa11_init refresh runs before the
				// valid step.
				PubData wj_cul = (PubData) msg.obj;
				if (wj_cul != null && "00".equals(wj_cul.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wj_cul
							.getData().get("LIST");
					// An empty cul list skips to the same area version check the last page reaches
					// below.
					if (list.size() == 0) {
						current = 1;
						total = 1;
						// Despite the local's name, the value read is the stored
						// AREA_VERSION_CODE, compared with the Intent's NEW_AREA_VERSION_CODE.
						SharedPreferences settings = getSharedPreferences("SYN_OPTION", 0);
						int LOC_WJ_VERSION_CODE = settings
								.getInt("AREA_VERSION_CODE", 0);
						Log.e("LOC_WJ_VERSION_CODE", ""+LOC_WJ_VERSION_CODE);
						Log.e("NEW_AREA_VERSION_CODE", ""+NEW_AREA_VERSION_CODE);
						if(LOC_WJ_VERSION_CODE < NEW_AREA_VERSION_CODE){
							// Before the aa11_init refresh this deletes rows whose AREACODE is
							// shorter than 9 characters, or starts with 36 and is shorter than 12.
							// For example "3612" and "361234567" go, while "121234567" and
							// "361234567890" stay. Rows that do not match are kept, and the
							// download adds to them.
							LitePal.deleteAll(aa11_init.class, "LENGTH(AREACODE) < 9 OR (AREACODE LIKE '36%' AND LENGTH(AREACODE)<12)");
							getWorkArea();
						}else{
							getWj_Valid();
						}
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_wj_cul> wj_cul_list = new ArrayList<dc_wj_cul>();
								for (int i = 0; i < list.size(); i++) {
									String wj_id = list.get(i).get("WJ_ID") == null ? ""
											: (String) list.get(i).get(
													"WJ_ID");
									int row2 = list.get(i).get("ROW2") == null ? 0
											: ((Double) list.get(i).get(
													"ROW2")).intValue();
									int col = list.get(i).get("COL") == null ? 0
											: ((Double) list.get(i).get(
													"COL")).intValue();
									String formula = list.get(i).get(
											"FORMULA") == null ? ""
											: (String) list.get(i).get(
													"FORMULA");
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();

									// READONLY defaults to 1 rather than 0 when absent, and
									// CUL_ORDER below also defaults to 1.
									int readonly = list.get(i).get(
											"READONLY") == null ? 1
											: ((Double) list.get(i).get(
													"READONLY")).intValue();
									int cul_order = 1;
									if (list.get(i).get("CUL_ORDER") != null) {
										cul_order = ((Double) list.get(i)
												.get("CUL_ORDER"))
												.intValue();
									}
									String remark = "";
									if (list.get(i).get("REMARK") != null) {
										remark = (String) list.get(i).get(
												"REMARK");
									}

									dc_wj_cul wjcul = new dc_wj_cul();
									wjcul.setWJ_ID(wj_id);
									wjcul.setROW2(row2);
									wjcul.setCOL(col);
									wjcul.setFORMULA(formula);
									wjcul.setSTATE(state);
									wjcul.setREMARK(remark);
									wjcul.setREADONLY(readonly);
									wjcul.setCUL_ORDER(cul_order);
									wj_cul_list.add(wjcul);
								}
								LitePal.saveAll(wj_cul_list);
							}

						}.start();
						// On the last cul page the same area version check runs as for an empty
						// reply: getWorkArea when the Intent's area version is higher, otherwise
						// straight to getWj_Valid.
						if (current >= total) {
							current = 1;
							total = 1;
							SharedPreferences settings = getSharedPreferences("SYN_OPTION", 0);
							int LOC_WJ_VERSION_CODE = settings
									.getInt("AREA_VERSION_CODE", 0);
							Log.e("LOC_WJ_VERSION_CODE", ""+LOC_WJ_VERSION_CODE);
							Log.e("NEW_AREA_VERSION_CODE", ""+NEW_AREA_VERSION_CODE);
							if(LOC_WJ_VERSION_CODE < NEW_AREA_VERSION_CODE){
								LitePal.deleteAll(aa11_init.class,"LENGTH(AREACODE) < 9 OR (AREACODE LIKE '36%' AND LENGTH(AREACODE)<12)");
								getWorkArea();
							}else{
								getWj_Valid();
							}
							
						} else {
							current++;
							getWj_Cul();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 9: // 逻辑校验配置
				// dc_wj_valid page reply, the last step of the dc_wj chain.
				PubData wj_valid = (PubData) msg.obj;
				if (wj_valid != null && "00".equals(wj_valid.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wj_valid
							.getData().get("LIST");
					// An empty reply counts as completion, so the finishing block below still
					// saves WJ_VERSION_CODE.
					if (list.size() == 0) {
						isfinished = true;
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_wj_valid> wj_valid_list = new ArrayList<dc_wj_valid>();
								for (int i = 0; i < list.size(); i++) {
									String wj_id = list.get(i).get("WJ_ID") == null ? ""
											: (String) list.get(i).get(
													"WJ_ID");
									int row2 = list.get(i).get("ROW2") == null ? 0
											: ((Double) list.get(i).get(
													"ROW2")).intValue();
									int col = list.get(i).get("COL") == null ? 0
											: ((Double) list.get(i).get(
													"COL")).intValue();
									String valid_formula = list.get(i).get(
											"VALID_FORMULA") == null ? ""
											: (String) list.get(i).get(
													"VALID_FORMULA");
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();

									// VALID_ORDER and IND default to 1 when absent.
									int valid_order = list.get(i).get(
											"VALID_ORDER") == null ? 1
											: ((Double) list.get(i).get(
													"VALID_ORDER"))
													.intValue();
									int ind = 1;
									if (list.get(i).get("IND") != null) {
										ind = ((Double) list.get(i).get(
												"IND")).intValue();
									}

									String remark = "";
									if (list.get(i).get("REMARK") != null) {
										remark = (String) list.get(i).get(
												"REMARK");
									}

									dc_wj_valid wj_valid2 = new dc_wj_valid();
									wj_valid2.setWJ_ID(wj_id);
									wj_valid2.setROW2(row2);
									wj_valid2.setCOL(col);
									wj_valid2
											.setVALID_FORMULA(valid_formula);
									wj_valid2.setSTATE(state);
									wj_valid2.setREMARK(remark);
									wj_valid2.setVALID_ORDER(valid_order);
									wj_valid2.setIND(ind);
									wj_valid_list.add(wj_valid2);
								}
								LitePal.saveAll(wj_valid_list);

							}

						}.start();
						// Completion is only flagged here; the finishing block after the if/else
						// runs for both the empty and the last-page case.
						if (current >= total) {
							isfinished = true;
						} else {
							current++;
							getWj_Valid();
						}
					}
					// Runs once per completed chain; isfinished is cleared at its end.
					if (isfinished) {
						if (dowmTipDlg != null) {
							dowmTipDlg.dismiss();
						}
						Toast toast = Toast.makeText(MainActivity.this,
								"同步信息采集表成功！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						current = 1;
						total = 1;

						SharedPreferences settings = getSharedPreferences(
								"SYN_OPTION", 0);
						SharedPreferences.Editor editor = settings.edit();
						// WJ_VERSION_CODE is saved only here, so a failure or empty stop earlier
						// in the chain keeps the old value and the chain runs again on a later
						// load.
						editor.putInt("WJ_VERSION_CODE", WJ_VERSION_CODE);
						editor.commit();
						SharedPreferences sharedPreferences = getSharedPreferences("SYN_OPTION", 0);
						// Preferences are read again to get adcode and JD_VERSION_CODE for the
						// family check that case 0 also makes.
						int LOC_JD_VERSION_CODE = sharedPreferences
								.getInt("JD_VERSION_CODE", 0);
						country_code = sharedPreferences
								.getString("adcode", "");
						// The family chain follows only when the Intent's JD version is higher and
						// an adcode is stored.
						if(NEW_JD_VERSION_CODE > LOC_JD_VERSION_CODE){
							if(!"".equals(country_code)){
								info_text.setText("正在同步建档立卡信息...");
								dowmTipDlg.show();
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
								getFamily();
							}
						}else{
							if (dowmTipDlg != null) {
								dowmTipDlg.dismiss();
							}
						}
						isfinished = false;
					}
				} else {
					// A failed valid page clears the whole dc_wj group, including the rows of the
					// steps that had already finished.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 10: // 菜单返回
				// Menu reply; the progress dialog from initView is closed first, for both success
				// and failure.
				if(Dialog != null){
					Dialog.dismiss();
				}
				PubDataList menu = (PubDataList) msg.obj;
				if (menu != null && "00".equals(menu.getCode())) {
					// The server list replaces the menu list object, and the client_menu table is
					// rewritten from it so a later failed request can rebuild the grid from that
					// cache.
					list = menu.getData();
					
					// Deleted before the size check, so an empty server menu also empties the
					// cache.
					LitePal.deleteAll(client_menu.class);
					if (list != null && list.size() > 0) {
						List<client_menu> menu_list = new ArrayList<client_menu>();
						for (int i = 0; i < list.size(); i++) {
							String menuname = list.get(i).get("MENUNAME") == null ? ""
									: (String) list.get(i).get("MENUNAME");
							String icon = list.get(i).get("ICON") == null ? ""
									: (String) list.get(i).get("ICON");

							String menu_action = list.get(i).get("ACTNAME") == null ? ""
									: String.valueOf(list.get(i).get(
											"ACTNAME"));
							String wj_id = list.get(i).get("WJ_ID") == null ? ""
									: (String) list.get(i).get("WJ_ID");

							client_menu menu2 = new client_menu();
							menu2.setACTNAME(menu_action);
							menu2.setICON(icon);
							menu2.setMENUNAME(menuname);
							menu2.setWJ_ID(wj_id);
							menu_list.add(menu2);
						}
						LitePal.saveAll(menu_list);
					}
					// The badge request is sent only after printGridView, because case 23 needs
					// the filtered list and myadapter in place.
					printGridView();
					
					getPoint();
					
					// city_code saved by a completed area sync, plus the adcode and stored
					// versions that the decision below compares.
					SharedPreferences settings = getSharedPreferences(
							"SYN_OPTION", 0);
					String loc_city_code = settings.getString("city_code", "");
					country_code = settings.getString("adcode", "");
					int LOC_WJ_VERSION_CODE = settings.getInt(
							"WJ_VERSION_CODE", 0);
					int LOC_JD_VERSION_CODE = settings.getInt(
							"JD_VERSION_CODE", 0);
					List<dc_wj> dc_wj_list = LitePal.findAll(dc_wj.class);
					Log.e("city_code", city_code);
					Log.e("loc_city_code", loc_city_code);
					// Three outcomes. With no saved city_code the area sync starts. A saved one
					// that differs from the user's asks first. A matching one goes straight to the
					// dc_wj and family version checks. A null user city_code skips both area
					// branches.
					if(city_code != null && "".equals(loc_city_code)){
						dowmTipDlg.show();
						message.setText("");
						info_text.setText("同步行政区划数据中...");
						LitePal.deleteAll(area.class);
						getArea();
					}else if(city_code != null && !"".equals(loc_city_code) && !loc_city_code.equals(city_code)){
						// The confirm dialog's callback uses dc_wj_list and the stored versions
						// read above, so its choice reflects the state at menu load, not at click
						// time.
						MyDialog dia = new MyDialog(MainActivity.this,
								R.style.Theme_dialog, "温馨提示","您账号所属行政区划与本地同步的行政区划信息不同，确定同步吗？",
						"确定", "取消", null);
						dia.setCallfuc(new MyDialog.Receive() {
							
							@Override
							public void recClick(String nameID, int count,
									Map<String, Object> params) {
								// A count of 0 starts the area sync, which runs the version checks
								// itself after its last page; any other value skips the area sync
								// and runs those checks here.
								if(count == 0){
									dowmTipDlg.show();
									message.setText("");
									info_text.setText("同步行政区划数据中...");
									LitePal.deleteAll(area.class);
									getArea();
								}else{
									if (dc_wj_list == null || dc_wj_list.size() == 0) {
										dowmTipDlg.show();
										message.setText("");
										info_text.setText("正在同步信息采集表...");
										LitePal.deleteAll(dc_wj.class);
										LitePal.deleteAll(dc_wjwt.class);
										LitePal.deleteAll(dc_wjwt_xx.class);
										LitePal.deleteAll(dc_wj_config.class);
										LitePal.deleteAll(dc_wj_lggx.class);
										LitePal.deleteAll(dc_wj_cul.class);
										LitePal.deleteAll(dc_wj_valid.class);
										getWj();
									} else if (NEW_WJ_VERSION_CODE > LOC_WJ_VERSION_CODE) {
										dowmTipDlg.show();
										message.setText("");
										info_text.setText("正在同步信息采集表...");
										LitePal.deleteAll(dc_wj.class);
										LitePal.deleteAll(dc_wjwt.class);
										LitePal.deleteAll(dc_wjwt_xx.class);
										LitePal.deleteAll(dc_wj_config.class);
										LitePal.deleteAll(dc_wj_lggx.class);
										LitePal.deleteAll(dc_wj_cul.class);
										LitePal.deleteAll(dc_wj_valid.class);
										getWj();
								    } else if(NEW_JD_VERSION_CODE > LOC_JD_VERSION_CODE){
										if(!"".equals(country_code)){
											info_text.setText("正在同步建档立卡信息...");
											dowmTipDlg.show();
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
											getFamily();
										}
									} else {
										if(Dialog != null){
											Dialog.dismiss();
										}
								    }	
								}
						   }
						});
						dia.show();
					}else{
						// Same version checks as in case 0: an empty dc_wj table or a higher WJ
						// version runs the dc_wj chain, otherwise a higher JD version with a
						// stored adcode runs the family chain.
						if (dc_wj_list == null || dc_wj_list.size() == 0) {
							dowmTipDlg.show();
							message.setText("");
							info_text.setText("正在同步信息采集表...");
							LitePal.deleteAll(dc_wj.class);
							LitePal.deleteAll(dc_wjwt.class);
							LitePal.deleteAll(dc_wjwt_xx.class);
							LitePal.deleteAll(dc_wj_config.class);
							LitePal.deleteAll(dc_wj_lggx.class);
							LitePal.deleteAll(dc_wj_cul.class);
							LitePal.deleteAll(dc_wj_valid.class);
							getWj();
						} else if (NEW_WJ_VERSION_CODE > LOC_WJ_VERSION_CODE) {
							dowmTipDlg.show();
							message.setText("");
							info_text.setText("正在同步信息采集表...");
							LitePal.deleteAll(dc_wj.class);
							LitePal.deleteAll(dc_wjwt.class);
							LitePal.deleteAll(dc_wjwt_xx.class);
							LitePal.deleteAll(dc_wj_config.class);
							LitePal.deleteAll(dc_wj_lggx.class);
							LitePal.deleteAll(dc_wj_cul.class);
							LitePal.deleteAll(dc_wj_valid.class);
							getWj();
						} else if(NEW_JD_VERSION_CODE > LOC_JD_VERSION_CODE){
							if(!"".equals(country_code)){
								info_text.setText("正在同步建档立卡信息...");
								dowmTipDlg.show();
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
								getFamily();
							}
						} else {
							if(Dialog != null){
								Dialog.dismiss();
							}
					    }	
					}
				} else {
					// Failure path: the grid is rebuilt from the client_menu cache by appending to
					// the current list, and neither a badge request nor a sync chain is sent.
					List<client_menu> menu_list = LitePal.findAll(client_menu.class);
					if(menu_list != null && menu_list.size() > 0){
						for(int i = 0 ; i < menu_list.size() ; i++){
							String menuname = menu_list.get(i).getMENUNAME() == null ? ""
									: menu_list.get(i).getMENUNAME();
							String icon = menu_list.get(i).getICON() == null ? ""
									: menu_list.get(i).getICON();

							String menu_action = menu_list.get(i).getACTNAME() == null ? ""
									: menu_list.get(i).getACTNAME();
							String wj_id = menu_list.get(i).getWJ_ID() == null ? ""
									: menu_list.get(i).getWJ_ID();
							
							Map<String, Object> temp_map = new HashMap<String, Object>();
							temp_map.put("MENUNAME", menuname);
							temp_map.put("ICON", icon);
							temp_map.put("ACTNAME", menu_action);
							temp_map.put("WJ_ID", wj_id);
							// Cached entries carry no ICONCOLOR or COUNT, so no badges show until
							// a later resume fetches counts.
							list.add(temp_map);
						}
						printGridView();
						
					}else{
						// With neither a server reply nor a cache, the grid stays empty and only a
						// toast is shown.
						Toast toast = Toast.makeText(MainActivity.this,
								"通讯异常，获取菜单失败！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}	
				}
				break;
			case 11: // 预置信息
				
				// dc_yz_config page reply, the first dc_yz step.
				PubData yz_config = (PubData) msg.obj;
				if (yz_config != null && "00".equals(yz_config.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) yz_config
							.getData().get("LIST");
					// From here on, an empty reply at any dc_yz step moves on to the next step;
					// the cursor is reset first because the next request reads it.
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_BFZRR();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_config> dc_yz_config_list = new ArrayList<dc_yz_config>();
								for (int i = 0; i < list.size(); i++) {
									String wj_id = list.get(i).get("WJ_ID") == null ? ""
											: (String) list.get(i).get(
													"WJ_ID");
									int row2 = list.get(i).get("ROW2") == null ? 0
											: ((Double) list.get(i).get(
													"ROW2")).intValue();
									int col = list.get(i).get("COL") == null ? 0
											: ((Double) list.get(i).get(
													"COL")).intValue();
									String table_name = list.get(i).get(
											"TABLE_NAME") == null ? ""
											: (String) list.get(i).get(
													"TABLE_NAME");
									// FIELD_NAME is optional and defaults to an empty string.
									String field_name = "";
									if(list.get(i).get(
											"FIELD_NAME") != null) {
										field_name = (String) list.get(i).get(
												"FIELD_NAME");
									}
									int state = list.get(i).get("STATE") == null ? 0
											: ((Double) list.get(i).get(
													"STATE")).intValue();
									dc_yz_config dc = new dc_yz_config();
									dc.setWJ_ID(wj_id);
									dc.setROW2(row2);
									dc.setCOL(col);
									dc.setTABLE_NAME(table_name);
									dc.setFIELD_NAME(field_name);
									dc.setSTATE(state);
									dc_yz_config_list.add(dc);
								}
								LitePal.saveAll(dc_yz_config_list);

							}

						}.start();
						// After the last page the chain goes on to BFZRR, not CJR.
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_BFZRR();
						} else {
							current++;
							getYZ_CONFIG();
						}
					}
				} else {
					// Any failed dc_yz page wipes the whole family and dc_yz group, including the
					// family and member rows from the first two steps.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 12: // 预置数据 dc_yz_cjr
				// dc_yz_cjr page reply, reached after BFZRR; it continues with DAOBIN.
				PubData cjr = (PubData) msg.obj;
				if (cjr != null && "00".equals(cjr.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) cjr
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_DAOBIN();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_cjr> dc_yz_cjr_list = new ArrayList<dc_yz_cjr>();
								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String bzbz = list.get(i).get("BZBZ") == null ? ""
											: (String) list.get(i).get(
													"BZBZ");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String dj = list.get(i).get("DJ") == null ? ""
											: (String) list.get(i).get(
													"DJ");
									String zc = "";
									if(list.get(i).get(
											"ZC") != null) {
										zc = (String) list.get(i).get(
										"ZC");
									}
									// IND is numeric and defaults to 0; every text field defaults
									// to an empty string.
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									dc_yz_cjr cjr2 = new dc_yz_cjr();
									
									cjr2.setAAA001(aaa001);
									cjr2.setAAD001(aad001);
									cjr2.setAAD003(aad003);
									cjr2.setBZBZ(bzbz);
									cjr2.setAZC005(azc005);
									cjr2.setDJ(dj);
									cjr2.setZC(zc);
									cjr2.setIND(ind);
									dc_yz_cjr_list.add(cjr2);
								}
								LitePal.saveAll(dc_yz_cjr_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_DAOBIN();
						} else {
							current++;
							getYZ_CJR();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 13: // 预置数据 dc_yz_daobin
				// dc_yz_daobin page reply; it continues with DB.
				PubData daobin = (PubData) msg.obj;
				if (daobin != null && "00".equals(daobin.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) daobin
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_DB();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_daobin> dc_yz_daobin_list = new ArrayList<dc_yz_daobin>();
								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");

									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String jblx = list.get(i).get("JBLX") == null ? ""
											: (String) list.get(i).get(
													"JBLX");
									String zy = "";
									if(list.get(i).get(
											"ZY") != null) {
										zy = (String) list.get(i).get(
										"ZY");
									}
									// These numeric fields are truncated to int by intValue, so a
									// value of 12.9 is stored as 12, and a missing one as 0.
									int zfy = list.get(i).get("ZFY") == null ? 0
											: ((Double) list.get(i).get(
													"ZFY")).intValue();
									int zffy = list.get(i).get("ZFFY") == null ? 0
											: ((Double) list.get(i).get(
													"ZFFY")).intValue();
									int bx = list.get(i).get("BX") == null ? 0
											: ((Double) list.get(i).get(
													"BX")).intValue();
									int yzs = list.get(i).get("YZS") == null ? 0
											: ((Double) list.get(i).get(
													"YZS")).intValue();
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									int yj = list.get(i).get("YJ") == null ? 0
											: ((Double) list.get(i).get(
													"YJ")).intValue();
									int yjje = list.get(i).get("YJJE") == null ? 0
											: ((Double) list.get(i).get(
													"YJJE")).intValue();
									
									dc_yz_daobin db2 = new dc_yz_daobin();
									db2.setAAA001(aaa001);
									db2.setAAD001(aad001);
									db2.setAAD003(aad003);
									db2.setAZC005(azc005);
									db2.setJBLX(jblx);
									db2.setZY(zy);
									db2.setZFY(zfy);
									db2.setZFFY(zffy);
									db2.setBX(bx);
									db2.setYZS(yzs);
									db2.setIND(ind);
									db2.setYJ(yj);
									db2.setYJJE(yjje);
									
									dc_yz_daobin_list.add(db2);
								}
								LitePal.saveAll(dc_yz_daobin_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_DB();
						} else {
							current++;
							getYZ_DAOBIN();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 14: // 预置数据 dc_yz_db
				// dc_yz_db page reply; it continues with FYWJY.
				PubData db = (PubData) msg.obj;
				if (db != null && "00".equals(db.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) db
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_FYWJY();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_db> dc_yz_db_list = new ArrayList<dc_yz_db>();

								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String bzbz = "";
									if(list.get(i).get(
											"BZBZ") != null) {
										bzbz = (String) list.get(i).get(
										"BZBZ");
									}
									
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									dc_yz_db db2 = new dc_yz_db();
									db2.setAAA001(aaa001);
									db2.setAAD001(aad001);
									db2.setAAD003(aad003);
									db2.setAZC005(azc005);
									db2.setBZBZ(bzbz);
									db2.setIND(ind);
									dc_yz_db_list.add(db2);
								}
								LitePal.saveAll(dc_yz_db_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_FYWJY();
						} else {
							current++;
							getYZ_DB();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 15: // 预置数据 dc_yz_fywjy
				// dc_yz_fywjy page reply; it continues with WB.
				PubData fywjy = (PubData) msg.obj;
				if (fywjy != null && "00".equals(fywjy.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) fywjy
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_WB();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_fywjy> dc_yz_fywjy_list = new ArrayList<dc_yz_fywjy>();

								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String zxqk = list.get(i).get("ZXQK") == null ? ""
											: (String) list.get(i).get(
													"ZXQK");
									String zc = "";
									if(list.get(i).get(
											"ZC") != null) {
										zc = (String) list.get(i).get(
										"ZC");
									}
									
									
									int dnzgz = list.get(i).get("DNZGZ") == null ? 0
											: ((Double) list.get(i).get(
													"DNZGZ")).intValue();
									int yljh = list.get(i).get("YLJH") == null ? 0
											: ((Double) list.get(i).get(
													"YLJH")).intValue();
									int yljhbz = list.get(i).get("YLJHBZ") == null ? 0
											: ((Double) list.get(i).get(
													"YLJHBZ")).intValue();
									// BZBZ is read as a number in this table, while the cjr, db,
									// wb, xlq and ywjybz steps read it as a String; a String value
									// here would fail the Double cast.
									int bzbz = list.get(i).get("BZBZ") == null ? 0
											: ((Double) list.get(i).get(
													"BZBZ")).intValue();
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();

									dc_yz_fywjy fywjy2 = new dc_yz_fywjy();
									fywjy2.setAAA001(aaa001);
									fywjy2.setAAD001(aad001);
									fywjy2.setAAD003(aad003);
									fywjy2.setAZC005(azc005);
									fywjy2.setZXQK(zxqk);
									fywjy2.setZC(zc);
									fywjy2.setDNZGZ(dnzgz);
									fywjy2.setYLJH(yljh);
									fywjy2.setYLJHBZ(yljhbz);
									fywjy2.setBZBZ(bzbz);
									fywjy2.setIND(ind);
									
									dc_yz_fywjy_list.add(fywjy2);
								}
								LitePal.saveAll(dc_yz_fywjy_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_WB();
						} else {
							current++;
							getYZ_FYWJY();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 16: // 预置数据 dc_yz_wb
				// dc_yz_wb page reply; it continues with WELBZ.
				PubData wb = (PubData) msg.obj;
				if (wb != null && "00".equals(wb.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) wb
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_WELBZ();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数

						new Thread() {
							public void run() {
								List<dc_yz_wb> dc_yz_wb_list = new ArrayList<dc_yz_wb>();
								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String bzbz = "";
									if(list.get(i).get(
											"BZBZ") != null) {
										bzbz = (String) list.get(i).get(
										"BZBZ");
									}
									
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									dc_yz_wb wb2 = new dc_yz_wb();
									wb2.setAAA001(aaa001);
									wb2.setAAD001(aad001);
									wb2.setAAD003(aad003);
									wb2.setAZC005(azc005);
									wb2.setBZBZ(bzbz);
									wb2.setIND(ind);
									
									dc_yz_wb_list.add(wb2);
								}
								LitePal.saveAll(dc_yz_wb_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_WELBZ();
						} else {
							current++;
							getYZ_WB();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 17: // 预置数据 dc_yz_welbz
				// dc_yz_welbz page reply; it continues with XLQ.
				PubData welbz = (PubData) msg.obj;
				if (welbz != null && "00".equals(welbz.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) welbz
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_XLQ();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数

						new Thread() {
							public void run() {
								List<dc_yz_welbz> dc_yz_welbz_list = new ArrayList<dc_yz_welbz>();

								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String remark = list.get(i).get(
											"REMARK") == null ? ""
											: (String) list.get(i).get(
													"REMARK");
									String wzc = "";
									if(list.get(i).get(
											"WZC") != null) {
										wzc = (String) list.get(i).get(
										"WZC");
									}
									
									

									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									dc_yz_welbz welbz2 = new dc_yz_welbz();
									welbz2.setAAA001(aaa001);
									welbz2.setAAD001(aad001);
									welbz2.setAAD003(aad003);
									welbz2.setAZC005(azc005);
									welbz2.setREMARK(remark);
									welbz2.setWZC(wzc);
									welbz2.setIND(ind);
									
									dc_yz_welbz_list.add(welbz2);
								}
								LitePal.saveAll(dc_yz_welbz_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_XLQ();
						} else {
							current++;
							getYZ_WELBZ();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 18: // 预置数据 dc_yz_xlq
				// dc_yz_xlq page reply; it continues with YWCX.
				PubData xlq = (PubData) msg.obj;
				if (xlq != null && "00".equals(xlq.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) xlq
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_YWCX();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数

						new Thread() {
							public void run() {
								List<dc_yz_xlq> dc_yz_xlq_list = new ArrayList<dc_yz_xlq>();
								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");
									String bzbz = list.get(i).get("BZBZ") == null ? ""
											: (String) list.get(i).get(
													"BZBZ");
									String nj = list.get(i).get("NJ") == null ? ""
											: (String) list.get(i).get(
													"NJ");
									String zc = "";
									if(list.get(i).get(
											"ZC") != null) {
										zc = (String) list.get(i).get(
										"ZC");
									}

									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									dc_yz_xlq xlq2 = new dc_yz_xlq();
									xlq2.setAAA001(aaa001);
									xlq2.setAAD001(aad001);
									xlq2.setAAD003(aad003);
									xlq2.setAZC005(azc005);
									xlq2.setBZBZ(bzbz);
									xlq2.setNJ(nj);
									xlq2.setZC(zc);
									xlq2.setIND(ind);
									
									dc_yz_xlq_list.add(xlq2);
								}
								LitePal.saveAll(dc_yz_xlq_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_YWCX();
						} else {
							current++;
							getYZ_XLQ();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 19: // 预置数据 dc_yz_ywcx
				// dc_yz_ywcx page reply; it continues with YWJYBZ.
				PubData ywcx = (PubData) msg.obj;
				if (ywcx != null && "00".equals(ywcx.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) ywcx
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_YWJYBZ();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_ywcx> dc_yz_ywcx_list = new ArrayList<dc_yz_ywcx>();
								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = "";
									if(list.get(i).get(
											"AZC005") != null) {
										azc005 = (String) list.get(i).get(
										"AZC005");
									}
									
									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();
									dc_yz_ywcx ywcx2 = new dc_yz_ywcx();
									ywcx2.setAAA001(aaa001);
									ywcx2.setAAD001(aad001);
									ywcx2.setAAD003(aad003);
									ywcx2.setAZC005(azc005);
									ywcx2.setIND(ind);
									dc_yz_ywcx_list.add(ywcx2);
								}
								LitePal.saveAll(dc_yz_ywcx_list);
							}

						}.start();
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_YWJYBZ();
						} else {
							current++;
							getYZ_YWCX();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 20: // 预置数据 dc_yz_ywjybz，建档立卡信息同步的最后一步
				PubData ywjybz = (PubData) msg.obj;
				if (ywjybz != null && "00".equals(ywjybz.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) ywjybz
							.getData().get("LIST");
					// An empty last step still counts as success: adcode and JD_VERSION_CODE are
					// saved just as after the last page.
					if (list.size() == 0) {
						current = 1;
						total = 1;
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"建档立卡信息同步完成！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						SharedPreferences settings = getSharedPreferences(
								"SYN_OPTION", 0);
						SharedPreferences.Editor editor = settings.edit();
						// Saving adcode and the new JD version together marks the family chain
						// complete; an area chosen through request code 2 becomes the stored
						// adcode only here.
						editor.putString("adcode", country_code);
						editor.putInt("JD_VERSION_CODE", NEW_JD_VERSION_CODE);
						editor.commit();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数

						new Thread() {
							public void run() {
								List<dc_yz_ywjybz> dc_yz_ywjybz_list = new ArrayList<dc_yz_ywjybz>();

								for (int i = 0; i < list.size(); i++) {
									String aaa001 = list.get(i).get("AAA001") == null ? ""
											: (String) list.get(i).get(
													"AAA001");
									String aad001 = list.get(i).get("AAD001") == null ? ""
											: (String) list.get(i).get(
													"AAD001");
									String aad003 = list.get(i).get("AAD003") == null ? ""
											: (String) list.get(i).get(
													"AAD003");
									String azc005 = list.get(i).get(
											"AZC005") == null ? ""
											: (String) list.get(i).get(
													"AZC005");

									String bzbz = list.get(i).get("BZBZ") == null ? ""
											: (String) list.get(i).get(
													"BZBZ");

									String nj = list.get(i).get("NJ") == null ? ""
											: (String) list.get(i).get(
													"NJ");

									String zc = "";
									if(list.get(i).get(
											"ZC") != null) {
										zc = (String) list.get(i).get(
										"ZC");
									}
									

									int ind = list.get(i).get("IND") == null ? 0
											: ((Double) list.get(i).get(
													"IND")).intValue();

									dc_yz_ywjybz ywjybz2 = new dc_yz_ywjybz();
									ywjybz2.setAAA001(aaa001);
									ywjybz2.setAAD001(aad001);
									ywjybz2.setAAD003(aad003);
									ywjybz2.setAZC005(azc005);
									ywjybz2.setBZBZ(bzbz);
									ywjybz2.setNJ(nj);
									ywjybz2.setZC(zc);
									ywjybz2.setIND(ind);
									dc_yz_ywjybz_list.add(ywjybz2);
								}
								LitePal.saveAll(dc_yz_ywjybz_list);
							}

						}.start();
						// After the last page the dialog closes and the same two values are saved
						// as in the empty case.
						if (current >= total) {
							current = 1;
							total = 1;
							dowmTipDlg.dismiss();
							Toast toast = Toast
									.makeText(MainActivity.this,
											"建档立卡信息同步完成！",
											Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							SharedPreferences settings = getSharedPreferences(
									"SYN_OPTION", 0);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("adcode", country_code);
							editor.putInt("JD_VERSION_CODE", NEW_JD_VERSION_CODE);
							editor.commit();
						} else {
							current++;
							getYZ_YWJYBZ();
						}
					}
				} else {
					// A failed final page wipes the whole group, so a chain that fails here keeps
					// neither the new rows nor the new JD version.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步预置信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 21: // 同步帮扶责任人信息
				// dc_yz_bfzrr page reply, reached after the config step; it continues with CJR.
				PubData bfzrr = (PubData) msg.obj;
				if (bfzrr != null && "00".equals(bfzrr.getCode())) {
					final List<Map<String, Object>> list = (List<Map<String, Object>>) bfzrr
							.getData().get("LIST");
					if (list.size() == 0) {
						current = 1;
						total = 1;
						getYZ_CJR();
					} else {
						total = ((Double) list.get(list.size() - 1).get(
								"TOTALPAGE")).intValue(); // 总页数
						new Thread() {
							public void run() {
								List<dc_yz_bfzrr> dc_yz_bfzrr_list = new ArrayList<dc_yz_bfzrr>();
								for (int i = 0; i < list.size(); i++) {
									// Every BFZRR field goes through getObj2Str, so any value type
									// is accepted and stored as text.
									String a = getObj2Str(list.get(i).get(
											"A"));
									String aaa001 = getObj2Str(list.get(i)
											.get("AAA001"));
									String aac080 = getObj2Str(list.get(i)
											.get("AAC080"));
									String aak110 = getObj2Str(list.get(i)
											.get("AAK110"));
									String azc005 = getObj2Str(list.get(i)
											.get("AZC005"));
									String b = getObj2Str(list.get(i).get(
											"B"));
									String c = getObj2Str(list.get(i).get(
											"C"));
									String d = getObj2Str(list.get(i).get(
											"D"));
									String e = getObj2Str(list.get(i).get(
											"E"));
									String f = getObj2Str(list.get(i).get(
											"F"));
									String g = getObj2Str(list.get(i).get(
											"G"));
									
									dc_yz_bfzrr dc = new dc_yz_bfzrr();
									dc.setA(a);
									dc.setAAA001(aaa001);
									dc.setAAC080(aac080);
									dc.setAAK110(aak110);
									dc.setAZC005(azc005);
									dc.setB(b);
									dc.setC(c);
									dc.setD(d);
									dc.setE(e);
									dc.setF(f);
									dc.setG(g);
									dc_yz_bfzrr_list.add(dc);
								}
								LitePal.saveAll(dc_yz_bfzrr_list);
							}

						}.start();
						// After the last BFZRR page, CJR follows with the cursor reset.
						if (current >= total) {
							current = 1;
							total = 1;
							getYZ_CJR();
						} else {
							current++;
							getYZ_BFZRR();
						}
					}
				} else {
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步结对帮扶人员信息失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//把关联的数据清空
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
			case 22: // 同步行政区划信息
				// aa11_init page reply, reached only from case 8; it returns to getWj_Valid when
				// done.
				PubData workArea = (PubData) msg.obj;
				if (workArea != null && "00".equals(workArea.getCode())) {
					final List<Map<String, Object>> temp_list = (List<Map<String, Object>>) workArea
							.getData().get("LIST");
					// An empty reply goes on to getWj_Valid without saving AREA_VERSION_CODE, so
					// the refresh is tried again the next time the dc_wj chain reaches case 8.
					if (temp_list.size() == 0) {
						current = 1;
						total = 1;
						
						getWj_Valid();

					} else {
						total = ((Double) temp_list.get(
								temp_list.size() - 1).get("TOTALPAGE"))
								.intValue(); // 总页数
						new Thread() {
							public void run() {
								List<aa11_init> area_list = new ArrayList<aa11_init>();
								for (int i = 0; i < temp_list.size(); i++) {
									// This table uses the keys AREACODE, AREANAME and P_CODE, not
									// the AREA_CODE keys of case 0.
									String area_code = temp_list.get(i)
											.get("AREACODE") == null ? ""
											: (String) temp_list.get(i).get(
													"AREACODE");
									String area_name = temp_list.get(i)
											.get("AREANAME") == null ? ""
											: (String) temp_list.get(i).get(
													"AREANAME");
									String parent_code = "";
									if(temp_list.get(i)
											.get("P_CODE") != null) {
										parent_code = (String) temp_list.get(i).get(
										"P_CODE");
									}
									
									aa11_init ars = new aa11_init();
									ars.setAREACODE(area_code);
									ars.setAREANAME(area_name);
									ars.setP_CODE(parent_code);
									area_list.add(ars);
								}
								LitePal.saveAll(area_list);

							}

						}.start();

						// AREA_VERSION_CODE is saved only after the last aa11_init page; the chain
						// then resumes at the valid step that case 8 put off.
						if (current >= total) {
							current = 1;
							total = 1;
							SharedPreferences settings = getSharedPreferences(
									"SYN_OPTION", 0);
							SharedPreferences.Editor editor = settings
									.edit();
							editor.putInt("AREA_VERSION_CODE", NEW_AREA_VERSION_CODE);
							editor.commit();
							
							getWj_Valid();
						} else {
							current++;
							getWorkArea();
						}
					}
				} else {
					// A failure here wipes the dc_wj group and the whole aa11_init table, not just
					// the rows deleted in case 8.
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
						Toast toast = Toast
								.makeText(MainActivity.this,
										"网络异常，同步信息采集表失败！",
										Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						//清除信息采集表数据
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
			case 23: // 获取小圆点数据
				PubData pointData = (PubData) msg.obj;
				// For badge counts, a null reply or a code other than "00" leaves the badges as
				// they are, and so does a reply before any grid was built.
				if (pointData != null && myadapter != null) {
					// Despite its name, area_code holds the reply code.
					String area_code = pointData.getCode();
					if ("00".equals(area_code)) {
						final List<Map<String, Object>> temp_list = (List<Map<String, Object>>) pointData
								.getData().get("LIST");
						
						if(temp_list != null && temp_list.size() != 0){
							for(int i = 0 ; i < temp_list.size() ; i++){
								String qStr = temp_list.get(i).get("QMENU_NAME") == null ? "" : (String)temp_list.get(i).get("QMENU_NAME"); 
								// QCOUNT arrives as a Double, is unboxed and narrowed, so 7.0
								// becomes 7. It is stored back as an Integer, which is the type
								// MyAdapter checks for.
								int num = temp_list.get(i).get("QCOUNT") == null ? 0 : (int)(double)(Double)temp_list.get(i).get("QCOUNT");
								for(int k = 0 ; k < list.size() ; k++){
									String menuname = list.get(k).get("MENUNAME") == null ? ""
											: (String) list.get(k).get("MENUNAME");
									// Every menu entry whose MENUNAME equals QMENU_NAME gets the
									// count, so entries with the same name share a badge; entries
									// with no matching row keep their previous COUNT.
									if(menuname.equals(qStr)){
										list.get(k).put("COUNT", num);
									}
								}
							}
							// Redraws the grid once after all rows are applied rather than per
							// match.
							myadapter.notifyDataSetChanged();
						}else{
							// An empty or missing LIST clears every badge.
							for(int k = 0 ; k < list.size() ; k++){
								list.get(k).put("COUNT", "");
							}
							myadapter.notifyDataSetChanged();
						}
					} 
				} 
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Only results with RESULT_OK are handled; any other result, a cancelled screen included, is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// A successful return from the settings screen closes this activity.
		case 1:
			finish();
			break;
		case 2:
			// Request 2 supplies an area code and restarts the family chain for it at once,
			// without a version check. The chosen code replaces country_code but reaches the
			// adcode preference only when case 20 completes.
			country_code = data.getStringExtra("area_code") == null ? "" : data.getStringExtra("area_code");
			message.setText("");
			info_text.setText("同步贫困户信息中...");
			dowmTipDlg.show();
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
			getFamily();
		    break;
		default:
			break;
		}
	}

	/**
	 * Each resume either loads the menu or refreshes the badge counts, so counts changed in
	 * another screen show when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume loads the menu and so runs the sync decisions in case 10; every
		// later resume only sends getPoint.
		if (count == 0) {
			getMenu();
			count++;
		} else {
			getPoint();

		}
	}

	/**
	 * Back needs two presses within 2000 ms to close. A press at time t shows the hint; a second
	 * one at t+1500 finishes; one at t+2500 shows the hint again and starts a new window. The
	 * event is consumed in both cases, so the default back handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // 两次按键间隔超过2秒则只提示
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds each menu entry to a menu_adapter cell with its name, icon and badge; all data is read
	 * from list by position.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * One holder field reused across getView calls; each call points it at the holder of the
		 * view being bound.
		 */
		Holder holder = null;

		@Override
		public int getCount() {

			// Reflects the list as it is now, so changes made by printGridView or case 23 show
			// after notifyDataSetChanged.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The grid never asks for item objects: the click handler reads list by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
			// Recycled views keep their Holder in the view tag, so the child lookups run only when
			// a new cell is inflated.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.menu_adapter, null);
				holder = new Holder();
				holder.tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);
				holder.count_text = (TextView) convertView
						.findViewById(R.id.count_text);
				holder.iv_item = (ImageView) convertView
						.findViewById(R.id.iv_item);
				holder.item_layout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Values are cast to String, so each entry must hold strings under these keys or lack
			// them.
			String menuname = list.get(position).get("MENUNAME") == null ? ""
					: (String) list.get(position).get("MENUNAME");
			String icon = list.get(position).get("ICON") == null ? ""
					: (String) list.get(position).get("ICON");
			String iconcolor = list.get(position).get("ICONCOLOR") == null ? ""
					: (String) list.get(position).get("ICONCOLOR");
			// 无角标数据时 COUNT 为空字符串，按 0 处理
			int count = list.get(position).get("COUNT") instanceof Integer
					? (Integer) list.get(position).get("COUNT") : 0;
			int color = 0;
			if (iconcolor != null && !"".equals(iconcolor)) {
				color = Long.valueOf(iconcolor, 16).intValue();
			}
			// ICON names a drawable resource that Config.getContextId resolves to an id.
			int id = Config.getContextId(MainActivity.this, icon, "drawable");
			holder.tv_item.setText(menuname);
			holder.iv_item.setImageResource(id);
			// Badge rules: 0 or no count hides it; 1 to 9 shows the digit at 14sp; 10 to 99 shows
			// the digits at 12sp; 100 or more shows "..." at 14sp, so 150 displays as "...".
			if(count > 0){
				holder.count_text.setVisibility(View.VISIBLE);

				if(count >= 100){
					holder.count_text.setText("...");
					holder.count_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				}else if (count <= 99 && count >= 10){
					holder.count_text.setText(""+count);
					holder.count_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				}else{
					holder.count_text.setText(""+count);
					holder.count_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				}
			}else{
				holder.count_text.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the child views of one inflated menu_adapter cell.
		 */
		private class Holder {
			TextView tv_item;
			ImageView iv_item;
			LinearLayout item_layout;
			TextView count_text;
		}
	}
	
	/**
	 * Null becomes an empty string, and any other value goes through String.valueOf, so a Double
	 * 2.0 becomes "2.0" and a String passes through unchanged.
	 */
	private String getObj2Str(Object obj){
		return obj == null ? "" : String.valueOf(obj);
	}


	/**
	 * Layout resource for this activity, supplied through the BaseActivity hook.
	 */
	@Override
	public int intiLayout() {
		return R.layout.main;
	}
}
