package com.android.abfw.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.MyDialog;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.OpenFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {


    private TextView time;
    /**
     * Each entry is a map whose "path" key holds the attachment's file path; the delete handlers
     * match entries by that key.
     */
    private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();
    private LinearLayout piclayout;
    private LinearLayout voicelayout;
    private LinearLayout videolayout;
    /**
     * Together with DC_ID, this scopes every attachment delete to the current record in the
     * user_file table.
     */
    private String WJ_ID;
    private String DC_ID;

    /**
     * 多媒体图片adapter
     */
    public class GalleryImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> list;

        public GalleryImageAdapter(Context mContext, List<Map<String, Object>> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Besides counting, this shows or hides the whole picture section, so every
            // notifyDataSetChanged re-evaluates whether the section is visible; an empty or null
            // list hides it.
            if (list == null || list.size() == 0) {
                piclayout.setVisibility(View.GONE);
                return 0;
            } else {
                piclayout.setVisibility(View.VISIBLE);
                return list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the stored map; callers must read entries
            // from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends without refreshing; the caller must call notifyDataSetChanged for the row and
         * section visibility to update.
         */
        public void add(Map<String, Object> map) {
            list.add(map);
        }


        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            // A new row is inflated on every call and the recycled view is ignored, so each row's
            // listeners always hold the position and path of this bind.
            View view1 = LayoutInflater.from(mContext).inflate(
                    R.layout.report_image_item_new, null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.ItemImage);
            ImageButton deletebtn = (ImageButton) view1.findViewById(R.id.deletebtn);
            final String imagePath = (String) list.get(position).get("path");
            System.out.println("imagePath================" + imagePath);
            Glide.with(mContext)
                    .load(imagePath).centerCrop()
                    .into(imageView);

            deletebtn.setTag(position);
            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog deleteDialog = new MyDialog(QuestionnaireActivity.this, R.style.Theme_dialog
                            , "删除提示", "您确定删除该附件吗？", "确定",
                            "取消", null);
                    deleteDialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String s, int pos, Map<String, Object> stringObjectMap) {
                            // Only a callback position of 0 deletes anything; any other value
                            // leaves the list, pic and the database untouched.
                            if (pos == 0) {
                                // Deletes by the position captured when this row was bound; after
                                // an earlier delete and before the refresh, that index may refer
                                // to a different entry.
                                list.remove(position);
                                for (int i = 0; i < pic.size(); i++) {
                                    String path = (String) pic.get(i).get("path");
                                    if (imagePath.equals(path)) {
                                        pic.remove(i);
                                        // Removes every user_file row with this WJ_ID, DC_ID and
                                        // path, though only the first matching entry in pic is
                                        // dropped because of the break.
                                        LitePal.deleteAll(user_file.class, "WJ_ID = ? and DC_ID = ? and PICTURENAME = ?", WJ_ID, DC_ID, path);
                                        break;
                                    }
                                }
                                // Triggers getCount again, which hides the section once the last
                                // picture is gone.
                                notifyDataSetChanged();
                            }
                        }
                    });
                    deleteDialog.show();
                }
            });
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("wwwwwwwwwwwwwww", "wwwwwwwwwww");
                    // Rebuilds the whole adapter list as "url" maps in display order, so the
                    // tapped position still indexes the same image in the viewer.
                    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("url", (String) list.get(i).get("path"));
                        data.add(map1);
                    }
                    Intent intent = new Intent();
                    intent.setClass(QuestionnaireActivity.this, ImagePhotoViewActivity.class);
                    intent.putExtra("data", (Serializable) data);
                    intent.putExtra("path", Config.FILEPATH);
                    // The key is spelled "postion", and the viewer must read it under that exact
                    // name.
                    intent.putExtra("postion", position);
                    startActivity(intent);
                }
            });
            return view1;
        }
    }

    /**
     * 录音adapter
     */
    public class GalleryVoiceAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> list;

        public GalleryVoiceAdapter(Context mContext, List<Map<String, Object>> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null || list.size() == 0) {
                voicelayout.setVisibility(View.GONE);
                return 0;

            } else {
                voicelayout.setVisibility(View.VISIBLE);
                return list.size();
            }
        }

        public void add(Map<String, Object> map) {
            list.add(map);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            View view1 = LayoutInflater.from(mContext).inflate(
                    R.layout.report_record_item, null);
            ImageButton button = (ImageButton) view1.findViewById(R.id.ItemImage);
            ImageButton button1 = (ImageButton) view1.findViewById(R.id.ItemImage1);
            ImageButton deletebtn = (ImageButton) view1.findViewById(R.id.deletebtn);
            // The voice row uses the left button for playback; the second button is kept in layout
            // but hidden, and the duration text is left empty.
            button1.setVisibility(View.INVISIBLE);
            TextView time = (TextView) view1.findViewById(R.id.time);
            time.setText("");
            button.setTag(position);
            final String imgPath = (String) list.get(position).get("path");
            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog deleteDialog = new MyDialog(QuestionnaireActivity.this, R.style.Theme_dialog
                            , "删除提示", "您确定删除该附件吗？", "确定",
                            "取消", null);
                    deleteDialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String s, int pos, Map<String, Object> stringObjectMap) {
                            if (pos == 0) {
                                list.remove(position);
                                for (int i = 0; i < voice.size(); i++) {
                                    String path = (String) voice.get(i).get("path");
                                    // Matches by the file path captured for this row, not by
                                    // index, because voice may be ordered differently from the
                                    // adapter list.
                                    if (imgPath.equals(path)) {
                                        voice.remove(i);
                                        LitePal.deleteAll(user_file.class, "WJ_ID = ? and DC_ID = ? and PICTURENAME = ?", WJ_ID, DC_ID, path);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                    deleteDialog.show();

                }
            });
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on ACTION_UP, so one tap opens the file once rather than on every
                    // move event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A path whose file no longer exists is ignored without any message.
                        if (new File(imgPath).exists()) {
                            try {
                                Intent intent = OpenFile.openFile(imgPath);
                                // A null intent from OpenFile is skipped silently; only an
                                // exception produces the toast.
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(QuestionnaireActivity.this,
                                        "请检查是否安装打开文件的工具！ ",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        }
                    }

                    // Returns false so the touch is not consumed and the button keeps its normal
                    // pressed-state handling.
                    return false;
                }
            });
            return view1;
        }
    }

    public class GalleryVideoAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> list;

        public GalleryVideoAdapter(Context mContext, List<Map<String, Object>> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null || list.size() == 0) {
                videolayout.setVisibility(View.GONE);
                return 0;
            } else {
                videolayout.setVisibility(View.VISIBLE);
                return list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void add(Map<String, Object> map) {
            list.add(map);
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            View view1 = LayoutInflater.from(mContext).inflate(
                    R.layout.report_record_item, null);
            ImageButton button = (ImageButton) view1.findViewById(R.id.ItemImage);
            ImageButton button1 = (ImageButton) view1.findViewById(R.id.ItemImage1);
            ImageButton deletebtn = (ImageButton) view1.findViewById(R.id.deletebtn);
            TextView time = (TextView) view1.findViewById(R.id.time);
            time.setVisibility(View.GONE);
            // The video row reuses the voice layout but swaps roles: the left button is hidden and
            // the second button, with the video icon, opens the file.
            button.setVisibility(View.INVISIBLE);
            button1.setTag(position);
            button1.setImageResource(R.drawable.btn_icon_video_new);
            final String videoPath = (String) list.get(position).get("path");

            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog deleteDialog = new MyDialog(QuestionnaireActivity.this, R.style.Theme_dialog
                            , "删除提示", "您确定删除该附件吗？", "确定",
                            "取消", null);
                    deleteDialog.setCallfuc(new MyDialog.Receive() {
                        @Override
                        public void recClick(String s, int pos, Map<String, Object> stringObjectMap) {
                            if (pos == 0) {
                                list.remove(position);
                                for (int i = 0; i < video.size(); i++) {
                                    // Same rule as the other sections: only the first matching
                                    // video entry is removed, but all database rows for this
                                    // WJ_ID, DC_ID and path are deleted.
                                    String path = (String) video.get(i).get("path");
                                    if (videoPath.equals(path)) {
                                        video.remove(i);
                                        LitePal.deleteAll(user_file.class, "WJ_ID = ? and DC_ID = ? and PICTURENAME = ?", WJ_ID, DC_ID, path);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                    deleteDialog.show();

                }
            });
            button1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (new File(videoPath).exists()) {
                            try {
                                Intent intent = OpenFile.openFile(videoPath);
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(QuestionnaireActivity.this,
                                        "请检查是否安装打开文件的工具！ ",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        }

                    }

                    return false;
                }
            });

            return view1;
        }
    }
}
