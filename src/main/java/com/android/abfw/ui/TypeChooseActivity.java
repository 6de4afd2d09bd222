/*
 * Lists the dc_wjwt_xx rows whose CODE equals the "CODE" extra, sorted by VALUE, and returns the
 * tapped row to the caller as "VALUE-TEXT" together with the QROW and QCOL extras it was started
 * with. onCreate reads the extras and shows a progress dialog. It then starts getData, whose
 * worker thread replaces the shared list field and posts it to handler. On the main thread,
 * handler closes the dialog and, when rows exist, printlistview attaches an adapter. The adapter
 * and the item-click listener both read the same list by position.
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

import com.android.abfw.model.dc_wjwt_xx;
import com.android.abfw.widget.CustomProgressDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 类型选择
 **/
public class TypeChooseActivity extends Activity {

    private View mMidview;
    private TextView title_tv;
    private Button upload, back,btn_next;
    private CustomProgressDialog Dialog = null;

    private ListView listview;

    private MyAadpter adapter;
    private EditText search_edit;
    /**
     * Written by the loader thread and read by position in the adapter and the click listener, so
     * all three must see the same list instance.
     */
    private List<dc_wjwt_xx> list= new ArrayList<dc_wjwt_xx>();

    private String CODE;
    /**
     * Row and column of the caller's cell, from QROW/QCOL (default 0), sent back unchanged so the
     * caller knows where the chosen value belongs.
     */
    private int row;
    private int col;
    /**
     * Created during construction on the main thread, so its messages run there; the loader always
     * sends arg1 0, the only case handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.arg1 == 0){
                if(Dialog != null){Dialog.dismiss();}
                    List<dc_wjwt_xx> result = (List<dc_wjwt_xx>)msg.obj;
                    // With no rows no adapter is set, so the list stays blank and only the toast
                    // appears.
                    if(result != null && result.size()>0) {
                        printlistview();
                    }else{
                        if (Dialog != null) {
                            Dialog.dismiss();
                            Toast toast = Toast.makeText(TypeChooseActivity.this,"没有信息！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }

            }
        }
    };






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_choose);
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Same view id as upload, so this is the same button; relabelled as cancel, it finishes
        // without setResult and the caller gets RESULT_CANCELED.
        btn_next = (Button) mMidview.findViewById(R.id.btn_next);
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setText("取消");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_tv.setText("选择");
        search_edit = (EditText)findViewById(R.id.editText_key);
        //获取上页传入参数
        Intent intent = this.getIntent();
        CODE = intent.getStringExtra("CODE");
        row = intent.getIntExtra("QROW",0);
        col = intent.getIntExtra("QCOL",0);


        //开启进度条
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();
        // Not cancelable, so only the handler closes it once the query has returned.
        Dialog.setCancelable(false);
        //获取数据库信息
        getData();

        listview = (ListView)this.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the returned text from the row at the tapped position, e.g. VALUE "01"
                // and TEXT "abc" give "01-abc".
                String type_et = list.get(i).getVALUE()+"-"+list.get(i).getTEXT();

                Intent intent = new Intent();
                intent.putExtra("value", type_et);
                intent.putExtra("QROW",row);
                intent.putExtra("QCOL",col);
                TypeChooseActivity.this.setResult(RESULT_OK, intent);
                TypeChooseActivity.this.finish();
            }
        });

    }
    //获取数据
    private void getData() {


        new Thread() {
            public void run() {


                // Runs off the main thread; CODE is bound as a query parameter and the result
                // replaces the list field.
                list = LitePal.where("CODE = ?",CODE).order("VALUE asc").find(dc_wjwt_xx.class);

                Message msgDATA = handler.obtainMessage();
                msgDATA.obj = list;
                msgDATA.what = 0;
                msgDATA.arg1 = 0;
                handler.sendMessage(msgDATA);

            }
        }.start();
    }

    private void printlistview(){
        // The adapter has no copy of the rows; it reads the activity's list on every call.
        adapter = new MyAadpter(TypeChooseActivity.this);
        listview.setAdapter(adapter);
    }



    class MyAadpter extends BaseAdapter {
        private Context context;
        ViewHodler holder = null;


        public MyAadpter(Context context) {
            this.context = context;

        }
        @Override
        public int getCount() {

            // A null or empty list yields zero rows instead of failing.
            if(null == list || list.isEmpty()){ return 0;}

            return list.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            //判断该条目是否初次加载
            if (view == null) {
                //初次加载
                //加载布局文件
                view = mLayoutInflater.inflate(R.layout.contactitem_new, null);

                holder = new ViewHodler();

                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

                //一定要保存在view上,保存holder
                view.setTag(holder);
            } else {
                holder = (ViewHodler) view.getTag();
            }

            // A null TEXT is shown as an empty line.
            String name = list.get(i).getTEXT() == null ? "":list.get(i).getTEXT();
            holder.tv_name.setText(name);


            return view;
        }

        class ViewHodler {
            TextView tv_name;
        }
    }


}
