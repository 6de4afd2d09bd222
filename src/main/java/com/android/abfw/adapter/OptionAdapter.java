/*
 * Lists option names, taken from each map's QNAME, and draws connector lines above and below each
 * entry. In mode "1" the line visibility depends on where the row sits in the list, which gives a
 * joined chain. Any other mode hides the top line and shows the bottom one on every row. Views are
 * recycled through a holder stored in the view's tag.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.abfw.ui.R;

import java.util.List;
import java.util.Map;

public class OptionAdapter extends BaseAdapter {
    private Context context; //上下文对象
    List<Map<String, Object>> mapdata = null;


    /**
     * Display mode; only the value "1" is checked.
     */
    String type;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public OptionAdapter(Context context, List<Map<String, Object>> mapdata, String type) {
        this.context = context;
        this.mapdata = mapdata;
        this.type=type;
    }

    Hodler holder;
    @Override
    public int getCount() {
        return mapdata.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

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
        // With three options, row 0 shows both lines, row 1 only the bottom line, and row 2
        // neither. A single option shows only its top line. Both lines are set in every branch, so
        // recycled views keep no stale visibility.
        if ("1".equals(type)) {
            if (position == 0 && mapdata.size() > 1) {
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
            } else if (position == 0&&mapdata.size()==1) {
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.GONE);
            } else if (position == mapdata.size() - 1) {
                holder.line_top.setVisibility(View.GONE);
                holder.line_bottom.setVisibility(View.GONE);
            } else {
                holder.line_top.setVisibility(View.GONE);
                holder.line_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            holder.line_top.setVisibility(View.GONE);
            holder.line_bottom.setVisibility(View.VISIBLE);
        }
        // A missing name shows an empty string, and a non-String value would fail the cast.
        String QNAME = mapdata.get(position).get("QNAME") == null ? "" : (String) mapdata.get(position).get("QNAME");
        holder.iv_text.setText(QNAME);
        return view;
    }

    private class Hodler {
        View line_top;
        View line_bottom;
        TextView iv_text;
    }
}
