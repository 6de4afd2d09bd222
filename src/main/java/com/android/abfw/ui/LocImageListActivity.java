/*
 * Album picker with multiple selection. initData reads every image path from the media store into
 * a grid. Tapping a cell toggles its path in the chosen list and updates the count on the confirm
 * button. Confirming returns the chosen paths to the caller as RESULT_OK.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 相册图片多选：确定后以 extras 中的 "files"（图片路径列表）返回。
 */
public class LocImageListActivity extends CommonActivity {

    private Button upload;
    private TextView empty;
    private GridView gridView;
    /**
     * Paths of all album images, newest first. The grid positions index into this list.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Selected paths in the order they were tapped, which is also the order they are returned.
     */
    private ArrayList<String> chosen = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.locimagelist;
    }

    @Override
    protected void initView() {
        View mMidview = bindViewId(R.id.title_view);
        ((TextView) mMidview.findViewById(R.id.title_text)).setText("相册");
        Button back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        upload.setVisibility(View.VISIBLE);
        upload.setText("确定");
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected only shows a hint and keeps the page open.
                if (chosen.size() == 0) {
                    showToast("请选择图片");
                    return;
                }
                Bundle bundle = new Bundle();
                // Returned under the key "files" as a string list.
                bundle.putStringArrayList("files", chosen);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        empty = (TextView) bindViewId(R.id.empty);
        gridView = (GridView) bindViewId(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // A second tap on the same image removes it, so a path appears at most once.
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else {
                    chosen.add(path);
                }
                // For example, three selected images show "确定(3)".
                upload.setText("确定(" + chosen.size() + ")");
                // Redraws the grid so the checkboxes match the new selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // 相册中的图片，新的在前
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor leaves the list empty, and the empty hint is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        empty.setVisibility(images.size() == 0 ? View.VISIBLE : View.GONE);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    protected void clearData() {

    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so only new cells are inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocImageListActivity.this).inflate(R.layout.locimagelist_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            CheckBox ck = (CheckBox) convertView.findViewById(R.id.ck);
            Glide.with(LocImageListActivity.this).load(images.get(position)).centerCrop().into(image);
            // The checkbox is set on every bind, because a recycled cell still shows the previous
            // image's state.
            ck.setChecked(chosen.contains(images.get(position)));
            return convertView;
        }
    }
}
