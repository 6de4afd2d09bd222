/*
 * ListView adapter that shows dc_wj items as option rows, drawing each name in iv_text along with
 * top and bottom divider lines. Which lines show depends on the row's place in the list and on the
 * type flag. getView reuses convert views through a Hodler stored in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.abfw.model.dc_wj;
import com.android.abfw.ui.R;

import java.util.List;

public class QuestionnaireOptionAdapter extends BaseAdapter {

    private Context context;

    List<dc_wj> mapdata = null;
    String type;

    public QuestionnaireOptionAdapter(Context context, List<dc_wj> mapdata, String type) {
        this.context = context;
        this.mapdata = mapdata;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mapdata.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (view == null) {
            view = inflater.inflate(R.layout.option_list_item, null);
            holder = new Hodler();
            holder.line_top = view.findViewById(R.id.line_top);
            holder.line_bottom = view.findViewById(R.id.line_bottom);
            holder.iv_text = (TextView) view.findViewById(R.id.iv_text);
            view.setTag(holder);
        } else {
            holder = (Hodler) view.getTag();
        }
        // With type "1", the first row of several shows both lines, a lone row shows only the top,
        // the last row shows neither, and middle rows show only the bottom. For example, with 3
        // items rows 0, 1 and 2 get both, bottom and none. Every other type shows only the bottom
        // line.
        if ("1".equals(type)) {
            if (position == 0 && mapdata.size()>1){
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
            }else if(position == 0 && mapdata.size()==1) {
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.GONE);
            }else if(position == mapdata.size()-1) {
                holder.line_top.setVisibility(View.GONE);
                holder.line_bottom.setVisibility(View.GONE);
            }else {
                holder.line_top.setVisibility(View.GONE);
                holder.line_bottom.setVisibility(View.VISIBLE);
            }
        }else {
            holder.line_top.setVisibility(View.GONE);
            holder.line_bottom.setVisibility(View.VISIBLE);
        }

        // A null WJ_NAME shows as empty text, which also clears any text left on a reused view.
        String answer = ((mapdata.get(position).getWJ_NAME()) == null ? "" : mapdata.get(position).getWJ_NAME());
        holder.iv_text.setText(answer);

        return view;
    }

    Hodler holder;

    private class Hodler {
        TextView iv_text;
        View line_top;
        View line_bottom;
    }
}
