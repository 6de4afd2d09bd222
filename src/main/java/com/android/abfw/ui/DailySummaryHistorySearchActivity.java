/*
 * Lets the user pick an optional start and end day and returns both to the calling activity as
 * digit-only day strings. initView wires the title bar, two tappable rows that each open the date
 * picker, and a search button. showTimePicker writes the chosen day into one of two text views
 * according to a type flag. The search handler reads those views back, strips dashes, fills empty
 * fields with defaults and finishes with RESULT_OK and the extras "starttime" and "endtime".
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.lorroza.cus.client.pub.util.DateStr;

import java.util.Calendar;
import java.util.Date;

public class DailySummaryHistorySearchActivity extends CommonActivity {

	private View mMidview;
	private Button upload;
	private TextView title_tv;
	private RelativeLayout rv_time_begin,rv_time_finish;
	private TextView start_time_edit,end_time_edit;
	private Button search_button,back;
	private String start_time,end_time;

	/**
	 * Rebuilt on every showTimePicker call; kept in a field so the custom layout's buttons can
	 * reach the picker that is currently showing.
	 */
	private TimePickerView timePicker = null;
	@Override
	protected int getLayoutId() {
		return R.layout.dailysummaryhistorysearch;
	}

	@Override
	protected void initData() {


	}
	@Override
	protected void initView() {
		mMidview = bindViewId(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		// The right title-bar button is not used here; INVISIBLE keeps its space so the title
		// stays centred.
		upload.setVisibility(View.INVISIBLE);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("查询条件");

		rv_time_begin = (RelativeLayout) bindViewId(R.id.rv_time_begin);
		rv_time_finish = (RelativeLayout) bindViewId(R.id.rv_time_finish);
		start_time_edit = (TextView) findViewById(R.id.start_time_edit);
		end_time_edit = (TextView) findViewById(R.id.end_time_edit);
		search_button = (Button) findViewById(R.id.search_button);

		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty start field falls back to a fixed start value in the same eight-digit
				// form as the other results.
				if ("".equals(start_time_edit.getText().toString().trim())) {
					start_time = "20160101";
				}else {
					// Every dash is removed, so a dashed day text from the picker is returned as
					// digits only.
					start_time = start_time_edit.getText().toString().trim().replace("-","");
				}

				if("".equals(end_time_edit.getText().toString().trim())) {
					// An empty end field falls back to DateStr.yyyymmddStr().
					end_time = DateStr.yyyymmddStr();
				}else {
					end_time = end_time_edit.getText().toString().trim().replace("-","");
				}

				Intent intent = new Intent();
				intent.putExtra("starttime", start_time);
				intent.putExtra("endtime", end_time);
				// The caller receives these extras only if it started this activity with
				// startActivityForResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		rv_time_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag "1" sends the picked day to the start field, and "2" sends it to the end
				// field.
				showTimePicker("1");
			}
		});
		rv_time_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker("2");
			}
		});

	}

	@Override
	protected void clearData() {

	}


	/**
	 * Any flag other than "1" or "2" lets the picker close without changing either field.
	 */
	private void showTimePicker(final String time_type) {


		// The picker opens on the current moment, limited to the range startDate to endDate;
		// Calendar months are zero-based, so each month argument is one below the calendar month
		// it means.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		startDate.set(2016,6,6);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2027, 4, 1);
//时间选择器 ，自定义布局
		timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调

				if (time_type.equals("1")) {
					String time = getTime(date);
					start_time_edit.setText(time);

				}else if (time_type.equals("2")) {
					String time = getTime(date);
					end_time_edit.setText(time);

				}

			}
		})
//年月日时分秒 的显示与否，不设置则默认全部显示
				.setType(new boolean[]{true, true, true, false, false, false})
				.setDividerColor(getResources().getColor(R.color.bule_defult))
				.setDate(selectedDate)
				.setRangDate(startDate,endDate)
				.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

					@Override
					public void customLayout(View v) {
						final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
						ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
						tvSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// returnData passes the wheel's current value to the
								// OnTimeSelectListener above before the picker closes; the cancel
								// icon below only closes it, so the field keeps its old text.
								timePicker.returnData();
								timePicker.dismiss();
							}
						});
						ivCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePicker.dismiss();
							}
						});
					}
				})
				.isCenterLabel(false)
				.build();

		timePicker.show();
	}

}
