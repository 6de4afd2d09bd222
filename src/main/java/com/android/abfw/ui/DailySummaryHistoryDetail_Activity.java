/*
 * Shows one submitted daily summary, reusing the questionnaire view/edit screen and changing only
 * its title.
 */
package com.android.abfw.ui;

import android.widget.TextView;

/**
 * 已上报的一份每日总结：按 Modify_QuestionnaireActivity 从服务器载入答案和附件（extras WJ_ID、DC_ID、
 * UPDATE_FLAG；UPDATE_FLAG 为 "0" 时可修改、删除）。
 */
public class DailySummaryHistoryDetail_Activity extends Modify_QuestionnaireActivity {

	@Override
	protected void initView() {
		// The parent must set up its views first. The title is then overwritten here.
		super.initView();
		((TextView) findViewById(R.id.title_text)).setText("每日总结");
	}
}
