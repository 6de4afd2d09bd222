/*
 * Lists the questionnaires whose P_WJID equals the "WJ_ID" extra, ordered by IND, and opens
 * TestActivity for the tapped one. initData depends on initView having found title_tv and
 * listview, then loads rows synchronously through LitePal before the adapter is attached. The
 * adapter reads the activity's list field directly, so the query must replace list before the
 * adapter is set.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.dc_wj;
import com.lorroza.cus.client.pub.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CapitalWjListActivity extends CommonActivity {

    private Button back;
    private Button upload;
    private TextView title_tv;
    private View mMidview = null;
    private String NAME;
    private ListView listview;
    private WjAdapter wjAdapter;

    private List<dc_wj> list = new ArrayList<>();
    private String WJ_ID;

    @Override
    protected int getLayoutId() {
        return R.layout.capitalwjlist;
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void initView() {
        mMidview = bindViewId(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        upload.setVisibility(View.GONE);
        listview = (ListView) bindViewId(R.id.listview);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        WJ_ID = getIntent().getStringExtra("WJ_ID");
        NAME = getIntent().getStringExtra("NAME");
        title_tv.setText(NAME);
        // The query runs before the adapter is created, so the first layout pass already sees the
        // loaded rows.
        getData();
        wjAdapter = new WjAdapter();
        listview.setAdapter(wjAdapter);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped row's Q_ID is sent under the "WJ_ID" key, so TestActivity receives the
            // question id as its questionnaire id.
            String q_ID = list.get(position).getQ_ID();
            Intent intent = new Intent();
            intent.setClass(CapitalWjListActivity.this, TestActivity.class);
            intent.putExtra("WJ_ID", q_ID);
            startActivity(intent);
        });

    }

    private void getData() {
        Log.e("WJ_ID>>>>>>>>>", WJ_ID);
        System.out.println("WJ_ID>>>>>>>>>>>>" + WJ_ID);
        list = LitePal.where("P_WJID = ?", WJ_ID).order("IND ASC").find(dc_wj.class);
        // An empty result only shows a toast; the list view is still attached and shows no rows.
        if (list == null || list.size() == 0) {
            showToast("未获取到项目资金调查问卷列表！");
        }
    }

    class WjAdapter extends BaseAdapter {
        Holder holder = null;

        @Override
        public int getCount() {
            // Row count comes straight from the activity's list, which getData has already
            // replaced.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Every row reports id 0; the click handler works only from position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = LayoutInflater.from(CapitalWjListActivity.this);

            if (convertView == null) {// 第一次加载时用
                convertView = layoutInflater.inflate(R.layout.capitalwjlist_item, null);
                holder = new Holder();

                holder.name_text = (TextView) convertView.findViewById(R.id.name_text);

                convertView.setTag(holder);
            } else {// 第二次起用
                holder = (Holder) convertView.getTag();
            }
            String wj_NAME = list.get(position).getWJ_NAME();
            holder.name_text.setText(wj_NAME);
            return convertView;
        }

        private class Holder {
            TextView name_text;
        }
    }
}
