/*
 * Sends the user to a questionnaire screen based on survey records stored with LitePal. initView
 * reads WJ_ID and NAME from the launching intent and wires the back, main and vice buttons.
 * initData uses those fields to look for a dc_dc record with STATE '0'. If that record's
 * investigator_type is "1" or "2", it jumps straight to the matching questionnaire screen with the
 * record's QID. Otherwise the screen stays, and the main and vice buttons choose the first or
 * second path by hand, going through PoorInfoSearchActivity for one fixed survey name.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.dc_dc;

import java.util.List;

import org.litepal.LitePal;

public class TestActivity extends CommonActivity implements View.OnClickListener{
    private View mMidview = null;
    private TextView title_tv;
    private Button upload,back;
    private Button main_btn,vice_btn;
    private String WJ_ID,name;
    @Override
    protected int getLayoutId() {
        return R.layout.test;
    }

    @Override
    protected void initView() {
        mMidview = bindViewId(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        title_tv.setText("动态管理信息采集");
        // The header's next button is hidden but keeps its space in the layout.
        upload.setVisibility(View.INVISIBLE);

        main_btn = (Button) bindViewId(R.id.main_btn);
        vice_btn = (Button) bindViewId(R.id.vice_btn);

        back.setOnClickListener(this);
        main_btn.setOnClickListener(this);
        vice_btn.setOnClickListener(this);

        WJ_ID = getIntent().getStringExtra("WJ_ID");
        // A missing NAME becomes an empty string, so the name comparisons below never see null.
        name = getIntent().getStringExtra("NAME") == null ? "":getIntent().getStringExtra("NAME");
    }

    @Override
    protected void initData() {
        // For this fixed survey name the query ignores the WJ_ID that was passed in and matches
        // two hard-coded ids. It forwards the found record's own WJ_ID.
        if("户成效调查".equals(name)){
            List<dc_dc> list = LitePal.where("WJ_ID in ('77A6E77E6E1F20C1E0501B0A7564534A','77A6E77E6E1E20C1E0501B0A7564534A') and STATE = '0'").find(dc_dc.class);
            // Only the first matching record counts. With no record, or a type other than "1" or
            // "2", nothing starts and the buttons remain.
            if(list != null && list.size() > 0){
                dc_dc record = list.get(0);
                String investigator_type =record.getInvestigator_type();
                // Type "1" opens QuestionnaireActivity and "2" opens
                // Questionnaire_Another_Activity, the same pairing the main and vice buttons use.
                if("1".equals(investigator_type)){
                    Intent intent = new Intent();
                    intent.setClass(this, QuestionnaireActivity.class);
                    intent.putExtra("WJ_ID",record.getWJ_ID());
                    intent.putExtra("DC_ID", record.getQID());
                    startActivity(intent);
                    finish();
                }else if("2".equals(investigator_type)){
                    Intent intent = new Intent();
                    intent.setClass(this, Questionnaire_Another_Activity.class);
                    intent.putExtra("WJ_ID",record.getWJ_ID());
                    intent.putExtra("DC_ID", record.getQID());
                    startActivity(intent);
                    finish();
                }
            }
        }else {
            // WJ_ID is bound to the placeholder instead of being joined into the condition text.
            List<dc_dc> list = LitePal.where("WJ_ID = ? and STATE = '0'",WJ_ID).find(dc_dc.class);
            if(list != null && list.size() > 0){
                dc_dc record = list.get(0);
                String investigator_type =record.getInvestigator_type();
                if("1".equals(investigator_type)){
                    Intent intent = new Intent();
                    intent.setClass(this, QuestionnaireActivity.class);
                    intent.putExtra("WJ_ID",WJ_ID);
                    intent.putExtra("DC_ID", record.getQID());
                    startActivity(intent);
                    finish();
                }else if("2".equals(investigator_type)){
                    Intent intent = new Intent();
                    intent.setClass(this, Questionnaire_Another_Activity.class);
                    intent.putExtra("WJ_ID",WJ_ID);
                    intent.putExtra("DC_ID", record.getQID());
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void clearData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.main_btn) {
            Intent intent = new Intent();
            if("户成效调查".equals(name)){
                intent.setClass(this, PoorInfoSearchActivity.class);
                intent.putExtra("Investigator_type","1");
                intent.putExtra("WJ_ID",WJ_ID);
                intent.putExtra("NAME",name);
                startActivity(intent);
                finish();
            }else {
                intent.setClass(this, QuestionnaireActivity.class);
                intent.putExtra("WJ_ID",WJ_ID);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.vice_btn) {
            Intent intent = new Intent();
            if("户成效调查".equals(name)){
                intent.setClass(this, PoorInfoSearchActivity.class);
                intent.putExtra("Investigator_type","2");
                intent.putExtra("WJ_ID",WJ_ID);
                intent.putExtra("NAME",name);
                startActivity(intent);
                finish();
            }else {
                intent.setClass(this, Questionnaire_Another_Activity.class);
                intent.putExtra("WJ_ID",WJ_ID);
                startActivity(intent);
                finish();
            }
        }
    }
}
