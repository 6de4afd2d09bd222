/*
 * Shows files waiting to upload, grouped by customer in an expandable list, and updates each
 * file's progress as broadcasts arrive. initData reads transfer records through LitePalUtil, folds
 * records that share a customer name into one group, and turns each record into a string map that
 * ExpandableAdapter draws. TransferProgressReceive hears the "transferReceive" action on both the
 * global and the local broadcast channel and hands each path and byte count to updateChildView on
 * a new thread. That method edits the shared child maps and posts to handler, so the list redraws
 * on the main thread. onCreate builds the views before initData fills and registers anything.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.abfw.model.filetransfer;
import com.android.abfw.util.LitePalUtil;
import com.lorroza.cus.client.pub.util.Log;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskUploadActivity extends Activity {

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there;
	 * updateChildView runs on worker threads and posts here so the adapter refresh happens on the
	 * UI thread instead.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			mExpandAdapter.notifyDataSetChanged();
		}
	};
	private TextView mHeaderTitleText;
	private View mHeaderView;
	private Button mLeftBtn;
	private LinearLayout mFlotageLayout;
	private TextView mGroupContent;
	private ImageView mExpandIv;
	private ExpandableListView mExpandableList;
	private ExpandableAdapter mExpandAdapter;

	// group点击展开的位置
	private int groupExpandPosition = -1;
	/**
	 * Read by getHeight as the y offset at which the floating group header is checked.
	 */
	private int indicatorGroupHeight;
	/**
	 * Mirrors the size of ids, which is the number of groups currently expanded.
	 */
	private int expandCount = 0;
	private final int upsize = 1024 * 100;
	/**
	 * Keyed by group position, so expanding the same group twice still counts it once.
	 */
	private Map<Integer, Integer> ids = new HashMap<Integer, Integer>();

	/**
	 * Parallel lists: index i of groupDataList holds a customer name and task type, and index i of
	 * childDataList holds that group's file maps with the keys written by add2Map.
	 */
	private List<Map<String, String>> groupDataList = new ArrayList<Map<String, String>>();
	private List<List<Map<String, String>>> childDataList = new ArrayList<List<Map<String, String>>>();

	private List<filetransfer> transferFileList;
	/**
	 * Paths whose upload has reached the full file size; once a path is true here, updateChildView
	 * ignores further progress for it.
	 */
	private Map<String, Boolean> map = new HashMap<String, Boolean>();
	private TransferProgressReceive transferProgressReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_upload);
		// 初始化沉浸式
		ImmersionBar.with(this).fitsSystemWindows(true, R.color.white).statusBarDarkFont(true, 0.2f).init();
		initView();
		initListener();
		initData();
	}

	private void initData() {
		mHeaderTitleText.setText(getString(R.string.edt_hold_upload_task));

		// 查询所有待上传任务
		transferFileList = LitePalUtil.getTransferFileList();
		Log.e("transferFileList.size()>>>>>>>>", transferFileList.size() + "");

		if (transferFileList != null) {
			int size = transferFileList.size();
			// i advances at the end of the group header step, and size shrinks as later matches
			// are removed. For records A1, B1, A2, A3 this yields two groups: A with children A2,
			// A3, A1 and B with child B1.
			for (int i = 0; i < size;) {
				Map<String, String> groudDataMap = new HashMap<String, String>();
				List<Map<String, String>> childData = new ArrayList<Map<String, String>>();

				filetransfer data = transferFileList.get(i);
				groudDataMap.put("cusName", data.getCUSNAME());
				groudDataMap.put("taskType", data.getTASKTYPE());
				groupDataList.add(groudDataMap);
				i = i + 1;

				// 同一客户的其余文件归入同一个group，并从列表中移除
				for (int k = i; k < size; k++) {
					filetransfer fileTransfer = transferFileList.get(k);
					if (data.getCUSNAME().equals(fileTransfer.getCUSNAME())) {
						Map<String, String> childDataMap = new HashMap<String, String>();
						add2Map(fileTransfer, childDataMap);
						childData.add(childDataMap);
						// remove shifts the following records left, so size-- and k-- make the
						// loop examine the record that moved into index k.
						transferFileList.remove(fileTransfer);
						size--;
						k--;
					}
				}
				// The record that opened the group is added after its later matches, so it is
				// always that group's last child.
				Map<String, String> dataMap = new HashMap<String, String>();
				add2Map(data, dataMap);
				childData.add(dataMap);
				childDataList.add(childData);
			}
		}
		transferProgressReceive = new TransferProgressReceive();
		IntentFilter localIntentFilter = new IntentFilter("transferReceive");
		// Registered on the context and on LocalBroadcastManager, so progress sent through either
		// channel arrives; onDestroy undoes both.
		registerReceiver(transferProgressReceive, localIntentFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(transferProgressReceive, localIntentFilter);
	}

	// 更新上传进度
	public void updateChildView(String path , long upedSize) {
		// 问卷附件的进度广播只带 DC_ID/STATE，没有 path
		if (path == null) {
			return;
		}
		// Scans every child of every group for filePath equal to path. A byte count at or above
		// fileSize marks the file finished, stores the full size and records path in map. Example:
		// fileSize "2048" with upedSize 1500 gives upFileSize "1500" and the in-progress label;
		// upedSize 2048 gives "2048", the finished label, and later broadcasts for that path
		// return early.
		synchronized(path) {
			if (map.get(path) != null && map.get(path)) {
				return;
			}
			int size = groupDataList.size();
			for (int i = 0; i < size; i++) {
				List<Map<String, String>> list = childDataList.get(i);
				int childSize = list.size();
				for (int j = 0; j < childSize; j++) {
					String filePath = list.get(j).get("filePath");
					if (path.equals(filePath)) {
						synchronized(path){
							long maxLong = Long.parseLong(childDataList.get(i).get(j).get("fileSize"));
							if(upedSize >= maxLong){
								map.put(path,true);
								childDataList.get(i).get(j).put("upState",getString(R.string.edt_had_upload));
								childDataList.get(i).get(j).put("upFileSize",""+maxLong);
								// One refresh message is posted for each matched child.
								handler.sendEmptyMessage(0);
							}else {
								childDataList.get(i).get(j).put("upState",getString(R.string.edt_now_upload));
								childDataList.get(i).get(j).put("upFileSize",""+upedSize);
								handler.sendEmptyMessage(0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 得到顶端group的高度
	 */
	public int getHeight() {
		// Returns indicatorGroupHeight, or, when the row found at that y offset belongs to a group
		// other than the expanded one, that row's top edge.
		int showHeight = indicatorGroupHeight;
		int nEndPos = mExpandableList.pointToPosition(0, indicatorGroupHeight);
		// INVALID_POSITION means no row lies at that point, for example when the list is empty.
		if (nEndPos == AdapterView.INVALID_POSITION) {
			return showHeight;
		}
		long pos = mExpandableList.getExpandableListPosition(nEndPos);
		// 得到该位置所在的group
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		if (groupPos != groupExpandPosition) {
			// getChildAt indexes only the visible rows, so the first visible position is
			// subtracted from the flat position.
			View item = mExpandableList.getChildAt(
					nEndPos - mExpandableList.getFirstVisiblePosition());
			showHeight = item.getTop();
		}
		return showHeight;
	}

	public void initView() {

		mHeaderView = findViewById(R.id.headview);
		mHeaderTitleText = (TextView) mHeaderView.findViewById(R.id.title_text);
		mHeaderView.findViewById(R.id.btn_next).setVisibility(View.GONE);
		mLeftBtn = (Button) mHeaderView.findViewById(R.id.btn_back);

		mFlotageLayout = (LinearLayout) findViewById(R.id.topGroup);
		mGroupContent = (TextView) findViewById(R.id.content_001);
		mExpandIv = (ImageView) findViewById(R.id.tubiao);

		mExpandAdapter = new ExpandableAdapter(this);
		mExpandableList = (ExpandableListView) findViewById(R.id.list);
		// 添加空的头部View
		View viewEmpty = new View(this);
		// The header is added before setAdapter, which older platform versions require. It also
		// shifts flat list positions by one.
		mExpandableList.addHeaderView(viewEmpty);
		mExpandableList.setAdapter(mExpandAdapter);
		// A null indicator removes the default expand arrow.
		mExpandableList.setGroupIndicator(null);
	}

	private void initListener() {
		// 点击悬浮group,收缩group
		mFlotageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the floating header hides it, collapses the group that was expanded
				// last, and scrolls that group into view.
				mFlotageLayout.setVisibility(View.GONE);
				mExpandableList.collapseGroup(groupExpandPosition);
				mExpandableList.setSelectedGroup(groupExpandPosition);
			}
		});

		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// group展开
		mExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// 记录点击展开的group位置
				groupExpandPosition = groupPosition;
				ids.put(groupPosition, groupPosition);
				expandCount = ids.size();
			}
		});
		// group收缩
		mExpandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				ids.remove(groupPosition);
				// Selecting the collapsed group keeps its row on screen after its children
				// disappear.
				mExpandableList.setSelectedGroup(groupPosition);
				expandCount = ids.size();
			}
		});

	}
	/**
	 * The raw extension stays under "type". "fileType" gets a localized label for amr, png and 3gp
	 * and keeps the raw extension otherwise. Sizes and ids are stored as decimal strings, which
	 * getChildView and updateChildView parse back.
	 */
	public void add2Map(filetransfer fileTransfer ,Map<String, String>map){
		String type =fileTransfer.getUPFILETYPE();
		System.out.println("type>>>>>>>"+type);
		map.put("type", type);
		if("amr".equals(type)){
			type= getString(R.string.edt_hold_upload_task_voice);
		}else if("png".equals(type)){
			type= getString(R.string.edt_hold_upload_task_image);
		}else if("3gp".equals(type)){
			type= getString(R.string.edt_hold_upload_task_video);
		}
		map.put("id", fileTransfer.getID() + "");
		map.put("fileType", type);
		map.put("filePath", fileTransfer.getFILEPATH());
		map.put("fileSize", fileTransfer.getFILESIZE() + "");
		map.put("upFileSize", fileTransfer.getUPFILESIZE() + "");
		map.put("upUrl", fileTransfer.getUPLOADURL());
		
		
		
		String state;
		int type1=fileTransfer.getTRANSFERSTATE();
		// TRANSFERSTATE 1, 2 and 3 map to the waiting, uploading and uploaded labels; any other
		// value shows the unknown label.
		switch (type1) {
		case 1:
			state = getString(R.string.edt_hold_upload);
			break;
		case 2:
			state = getString(R.string.edt_now_upload);
			break;
		case 3:
			state = getString(R.string.edt_had_upload);
			break;
		default:
			state = getString(R.string.edt_unknow);
			break;
		}
		System.out.println("state>>>>>>"+state);
		map.put("upState", state);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes both registrations made in initData.
		unregisterReceiver(transferProgressReceive);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(transferProgressReceive);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ChildViewHolder {
		public TextView mUploadType;
		public TextView mUploadState;
		public TextView mTotalSize;
		public ProgressBar mProgressBar;
		public TextView mProgressText;
	}

	private class GroupViewHolder {
		public TextView mCustomerName;
		public TextView mWorkOrder;
	}

	/**
	 * Reads groupDataList and childDataList straight from the outer activity. Positions serve as
	 * ids, and hasStableIds reports them as stable.
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter {

		TaskUploadActivity exlistview;

		public ExpandableAdapter(TaskUploadActivity exlistview) {
			this.exlistview = exlistview;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return childDataList.get(groupPosition).get(childPosition).get("child_text1").toString();
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * 子项View
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final ChildViewHolder mChildViewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.upload_group_child_item, null);
				mChildViewHolder = new ChildViewHolder();
				mChildViewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
				mChildViewHolder.mProgressText = (TextView) convertView.findViewById(R.id.progress_tv);
				mChildViewHolder.mUploadType = (TextView) convertView.findViewById(R.id.upload_type_tv);
				mChildViewHolder.mUploadState = (TextView) convertView.findViewById(R.id.upload_state_tv);
				mChildViewHolder.mTotalSize = (TextView) convertView.findViewById(R.id.total_tv);

				convertView.setTag(mChildViewHolder);
			} else {
				mChildViewHolder = (ChildViewHolder) convertView.getTag();
			}

			Map<String, String> childMap = childDataList.get(groupPosition).get(childPosition);
			int uploadSize;
			int totalSize;

			// Both sizes are decimal strings written by add2Map or updateChildView.
			totalSize = Integer.parseInt(childMap.get("fileSize"));
			uploadSize = Integer.parseInt(childMap.get("upFileSize"));
			int progress = 0;
			if (totalSize != 0) {
				// 100L makes the multiplication long, so large byte counts cannot overflow int
				// before the division; 512 of 2048 bytes gives 25, and a zero total leaves 0.
				progress = (int) (uploadSize * 100L / totalSize);
			}
			// The bar's maximum is the raw byte count, so its progress is set in bytes rather than
			// percent.
			mChildViewHolder.mProgressBar.setMax(totalSize);
			mChildViewHolder.mProgressBar.setProgress(uploadSize);
			mChildViewHolder.mProgressText.setText(progress + "%");
			String totalSizeText = Formatter.formatFileSize(TaskUploadActivity.this, totalSize);
			mChildViewHolder.mTotalSize.setText(totalSizeText);

			mChildViewHolder.mUploadState.setText(childMap.get("upState"));
			System.out.println("upState>>>>>>" + childMap.get("upState"));
			mChildViewHolder.mUploadType.setText(childMap.get("fileType"));

			System.out.println("fileType>>>>>>>" + childMap.get("fileType"));
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return childDataList.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groupDataList.get(groupPosition).get("cusName").toString();
		}

		public int getGroupCount() {
			return groupDataList.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 父项View
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final GroupViewHolder mGroupViewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.upload_group_item, null);
				mGroupViewHolder = new GroupViewHolder();
				
				mGroupViewHolder.mCustomerName = (TextView) convertView.findViewById(R.id.customer_name_tv);
				mGroupViewHolder.mWorkOrder = (TextView) convertView.findViewById(R.id.work_order_tv);
				convertView.setTag(mGroupViewHolder);
			} else {
				mGroupViewHolder = (GroupViewHolder) convertView.getTag();
			}

			mGroupViewHolder.mCustomerName.setText(getCusName(groupPosition).toString());
			mGroupViewHolder.mWorkOrder.setText(getTaskType(groupPosition).toString());
			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows cannot be selected, so taps on files do nothing.
			return false;
		}

		public void hideGroup(int groupPosition) {
		}

		public Object getCusName(int position) {
			return groupDataList.get(position).get("cusName").toString();
		}

		public Object getTaskType(int position) {
			return groupDataList.get(position).get("taskType").toString();
		}
	}

	private class TransferProgressReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String path =intent.getStringExtra("path");
			// When the extra is absent, upedSize is 0.
			long upedSize = intent.getLongExtra("upedSize",0);
			// Each broadcast starts its own thread; updateChildView then posts back to handler for
			// the redraw.
			new Thread(){
				@Override
				public void run() {
					updateChildView(path,upedSize);
				}
			}.start();
		}
	}

}
