/*
 * Shows the user's already-submitted questionnaires from the server, ten rows per page, in a
 * RecyclerView with pull-to-refresh and load-more. The filter fields and the page counter are
 * shared state: the search screen's result rewrites the filters, the refresh callbacks move the
 * page, and each LoadData call sends them together with the user's ids as one request map. The
 * reply comes back on handler as message 0, which dismisses the dialog, appends the page, records
 * the page count for load-more and, on page 1, fills the total-count banner.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.adapter.HistoryQuestionnaireAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryQuestionnaireListActivity extends CommonActivity implements OnRefreshLoadmoreListener{
	private View mMidview;
	private TextView title_tv;
	private Button back;//返回
	private Button upload;//上传
	private ImageButton search_btn;//搜索按钮

	private RecyclerView recyclerView;
	private RefreshLayout mRefreshLayout;
	private HistoryQuestionnaireAdapter adapter;

	private LinearLayout statistic_layout;
	private TextView hu_text;

	/**
	 * The page number is 1-based. onRefresh and a new search reset it to 1, onLoadmore increments
	 * it, and a failed later page steps it back.
	 */
	private int current=1;
	/**
	 * Holds the TOTALPAGE of the latest non-empty reply and is compared with current to stop
	 * load-more.
	 */
	private int total=1;
	private int hu_total=0;
	/**
	 * These are the default filters until the search screen returns others. The end date defaults
	 * to today's compact date string.
	 */
	private String starttime="20150101";
	private String endtime= DateStr.yyyymmddStr();
	private String WJ_ID="";
	private String QNAME="";

	private DatabaseHelper dbhelper;
	private UserInfo user;

	private CustomProgressDialog Dialog=null;//等待对话框
	/**
	 * This starts as the adapter's backing list. The handler then rebinds it to each reply's LIST,
	 * so afterwards it holds only the latest page's rows.
	 */
	private List<Map<String, Object>> list= new ArrayList<Map<String,Object>>();//查询到的专题信息

	@Override
	protected int getLayoutId() {
		return R.layout.historyquestionnairelist;
	}

	@Override
	protected void initView() {
		mMidview = bindViewId(R.id.title_view);
		title_tv =(TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		upload.setVisibility(View.INVISIBLE);
		back =(Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryQuestionnaireListActivity.this.finish();
			}
		});
		title_tv.setText("已上报信息查询");

		search_btn=(ImageButton) findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HistoryQuestionnaireListActivity.this, HistoryQuestionnaireListSearchActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		recyclerView= (RecyclerView) bindViewId(R.id.recyclerview);
		mRefreshLayout= (RefreshLayout) bindViewId(R.id.refreshlayout);

		statistic_layout = (LinearLayout) bindViewId(R.id.statistic_layout);
		hu_text = (TextView) bindViewId(R.id.hu_text);
		initRefreshLayout();
		initRecyclerview();
	}

	@Override
	protected void initData() {
		dbhelper=new DatabaseHelper(this);
		// The user must be read before LoadData, because the request takes USER_ID and COM_ID from
		// it.
		user=dbhelper.getUserInfo();
		LoadData(false);

	}

	@Override
	protected void clearData() {
	}

	private void initRefreshLayout(){
		mRefreshLayout.setOnRefreshLoadmoreListener(this);
	}
	private void initRecyclerview(){
		adapter= new HistoryQuestionnaireAdapter(this,list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter.openLoadAnimation(1);
		recyclerView.setAdapter(adapter);
	}

	/**
	 *
	 * 描述：下拉刷新，上拉加载
	 */
	public void LoadData(boolean show){

		// When show is true, the rows already shown are cleared first, so a refresh or a new
		// search replaces the list instead of appending to it.
		if(show){
			list.clear();
			adapter.setNewData(list);
		}

		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();

		Map<String, Object> mapValue = new HashMap<String, Object>();
		mapValue.put("QSTART_DATE", starttime);
		mapValue.put("QEND_DATE", endtime);
		mapValue.put("QPAGENO", current);
		mapValue.put("QWJ_ID", WJ_ID);
		mapValue.put("QNAME", QNAME);
		mapValue.put("USER_ID", user.getUserId());
		mapValue.put("COM_ID",user.getCompId());
		// The page size is sent as a string, while QPAGENO is sent as an int. sqlType and sqlKey
		// select the server-side query.
		mapValue.put("QPAGERECORDNUM", "10");
		mapValue.put("sqlType", "proc");
		mapValue.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.QUERY_QUESTIONNAIRE_LIST2");

		// The handler acts only on what 0, which matches the 0 passed here.
		new PubCommonServiceImpl().loadData(mapValue, handler, 0);
	}

	@Override
	public void onLoadmore(RefreshLayout refreshlayout) {
		current++;
		LoadData(false);
		mRefreshLayout.finishLoadmore();
	}
	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		current=1;
		LoadData(true);
		mRefreshLayout.finishRefresh();
		// A refresh re-enables load-more, which an earlier last page may have switched off.
		mRefreshLayout.setLoadmoreFinished(false);
	}

	@SuppressWarnings("unchecked")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){

				if(Dialog!=null){
					Dialog.dismiss();
				}

				PubData data = (PubData) msg.obj;
				// Only code "00" with a data map counts as success. Everything else takes the
				// failure branch below.
				if(data!=null && "00".equals(data.getCode())
						&& data.getData() != null){
					list=(List<Map<String, Object>>) data.getData().get("LIST");
					if(list==null){
						list=new ArrayList<Map<String,Object>>();
					}
					if(list!=null &&list.size()>0){
						// TOTALPAGE is read from the last row and cast to Double, so the reply
						// must carry it as a Double. For example, current 2 with total 2 marks
						// load-more finished.
						total=((Double)list.get(list.size()-1).get("TOTALPAGE")).intValue();
						mRefreshLayout.setLoadmoreFinished(current>=total);
						adapter.addData(list);

						// Only the first page sets the banner, so later pages cannot overwrite the
						// count. A missing TOTALCOUNT shows 0.
						if(current==1){
							hu_total=list.get(list.size()-1).get("TOTALCOUNT")==null? 0:((Double)list.get(list.size()-1).get("TOTALCOUNT")).intValue();//总计上报户数
							hu_text.setText(""+hu_total);
							statistic_layout.setVisibility(View.VISIBLE);
						}

					}else{
						// list is non-null here, so this branch means the reply had no rows.
						if(list.size()==0){
							Toast toast = Toast.makeText(HistoryQuestionnaireListActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						if(current==1){
							statistic_layout.setVisibility(View.GONE);
						}
					}
				}else{
					if(current==1){
						statistic_layout.setVisibility(View.GONE);
					}else{
						// A failed page after the first is undone. If page 3 fails, current
						// returns to 2, and the next load-more asks for 3 again.
						current-=1;
					}
					if(list.size()==0){
						Toast toast = Toast.makeText(HistoryQuestionnaireListActivity.this, "未查询到符合条件的数据！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

			}
		}
	};


	private static final int REQUEST_CODE_LOCAL_DELETE =1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves the filters and the list untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_LOCAL_DELETE:
				// The list is emptied, so it reloads from page 1.
				current=1;
				LoadData(true);
				break;
			case 0:
				if(data!=null){

					// Missing extras become empty strings rather than null before they go into the
					// request map.
					starttime=data.getStringExtra("starttime")==null?"":data.getStringExtra("starttime");
					endtime=data.getStringExtra("endtime")==null?"":data.getStringExtra("endtime");
					WJ_ID=data.getStringExtra("WJ_ID")==null?"":data.getStringExtra("WJ_ID");
					QNAME=data.getStringExtra("QNAME")==null?"":data.getStringExtra("QNAME");

					current=1;
					LoadData(true);

				}else if(data==null && list.size()==0){
					finish();
				}
				break;
		}
	}
}
