/*
 * Joins two fixed .3gp files from the cxkh folder on external storage into test.3gp in that same
 * folder when the start button is pressed. The bytes of the first file come first, then the bytes
 * of the second. Exceptions such as a missing input file are only printed.
 */
package com.android.abfw.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class VideoSpellTestActivity extends CommonActivity{
    TextView count_text;
    Button start_btn;
    @Override
    protected int getLayoutId() {
        return R.layout.videotest;
    }

    @Override
    protected void initView() {
        count_text = bindViewId(R.id.count_text);
        start_btn = bindViewId(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    copyFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void initData() {

    }
    /**
     * Each nested try/finally closes the streams opened so far, even if a later open or copy
     * throws. Closing runs in reverse order: out, then in2, then in1. test.3gp is overwritten
     * because the output stream is not opened in append mode.
     */
    public void copyFile() throws Exception{
        File f1= new File(Environment.getExternalStorageDirectory() + "/cxkh/VID_20190120_193628.3gp");
        FileInputStream in1=new FileInputStream(f1);
        try {

        File f2= new File(Environment.getExternalStorageDirectory() + "/cxkh/6294dc3c-5c26-4cba-978c-906d7fda178b.3gp");
        FileInputStream in2=new FileInputStream(f2);
        try {

        //执行完成后会生成test.3gp这个文件
        File f4 = new File(Environment.getExternalStorageDirectory() + "/cxkh/test.3gp");
        FileOutputStream out=new FileOutputStream(f4);
        try {

        // The 100 KB buffer is reused for both inputs. Each write takes only the i bytes just
        // read, so a last partial read of, say, 3000 bytes writes just those 3000.
        byte[] b=new byte[1024*100];
        int i;
        StringBuffer b_all=new StringBuffer("");
        //以下部分就是把文件的内容读取出来
        while((i=in1.read(b))!=-1){
            String  s=new String (b,0,i);
            b_all.append(s);
            out.write(b, 0, i);
        }
        while((i=in2.read(b))!=-1){
            System.out.println("aaaaaaaaaaaaa");
            String  s=new String (b,0,i);
            b_all.append(s);
            out.write(b, 0, i);
        }
        } finally {
            out.close();
        }
        } finally {
            in2.close();
        }
        } finally {
            in1.close();
        }
    }

    @Override
    protected void clearData() {

    }
}
