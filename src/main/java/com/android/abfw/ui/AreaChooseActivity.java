/*
 * Lets the user drill down an area hierarchy one level per activity and returns a final area code
 * plus the names joined along the way. Each instance loads the children of its parent_code through
 * getData and handler, the same way as the single-level chooser, and binds them with MyAadpter. A
 * tap returns the row, returns the parent itself for an empty-code row, or starts another
 * AreaChooseActivity with request code 0 for that row's children. When the nested chooser returns
 * OK, onActivityResult prefixes this level's area_name and finishes, so the result passes back up
 * the chain. A positive mlen extra sets the shortest parent code that an empty-code row may
 * return.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Log;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChooseActivity extends Activity {
	private CustomProgressDialog Dialog = null;
	private Button back, upload, btn_next;
	private View mMidview;
	private TextView title_tv;
	private EditText search_edit;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ListView listview;
	private MyAadpter adapter;
	/**
	 * 0 is the default when the extra is absent and turns the length check off; a positive value
	 * is forwarded to nested choosers in the mlen branch.
	 */
	private int mlen;
	private String area_code, area_name, parent_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_choose);
		ImmersionBar.with(this).fitsSystemWindows(true, R.color.white).statusBarDarkFont(true, 0.2f).init();
		mMidview = findViewById(R.id.title_view);
    	title_tv = (TextView)mMidview.findViewById(R.id.title_text);
    	upload = (Button)mMidview.findViewById(R.id.btn_next);
		back = (Button)mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		btn_next = (Button)mMidview.findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setText("取消");
		btn_next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
    	title_tv.setText("区域选择");
		search_edit = (EditText)findViewById(R.id.editText_key);
		Intent i = this.getIntent();
    	parent_code = i.getStringExtra("parent_code");
    	mlen = i.getIntExtra("mlen", 0);
    	
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Dialog.setCancelable(false);
		getData();
    	Log.e("parent_code>>>>>", parent_code);
		listview = (ListView)findViewById(R.id.arealist);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row without a RATING is treated as "4", so it opens a nested chooser instead
				// of being returned.
				String rating = (list.get(position).get("RATING")==null)?"4":(String)list.get(position).get("RATING");
				area_code = (list.get(position).get("AREA_CODE")==null)?"":(String)list.get(position).get("AREA_CODE");
				// Rating "5" returns the chosen area; other ratings open a nested chooser for its sub-areas
				if(mlen>0){
					// An empty-code row stands for the parent itself. With mlen 12 and parent_code
					// "3401" (length 4), a toast refuses the choice and this level stays open.
					// With a 12-character parent_code, that code is returned with an empty name.
					if("".equals(area_code)){
						if(mlen>AreaChooseActivity.this.parent_code.length()){
							Toast toast = Toast.makeText(AreaChooseActivity.this, "同步建档立卡信息需选择到村！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							Intent i = new Intent();
							i.putExtra("area_code", AreaChooseActivity.this.parent_code);
							i.putExtra("area_name", "");
							setResult(RESULT_OK, i);
							finish();
						}
					}else{
						if("5".equals(rating)){
							area_name = (list.get(position).get("AREA_NAME")!=null)?(String)list.get(position).get("AREA_NAME"):"";
							Intent i = new Intent();
							i.putExtra("area_code", area_code);
							i.putExtra("area_name", area_name);
							setResult(RESULT_OK, i);
							finish();
						}else{
							area_name = (list.get(position).get("AREA_NAME")!=null)?(String)list.get(position).get("AREA_NAME"):"";
							Intent i = new Intent();
							// The row's code becomes the nested chooser's parent_code, and mlen is
							// passed on so each deeper level applies the same length check.
							i.putExtra("parent_code", area_code);
							i.putExtra("area_name", area_name);
							i.putExtra("mlen", mlen);
							i.setClass(AreaChooseActivity.this, AreaChooseActivity.class);
							startActivityForResult(i, 0);
						}
					}
				}else{
					// Without mlen, an empty-code row returns the parent code at any depth.
					if("5".equals(rating)||"".equals(area_code)){
						area_name = (list.get(position).get("AREA_NAME")==null)?"":(String)list.get(position).get("AREA_NAME");
						Intent i = new Intent();
						if("".equals(area_code)){
							i.putExtra("area_code", AreaChooseActivity.this.parent_code);
							i.putExtra("area_name", "");
						}else{
							i.putExtra("area_code", area_code);
							i.putExtra("area_name", area_name);
						}
						setResult(RESULT_OK, i);
						finish();
					}else{
						area_name = (list.get(position).get("AREA_NAME")!=null)?(String)list.get(position).get("AREA_NAME"):"";
						Intent i = new Intent();
						i.putExtra("parent_code", area_code);
						i.putExtra("area_name", area_name);
						// mlen is not forwarded here, so the nested chooser reads 0 and stays in
						// this branch.
						i.setClass(AreaChooseActivity.this, AreaChooseActivity.class);
						startActivityForResult(i, 0);
					}
				}
			}
			
		});
	}
	
	private void getData(){
		Map<String, Object> myfile = new HashMap<String, Object>();
		myfile.put("sqlType", "proc");
		myfile.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_AREA_LIST");
    	myfile.put("QPARNET_ID", parent_code);
    	Log.e("parent_code_data>>>>>", parent_code);
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		service.loadData(myfile, handler, 0);
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only messages with arg1 0 are processed, matching the 0 that getData passes to
			// loadData.
			if(msg.arg1 == 0){
				if(Dialog != null){
					Dialog.dismiss();
				}
				PubData pubData = (PubData)msg.obj;
				// A missing reply or any code other than "00" falls to the error branch.
				if(null != pubData && "00".equals(pubData.getCode())){
					Map<String, Object> map = pubData.getData();
					list = (List<Map<String, Object>>)map.get("LIST");
					// An empty list shows a "no information" toast and binds no adapter, so there
					// is nothing to tap.
					if(list.size()==0){
						Toast toast = Toast.makeText(AreaChooseActivity.this, "没有信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						printlistview();
					}
	            }else{
	            	// The dialog was dismissed above already, so this check only controls whether
	            	// the error toast is shown.
	            	if(Dialog != null){
						Dialog.dismiss();
						Toast toast = Toast.makeText(AreaChooseActivity.this, "网络异常，获取区域信息失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
	            }
			}
		}
	};
	
	private void printlistview() {
		adapter = new MyAadpter(this, list);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Runs when a nested chooser finishes. If it was closed with back or cancel, resultCode is not
	 * OK and this level stays open. Otherwise names join along the chain: this level chose "A" and
	 * the nested level returned "B", so "AB" goes up. An empty nested name leaves just "A". If no
	 * area_code comes back, this level's tapped code is used instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == RESULT_OK){
			Intent i = new Intent();
			i.putExtra("area_name", area_name+data.getStringExtra("area_name"));
			if(data.getStringExtra("area_code") == null){
				i.putExtra("area_code", area_code);
			}else{
				i.putExtra("area_code", data.getStringExtra("area_code"));
			}
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	/**
	 * One text row per area. The row count comes from lists, while names come from the activity's
	 * list field, which is the same list printlistview passes in.
	 */
	class MyAadpter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		ViewHodler holder = null;
		
		public MyAadpter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.lists = list;
		}
		
		@Override
		public int getCount() {
			// Returns zero rows when the list is null or empty.
			if (lists != null && !lists.isEmpty())
				return lists.size();
			else
				return 0;
		}
		
		@Override
		public Object getItem(int position) {
			// Item data is read from list by position in the click listener, not through getItem.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Rows are inflated once and then reused, with the TextView cached in a tagged holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contactitem_new, null);
				holder = new ViewHodler();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// A null AREA_NAME is shown as an empty label, not the text "null".
			String area_name = (list.get(position).get("AREA_NAME")==null)?"":(String)list.get(position).get("AREA_NAME");
			holder.tv_name.setText(area_name);
			
			return convertView;
		}
		
		class ViewHodler {
			TextView tv_name;
		}
		
	}
}
