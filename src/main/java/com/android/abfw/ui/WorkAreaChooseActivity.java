/*
 * Lets the user pick an area from a hierarchy of aa11_init rows in the LitePal database, showing
 * one level per activity instance. On start it loads the rows whose P_CODE equals the code passed
 * in, working on a background thread, and hands them to the handler, which then sets up the list
 * adapter. Tapping a row that has children opens another instance of this screen one level deeper,
 * adding the row's name to the P_AREANAME prefix. Tapping a row's choose view returns
 * "code-fullname" together with the caller's QROW and QCOL. Each parent passes that result up in
 * onActivityResult, so the whole stack of pickers closes.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.model.aa11_init;
import com.android.abfw.widget.CustomProgressDialog;
import com.lorroza.cus.client.pub.util.Log;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class WorkAreaChooseActivity extends Activity{

    private CustomProgressDialog Dialog = null;
    private ListView listview;
    private Button back;


    private Button upload;
    private List<aa11_init> list = new ArrayList<aa11_init>();
    private MyAadpter adapter;
    private EditText search_edit;
    private View mMidview;
    private TextView title_tv;
    private Button btn_next;
    /**
     * Parent code whose children are listed on this level. It is used unchanged as the query key
     * in getData.
     */
    private String P_CODE;
    /**
     * Names of the levels chosen so far, joined with no separator. It never holds null, so the
     * string joins below cannot produce "null".
     */
    private String P_AREANAME;
    /**
     * Position values supplied by the caller. They are never read here and are only sent back in
     * every result Intent.
     */
    private int row;
    private int col;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_choose);

        ImmersionBar.with(this).fitsSystemWindows(true, R.color.white).statusBarDarkFont(true,0.2f).init();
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
        btn_next = (Button) mMidview.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setText("取消");
        btn_next.setVisibility(View.INVISIBLE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText("选择");
        search_edit = (EditText) findViewById(R.id.editText_key);



        // 获取intent传递的参数
        Intent i = getIntent();
        // Supplies the P_CODE filter for the first query. The top-level caller decides which level
        // the picker starts at.
        P_CODE = i.getStringExtra("P_CODE");
        String str = i.getStringExtra("P_AREANAME");
        if(str==null){
            str ="";
        }
        P_AREANAME = str;
        row = i.getIntExtra("QROW",0);
        col = i.getIntExtra("QCOL",0);
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();
        Dialog.setCancelable(false);
        // The handler that consumes this load runs on the main thread only after onCreate returns,
        // so listview is assigned below before printlistview can use it.
        getData();

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String area_code = list.get(position).getAREACODE();

                // Counts this row's children, using the same query that the next level would run.
                List list1 = LitePal.where("P_CODE = ?", area_code).order("AREACODE asc").find(aa11_init.class);

                // Drills down only for a code shorter than 9 characters that has at least one
                // child row. For example, code "1101" with children opens a new level, while any
                // 9-character code never does and can only be chosen.
                if(area_code!=null&&area_code.length()<9&&list1!=null&&list1.size()>0){
                    Log.e("area_code>>>>>>>>", area_code);
                    Intent intent = new Intent();
                    intent.putExtra("P_CODE", area_code);
                    // Builds the accumulated name: prefix "A" plus row name "B" gives "AB" for the
                    // next level.
                    intent.putExtra("P_AREANAME", P_AREANAME+list.get(position).getAREANAME());
                    intent.putExtra("QROW", row);
                    intent.putExtra("QCOL",col);
                    intent.setClass(WorkAreaChooseActivity.this, WorkAreaChooseActivity.class);
                    // Request code 0 is the value that onActivityResult checks before passing a
                    // pick upward.
                    startActivityForResult(intent, 0);
                }

            }

        });


    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Switches on arg1, not what; getData sets both to 0.
            switch (msg.arg1) {
                case 0:
                    if (Dialog != null)
                        Dialog.dismiss();
                    // This local name hides the field, but it refers to the same list that the
                    // worker thread stored in the field.
                    List<aa11_init> list = (List<aa11_init>)msg.obj;
                    if(list!=null&&list.size()>0){
                        printlistview();
                    }else {
                        if (Dialog != null)
                            Dialog.dismiss();
                        Toast toast = Toast.makeText(WorkAreaChooseActivity.this, "没有信息！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    break;

            }
        };

    };
    private void getData(){
        new Thread() {
            public void run() {
                List list1 = LitePal.where("P_CODE = ?", P_CODE).order("AREACODE asc").find(aa11_init.class);
                // Replaces the field that the adapter later reads through getCount and getView.
                list = list1;

                android.os.Message msg = handler.obtainMessage();
                msg.obj = list;
                msg.what = 0;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void printlistview() {

        // The adapter holds no copy of its own and reads the activity's list field directly.
        adapter = new MyAadpter(this);
        listview.setAdapter(adapter);
    }

    class MyAadpter extends BaseAdapter {
        ViewHodler holder = null;
        private Context context;

        public MyAadpter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            // Reports zero rows when the query produced null or nothing.
            if (list == null || list.isEmpty()) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Always returns null, so callers must index list themselves, as the click handlers
            // do.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.workareachoose_item, null);
                holder = new ViewHodler();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_choose = (TextView) convertView.findViewById(R.id.tv_choose);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            // Shows an empty name instead of null.
            String area_name = list.get(position).getAREANAME() == null ? "" : list.get(position).getAREANAME();
            holder.tv_name.setText(area_name);
            // Sets the listener again on every bind, because a recycled row would otherwise keep
            // the listener of the position it showed before.
            holder.tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Result format is code, a hyphen, then prefix plus name. For example, code
                    // "110101001", prefix "AB" and name "C" give "110101001-ABC".
                    intent.putExtra("value",list.get(position).getAREACODE()+"-"+P_AREANAME+list.get(position).getAREANAME());
                    intent.putExtra("QROW", row);
                    intent.putExtra("QCOL",col);
                    // -1 equals RESULT_OK, the value the parent's onActivityResult requires.
                    setResult(-1,intent);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHodler {
            TextView tv_name;
            TextView tv_choose;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child, or one closed with back, leaves this level open for another pick.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String value =  data.getStringExtra("value");
            Intent intent = new Intent();
            intent.putExtra("value",value);
            intent.putExtra("QROW", row);
            intent.putExtra("QCOL",col);
            // Passes the child's value upward unchanged, so a pick made three levels deep closes
            // all three instances in turn.
            setResult(-1,intent);
            finish();
        }
    }

}
