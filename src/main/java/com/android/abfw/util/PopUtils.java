/*
 * Shows a bottom-anchored dialog that lists year, month, week or department entries from maps,
 * reports the tapped row's position to a click listener and then closes. init builds the views and
 * sets the header label for the type. setData filters the maps and binds them through the inner
 * Adapter, and bulid sizes the window and shows it. A lifecycle callback on the application clears
 * the held references when the activity given to init is destroyed.
 */
package com.android.abfw.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.abfw.clicklistener.OnPopCancelListener;
import com.android.abfw.clicklistener.OnPopClickListener;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * One shared instance serves every picker. init replaces the dialog, views, activity and type. It
 * keeps the listeners from the previous use until that use's activity is destroyed, and the
 * outside-touch flag always, so callers set them again when they differ. The calls go in the
 * order init, setData, bulid.
 */
public class PopUtils implements View.OnClickListener {
    private Dialog mDialog;
    private RecyclerView mRecyclerView;
    private View mBtn_cancel;
    private OnPopCancelListener mOnPopCancelListener;
    private Adapter mAdapter;
    private View mInflater;
    private OnPopClickListener mOnPopClickListener;
    private Activity mActivity;
    /**
     * Picker types: each selects the header label in init and the suffix or field the Adapter
     * shows per row; any other value leaves the label as the layout sets it and the row text
     * unset.
     */
    public static final int YEAR = 1;
    public static final int MONTH = 2;
    public static final int WEEK = 3;
    public static final int DEPARTMENT = 4;
    private int type;
    private List<Map<String, Object>> mMapList;
    private boolean toachOutSiteAble = true;
    /**
     * Registered on the Application in init; it acts only when the activity from the latest init
     * is destroyed, and events from other activities are ignored.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycle =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Nulling the dialog, views, data, listeners and activity keeps the static singleton
            // from holding the destroyed activity; type and the outside-touch flag stay as they
            // were.
            if (a == mActivity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                mDialog = null;
                mInflater = null;
                mRecyclerView = null;
                mBtn_cancel = null;
                mAdapter = null;
                mMapList = null;
                mOnPopClickListener = null;
                mOnPopCancelListener = null;
                mActivity = null;
            }
        }
    };
    private PopUtils() {
    }

    private static class Holder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization guarantees it is created once.
         */
        private static PopUtils instance = new PopUtils();
    }

    public static PopUtils getInstance() {
        return Holder.instance;
    }

    public PopUtils init(Activity activity, int type) {
        // Views are inflated without a parent, so their width and height come from the dialog
        // window attributes set in bulid.
        mDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        mInflater = LayoutInflater.from(activity).inflate(R.layout.time_picker_item, null);
        mRecyclerView = (RecyclerView) mInflater.findViewById(R.id.recyclerview);
        mBtn_cancel = mInflater.findViewById(R.id.btn_cancel);
        TextView tvRight = (TextView) mInflater.findViewById(R.id.tv_right);
        switch (type) {
            case YEAR:
                tvRight.setText("年份");
                break;
            case MONTH:
                tvRight.setText("月份");
                break;
            case WEEK:
                tvRight.setText("周");
                break;
            case DEPARTMENT:
                tvRight.setText("部门");
                break;
            default:
                break;
        }
        mBtn_cancel.setOnClickListener(this);
        // Unregistering first keeps the shared callback registered at most once per Application,
        // however often init is called.
        activity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycle);
        activity.getApplication().registerActivityLifecycleCallbacks(mLifecycle);
        mActivity = activity;
        this.type = type;
        return this;
    }

    public PopUtils setData(List<Map<String, Object>> list) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if (type != DEPARTMENT) {
            // Removes maps lacking DATE_VALUE from the caller's own list, and i-- rechecks the
            // slot the next element shifted into. Example: [null, 2020, null] ends as [2020].
            // Departments keep every entry because they show DEPT_NAME.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("DATE_VALUE") == null) {
                    list.remove(i);
                    i--;
                }
            }
        }
        mAdapter = new Adapter(R.layout.time_picker_child, list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the filtered list, not the list as it was before setData.
                if (mOnPopClickListener != null) {
                    mOnPopClickListener.onPopClickListener(view, position);
                }
                if (mDialog.isShowing() && mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mMapList = list;
        return this;
    }


    public PopUtils setOnLickListener(OnPopClickListener listener) {
        this.mOnPopClickListener = listener;
        return this;
    }

    public PopUtils setOnPopCancelListener(OnPopCancelListener popCancelListener) {
        mOnPopCancelListener = popCancelListener;
        return this;
    }

    public PopUtils setCanceledOnTouchOutside(boolean cancelable) {
        toachOutSiteAble = cancelable;
        return this;
    }

    public PopUtils bulid() {
        mDialog.setContentView(mInflater);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        // Height follows the entry count: on a 1920-pixel display, up to two entries give 576
        // pixels and more give 768.
        int size = mMapList.size();
        if (size <= 2) {
            lp.height = (int) (display.getHeight() * 0.3);
        } else {
            lp.height = (int) (display.getHeight() * 0.4);
        }
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(toachOutSiteAble);
        mDialog.show();
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is wired to this listener, and the cancel listener runs before
        // the dialog closes.
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (mOnPopCancelListener != null) {
                    mOnPopCancelListener.onCancelClick(view);
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private class Adapter extends BaseQuickAdapter<Map<String, Object>,
            BaseViewHolder> {
        public Adapter(int layoutResId, List<Map<String, Object>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder help, Map<String, Object> map) {
            String datavalue = "";
            // A missing DATE_VALUE shows as an empty string before the suffix.
            if (map.get("DATE_VALUE") == null) {
            } else {
                datavalue = String.valueOf(map.get("DATE_VALUE"));
            }
            //根据type判断显示
            switch (type) {
                case YEAR:
                    help.setText(R.id.tv_content, datavalue + "年");
                    // Each bind sets the shared cancel button's visibility, so it is hidden for
                    // years and shown for the other types once any row binds; with no rows it
                    // keeps the layout's setting.
                    mBtn_cancel.setVisibility(View.GONE);
                    break;
                case MONTH:
                    help.setText(R.id.tv_content, datavalue + "月");
                    mBtn_cancel.setVisibility(View.VISIBLE);
                    break;
                case WEEK:
                    // For an empty week value setText is skipped, so the row keeps whatever text
                    // it had.
                    if (!TextUtils.isEmpty(datavalue)) {
                        help.setText(R.id.tv_content, datavalue + "周");
                        mBtn_cancel.setVisibility(View.VISIBLE);
                    }
                    break;
                case DEPARTMENT:
                    // String.valueOf turns a missing DEPT_NAME into the text null.
                    help.setText(R.id.tv_content, String.valueOf(map.get("DEPT_NAME")));
                    mBtn_cancel.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }
    }
}
