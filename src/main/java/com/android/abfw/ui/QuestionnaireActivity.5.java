package com.android.abfw.ui;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Questionnaire screen. The edit_flag on each question is the show state: 1 means editable and
 * shown, 0 means disabled. Linkage rules in dc_wj_lggx switch that flag on target cells when an
 * answer at a source cell (ZK_ROW, ZK_COL) changes.
 */
public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {
    private String DC_ID;
    //问卷ID
    private String WJ_ID;

    //步骤
    private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
    //问卷问题
    private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
    //问题展示list
    private List<dc_wjwt> question_list = new ArrayList<dc_wjwt>();

    /**
     * Each answer map is keyed by "ROW" and "COL", and these must hold Integers because every
     * reader unboxes them with a cast.
     */
    private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
    /**
     * Keys have the form "RC" + row + "_" + col. For example, row 3 column 2 gives "RC3_2". The
     * entry is dropped when its question is hidden.
     */
    private Map<String, Object> calculation = new HashMap<String, Object>();
    /**
     * Each entry holds "ROW", "COL" and the widget under "view". Only Button and FillBlankView
     * entries are acted on by notifyDataChange.
     */
    private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();
    /**
     * Radio and check options, keyed by the same ROW/COL as their question, so one cell can own
     * several entries.
     */
    private List<Map<String, Object>> optionview_list = new ArrayList<Map<String, Object>>();
    /**
     * List views under "view" must carry a QuoteAdapter, because notifyDataChange casts to it
     * without a check.
     */
    private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();
    private List<Picture> message = new ArrayList<>();
    private View view;

    /**
     * 展示问题刷新界面
     */
    private void notifyDataChange() {
        // The elapsed time is only printed to stdout and has no effect on behaviour.
        long startTime = System.currentTimeMillis();
        for (int p = 0; p < view_list.size(); p++) {
            int zk_row = (Integer) view_list.get(p).get("ROW");
            int zk_col = (Integer) view_list.get(p).get("COL");
            if (view_list.get(p).get("view") instanceof Button) {
                Button btn = (Button) view_list.get(p).get("view");
                // Questions are matched to views by getQROW()/getCOL(), while the linkage methods
                // match by getROW().
                for (int t = 0; t < question_list.size(); t++) {
                    int row = question_list.get(t).getQROW();
                    int col = question_list.get(t).getCOL();
                    int edit_flag = question_list.get(t).getEdit_flag();
                    if (row == zk_row && col == zk_col) {
                        if (edit_flag == 1) {
                            // A shown cell gets an enabled green button. The scan goes on after a
                            // match, so a later question in the same cell can still turn it gray.
                            btn.setBackgroundResource(R.drawable.btn_green_selector);
                            btn.setEnabled(true);
                        } else if (edit_flag == 0) {
                            // A hidden cell disables its button and empties the quote list at the
                            // same cell. The break after this stops the scan at the first hidden
                            // match.
                            btn.setBackgroundResource(R.drawable.btn_gray_new);
                            btn.setEnabled(false);
                            if (row == zk_row && col == zk_col) {
                                for (int b = 0; b < listview_list.size(); b++) {
                                    int r_row = (Integer) listview_list.get(b).get("ROW");
                                    int r_col = (Integer) listview_list.get(b).get("COL");
                                    if (zk_row == r_row && zk_col == r_col) {
                                        MyListViewForScorllView listview = (MyListViewForScorllView) listview_list.get(b).get("view");
                                        QuoteAdapter adapter = (QuoteAdapter) listview.getAdapter();
                                        adapter.setData(new ArrayList<>());
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            break;
                        }

                    }
                }
            } else if (view_list.get(p).get("view") instanceof FillBlankView) {
                FillBlankView blankview = (FillBlankView) view_list.get(p).get("view");
                boolean exist = false;
                for (int x = 0; x < answer_list.size(); x++) {
                    int r_row = (Integer) answer_list.get(x).get("ROW");
                    int r_col = (Integer) answer_list.get(x).get("COL");
                    Map<String, Object> a_map = answer_list.get(x);
                    if (r_row == zk_row && r_col == zk_col) {
                        exist = true;
                        // Only the first answer stored for this cell is shown.
                        blankview.refreshAnswer(a_map);
                        break;
                    }
                }
                if (exist == false) {
                    // With no stored answer, an empty map is passed so the view drops text it
                    // showed before.
                    blankview.refreshAnswer(new HashMap<String, Object>());
                }

                for (int t = 0; t < question_list.size(); t++) {
                    int row = question_list.get(t).getQROW();
                    int col = question_list.get(t).getCOL();
                    int edit_flag = question_list.get(t).getEdit_flag();
                    if (row == zk_row && col == zk_col) {
                        blankview.setEdit_flag(edit_flag);
                        // Hiding also unchecks every option at the cell. Showing only re-enables
                        // the options and keeps their checked state.
                        if (edit_flag == 0) {
                            for (int y = 0; y < optionview_list.size(); y++) {
                                int r_row = (Integer) optionview_list.get(y).get("ROW");
                                int r_col = (Integer) optionview_list.get(y).get("COL");
                                if (r_row == row && r_col == col) {
                                    if (optionview_list.get(y).get("view") instanceof RadioButton) {
                                        RadioButton rb = (RadioButton) optionview_list.get(y).get("view");
                                        rb.setChecked(false);
                                        rb.setEnabled(false);
                                    } else if (optionview_list.get(y).get("view") instanceof CheckBox) {
                                        CheckBox cb = (CheckBox) optionview_list.get(y).get("view");
                                        cb.setChecked(false);
                                        cb.setEnabled(false);
                                    }
                                }
                            }
                        } else {
                            for (int y = 0; y < optionview_list.size(); y++) {
                                int r_row = (Integer) optionview_list.get(y).get("ROW");
                                int r_col = (Integer) optionview_list.get(y).get("COL");
                                if (r_row == row && r_col == col) {
                                    if (optionview_list.get(y).get("view") instanceof RadioButton) {
                                        RadioButton rb = (RadioButton) optionview_list.get(y).get("view");
                                        rb.setEnabled(true);
                                    } else if (optionview_list.get(y).get("view") instanceof CheckBox) {
                                        CheckBox cb = (CheckBox) optionview_list.get(y).get("view");
                                        cb.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        System.out.println("程序运行时间： " + (endTime - startTime) + "ms");
    }


    /**
     * 更新题目展示类型
     */
    private void updateedit_flag_new(int zk_row, int zk_col, String zk_code) {
        // Runs on the calling thread. It updates only question_all_list, clears no answers and
        // sends no handler message. It treats both null and "" as no selection.
        List<dc_wj_lggx> list = LitePal.where("ZK_ROW = " + zk_row + " AND ZK_COL = " + zk_col + " AND WJ_ID = '" + WJ_ID + "' AND STATE = 1").find(dc_wj_lggx.class);
        if (list == null || list.size() == 0) {

        } else {
            if ("".equals(zk_code) || zk_code == null) {
                //选项为空时，将同父节点下的选项展示类型更新为不展示
                for (int k = 0; k < list.size(); k++) {
                    int bk_row = list.get(k).getBK_ROW();
                    int bk_col = list.get(k).getBK_COL();
                    for (int m = 0; m < question_all_list.size(); m++) {
                        int row = question_all_list.get(m).getROW();
                        int col = question_all_list.get(m).getCOL();
                        // A BK_COL of -1 targets every question in row BK_ROW, whatever its
                        // column.
                        if (bk_col == -1) {
                            if (bk_row == row) {
                                question_all_list.get(m).setEdit_flag(0);
                            }
                        } else {
                            if (bk_row == row && bk_col == col) {
                                question_all_list.get(m).setEdit_flag(0);
                            }
                        }
                    }
                }
            } else {
                // The same two steps as in updateedit_flag: first hide every target of the rules
                // for this cell, then show the targets of the selected codes.
                List<dc_wj_lggx> temp_list;
                if (zk_code.length() > 1) {
                    temp_list = LitePal.where("ZK_ROW =" + zk_row + " AND ZK_COL = " + zk_col + " AND WJ_ID = '" + WJ_ID + "' AND STATE = 1 AND ZK_CODE in (" + zk_code + ")").find(dc_wj_lggx.class);
                } else {
                    temp_list = LitePal.where("ZK_ROW =" + zk_row + " AND ZK_COL = " + zk_col + " AND WJ_ID = '" + WJ_ID + "' AND STATE = 1 AND ZK_CODE = " + zk_code).find(dc_wj_lggx.class);
                }

                for (int k = 0; k < list.size(); k++) {
                    int bk_row = list.get(k).getBK_ROW();
                    int bk_col = list.get(k).getBK_COL();
                    for (int m = 0; m < question_all_list.size(); m++) {
                        int row = question_all_list.get(m).getROW();
                        int col = question_all_list.get(m).getCOL();
                        if (bk_col == -1) {
                            if (bk_row == row) {
                                question_all_list.get(m).setEdit_flag(0);
                            }
                        } else {
                            if (bk_row == row && bk_col == col) {
                                question_all_list.get(m).setEdit_flag(0);
                            }
                        }
                    }
                }

                for (int q = 0; q < temp_list.size(); q++) {
                    int bk_row = temp_list.get(q).getBK_ROW();
                    int bk_col = temp_list.get(q).getBK_COL();
                    for (int m = 0; m < question_all_list.size(); m++) {
                        int row = question_all_list.get(m).getROW();
                        int col = question_all_list.get(m).getCOL();
                        String show = question_all_list.get(m).getTJSHOW();
                        if (bk_col == -1) {
                            if (bk_row == row) {
                                question_all_list.get(m).setEdit_flag(1);
                            }
                        } else {
                            if (bk_row == row && bk_col == col) {
                                question_all_list.get(m).setEdit_flag(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据联动规则更新题目展示类型
     */
    private void updateedit_flag(int zk_row, int zk_col, String zk_code) {
        // All of the work runs on a new worker thread, and each call starts its own thread. The
        // question lists, answer_list and calculation are changed here. Widgets are not touched
        // until the handler message at the end.
        new Thread() {
            @Override
            public void run() {
                // This takes every active rule for this cell, whatever the code. An empty result
                // leaves every flag as it was and sends no message.
                List<dc_wj_lggx> list = LitePal.where("ZK_ROW = " + zk_row + " AND ZK_COL = " + zk_col + " AND WJ_ID = '" + WJ_ID + "' AND STATE = 1").find(dc_wj_lggx.class);
                if (list == null || list.size() == 0) {

                } else {
                    // Only the empty string takes this hide-only path. zk_code is dereferenced
                    // below, so it has to be non-null.
                    if ("".equals(zk_code)) {
                        //选项为空时，将同父节点下的选项展示类型更新为不展示
                        for (int k = 0; k < list.size(); k++) {
                            int bk_row = list.get(k).getBK_ROW();
                            int bk_col = list.get(k).getBK_COL();
                            Log.e("bk_row", bk_row + "");
                            Log.e("bk_col", bk_col + "");
                            for (int m = 0; m < question_all_list.size(); m++) {
                                int row = question_all_list.get(m).getROW();
                                int col = question_all_list.get(m).getCOL();
                                String tjshow = question_all_list.get(m).getTJSHOW();
                                if (bk_col == -1) {
                                    if (bk_row == row) {
                                        question_all_list.get(m).setEdit_flag(0);
                                    }
                                } else {
                                    if (bk_row == row && bk_col == col) {
                                        question_all_list.get(m).setEdit_flag(0);
                                    }
                                }
                            }
                            // Both lists are updated because the screen reads question_list while
                            // the step bar reads question_all_list.
                            for (int m = 0; m < question_list.size(); m++) {
                                int row = question_list.get(m).getROW();
                                int col = question_list.get(m).getCOL();
                                String tjshow = question_list.get(m).getTJSHOW();
                                if (bk_col == -1) {
                                    if (bk_row == row) {
                                        question_list.get(m).setEdit_flag(0);
                                    }
                                } else {
                                    if (bk_row == row && bk_col == col) {
                                        question_list.get(m).setEdit_flag(0);
                                    }
                                }
                            }
                        }
                    } else {
                        List<dc_wj_lggx> temp_list;
                        Log.e("zk_row", zk_row + "");
                        Log.e("zk_col", zk_col + "");
                        // Hiding every target before showing the matched ones is what turns off
                        // items that an earlier selection had turned on. If the order were
                        // reversed, everything would end up hidden.
                        for (int k = 0; k < list.size(); k++) {
                            int bk_row = list.get(k).getBK_ROW();
                            int bk_col = list.get(k).getBK_COL();
                            Log.e("bk_row", bk_row + "");
                            Log.e("bk_col", bk_col + "");
                            for (int m = 0; m < question_all_list.size(); m++) {
                                int row = question_all_list.get(m).getROW();
                                int col = question_all_list.get(m).getCOL();
                                if (bk_col == -1) {
                                    if (bk_row == row) {
                                        question_all_list.get(m).setEdit_flag(0);
                                    }
                                } else {
                                    if (bk_row == row && bk_col == col) {
                                        question_all_list.get(m).setEdit_flag(0);
                                    }
                                }
                            }
                            for (int m = 0; m < question_list.size(); m++) {
                                int row = question_list.get(m).getROW();
                                int col = question_list.get(m).getCOL();
                                if (bk_col == -1) {
                                    if (bk_row == row) {
                                        question_list.get(m).setEdit_flag(0);
                                    }
                                } else {
                                    if (bk_row == row && bk_col == col) {
                                        question_list.get(m).setEdit_flag(0);
                                    }
                                }
                            }
                        }
                        // zk_code goes into the SQL as is. "1,3" gives ZK_CODE in (1,3), and "2"
                        // gives ZK_CODE = 2. A one-code value of two or more characters, such as
                        // "12", takes the IN form, which matches the same rows.
                        if (zk_code.length() > 1) {
                            temp_list = LitePal.where("ZK_ROW =" + zk_row + " AND ZK_COL = " + zk_col + " AND WJ_ID = '" + WJ_ID + "' AND STATE = 1 AND ZK_CODE in (" + zk_code + ")").find(dc_wj_lggx.class);
                        } else {
                            temp_list = LitePal.where("ZK_ROW =" + zk_row + " AND ZK_COL = " + zk_col + " AND WJ_ID = '" + WJ_ID + "' AND STATE = 1 AND ZK_CODE = " + zk_code).find(dc_wj_lggx.class);
                        }
                        for (int q = 0; q < temp_list.size(); q++) {
                            int bk_row = temp_list.get(q).getBK_ROW();
                            int bk_col = temp_list.get(q).getBK_COL();
                            Log.e("temp_bk_row", bk_row + "");
                            Log.e("temp_bk_col", bk_col + "");
                            for (int m = 0; m < question_all_list.size(); m++) {
                                int row = question_all_list.get(m).getROW();
                                int col = question_all_list.get(m).getCOL();
                                String tjshow = question_all_list.get(m).getTJSHOW();
                                if (bk_col == -1) {
                                    if (bk_row == row) {
                                        question_all_list.get(m).setEdit_flag(1);
                                    }
                                } else {
                                    if (bk_row == row && bk_col == col) {
                                        question_all_list.get(m).setEdit_flag(1);
                                    }
                                }
                            }
                            for (int m = 0; m < question_list.size(); m++) {
                                int row = question_list.get(m).getROW();
                                int col = question_list.get(m).getCOL();
                                String tjshow = question_list.get(m).getTJSHOW();
                                if (bk_col == -1) {
                                    if (bk_row == row) {
                                        question_list.get(m).setEdit_flag(1);
                                    }
                                } else {
                                    if (bk_row == row && bk_col == col) {
                                        question_list.get(m).setEdit_flag(1);
                                    }
                                }
                            }
                        }

                        //不展示时删除答案
                        for (int m = 0; m < question_all_list.size(); m++) {
                            int row = question_all_list.get(m).getROW();
                            int col = question_all_list.get(m).getCOL();
                            int state = question_all_list.get(m).getEdit_flag();
                            String tj_show = question_all_list.get(m).getDIS_FLAG();
                            //如果不展示 清空已填写的答案
                            if (state == 0 && !"0".equals(tj_show)) {
                                // The iterator's remove keeps the in-memory list consistent during
                                // the scan. The stored rows for the same WJ_ID, DC_ID and cell are
                                // deleted along with it.
                                Iterator<Map<String, Object>> iter = answer_list.iterator();
                                while (iter.hasNext()) {
                                    Map<String, Object> a_map = iter.next();
                                    int r_row = (int) a_map.get("ROW");
                                    int r_col = (int) a_map.get("COL");
                                    if (row == r_row && col == r_col) {
                                        iter.remove();
                                        LitePal.deleteAll(dc_answer.class, "WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ", WJ_ID, DC_ID, "" + r_row, "" + r_col);
                                    }
                                }

                                calculation.remove("RC" + row + "" + "_" + col);
                            }
                        }

                    }

                    //根据是否展示更新步骤条展示情况
                    for (int m = 0; m < num_list.size(); m++) {
                        String ti_tag = num_list.get(m).getTI_TAG();
                        int state = 0;
                        for (int p = 0; p < question_all_list.size(); p++) {
                            String tag = question_all_list.get(p).getTI_TAG();
                            int edit_flag = question_all_list.get(p).getEdit_flag();
                            if (tag.equals(ti_tag) && edit_flag == 1) {
                                state = 1;
                                break;
                            }

                        }

                        if (state > 0) {
                            num_list.get(m).setEdit_flag(1);
                        } else {
                            num_list.get(m).setEdit_flag(0);
                        }
                    }

                    // arg1 = 1 hands control back to the handler. View updates such as
                    // notifyDataChange have to run there and not on this worker thread.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);

                }
            }
        }.start();
    }

    /**
     * This joins with commas, so {"1","3"} gives "1,3", which is the form the IN branch above
     * expects. An empty array returns null, and a null element becomes "null".
     */
    private String Arraytostr(String a[]) {
        String str = null;
        for (int i = 0; i < a.length; i++) {
            if (i == 0) {
                str = a[i];
            } else {
                str += "," + a[i];
            }
        }
        return str;
    }

    /**
     * Touch positions in view pixels, kept between the down and up events.
     */
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    //触摸屏幕时，选取第一次手指按下的位置，为起始点
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //表明手指按下屏幕或拨动手指在屏幕上移动的时候会一直调用该方法。
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            System.out.println("aaaaaaaaaaaaa");
        }

        //当手指离开屏幕的时候调用该方法
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();

            //当向右滑动的时候x2>x1, 所以结果为负数
            if (x1 - x2 > 50) {
                //表示手指向左滑动

            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

}
