package com.android.abfw.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.widget.MyDialog;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.OpenFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {

	private LinearLayout piclayout, voicelayout, videolayout;
	private TextView time;
	private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
	private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
	private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();

	private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();

	/**
	 * 题号网格：按该题的必填项是否已答来设置背景
	 */
	class GridViewAdapter extends BaseAdapter {
		Context context;

		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return num_list == null ? 0 : num_list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each question tag is checked by scanning every question cell and every answer, so
			// the cost grows with the size of both lists for every visible grid cell.
			View view = getLayoutInflater().inflate(R.layout.exam_options_item, null);
			TextView itemText = (TextView) view.findViewById(R.id.ItemText);
			String ti_TAG = num_list.get(position).getTI_TAG();
			itemText.setText(ti_TAG);
			//某一题所有选项的题目
			List<dc_wjwt> litter_question_list = new ArrayList<dc_wjwt>();
			for (int i = 0; i < question_all_list.size(); i++) {
				String TI_TAG = question_all_list.get(i).getTI_TAG();
				int EDIT_FLAG = question_all_list.get(i).getEdit_flag();
				question_all_list.get(i).getDIS_FLAG();
				// Only cells with edit flag 1 are required. A tag whose required cells are all
				// answered but which has any flagged answer still shows as unfinished.
				if (TI_TAG.equals(ti_TAG) && EDIT_FLAG == 1) {
					litter_question_list.add(question_all_list.get(i));
				}
			}
			//某一题的所有选项
			List<Map<String, Object>> litter_answer_list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < answer_list.size(); i++) {
				String ti_tag = (String) answer_list.get(i).get("TI_TAG");
				// Every answer map needs a non-null "TI_TAG", or this comparison throws.
				if (ti_tag.equals(ti_TAG)) {
					litter_answer_list.add(answer_list.get(i));
				}
			}
			// No required cells for this tag gives the separate unchoose2 background, not the
			// unfinished one.
			if (litter_question_list.size() == 0) { // 都可选
				itemText.setBackgroundResource(R.drawable.unchoose2);
			} else {
				boolean isChoose = true;
				//先判断必须选这一题中的哪些项目
				for (int i = 0; i < litter_question_list.size(); i++) {
					int row = litter_question_list.get(i).getROW();
					int col = litter_question_list.get(i).getCOL();
					boolean has = false;
					// A required cell counts as answered only when some answer has the same ROW
					// and COL and has neither YUZHI nor WEIGUI set to "1".
					if (litter_answer_list.size() > 0) {
						for (int j = 0; j < litter_answer_list.size(); j++) {

							// Answer maps must hold ROW and COL as Integer; a missing value fails
							// on unboxing here.
							int row_a = (Integer) litter_answer_list.get(j).get("ROW");
							int col_a = (Integer) litter_answer_list.get(j).get("COL");
							String bz = litter_answer_list.get(j).get("YUZHI") == null ? "" : (String) litter_answer_list.get(j).get("YUZHI");
							String yuzhi_yi = litter_answer_list.get(j).get("WEIGUI") == null ? "" : (String) litter_answer_list.get(j).get("WEIGUI");
							if (row_a == row && col_a == col && !"1".equals(bz) && !"1".equals(yuzhi_yi)) {
								has = true;
								break;
							}

						}
					}

					if (!has) {
						isChoose = false;
						break;
					}
				}
				//任一答案标记了阈值或违规，则不算完成
				for (int j = 0; j < litter_answer_list.size(); j++) {
					String bz = litter_answer_list.get(j).get("YUZHI") == null ? "" : (String) litter_answer_list.get(j).get("YUZHI");
					String yuzhi_yi = litter_answer_list.get(j).get("WEIGUI") == null ? "" : (String) litter_answer_list.get(j).get("WEIGUI");
					if ("1".equals(bz) || "1".equals(yuzhi_yi)) {
						isChoose = false;
						break;
					}
				}
				if (isChoose) {
					itemText.setBackgroundResource(R.drawable.choose);
				} else {
					itemText.setBackgroundResource(R.drawable.unchoose);
				}

			}
			return view;
		}

	}

	/**
	 * 图片的展示
	 */
	public class GalleryImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<Map<String, Object>> list;

		public GalleryImageAdapter(Context c, List<Map<String, Object>> list) {
			this.mContext = c;
			this.list = list;
		}

		/**
		 * getCount also shows or hides the whole picture section, so the section follows the list
		 * size whenever the list view asks for it.
		 */
		public int getCount() {
			if (list == null || list.size() == 0) {
				piclayout.setVisibility(View.GONE);
				return 0;
			} else {
				piclayout.setVisibility(View.VISIBLE);
				return list.size();
			}
		}

		public void add(Map<String, Object> item) {
			list.add(item);
		}

		public Object getItem(int position) {
			return position;

		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(mContext).inflate(R.layout.report_image_item_new, null);
			ImageView imageview = (ImageView) view.findViewById(R.id.ItemImage);
			ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deletebtn);

			// An attachment with IS_UPLOAD "1" has no delete button, so only items not marked as
			// uploaded can be removed from this screen.
			String is_upload = list.get(position).get("IS_UPLOAD") == null ? "" : (String) list.get(position).get("IS_UPLOAD");
			if ("1".equals(is_upload)) {
				deleteBtn.setVisibility(view.GONE);
			} else {
				deleteBtn.setVisibility(view.VISIBLE);
			}
			final String imagePath = (String) list.get(position).get("path");
			// Every image path is printed to standard output each time a row is built.
			System.out.println("imagePath================" + imagePath);
			Glide.with(mContext).load(imagePath).centerCrop().into(imageview);
			deleteBtn.setTag(position);
			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog dialog = new MyDialog(Modify_QuestionnaireActivity.this, R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
					dialog.setCallfuc(new MyDialog.Receive() {
						@Override
						public void recClick(String value, int operator, Map<String, Object> map) {
							// Operator 0 is the confirm button. The row is removed from this
							// adapter's list by position, then the first entry in pic with the
							// same path is removed too.
							if (operator == 0) {
								list.remove(position);
								for (int i = 0; i < pic.size(); i++) {
									String path = (String) pic.get(i).get("path");
									if (imagePath.equals(path)) {
										pic.remove(i);
										break;
									}
								}
								// Rows are rebuilt after the removal, so the positions captured by
								// the listeners are refreshed.
								notifyDataSetChanged();
							}
						}
					});
					dialog.show();
				}
			});
			imageview.setTag(position);
			imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("wwwwwwwwwwwwwww", "wwwwwwwwwww");
					List<Map> url_list = new ArrayList<Map>();
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> map_url = new HashMap<String, Object>();
						String url = (String) list.get(i).get("path");
						url = url.replace("http://pics.example/", "");
						map_url.put("url", url);
						url_list.add(map_url);
					}

					Intent intent = new Intent();
					intent.setClass(Modify_QuestionnaireActivity.this, ImagePhotoViewActivity.class);
					intent.putExtra("data", (Serializable) url_list);
					intent.putExtra("path", Config.FILEPATH);
					// The extra key is spelled "postion" and holds the tapped index.
					intent.putExtra("postion", position);
					Modify_QuestionnaireActivity.this.startActivity(intent);
				}
			});

			return view;
		}
	}

	/**
	 * 录音附件的展示
	 */
	public class GalleryVoiceAdapter extends BaseAdapter {
		private Context mContext;
		private List<Map<String, Object>> list;

		public GalleryVoiceAdapter(Context mContext, List<Map<String, Object>> list) {
			this.mContext = mContext;
			this.list = list;
		}

		/**
		 * Same rule for the recording section: no recordings means the section is hidden.
		 */
		public int getCount() {
			if (list == null || list.size() == 0) {
				voicelayout.setVisibility(View.GONE);
				return 0;
			} else {
				voicelayout.setVisibility(View.VISIBLE);
				return list.size();
			}
		}

		public void add(Map<String, Object> item) {
			list.add(item);
		}

		public Object getItem(int id) {
			return id;
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(mContext).inflate(R.layout.report_record_item, null);
			ImageButton btn = (ImageButton) view.findViewById(R.id.ItemImage);
			ImageButton imagebutton = (ImageButton) view.findViewById(R.id.ItemImage1);
			ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deletebtn);
			String is_upload = list.get(position).get("IS_UPLOAD") == null ? "" : (String) list.get(position).get("IS_UPLOAD");
			if ("1".equals(is_upload)) {
				deleteBtn.setVisibility(view.GONE);
			} else {
				deleteBtn.setVisibility(view.VISIBLE);
			}
			// Recording rows use the first button for playback and hide the second, with the time
			// label left empty.
			imagebutton.setVisibility(View.INVISIBLE);
			final TextView mTime = (TextView) view.findViewById(R.id.time);
			mTime.setText("");
			btn.setTag(position);
			final String imagePath = (String) list.get(position).get("path");
			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog dialog = new MyDialog(Modify_QuestionnaireActivity.this, R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
					dialog.setCallfuc(new MyDialog.Receive() {
						@Override
						public void recClick(String value, int operator, Map<String, Object> map) {
							if (operator == 0) {
								// Deletion keeps this list and voice in step by matching on path.
								list.remove(position);
								for (int i = 0; i < voice.size(); i++) {
									String path = (String) voice.get(i).get("path");
									if (imagePath.equals(path)) {
										voice.remove(i);
										break;
									}
								}
								notifyDataSetChanged();
							}
						}
					});
					dialog.show();

				}
			});

			final String is_upload_final = is_upload;
			btn.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Playback starts on finger release. Returning false leaves the touch
					// unconsumed.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						System.out.println("aaaaaaaaaaa");
						System.out.println("is_upload>>>>>>>>>>" + is_upload_final);
						System.out.println("imagePath>>>>>>>>>>>>" + imagePath);
						if ("1".equals(is_upload_final)) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("oneshot", 0);
								intent.putExtra("configchange", 0);
								Uri uri = Uri.parse(imagePath);
								intent.setDataAndType(uri, "video/*");
								startActivity(intent);
							} catch (Exception e) {
								// 0 is Toast.LENGTH_SHORT. The toast shows when no app can open
								// the file.
								Toast toast = Toast.makeText(Modify_QuestionnaireActivity.this, "请检查是否安装打开文件的工具！ ", 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							File file = new File(imagePath);
							if (file.exists()) {
								try {
									Intent intent = OpenFile.openFile(imagePath);
									if (intent != null) {
										startActivity(intent);
									}
								} catch (Exception e) {
									Toast toast = Toast.makeText(Modify_QuestionnaireActivity.this, "请检查是否安装打开文件的工具！ ", 0);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						}
					}
					return false;
				}
			});
			return view;
		}
	}

	/**
	 * 视频附件的展示
	 */
	public class GalleryVideoAdapter extends BaseAdapter {
		private Context mContext;
		private List<Map<String, Object>> list;

		public GalleryVideoAdapter(Context mContext, List<Map<String, Object>> list) {
			this.mContext = mContext;
			this.list = list;
		}

		/**
		 * Same rule for the video section.
		 */
		public int getCount() {
			if (list == null || list.size() == 0) {
				videolayout.setVisibility(View.GONE);
				return 0;
			} else {
				videolayout.setVisibility(View.VISIBLE);
				return list.size();
			}
		}

		public void add(Map<String, Object> item) {
			list.add(item);
		}

		public Object getItem(int id) {
			return id;
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(mContext).inflate(R.layout.report_record_item, null);
			ImageButton btn = (ImageButton) view.findViewById(R.id.ItemImage);
			ImageButton imagebutton = (ImageButton) view.findViewById(R.id.ItemImage1);
			ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deletebtn);

			String is_upload = list.get(position).get("IS_UPLOAD") == null ? "" : (String) list.get(position).get("IS_UPLOAD");
			if ("1".equals(is_upload)) {
				deleteBtn.setVisibility(view.GONE);
			} else {
				deleteBtn.setVisibility(view.VISIBLE);
			}
			final TextView mTime = (TextView) view.findViewById(R.id.time);
			mTime.setVisibility(View.GONE);

			// Video rows invert the recording layout: the first button is hidden and the second
			// one, with the video icon, is the play target.
			btn.setVisibility(View.INVISIBLE);
			imagebutton.setTag(position);
			imagebutton.setImageResource(R.drawable.btn_icon_video_new);
			final String imagePath = (String) list.get(position).get("path");
			deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog dialog = new MyDialog(Modify_QuestionnaireActivity.this, R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
					dialog.setCallfuc(new MyDialog.Receive() {
						@Override
						public void recClick(String value, int operator, Map<String, Object> map) {
							if (operator == 0) {
								// Deletion keeps this list and video in step by matching on path.
								list.remove(position);
								for (int i = 0; i < video.size(); i++) {
									String path = (String) video.get(i).get("path");
									if (imagePath.equals(path)) {
										video.remove(i);
										break;
									}
								}
								notifyDataSetChanged();
							}
						}
					});
					dialog.show();

				}
			});

			final String is_upload_final = is_upload;
			imagebutton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Uploaded videos open from their URI and local ones only if the file
						// exists, as for recordings.
						if ("1".equals(is_upload_final)) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("oneshot", 0);
								intent.putExtra("configchange", 0);
								Uri uri = Uri.parse(imagePath);
								intent.setDataAndType(uri, "video/*");
								startActivity(intent);
							} catch (Exception e) {
								Toast toast = Toast.makeText(Modify_QuestionnaireActivity.this, "请检查是否安装打开文件的工具！ ", 0);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							File file = new File(imagePath);
							if (file.exists()) {
								try {
									Intent intent = OpenFile.openFile(imagePath);
									if (intent != null) {
										startActivity(intent);
									}
								} catch (Exception e) {
									Toast toast = Toast.makeText(Modify_QuestionnaireActivity.this, "请检查是否安装打开文件的工具！ ", 0);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						}
					}
					return false;
				}
			});

			return view;
		}
	}

}
