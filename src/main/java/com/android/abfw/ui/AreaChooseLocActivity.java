/*
 * Lets the user pick an area by walking down a parent–child area hierarchy stored through LitePal,
 * one level per instance of this same activity. getData queries the current level on a background
 * thread and posts the rows to handler, which swaps them into list and builds a new adapter on the
 * main thread. A tap either ends the choice with a result or starts a child instance for result,
 * and onActivityResult passes the child's answer up, prepending this level's name. The extras
 * parent_code, mlen and choose_type steer each level and are forwarded to the next.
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

import com.android.abfw.model.area;
import com.lorroza.cus.client.pub.util.Log;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AreaChooseLocActivity extends Activity {
	private String area_code;
	private String area_name;
	private Button back;
	private Button btn_next;
	private Button upload;
	private TextView title_tv;
	private View mMidview = null;
	private EditText search_edit;
	private ListView listview;
	private MyAadpter adapter;
	private String parent_code;//上级行政区划
	/**
	 * Target code length from the "mlen" extra: when above 0, a tap stops drilling once the tapped
	 * code has exactly this many characters; 0 means no target.
	 */
	private int mlen;
	private String choose_type;
	private List<area> list = new ArrayList<area>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_choose);

		 ImmersionBar.with(this).fitsSystemWindows(true,R.color.white)
				 .statusBarDarkFont(true,0.2f)
				 .init();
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
		btn_next=(Button) mMidview.findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setText("取消");
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("区域选择");
		listview=(ListView) findViewById(R.id.arealist);
		search_edit=(EditText) findViewById(R.id.editText_key);
		Intent intent = getIntent();
		parent_code=intent.getStringExtra("parent_code");
		mlen=intent.getIntExtra("mlen", 0);
		// A missing choose_type becomes "singleAll", which makes getData put a "暂不选择" row with an
		// empty code at the top of each non-root level.
		choose_type=intent.getStringExtra("choose_type")==null?"singleAll":intent.getStringExtra("choose_type");
		// Rows arrive asynchronously, so list stays empty and no adapter is set until the handler
		// runs.
		getData();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String rating=list.get(position).getRATING();
				area_code=list.get(position).getAREA_CODE();
				// With a target length, e.g. mlen 6: tapping code "510100" returns it, while a
				// 4-character code opens the next level.
				if(mlen>0){
					if(mlen == area_code.length()){
						area_name=list.get(position).getAREA_NAME();
						Intent intent=new Intent();
						intent.putExtra("area_code",area_code);
						intent.putExtra("area_name",area_name);
						setResult(RESULT_OK,intent);
						finish();
					}else if(area_code !=null && !"".equals(area_code)){
						area_name=list.get(position).getAREA_NAME();
						Intent intent=new Intent();
						intent.putExtra("parent_code",area_code);
						intent.putExtra("mlen",mlen);
						intent.putExtra("choose_type", choose_type);
						intent.setClass(AreaChooseLocActivity.this, AreaChooseLocActivity.class);
						startActivityForResult(intent,0);
					}else{
						area_name=list.get(position).getAREA_NAME();
						Intent intent=new Intent();
						intent.putExtra("area_code", parent_code);
						intent.putExtra("area_name", "");
						setResult(RESULT_OK,intent);
						finish();
					}
				}else{
					// Without a target length, a row with RATING "5" ends the choice with its own
					// code and name, and the placeholder row returns the parent code as above.
					if("5".equals(rating)||"".equals(area_code)){
						area_name=list.get(position).getAREA_NAME();
						Intent intent=new Intent();
						if("".equals(area_code)){
							intent.putExtra("area_code", parent_code);
							intent.putExtra("area_name", "");
						}else{
							intent.putExtra("area_code", area_code);
							intent.putExtra("area_name", area_name);
						}
						
						setResult(RESULT_OK,intent);
						finish();
					}else{
						// Any other row opens a child level; mlen is not forwarded here, so the
						// child reads it as 0.
						area_name=list.get(position).getAREA_NAME();
						Intent intent=new Intent();
						intent.putExtra("parent_code",area_code);
						intent.putExtra("choose_type", choose_type);
						intent.setClass(AreaChooseLocActivity.this, AreaChooseLocActivity.class);
						startActivityForResult(intent,0);
					}
				}
			}
		});
	}
	
	private void getData(){
		// An empty parent code means the root: only the first area ordered by RATING is listed.
		if("".equals(parent_code)){
			new Thread() {
				public void run() {
					List<area> lists = new ArrayList<area>();
					area mArea = LitePal.order("RATING").findFirst(area.class);
					if(mArea!=null){
						lists.add(mArea);
					}
					// Rows go through handler so list and the ListView are touched only on the
					// thread that owns handler.
					Message message = handler.obtainMessage();
					message.obj = lists;
					message.arg1=0;
					handler.sendMessage(message);
				};
			}.start();
		}else{
			new Thread() {
				public void run() {
					Log.e("mlen>>>>>>>", mlen+"");
					List<area> lists = new ArrayList<area>();
					if("singleAll".equals(choose_type)){
						area mArea = new area();
						mArea.setAREA_CODE("");
						mArea.setRATING("0");
						mArea.setPARENT_CODE(parent_code);
						mArea.setAREA_NAME("暂不选择");
						lists.add(mArea);
					}
					lists.addAll(LitePal.where("PARENT_CODE = ?",parent_code).find(area.class));
					
					Message message = handler.obtainMessage();
					message.obj = lists;
					message.arg1=0;
					handler.sendMessage(message);
				};
			}.start();
		}

	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.arg1 == 0) {
				list = (List<area>) msg.obj;
				// An empty result still replaces list but sets no adapter, so the view keeps
				// whatever it showed before.
				if (list != null && list.size() > 0) {
					printlistview();
				}
			}
		}
	};
	
	private void printlistview() {
		adapter=new MyAadpter(AreaChooseLocActivity.this,list);
		listview.setAdapter(adapter);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child leaves this level open. On success the names join, e.g. "A" + "B"
		// gives "AB"; a child that picked its placeholder sends back this level's code with an
		// empty name, and a missing code falls back to the code tapped here.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Intent intent=new Intent();
			intent.putExtra("area_name", area_name+data.getStringExtra("area_name"));
			String code=data.getStringExtra("area_code");
			if(code==null){
				intent.putExtra("area_code", area_code);
			}else{
				intent.putExtra("area_code", code);
			}
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	/**
	 * getCount sizes from lists, while getView reads names from the activity's list field;
	 * printlistview passes that same list when building the adapter.
	 */
	class MyAadpter extends BaseAdapter{
		private Context context = null;
		private List<area> lists = new ArrayList<area>();
		ViewHodler holder = null;

		public MyAadpter(Context context, List<area> lists) {
			this.context = context;
			this.lists = lists;
		}
		@Override
		public int getCount() {
			if (lists != null && !lists.isEmpty()) {
				return lists.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);

			if (convertView == null) {// 第一次加载时用
				convertView = layoutInflater.inflate(R.layout.contactitem_new,
						null);
				holder = new ViewHodler();

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {// 第二次起用
				holder = (ViewHodler) convertView.getTag();
			}
			String name=list.get(position).getAREA_NAME();
			holder.tv_name.setText(name);
			
			return convertView;
		}
		
		class ViewHodler{
			TextView tv_name;
		}
	}
}
