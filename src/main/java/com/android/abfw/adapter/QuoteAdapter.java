/*
 * ListView adapter for quoted entries held as maps. Each row shows either one answer picked from
 * the entry's answer_list or, when there is no showField, a numbered placeholder, and is tinted
 * yellow when YUZHI is "1". The delete button asks for confirmation in a MyDialog, then hands the
 * entry's ROW, COL and CUR_ID to the ClickCallBack, removes the entry from the shared list and
 * refreshes. setClickCallBack must be called before any delete is confirmed, and setDelShow before
 * rows are first inflated.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.abfw.ui.R;
import com.android.abfw.widget.MyDialog;

import java.util.List;
import java.util.Map;

public class QuoteAdapter extends BaseAdapter {

    public ClickCallBack clickCallBack;

    public interface ClickCallBack {
        void clickDelete(int page_curr, int col, String num);
    }

    private Boolean btnDelIsShow = true;
    List<Map<String, Object>> mapdata = null;
    private Context context;
    private String showField;// 显示的字段
    private String X;
    private String Y;

    public QuoteAdapter(Context context, List<Map<String, Object>> mapdata) {
        this.context = context;
        this.mapdata = mapdata;
    }

    /**
     * A showField of the form "ROW_COL" selects an answer by position: "3_5" sets X="3" and Y="5",
     * and extra parts as in "3_5_7" are ignored. Without an underscore, X and Y stay null and
     * showField is matched against FIELDNAME instead.
     */
    public QuoteAdapter(Context context, List<Map<String, Object>> mapdata,String showField) {
        this.context = context;
        this.mapdata = mapdata;
        this.showField=showField;
        if(this.showField.contains("_")){
    		String []arr =this.showField.split("_");
    		if(arr.length>=2){
    			X=arr[0];
    			Y=arr[1];
    		}
    	}
    }

    //点击回调
    public void setClickCallBack(ClickCallBack cb) {
        this.clickCallBack = cb;
    }

    public void setDelShow(Boolean show) {
        this.btnDelIsShow = show;
    }

    /**
     * Replaces only the list reference, so the caller must call notifyDataSetChanged before the
     * change appears.
     */
    public void setData(List<Map<String, Object>> maps) {
        this.mapdata = maps;
    }

    public List<Map<String, Object>> getData() {
        return mapdata;
    }

    @Override
    public int getCount() {
        return mapdata.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The enabled state and visibility of delete_text are set only here, when a row is
        // inflated, so a later setDelShow leaves rows already created unchanged.
        if (view == null) {
            view = inflater.inflate(R.layout.quote, null);
            holder = new Hodler();
            holder.iv_text = (TextView) view.findViewById(R.id.iv_text);
            holder.delete_text = (TextView) view.findViewById(R.id.delete_text);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            holder.delete_text.setEnabled(btnDelIsShow);
            holder.delete_text.setVisibility(btnDelIsShow ? View.VISIBLE : View.INVISIBLE);
            view.setTag(holder);
        } else {
            holder = (Hodler) view.getTag();
        }

        if ("1".equals(mapdata.get(position).get("YUZHI") == null ? "" : (String) mapdata.get(position).get("YUZHI"))) {
            holder.layout.setBackgroundResource(R.color.yellow);
        } else {
            holder.layout.setBackgroundResource(R.color.transparent);
        }

        String answer = null;
        if (showField!=null&&!"".equals(showField)){
            List<Map<String, Object>> answers =(List<Map<String, Object>>)mapdata.get(position).get("answer_list");
            // The text is cleared first so a reused view shows nothing when no answer matches.
            // ROW, COL and FIELDNAME are compared through String.valueOf, so an Integer 3 matches
            // "3". answer_list must be present whenever showField is set.
            holder.iv_text.setText("");
            if(X!=null&&Y!=null){
                for(Map<String, Object> map: answers){
                    if(map!=null&&map.containsKey("ROW")&&X.equals(String.valueOf(map.get("ROW")))){
                        if( map.containsKey("COL")
                                &&Y.equals(String.valueOf(map.get("COL")))){
                            holder.iv_text.setText(String.valueOf(map.get("answer")));
                            break;
                        }
                    }
                }
            }else{
                for(Map<String, Object> map: answers){
                    if(map!=null&&map.containsKey("FIELDNAME")
                            &&showField.equals(String.valueOf(map.get("FIELDNAME")))){
                        holder.iv_text.setText(String.valueOf(map.get("answer")));
                        break;
                    }
                }
            }
        } else {
            // Placeholder numbering is one-based, so position 0 shows 添加项1.
            int q = position + 1;
            answer = "添加项" + q;
            holder.iv_text.setText(answer);
        }
        if (btnDelIsShow) {
            holder.delete_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog dialog = new MyDialog(context, R.style.Theme_dialog,
                            "删除提示", "您确定删除该条引用吗？", "确定", "取消", null);
                    dialog.setCallfuc(new MyDialog.Receive() {
                        public void recClick(String str, int which, Map<String, Object> data) {
                            // Only which == 0 deletes, and the entry must hold integer ROW and COL
                            // and a string CUR_ID. position is the value captured when this row
                            // was bound. notifyDataSetChanged then rebinds every row, so later
                            // rows get their shifted positions and new listeners.
                            if (which == 0) {
                                int page_curr = (int) mapdata.get(position).get("ROW");
                                int col = (int) mapdata.get(position).get("COL");
                                String num = (String) mapdata.get(position).get("CUR_ID");
                                clickCallBack.clickDelete(page_curr, col, num);

                                mapdata.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        return view;
    }


    Hodler holder;

    private class Hodler {
        TextView iv_text;
        RelativeLayout layout;
        TextView delete_text;
    }
}
