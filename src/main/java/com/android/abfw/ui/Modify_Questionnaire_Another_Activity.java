/*
 * Variant of the questionnaire view/edit screen for the second investigator. It shows only the
 * first question group, hides paging, and submits with investigator role "2".
 */
package com.android.abfw.ui;

import android.view.View;

import com.android.abfw.model.dc_wjwt;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二调查员已上报信息采集表的查看/修改：与 Modify_QuestionnaireActivity 相同（extras WJ_ID、DC_ID、
 * UPDATE_FLAG、PROBLEM_TAG，返回 RESULT_OK），只显示第一组题，提交时调查员类型为 "2"。
 */
public class Modify_Questionnaire_Another_Activity extends Modify_QuestionnaireActivity {

	@Override
	protected void initView() {
		super.initView();
		// 只有一组题，不翻页
		findViewById(R.id.last_btn).setVisibility(View.GONE);
		findViewById(R.id.next_btn).setVisibility(View.GONE);
	}

	@Override
	protected String groupRole() {
		return "2";
	}

	@Override
	protected List<dc_wjwt> showGroups(List<dc_wjwt> groups) {
		List<dc_wjwt> first = new ArrayList<dc_wjwt>();
		// An empty group list gives an empty list; otherwise only the first group is kept.
		if (groups.size() > 0) {
			first.add(groups.get(0));
		}
		return first;
	}
}
