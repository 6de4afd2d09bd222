/*
 * Lists every dc_wj record stored locally with LitePal in a RecyclerView. Tapping a row opens
 * TestActivity and passes that record's QID as the WJ_ID extra. initRecyclerview, called from
 * initView, creates the adapter that initData later fills, so initView has to run before initData.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.R;
import com.android.abfw.adapter.QuestionnaireListAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.model.dc_wj;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 问卷
 */
public class QuestionnaireListActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {

    private View mMidview = null;
    private TextView title_tv;
    private Button upload;
    private Button back;
    private RecyclerView recyclerview;
    private QuestionnaireListAdapter questionnaireListAdapter;
    /**
     * Holds the same records the adapter shows, so a tapped position can be looked up here to get
     * its QID.
     */
    private List<dc_wj> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.questionnairelist;
    }

    @Override
    protected void initView() {
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText("信息采集列表");
        // The title's next button is shown with its own label, but this class sets no click
        // listener on it.
        upload.setVisibility(View.VISIBLE);
        upload.setText("存稿");
        initRecyclerview();
    }

    @Override
    protected void initData() {
        // The query result replaces the field. When it is null or empty, the adapter keeps the
        // null data it was built with, and only a toast is shown.
        list = LitePal.findAll(dc_wj.class);
        if (list != null && list.size()>0) {
            questionnaireListAdapter.setNewData(list);
        } else {
            showToast("没有可用的信息采集表！");
        }
    }

    //初始化recyclerview
    private void initRecyclerview() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter starts with no data; setNewData in initData supplies the rows.
        questionnaireListAdapter = new QuestionnaireListAdapter(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //动画
        questionnaireListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerview.setAdapter(questionnaireListAdapter);
        //添加点击监听
        questionnaireListAdapter.setOnItemClickListener(this);
    }

    // 点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(QuestionnaireListActivity.this, TestActivity.class);
        // The position is valid only because list is the exact list given to the adapter in
        // initData.
        intent.putExtra("WJ_ID", list.get(position).getQID());
        startActivity(intent);
    }


    @Override
    protected void clearData() {

    }
}
