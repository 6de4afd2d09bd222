/*
 * Takes an ID number typed by the user, checks its length and format, looks for a matching family
 * member in the local LitePal store and opens a questionnaire screen for one of two questionnaire
 * IDs carried in the WJ_ID extra. initView wires the views, splits WJ_ID on '#' into wjIds and
 * reads the investigator type. It then shows which synced area the local data belongs to and, if a
 * survey record with STATE '0' exists, jumps straight to it and closes. The search button picks
 * wjIds[0] when a member with that ID prefix exists and wjIds[1] when none does, and chooses the
 * target activity from Investigator_type. onResume empties the input each time the screen comes
 * back.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.abfw.R;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.area;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.family;
import com.android.abfw.model.family_members;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Log;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class PoorInfoSearchActivity extends CommonActivity {
    private EditText editText_key;
    private ImageButton searchbtn;
    private View mMidview = null;

    private Button upload;
    private Button back;
    private TextView title_tv;
    /**
     * Raw extra of the form "first#second"; the code later reads both wjIds[0] and wjIds[1], so
     * the value is expected to contain a '#'.
     */
    private String WJ_ID;
    private String name;
    /**
     * Index 0 is used when a member with the typed ID already exists locally and index 1 when none
     * does; either entry may instead hold text with Chinese characters, which is shown as a toast
     * rather than opened.
     */
    private String[] wjIds;
    private TextView area_text;
    /**
     * Compared against "1" on the search path; any other value, including "2", opens
     * Questionnaire_Another_Activity.
     */
    private String Investigator_type;

    @Override
    protected int getLayoutId() {
        return R.layout.poorinfosearch;
    }

    @Override
    protected void initView() {
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView)mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        upload.setVisibility(View.INVISIBLE);
        editText_key = (EditText) bindViewId(R.id.editText_key);
        searchbtn = (ImageButton) bindViewId(R.id.searchbtn);
        searchbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The checks run in order (empty input, then length, then format), and only
                    // the first one that fails is reported.
                    if("".equals(editText_key.getText().toString().trim())){
                        showToast("请输入身份证号！");
                    }else if(editText_key.getText().toString().trim().length() != 15&&editText_key.getText().toString().trim().length() != 18&&editText_key.getText().toString().trim().length() != 20&&editText_key.getText().toString().trim().length() != 22){
                        showToast("输入证件号错误，请核查！");
                    }else if(!"".equals(CommUtil.IDCardValidate(editText_key.getText().toString().trim()))){
                        MyDialog dialog = new MyDialog(PoorInfoSearchActivity.this,R.style.Theme_dialog,"错误提示","您输入的身份证号不符合证件号规则，请确认无问题！","确认","取消",null);
                        dialog.setCallfuc(new MyDialog.Receive(){
                            @Override
                            public void recClick(String result,int index, Map<String, Object> ma) {
                                // Only index 0 from the dialog continues, and any other index does
                                // nothing here; the branch below repeats the same lookup for
                                // numbers that pass validation without a dialog.
                                if(index == 0){
                                    // The trimmed text with '%' appended makes a prefix match,
                                    // so any A4 that starts with the typed text counts as found.
                                    List<family_members> pList = LitePal.where("A4 like ?", editText_key.getText().toString().trim()+"%").find(family_members.class);
                                    if(pList==null||pList.size()==0){
                                        if(isContainChinese(wjIds[1])){
                                            showToast(wjIds[1]);
                                        }else{
                                            Intent intent=new Intent();
                                            // Investigator_type "1" (main investigator) opens
                                            // QuestionnaireActivity, "2" the vice investigator's.
                                            if("1".equals(Investigator_type)){
                                                intent.setClass(PoorInfoSearchActivity.this, QuestionnaireActivity.class);
                                            }else{
                                                intent.setClass(PoorInfoSearchActivity.this, Questionnaire_Another_Activity.class);
                                            }

                                            intent.putExtra("WJ_ID", wjIds[1]);
                                            intent.putExtra("ID_NO", editText_key.getText().toString().trim());
                                            startActivity(intent);
                                        }
                                    }else{
                                        if(isContainChinese(wjIds[0])){
                                            showToast(wjIds[0]);
                                        }else{
                                            Intent intent=new Intent();
                                            if("1".equals(Investigator_type)){
                                                intent.setClass(PoorInfoSearchActivity.this, QuestionnaireActivity.class);
                                            }else{
                                                intent.setClass(PoorInfoSearchActivity.this, Questionnaire_Another_Activity.class);
                                            }
                                            intent.putExtra("WJ_ID", wjIds[0]);
                                            intent.putExtra("ID_NO", editText_key.getText().toString().trim());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }else{
                        // Same lookup and routing as in the dialog callback: for WJ_ID "A#B", no
                        // match opens questionnaire B with ID_NO set to the trimmed input, and a
                        // match opens A.
                        List<family_members> mList = LitePal.where("A4 like ?", editText_key.getText().toString().trim()+"%").find(family_members.class);
                        if(mList==null||mList.size()==0){
                            // A Chinese character in the chosen entry marks it as a message rather
                            // than a questionnaire ID, so it is shown instead of starting an
                            // activity.
                            if(isContainChinese(wjIds[1])){
                                showToast(wjIds[1]);
                            }else{
                                Intent intent=new Intent();
                                if("1".equals(Investigator_type)){
                                    intent.setClass(PoorInfoSearchActivity.this, QuestionnaireActivity.class);
                                }else{
                                    intent.setClass(PoorInfoSearchActivity.this, Questionnaire_Another_Activity.class);
                                }
                                intent.putExtra("WJ_ID", wjIds[1]);
                                intent.putExtra("ID_NO", editText_key.getText().toString().trim());
                                startActivity(intent);
                            }
                        }else{
                            if(isContainChinese(wjIds[0])){
                                showToast(wjIds[0]);
                            }else{
                                Intent intent=new Intent();
                                if("1".equals(Investigator_type)){
                                    intent.setClass(PoorInfoSearchActivity.this, QuestionnaireActivity.class);
                                }else{
                                    intent.setClass(PoorInfoSearchActivity.this, Questionnaire_Another_Activity.class);
                                }
                                intent.putExtra("WJ_ID", wjIds[0]);
                                intent.putExtra("ID_NO", editText_key.getText().toString().trim());
                                startActivity(intent);
                            }
                        }
                    }
                }catch (Exception e){

                }

            }
        });

        WJ_ID = getIntent().getStringExtra("WJ_ID");
        // String.split takes a regex, but '#' has no special meaning there, so "A#B" becomes {"A",
        // "B"}.
        wjIds = WJ_ID.split("#");
        // A missing NAME extra gives an empty title instead of null.
        name = getIntent().getStringExtra("NAME")==null?"":getIntent().getStringExtra("NAME");
        title_tv.setText(name);
        area_text = (TextView)bindViewId(R.id.area_text);

        // TestActivity sends "1" or "2"; opened from the menu there is none, so "1".
        Investigator_type = getIntent().getStringExtra("Investigator_type")==null?"1":getIntent().getStringExtra("Investigator_type");

        //获取所在地区
        List<family> familyList = LitePal.findAll(family.class);
        // The area banner is computed only when at least one family row has been synced; otherwise
        // it shows the not-synced message in red.
        if(familyList!=null&&familyList.size()!=0){
            SharedPreferences share = getSharedPreferences("SYN_OPTION", Activity.MODE_PRIVATE);
            // adcode is the area code saved under SYN_OPTION; an empty value gives the not-synced
            // text without setting a colour.
            String area_code = share.getString("adcode", "");
            Log.e("area_code>>>>>>",area_code);
            List<area> cList;
            String sheng = "";
            String shi = "";
            String qu = "";
            if(!"".equals(area_code)){
                // The row for adcode supplies qu, its parent row supplies shi, and that row's
                // parent supplies sheng; a missing parent leaves that part empty, giving for
                // example "--X".
                cList = LitePal.where("AREA_CODE = ?", area_code).find(area.class);
                if(cList!=null&&cList.size()!=0){
                    //获取上级 市 区(县)
                    List<area> areaList = LitePal.where("AREA_CODE = ?", cList.get(0).getPARENT_CODE()).find(area.class);
                    shi = areaList!=null&&areaList.size()!=0?areaList.get(0).getAREA_NAME():"";
                    List<area> areaList2 = areaList!=null&&areaList.size()!=0?LitePal.where("AREA_CODE = ?", areaList.get(0).getPARENT_CODE()).find(area.class):null;
                    sheng = areaList2!=null&&areaList2.size()!=0?areaList2.get(0).getAREA_NAME():"";
                    qu = cList.get(0).getAREA_NAME();
                    String btn_text = sheng+"-"+shi+"-"+qu;
                    // The fixed prefix is five characters long, so the spans from 5 to
                    // btn_text.length()+5 cover just the area names; with btn_text "S-C-Q" they
                    // run from 5 to 10.
                    SpannableStringBuilder builder = new SpannableStringBuilder("当前已同步"+btn_text+"建档立卡信息");
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.BLUE);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                    builder.setSpan(sizeSpan, 5, btn_text.length()+5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(colorSpan1, 5, btn_text.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    area_text.setText(builder);
                }else{
                    // An adcode that is set but has no matching area row gets a red mismatch
                    // message.
                    area_text.setText("当前同步的行政区划信息和建档立卡户所在地不一致！");
                    area_text.setTextColor(this.getResources().getColor(R.color.red));
                }
            }else{
                area_text.setText("当前未同步建档立卡信息");
            }

        }else{
            area_text.setText("当前未同步建档立卡信息");
            area_text.setTextColor(this.getResources().getColor(R.color.red));
        }

        // 存在 STATE 为 0 的调查记录时直接打开该问卷
        List<dc_dc> uList = LitePal.where("WJ_ID in (?,?) and STATE = '0'", wjIds[0], wjIds[1]).find(dc_dc.class);
        if(uList!=null&&uList.size()>0){
            dc_dc uploadRecord = uList.get(0);
            Intent intent=new Intent();
            // Here the target comes from the record's own Investigator_type rather than the extra:
            // "2" opens Questionnaire_Another_Activity, and anything else, including null, opens
            // QuestionnaireActivity.
            intent.setClass(PoorInfoSearchActivity.this, "2".equals(uploadRecord.getInvestigator_type())?Questionnaire_Another_Activity.class:QuestionnaireActivity.class);
            intent.putExtra("WJ_ID", uploadRecord.getWJ_ID());
            intent.putExtra("DC_ID", uploadRecord.getQID());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume means that returning from a questionnaire shows an empty field
        // for the next search.
        editText_key.setText("");
    }

    /**
     * Returns true at the first character in the range U+4E00 to U+9FA5 (CJK unified ideographs),
     * and false for an empty string; it is used to tell a message apart from a questionnaire ID in
     * wjIds.
     */
    public static boolean isContainChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }
}
