/*
 * Lets the user drill down through a tree of dc_wjwt_xx rows stored with LitePal and returns the
 * chosen leaf's code and name. A child's VALUE starts with its parent's VALUE and is two digits
 * longer, and every query also filters on the "code" extra. Each level is a new instance of this
 * same activity, started for result. When a leaf is tapped it finishes with "type_code" and
 * "type_name", and onActivityResult in each ancestor forwards that pair upward and finishes, so
 * the whole stack unwinds to the original caller. A level's rows are loaded on a background thread
 * and handed to the main-thread Handler, which replaces the list and builds a new adapter.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.model.dc_wjwt_xx;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DailyTypeLocActivity extends Activity {
	private Button back;
	private View mMidview;
	private ListView listview;
	private List<dc_wjwt_xx> list = new ArrayList<dc_wjwt_xx>();
	private MyAadpter adapter;
	/**
	 * Value for the CODE column, passed unchanged to every deeper level.
	 */
	private String code;
	/**
	 * VALUE of the row whose children are listed; an empty string means the top level, and a
	 * missing extra is mapped to empty.
	 */
	private String parent_type_code;
	private EditText search_edit;
	private Button btn_next;
	private TextView title_tv;
	private Button upload;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.area_choose);
		ImmersionBar.with(this).fitsSystemWindows(true,R.color.white).statusBarDarkFont(true,0.2f).init();
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Same view as upload; shown as a cancel button, it finishes only this level without a
		// result, so the parent's onActivityResult sees no RESULT_OK and stays open.
		btn_next = (Button) mMidview.findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setText("取消");
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("类型选择");
		listview = (ListView) findViewById(R.id.arealist);
		search_edit = (EditText) findViewById(R.id.editText_key);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		parent_type_code = intent.getStringExtra("parent_type_code")==null?"":intent.getStringExtra("parent_type_code");

		getData();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// VALUE is read as an int, and the prefix matching below uses its decimal text.
				int parent_code = list.get(position).getVALUE();
				String parent_name = list.get(position).getTEXT();
//				判断是否有下一级，若有继续startactivity,若没有返回数据
				List<dc_wjwt_xx> lists1 = LitePal.where("CODE = ? and VALUE like ? and length(VALUE) >  " + (""+parent_code).length(), code, parent_code + "%").order("VALUE asc").find(dc_wjwt_xx.class);
				if (lists1 == null || lists1.size() == 0){
					// 没有有下级
					Intent intent1 =new Intent();
					intent1.putExtra("type_code",""+parent_code);
					intent1.putExtra("type_name",parent_name);
					setResult(RESULT_OK,intent1);
					finish();
				}else {
//					有下级
					Intent intent1 = new Intent();
					intent1.putExtra("parent_type_code",""+parent_code);
					intent1.putExtra("code",code);
					intent1.setClass(DailyTypeLocActivity.this,DailyTypeLocActivity.class);
					// Request code 0 is the case handled in onActivityResult.
					startActivityForResult(intent1,0);

				}


			}
		});


	}
	//	读取数据库
	private void getData(){
		// The top level holds the rows whose VALUE has exactly two characters.
		if("".equals(parent_type_code)) {
			new Thread() {
				@Override
				public void run() {
					List<dc_wjwt_xx> list = LitePal.where("CODE = ? and length(VALUE)=2 ", code).order("VALUE asc").find(dc_wjwt_xx.class);
					Message m = handler.obtainMessage();
					m.obj = list;
					m.arg1 = 0;
					handler.sendMessage(m);
				}}.start();
		}else if (!"".equals(parent_type_code)){

			// Children are exactly two characters longer than the parent; for example, parent "12"
			// has length 2, so the query asks for length 4.
			final int len =  (""+parent_type_code).length();
			new Thread() {
				@Override
				public void run() {
					List<dc_wjwt_xx> list = LitePal.where("CODE = ? and VALUE like ? and length(VALUE) = " + (len+2), code, parent_type_code + "%").order("VALUE asc").find(dc_wjwt_xx.class);
					Message m = handler.obtainMessage();
					m.obj = list;
					m.arg1 = 0;
					handler.sendMessage(m);
				}}.start();
		}
	}


	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int msgType = msg.arg1;
			if (msgType == 0) {
				// Replaces the list field that both the item click handler and getView read. An
				// empty result sets no adapter, so a fresh level shows nothing.
				list = (List<dc_wjwt_xx>) msg.obj;
				if (list!=null&&list.size() > 0) {
					printlistview();
				}
			}

		};
	};
	//	打印
	private void printlistview() {
		adapter = new MyAadpter(this,list);
		listview.setAdapter(adapter);
	}

	/**
	 * getCount uses the adapter's own reference, while getView reads the outer list; printlistview
	 * passes that same list, so both sizes agree.
	 */
	class MyAadpter extends BaseAdapter{
		private Context context;

		private List<dc_wjwt_xx> lists = new ArrayList<>();


		public MyAadpter(Context context,List<dc_wjwt_xx> lists) {

			this.context = context;
			this.lists= lists;
		}


		@Override
		public int getCount() {
			return (lists == null || lists.isEmpty()) ? 0 : lists.size();

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHodler holder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// A recycled row already holds its ViewHodler in its tag, so only new rows are
			// inflated.
			if (convertView == null ) {
				convertView = layoutInflater.inflate(R.layout.contactitem_new, null);
				holder = new ViewHodler();

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			String name = list.get(position).getTEXT();

			holder.tv_name.setText(name);


			return convertView;
		}

		class ViewHodler{

			TextView tv_name;


		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intrnt) {
		super.onActivityResult(requestCode, resultCode, intrnt);

		// An OK result from a deeper level is copied into this level's result before it finishes,
		// passing the pick one level up. A cancel or back from below leaves this level open.
		switch (requestCode) {
			case 0:{
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent();
					intent.putExtra("type_name",intrnt.getStringExtra("type_name"));
					intent.putExtra("type_code",intrnt.getStringExtra("type_code"));
					setResult(RESULT_OK,intent);
					finish();
				}
			}
			break;
		}

	}
}
