/*
 * Shows upload status rows for questionnaires. Each map supplies a state code, name, edit date and
 * byte counts, which become a state label, a percentage, a formatted total size and a progress
 * bar. The attachment block shows only when TOTALSIZE is non-zero. A warning icon shows only for
 * state 4 and reports taps to the item-child click listener.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.text.format.Formatter;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class QuestionnaireUploadAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private Context context;

    public QuestionnaireUploadAdapter(Context context, List<Map<String, Object>> data) {
        super(R.layout.questionnaireupload_item,data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> map) {
        //状态
        int state = map.get("STATE")==null?1: (int) map.get("STATE");

        // A missing STATE counts as 1. States 0, 1 and 2 get their own labels, and every other
        // value, 4 included, is labelled as finished.
        String state_name = "";
        if (state==0){
            state_name = "编辑中";
        }else if (state==1){
            state_name = "待上传";
        }else if (state==2){
            state_name = "附件待上传";
        } else {
            state_name = "上传完毕";
        }
        //问卷名称
        String wj_name = map.get("WJ_NAME")==null?"": (String) map.get("WJ_NAME");
        //调查id
        String dc_id = map.get("DC_ID")==null? "": (String) map.get("DC_ID");
        //修改日期
        String operDate = map.get("OPER_DATE")==null? "": (String) map.get("OPER_DATE");
        //总进度
        int totalSize = map.get("TOTALSIZE")==null? 0: ((Long) map.get("TOTALSIZE")).intValue();
        //当前进度
        int upSize = map.get("UPSIZE")==null? 0: ((Long) map.get("UPSIZE")).intValue();
        //当前进度百分比
        int progress = totalSize==0?0:(int) ((upSize*100L)/totalSize);
        //总数信息
        String total = Formatter.formatFileSize(context,totalSize);

        // The percentage multiplies by 100L so large byte counts do not overflow int, and a zero
        // total gives 0 instead of dividing by zero. For example, 512 of 2048 bytes shows 25%.
        helper.setText(R.id.wj_name_tv,wj_name+" "+operDate)//问卷名称 修改日期
                .setText(R.id.upload_state_tv,state_name)//状态
                .setText(R.id.progress_tv,progress+"%")//进度百分比
                .setText(R.id.total_tv,total)//总数信息
                .setMax(R.id.progress_bar,totalSize)
                .setProgress(R.id.progress_bar,upSize)//当前进度
                .setGone(R.id.file_layout,!(totalSize==0))
                .setGone(R.id.warmming_image,state==4)//状态为4时显示警告图标
                .addOnClickListener(R.id.warmming_image)//设置回调按钮
        ;

    }

}
