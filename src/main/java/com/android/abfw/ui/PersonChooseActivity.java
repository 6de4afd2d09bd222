/*
 * Lets the user pick one person by walking an organisation tree loaded from a remote service, with
 * an optional name search. onCreate gets the current user's ids from the local database, reads the
 * query key, query type and department id from the intent, and requests that department's rows.
 * The handler runs on the main thread and shows the returned LIST as names. Tapping a department
 * row opens another instance of this screen for that department, and tapping a person row returns
 * person_name and person_id. Nested screens pass that result back up through onActivityResult, so
 * the whole chain closes.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**************************************************
 * 说明: 人员选择
 *
 **************************************************/
public class PersonChooseActivity extends Activity {
	/**
	 * Progress dialog shown before each request and dismissed by the handler. Each search or
	 * reload replaces it with a new one.
	 */
	private CustomProgressDialog Dialog = null;

	private TextView title_tv;
	private Button upload;
	private ImageButton search_btn;
	private ListView listview;
	private EditText search_edit;
	private Button back;// 返回
	private MyAadpter adapter;
	/**
	 * Rows of the current level or search, each a map with keys such as NAME, ID and QTYPE. Each
	 * successful response replaces this reference, and the adapter is rebuilt over it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private View mMidview;
	private String dept_id; // 组织ID
	private String com_Id;
	private String user_Id;
	private String sqlKey; // 单位接口关键字
	private String sqlType; // 单位接口类型
	/**
	 * Type code from the launching intent's type extra. It is sent as QTYPE in searches and
	 * forwarded unchanged to nested screens.
	 */
	private String qtype;

