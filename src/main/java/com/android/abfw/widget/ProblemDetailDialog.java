/*
 * Shows a list of question maps in a full-width dialog with no title bar, backed by a RecyclerView
 * and a ProblemDetailAdapter. A child-view click in a row is forwarded, as its adapter position,
 * to the ProblemStateChange listener set through setProblemState. The caller then updates the data
 * it owns and calls NotifyDialog, which rebinds every row through notifyDataSetChanged.
 */
package com.android.abfw.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.abfw.adapter.ProblemDetailAdapter;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Map;

/**
 * 问卷的问题清单：点某条的状态按钮回调 recProblemState(位置)，状态改好后调用 NotifyDialog() 刷新。
 */
public class ProblemDetailDialog extends Dialog {

    private ProblemDetailAdapter adapter;
    private ProblemStateChange problemStateChange;

    public interface ProblemStateChange {
        void recProblemState(int position);
    }

    public ProblemDetailDialog(Context context, List<Map<String, Object>> problems) {
        super(context);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_problem_detail);
        // This runs after setContentView, so the window spans the screen width while its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.problem_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProblemDetailAdapter(context, problems);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 只有状态按钮注册了点击
                if (problemStateChange != null) {
                    // If no listener has been set yet, the click is dropped.
                    problemStateChange.recProblemState(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.problem_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setProblemState(ProblemStateChange problemStateChange) {
        this.problemStateChange = problemStateChange;
    }

    public void NotifyDialog() {
        adapter.notifyDataSetChanged();
    }
}
