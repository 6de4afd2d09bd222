/*
 * Loads the year and department options for a search form and lets the user pick one of each from
 * two drop-down lists. initData calls getData, which shows a progress dialog and asks
 * PubCommonServiceImpl to run a stored procedure, passing this activity's handler and the value 0.
 * The handler closes the dialog, keeps the returned YEAR_LIST and DEPT_LIST, and binds each
 * non-empty one to its ListView. Tapping a row stores that row's QNAME as the visible text and its
 * QID in year_id or dept_id, then hides the list.
 */
package com.android.abfw.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.R;
import com.android.abfw.adapter.OptionAdapter;
import com.android.abfw.base.CommonActivity;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressSearchActivity extends CommonActivity implements
		View.OnClickListener {
	private TextView title_tv;// 标题文本框
	private Button back;// 标题后退按钮
	private Button btn_next;// 标题前进按钮
	private AppCompatEditText content_edit;//搜索内容文本框
	private AppCompatTextView year_text;//选择年度文本框
	private AppCompatTextView dept_text;//选择部门文本框
	private AppCompatImageView year_image;//选择年度按钮
	private AppCompatImageView dept_image;//选择部门按钮
	private AppCompatButton search_btn;//搜索按钮

	private ListView year_listview;//选择年度下拉列表
	private ListView dept_listview;//选择部门下拉列表
	
	/**
	 * Each option row is a map read by its QNAME key (the text shown) and its QID key (the id
	 * kept). The server's lists replace these two empty lists once a successful reply arrives.
	 */
	private List<Map<String,Object>> mList_Year= new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> mList_Dept= new ArrayList<Map<String,Object>>();
	
	/**
	 * Each id stays an empty string until the user taps a row in that list; after that it holds
	 * the QID of the last row tapped.
	 */
	private String dept_id = "";
	private String year_id = "";
    
	@Override
	protected int getLayoutId() {
		return R.layout.progresssearch;
	}

	@Override
	public void initView() {
		title_tv = (TextView) bindViewId(R.id.title_text);
		title_tv.setText("查询条件");
		back = (Button) bindViewId(R.id.btn_back);
		btn_next = (Button) bindViewId(R.id.btn_next);
		// INVISIBLE hides the next button but keeps its space, so the title text stays where it
		// was.
		btn_next.setVisibility(View.INVISIBLE);
		
		content_edit = (AppCompatEditText) bindViewId(R.id.content_edit);
		year_text = (AppCompatTextView) bindViewId(R.id.year_text);
		dept_text = (AppCompatTextView) bindViewId(R.id.dept_text);
		year_image = (AppCompatImageView) bindViewId(R.id.year_image);
		dept_image = (AppCompatImageView) bindViewId(R.id.dept_image);
		search_btn = (AppCompatButton) bindViewId(R.id.search_btn);
		year_listview = (ListView) bindViewId(R.id.year_listview);
		dept_listview = (ListView) bindViewId(R.id.dept_listview);
		back.setOnClickListener(this);
		year_text.setOnClickListener(this);
		dept_text.setOnClickListener(this);
		year_image.setOnClickListener(this);
		dept_image.setOnClickListener(this);
		
	}

	@Override
	protected void clearData() {

	}

	@Override
	public void initData() { 
		getData();
	}
	
	private void getData(){
		// The dialog stays up until the handler receives the message with what 0 and dismisses it.
		showCustomDialog();
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("sqlType", "proc");
		params.put("sqlKey", "YPTK_ANDROID_CLIENT_PKS.GET_SEARCH_LIST");
		
		// The 0 passed here is the only what value the handler acts on, so the request and its
		// reply are tied together by that number.
		new PubCommonServiceImpl().loadData(params, handler,0);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 : 查询条件请求的返回结果
			if (msg.what == 0) {
				dissCustomDialog();
				PubData pd = (PubData)msg.obj;
				// A reply counts as a success only when its code is "00" and its data map is not
				// empty. In any other case a toast is shown and both lists keep whatever they held
				// before.
				if (pd.getCode().equals("00")&&pd.getData().size()>0) {
					mList_Year=(List<Map<String,Object>>)pd.getData().get("YEAR_LIST");
					mList_Dept=(List<Map<String,Object>>)pd.getData().get("DEPT_LIST");
					// An adapter is attached only when the list has rows. An empty list leaves its
					// drop-down with no adapter, so it shows nothing when opened.
					if(mList_Year.size()>0){
						printToList_Year();
					}
					if(mList_Dept.size()>0){
						printToList_Dept();
					}
				} else {
					showToast("网络异常,获取信息失败！");
				}				
			}
		}
	};
	
	private void printToList_Year(){
		OptionAdapter mOptionAdapter = new OptionAdapter(this,mList_Year,"0");
		year_listview.setAdapter(mOptionAdapter);	
		year_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mList_Year, the same list given to the adapter, so the row
				// tapped and the row read are the same. Hiding the list and setting the down arrow
				// keeps the arrow in step with toggle, which decides by the list's visibility.
				year_text.setText((String) mList_Year.get(position).get("QNAME"));
				year_id = (String) mList_Year.get(position).get("QID");
				year_listview.setVisibility(View.GONE);
				year_image.setImageResource(R.drawable.icon_arrow_down);
			}
		});
	}
	
	private void printToList_Dept(){
		OptionAdapter mOptionAdapter = new OptionAdapter(this,mList_Dept,"0");
		dept_listview.setAdapter(mOptionAdapter);	
		dept_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Works the same way as the year list: it stores the row's QNAME and QID, then
				// closes the list and resets the arrow.
				dept_text.setText((String) mList_Dept.get(position).get("QNAME"));
				dept_id = (String) mList_Dept.get(position).get("QID");
				dept_listview.setVisibility(View.GONE);
				dept_image.setImageResource(R.drawable.icon_arrow_down);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		// A tap on a year/department text or arrow shows its drop-down, a second tap hides it.
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.year_text:
		case R.id.year_image:
			toggle(year_listview, year_image);
			break;
		case R.id.dept_text:
		case R.id.dept_image:
			toggle(dept_listview, dept_image);
			break;
		}
	}

	/**
	 * The choice depends only on the list's current visibility. VISIBLE becomes GONE with a down
	 * arrow. GONE or INVISIBLE becomes VISIBLE with an up arrow.
	 */
	private void toggle(ListView listview, AppCompatImageView image) {
		if (listview.getVisibility() == View.VISIBLE) {
			listview.setVisibility(View.GONE);
			image.setImageResource(R.drawable.icon_arrow_down);
		} else {
			listview.setVisibility(View.VISIBLE);
			image.setImageResource(R.drawable.icon_arrow_up);
		}
	}
}
