/*
 * Collects the search filters for the submitted-questionnaire list: a start and end date, a
 * questionnaire, and a name text. On search it returns them as intent extras with RESULT_OK and
 * finishes. initData loads the questionnaire choices from the local LitePal database on a
 * background thread, with an "all" entry added in front. It then posts arg1 0 to handler, which
 * dismisses the progress dialog and binds the dropdown list. Each date row opens a fresh
 * TimePickerView that writes the picked date into its text field. The search button reads those
 * fields back.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.abfw.adapter.QuestionnaireOptionAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.dc_wj;
import com.android.abfw.widget.CustomProgressDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class HistoryQuestionnaireListSearchActivity extends CommonActivity{
    private View mMidview;
    private TextView title_tv;
    private Button back;//返回
    private Button upload;//上传
    private RelativeLayout rv_time_begin,rv_time_finish;
    private EditText name_edit;
    private TextView start_time_edit,end_time_edit;
    //该页面时间选择器用到的变量
    private String start_time;//起始日期
    private String end_time;//结束日期
    /**
     * This is reassigned on every showTimePicker call, so the custom finish and cancel buttons
     * always act on the picker currently shown.
     */
    private TimePickerView timePicker=null;//选择器

    private Button search_button;
    private LinearLayout questionnaire_layout;
    private MyListViewForScorllView listview_questionnaire;
    private TextView questionnaire_text;//问卷文本框
    private ImageView questionnaire_arrow_image;//小箭头
    private String WJ_NAME;//问卷名称
    /**
     * WJ_ID starts empty and is sent as-is if no questionnaire is tapped.
     */
    private String WJ_ID="";//问卷ID
    /**
     * This list is filled on the worker thread and read on the main thread only after handler
     * receives its message.
     */
    private List<dc_wj> list=new ArrayList<dc_wj>();

    private CustomProgressDialog Dialog=null;//等待对话框

    @Override
    protected int getLayoutId() {
        return R.layout.historyquestionnairelistsearch;
    }

    @Override
    protected void initView() {
        mMidview = bindViewId(R.id.title_view);
        title_tv =(TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        upload.setVisibility(View.INVISIBLE);
        back =(Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryQuestionnaireListSearchActivity.this.finish();
            }
        });
        title_tv.setText("查询条件");

        rv_time_begin= (RelativeLayout) bindViewId(R.id.rv_time_begin);
        rv_time_finish= (RelativeLayout) bindViewId(R.id.rv_time_finish);
        start_time_edit= (TextView) findViewById(R.id.start_time_edit);
        end_time_edit= (TextView) findViewById(R.id.end_time_edit);
        name_edit= (EditText) findViewById(R.id.name_edit);
        search_button= (Button) findViewById(R.id.search_button);

        questionnaire_layout = (LinearLayout) bindViewId(R.id.questionnaire_layout);
        listview_questionnaire= (MyListViewForScorllView) bindViewId(R.id.listview_questionnaire);
        questionnaire_arrow_image= (ImageView) bindViewId(R.id.questionnaire_arrow_image);
        questionnaire_text= (TextView) bindViewId(R.id.questionnaire_text);

        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty start field falls back to a fixed default. A picked value has its
                // dashes stripped, giving the compact digit form the list screen sends as
                // QSTART_DATE.
                if("".equals(start_time_edit.getText().toString().trim())){
                    start_time="20160101";
                }else{
                    start_time=start_time_edit.getText().toString().trim().replace("-","");
                }
                if("".equals(end_time_edit.getText().toString().trim())){
                    // An empty end field means today, in the same compact form DateStr gives the
                    // list screen's default.
                    end_time= DateStr.yyyymmddStr();
                }else{
                    end_time=end_time_edit.getText().toString().trim().replace("-","");
                }

                Intent intent = new Intent();
                intent.putExtra("starttime",start_time);
                intent.putExtra("endtime",end_time);
                intent.putExtra("WJ_ID",WJ_ID);
                intent.putExtra("QNAME",name_edit.getText().toString().trim());

                // The caller acts only on RESULT_OK. Leaving through the back button returns no
                // result, so the caller's filters stay as they were.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        rv_time_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker("1");//初始化为开始时间
            }
        });
        rv_time_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker("2");//初始化为结束时间
            }
        });

        questionnaire_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header toggles the dropdown, and the arrow icon flips to match its
                // visibility.
                if(listview_questionnaire.getVisibility()==View.VISIBLE){
                    listview_questionnaire.setVisibility(View.GONE);
                    questionnaire_arrow_image.setImageResource(R.drawable.icon_arrow_down);

                }else{
                    listview_questionnaire.setVisibility(View.VISIBLE);
                    questionnaire_arrow_image.setImageResource(R.drawable.icon_arrow_up);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog is shown before the thread starts and is dismissed in handler once the query
        // finishes.
        Dialog= CustomProgressDialog.createDialog(this);
        Dialog.show();
        new Thread(){
            public void run() {
                /*查询数据库*/
                List<dc_wj> wj_list = LitePal.where("Q_ID <> ? AND STATE = '1' AND Q_ID = P_WJID ","77A6E77E6E2320C1E2501B0A7564534A").order("P_WJID asc,IND asc").find(dc_wj.class);
                // A synthetic first entry labelled "全部" is placed at position 0 ahead of the
                // database rows.
                dc_wj qw = new dc_wj();
                qw.setQID("");
                qw.setWJ_NAME("全部");
                list.add(qw);
                list.addAll(wj_list);
                Message msg = handler.obtainMessage();
                // arg1 0 is the signal handler checks. The list itself is shared through the
                // field, not through the message.
                msg.arg1 = 0;
                handler.sendMessage(msg);
            };
        }.start();
    }

    @Override
    protected void clearData() {
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==0){//查询到的问卷表信息

                if(Dialog!=null){
                    Dialog.dismiss();
                }

                if(list!=null && list.size()!=0){
                    printQuestionnaire_List();
                }else{
                    showToast("本地未同步信息采集表，请先做同步！");
                }
            }
        }
    };


    //设置问卷选项
    private void printQuestionnaire_List(){

        // The adapter and the click listener use the same list, so a clicked position maps
        // straight to its dc_wj entry.
        QuestionnaireOptionAdapter mAdapter=new QuestionnaireOptionAdapter(this, list,"0");

        listview_questionnaire.setAdapter(mAdapter);
        listview_questionnaire.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                // The chosen name labels the header, and its id becomes WJ_ID for the search
                // result. The dropdown then collapses.
                WJ_NAME=list.get(position).getWJ_NAME();
                WJ_ID=list.get(position).getQ_ID();

                questionnaire_text.setText(WJ_NAME);
                listview_questionnaire.setVisibility(View.GONE);
                questionnaire_arrow_image.setImageResource(R.drawable.icon_arrow_down);
            }
        });
    }

    //时间控件,time_type：1选择的是开始时间，2选择的是结束时间
    private void showTimePicker(final String time_type){

        // The picker opens on the current date, whatever the field already shows.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument is one less than the calendar
        // month it selects. Dates outside startDate and endDate cannot be picked.
        startDate.set(2016, 6, 6);//该时间前的日期不能被选中
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 4, 1);//该时间后的日期不能被选中
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // time_type picks the target field: "1" fills the start field and "2" fills the
                // end field.
                if(time_type.equals("1")){
                    String time_start=getTime(date);

                    start_time_edit.setText(time_start);
                }else if(time_type.equals("2")){
                    String time_end=getTime(date);

                    end_time_edit.setText(time_end);
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finish = (TextView) v.findViewById(R.id.tv_finish);

                        final ImageView cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        finish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel's current date to the
                                // OnTimeSelectListener above. It must run before dismiss, or the
                                // choice would not reach the text field.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the picker and leaves the field unchanged.
                                timePicker.dismiss();
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.bule_defult))
                .build();
        timePicker.show();
    }
}
