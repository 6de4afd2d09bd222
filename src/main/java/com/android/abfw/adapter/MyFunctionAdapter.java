/*
 * Supplies an AdapterView with one view per function entry, showing its name, an icon resolved
 * from a drawable name, and a count badge. getView reuses a passed-in view when one is given and
 * keeps its child lookups in a Holder stored as the view's tag, so each row's children are found
 * only once. The shared holder field is overwritten on every call.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.abfw.ui.R;
import com.lorroza.cus.client.pub.util.Config;

import java.util.List;
import java.util.Map;

public class MyFunctionAdapter extends BaseAdapter {

    private Context context; //上下文对象
    private List<Map<String, Object>> list; //数据容器
    /**
     * Reassigned on each getView call, so it holds only the row bound last and is not per-row
     * state.
     */
    Holder holder = null;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param list    数据容器
     */
    public MyFunctionAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (view == null) {
            // Inflating with a null parent means the inflater does not apply the root layout
            // params from menu_adapter.
            view = inflater.inflate(R.layout.menu_adapter, null);
            holder = new Holder();
            holder.tv_item = (TextView) view.findViewById(R.id.tv_item);
            holder.count_text = (TextView) view.findViewById(R.id.count_text);
            holder.iv_item = (ImageView) view.findViewById(R.id.iv_item);
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            // Tagging the holder lets recycled views skip findViewById on later binds.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String MENUNAME = list.get(position).get("MENUNAME") == null ? "" : (String) list.get(position).get("MENUNAME");//菜单名称
        String ICON = list.get(position).get("ICON") == null ? "" : (String) list.get(position).get("ICON");//icon图
        String ICONCOLOR = list.get(position).get("ICONCOLOR") == null ? "" : (String) list.get(position).get("ICONCOLOR");//icon颜色
        // COUNT arrives from the JSON reply as a Double.
        int COUNT = list.get(position).get("COUNT") == null ? 0 : ((Number) list.get(position).get("COUNT")).intValue();//数量
        int iconColor = 0;
        if (ICONCOLOR != null && !"".equals(ICONCOLOR)) {
            // Parsing as a long first lets eight-digit ARGB strings above 7FFFFFFF fit. For
            // example, "FF1F97F1" parses to 4280260593, and intValue keeps the low 32 bits, giving
            // the negative int that Android uses for that opaque colour; Integer.parseInt would
            // throw on the same string. An invalid hex string throws NumberFormatException.
            iconColor = Long.valueOf(Long.parseLong(ICONCOLOR, 16)).intValue();
        }
        int icon = Config.getContextId(context, ICON, "drawable");
        holder.tv_item.setText(MENUNAME);
        holder.iv_item.setImageResource(icon);
        // Badge rules: zero or less hides the badge; 1 to 9 shows the digit at 14sp; 10 to 99
        // shows two digits at 12sp so they fit; 100 and over shows "..." at 14sp. For example, a
        // count of 42 shows "42" at 12sp.
        if (COUNT > 0) {
            holder.count_text.setVisibility(View.VISIBLE);
            if (COUNT >= 100) {
                holder.count_text.setText("...");
                holder.count_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (COUNT <= 99 && COUNT >= 10) {
                holder.count_text.setText("" + COUNT);
                holder.count_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                holder.count_text.setText("" + COUNT);
                holder.count_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        } else {
            // The badge must be hidden explicitly because a recycled view may still show the badge
            // from an earlier row.
            holder.count_text.setVisibility(View.GONE);
        }

        return view;
    }

    private class Holder {
        TextView tv_item;
        TextView count_text;
        ImageView iv_item;
        LinearLayout item_layout;
    }
}