	private DatabaseHelper dbhelper;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PubData pubdata = null;
			// arg1 tells the two requests apart: 0 for the department load from getData and 1 for
			// the search from getDatabySearch. Both are handled the same way.
			switch (msg.arg1) {
			case 0:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				pubdata = (PubData) msg.obj;
				// A response counts as successful only with code 00, and its data map must hold
				// the rows under LIST.
				if (pubdata != null && "00".equals(pubdata.getCode())) {
					list = (List<Map<String, Object>>) pubdata.getData()
							.get("LIST");
					// On an empty result the adapter is not rebuilt. A search clears the previous
					// rows first, so the list then shows nothing.
					if (list.size() == 0) {
						Toast toast = Toast.makeText(
								PersonChooseActivity.this, "没有信息！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						printlistview();
					}

				} else {
					// The failure toast depends on Dialog being non-null. That holds here, because
					// onCreate, the blank-search reload and getDatabySearch each create a dialog
					// before their request.
					if (Dialog != null) {
						Dialog.dismiss();
						Toast toast = Toast.makeText(
								PersonChooseActivity.this,
								"网络异常，获取人员信息失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
				break;
			// Search replies: handled like case 0, with the results replacing whatever level was
			// shown.
			case 1:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				pubdata = (PubData) msg.obj;
				if (pubdata != null && "00".equals(pubdata.getCode())) {
					list = (List<Map<String, Object>>) pubdata.getData()
							.get("LIST");
					if (list.size() == 0) {
						Toast toast = Toast.makeText(
								PersonChooseActivity.this, "没有信息！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						printlistview();
					}

				} else {
					if (Dialog != null) {
						Dialog.dismiss();
						Toast toast = Toast.makeText(
								PersonChooseActivity.this,
								"网络异常，获取人员信息失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);

		ImmersionBar.with(this)
				.fitsSystemWindows(true, R.color.white)
				.statusBarDarkFont(true, 0.2f)
				.init();

		dbhelper = new DatabaseHelper(PersonChooseActivity.this);
		// Expects a stored logged-in user; its user and company ids go into every department
		// request.
		UserInfo userinfo = dbhelper.getUserInfo();
		user_Id = userinfo.getUserId();
		com_Id = userinfo.getCompId();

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

		title_tv.setText("人员选择");
		listview = (ListView) findViewById(R.id.departmentlist);
		search_edit = (EditText) findViewById(R.id.editText_key);
		search_btn = (ImageButton) findViewById(R.id.searchbtn);
		Intent intent = getIntent();
		// These extras define the request: the service key and type, the department to list, and
		// the type code used for searches.
		sqlKey = intent.getStringExtra("sqlKey");
		sqlType = intent.getStringExtra("sqlType");
		dept_id = intent.getStringExtra("dept_id");
		qtype = intent.getStringExtra("type");
		// Created and shown before getData so the handler's dismiss finds it, and made
		// non-cancellable while loading.
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Dialog.setCancelable(false);
		getData();
		search_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A non-blank term runs the person search; a blank one reloads the department from
				// the intent. Both clear the shown rows first so stale names disappear while
				// waiting.
				if (!"".equals(search_edit.getText().toString().trim())) {
					if (list != null) {
						list.clear();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getDatabySearch();
				} else {
					Dialog = CustomProgressDialog
							.createDialog(PersonChooseActivity.this);
					Dialog.show();
					Dialog.setCancelable(false);
					if (list != null) {
						list.clear();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getData();
				}

			}

		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, final long id) {
				// Rows without QTYPE default to 2, which matches neither branch below, so tapping
				// them does nothing.
				String qtype = "2";
				if (list.get(position).get("QTYPE") == null) {
					qtype = "2";
				} else {
					qtype = (String) list.get(position).get("QTYPE");
				}
				// QTYPE 0 is a department. The screen reopens for it with request code 0, keeping
				// the same service key and type and this screen's type code.
				if ("0".equals(qtype)) {

					String dept_id = "";
					if (list.get(position).get("ID") != null) {
						dept_id = (String) list.get(position).get("ID");
					}
					Intent intent = new Intent();
					intent.putExtra("type", PersonChooseActivity.this.qtype);
					intent.putExtra("dept_id", dept_id);
					intent.putExtra("sqlKey", sqlKey);
					intent.putExtra("sqlType", sqlType);
					intent.setClass(PersonChooseActivity.this,
							PersonChooseActivity.class);
					startActivityForResult(intent, 0);

				} else if ("1".equals(qtype)) {
					String name = "";
					String p_id = "";
					if (list.get(position).get("NAME") == null) {
						name = "";
					} else {
						name = (String) list.get(position).get("NAME");
					}
					if (list.get(position).get("ID") != null) {
						p_id = (String) list.get(position).get("ID");
					}
					Intent intent = new Intent();
					intent.putExtra("person_name", name);
					intent.putExtra("person_id", p_id);
					PersonChooseActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}

		});

	}

	/**
	 * Lists the members of dept_id through the intent's sqlKey and sqlType, along with the user
	 * and company ids. It passes 0, the case the handler matches for department loads.
	 */
	private void getData() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sqlType", sqlType);
		param.put("sqlKey", sqlKey);
		param.put("ODEPT_ID", dept_id);
		param.put("USER_ID", user_Id);
		param.put("COM_ID", com_Id);
		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(param, handler, 0);

	}

	/**
	 * Searches by the trimmed text with a fixed sqlType and sqlKey, ignoring the intent's key,
	 * type and dept_id. It passes 1, the handler's search case.
	 */
	private void getDatabySearch() {
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Dialog.setCancelable(false);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("QTYPE", qtype);
		param.put("QSEARCH_KEY", search_edit.getText().toString().trim());
		param.put("sqlType", "proc");
		param.put("sqlKey", "DTHB_EQUIPMENT_PKS.SEARCH_PERSON");
		PubCommonServiceImpl impl = new PubCommonServiceImpl();
		impl.loadData(param, handler, 1);
	}

	/**
	 * Builds a new adapter each time rows arrive, because the handler has swapped the list
	 * reference the old adapter was built on.
	 */
	private void printlistview() {
		adapter = new MyAadpter(this, list);
		listview.setAdapter(adapter);

	}

	class MyAadpter extends BaseAdapter {
		ViewHodler holder = null;
		private Context context;
		private List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();


		public MyAadpter(Context context, List<Map<String, Object>> lists) {
			this.context = context;
			this.lists = lists;
		}

		/**
		 * Returns 0 for a null or empty list, so the ListView shows no rows.
		 */
		public int getCount() {
			if (lists != null && !lists.isEmpty()) {
				return lists.size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its holder through the view tag. The name is read by position
		 * from the activity's list field, and an absent NAME shows as empty text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contactitem_new, null);
				holder = new ViewHodler();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			String name = "";
			if (list.get(position).get("NAME") == null) {
				name = "";
			} else {
				name = (String) list.get(position).get("NAME");
			}
			holder.tv_name.setText(name);
			return convertView;
		}

		class ViewHodler {
			TextView tv_name;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick from a nested screen with RESULT_OK is forwarded. The name and id are copied
		// into this screen's result and it closes, so each level closes in turn.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("person_name", data.getStringExtra("person_name"));
			intent.putExtra("person_id", data.getStringExtra("person_id"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
