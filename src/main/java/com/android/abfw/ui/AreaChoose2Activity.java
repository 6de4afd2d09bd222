/*
 * Lets the user pick one area from the children of a parent area code and returns that area to the
 * caller. onCreate reads parent_code from the launching Intent, shows a non-cancelable progress
 * dialog and calls getData, which asks PubCommonServiceImpl to run the area-list procedure for
 * that parent with handler as the callback. The handler dismisses the dialog, stores the reply's
 * LIST rows in the shared list field and binds them through MyAadpter. Tapping a row puts its
 * AREA_CODE and AREA_NAME into the result Intent and finishes, while the back and cancel buttons
 * finish without setting a result.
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

public class AreaChoose2Activity extends Activity {
	private CustomProgressDialog Dialog = null;
	private Button back, upload, btn_next;
	private View mMidview;
	private TextView title_tv;
	private EditText search_edit;
	/**
	 * Server rows, each a map keyed by column name such as AREA_CODE and AREA_NAME; the handler
	 * replaces the whole list, and both the click listener and the adapter read from it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private ListView listview;
	private MyAadpter adapter;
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
    	
		// The dialog is shown before getData starts the request, and only the handler dismisses
		// it.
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
				// Missing columns become empty strings, so the caller receives non-null extras for
				// both keys.
				area_code = (list.get(position).get("AREA_CODE")==null)?"":(String)list.get(position).get("AREA_CODE");
				area_name = (list.get(position).get("AREA_NAME")!=null)?(String)list.get(position).get("AREA_NAME"):"";
				Intent intent = new Intent();
				intent.putExtra("area_code", area_code);
				intent.putExtra("area_name", area_name);
				setResult(RESULT_OK, intent);
				finish();
			}
			
		});
	}
	
	/**
	 * Sends the parent code under the key QPARNET_ID together with the procedure key, and passes
	 * handler and 0 so the reply is routed back to this activity.
	 */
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
			// Messages whose arg1 is not 0 are ignored.
			if(msg.arg1 == 0){
				if(Dialog != null){
					Dialog.dismiss();
				}
				PubData pubData = (PubData)msg.obj;
				// Rows are read only when a reply exists and its code is "00"; any other reply
				// shows the network-error toast instead.
				if(null != pubData && "00".equals(pubData.getCode())){
					Map<String, Object> map = pubData.getData();
					list = (List<Map<String, Object>>)map.get("LIST");
					// An empty list shows a toast and leaves the ListView without an adapter.
					if(list.size()==0){
						Toast toast = Toast.makeText(AreaChoose2Activity.this, "没有信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						printlistview();
					}
	            }else{
	            	// The dialog was already dismissed above, so this null check only decides
	            	// whether the error toast appears.
	            	if(Dialog != null){
						Dialog.dismiss();
						Toast toast = Toast.makeText(AreaChoose2Activity.this, "网络异常，获取区域信息失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
	            }
			}
		}
	};
	
	/**
	 * A new adapter is built over the current list each time, so the ListView shows the latest
	 * rows.
	 */
	private void printlistview() {
		adapter = new MyAadpter(this, list);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Handles a chooser started with request code 0. For example, if this level's area_name is "A"
	 * and the returned one is "B", "AB" is passed up. If no area_code comes back, this level's
	 * code is used instead.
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
	 * Shows one text row per area. getCount uses the list it was given, and getView reads names
	 * from the activity's list field; printlistview passes that same list, so both refer to the
	 * same rows.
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
			// A null or empty list gives zero rows.
			if (lists != null && !lists.isEmpty())
				return lists.size();
			else
				return 0;
		}
		
		@Override
		public Object getItem(int position) {
			// The click listener reads rows from list directly, so getItem is never needed for a
			// row's data.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The row layout is inflated only when there is no view to recycle; its TextView is
			// cached in a holder tagged on the row so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contactitem_new, null);
				holder = new ViewHodler();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// A null AREA_NAME is shown as an empty row label.
			String area_name = (list.get(position).get("AREA_NAME")==null)?"":(String)list.get(position).get("AREA_NAME");
			holder.tv_name.setText(area_name);
			
			return convertView;
		}
		
		class ViewHodler {
			TextView tv_name;
		}
		
	}
}
