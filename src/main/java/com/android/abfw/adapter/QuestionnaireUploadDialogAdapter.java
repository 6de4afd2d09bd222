/*
 * Lists attachments in an upload dialog, one text line per map built from FILEPATH and FILENAME,
 * with missing values treated as empty.
 */
package com.android.abfw.adapter;

import android.content.Context;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class QuestionnaireUploadDialogAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private Context context;

    public QuestionnaireUploadDialogAdapter(Context context, List<Map<String, Object>> data) {
        super(R.layout.questionnaireuploaddialog_item,data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> map) {
        //附件路径
        String filePath = map.get("FILEPATH")==null?"": (String) map.get("FILEPATH");
        //附件名称
        String fileName = map.get("FILENAME")==null?"": (String) map.get("FILENAME");

        // Path and name are joined with no separator, so FILEPATH must end with one. For example,
        // at position 0, /sdcard/a/ and b.jpg give 附件0:/sdcard/a/b.jpg.
        helper.setText(R.id.path_text, "附件" + helper.getPosition() +":"+ filePath + fileName)

        ;

    }

}
