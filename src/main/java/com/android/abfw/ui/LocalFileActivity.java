/*
 * Lets the user browse one fixed folder on external storage, list the files whose extensions match
 * a type list passed in the launching intent, preview audio or video by tapping a row, and tick
 * rows to return their absolute paths to the caller. initData reads the TYPE extra and builds the
 * adapter. It then reads the folder at once if read-storage permission is held, or from the
 * permission callback otherwise. Selection state lives in each LocalData row. The adapter collects
 * the ticked paths, and the select button sends them back under LISTDATA with RESULT_OK.
 */
package com.android.abfw.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;
import com.android.abfw.bean.LocalData;
import com.android.abfw.util.ListUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalFileActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Folder scanned by readDirectory, built from the external storage root. Only its direct
     * children are listed; subfolders appear as rows but are never entered.
     */
    private static final String dicPath = Environment.getExternalStorageDirectory().toString() + "/dckh/file/";

    private RecyclerView recyclerView;

    @Override
    protected void clearData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        title_text = findViewById(R.id.title_text);
        btn_next = findViewById(R.id.btn_next);
        // The top-right button also confirms the selection. Its label is replaced by the selected
        // count as soon as any checkbox is clicked.
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setOnClickListener(this);
        btn_next.setText("选择");
        recyclerView = findViewById(R.id.recyclerview);
        empty = findViewById(R.id.empty);
    }

    /**
     * Extensions from the TYPE extra. The first entry alone drives the title, the tap action and
     * the thumbnail rule, while the whole list filters files. initData fills it before anything
     * calls get(0).
     */
    private ArrayList<String> type;

    @Override
    protected void initData() {
        type = getIntent().getStringArrayListExtra("TYPE");
        initRecyclerview();
        // When permission is missing, reading waits: onRequestPermissionsResult calls
        // readDirectory with the same path once the user answers.
        if (ContextCompat.checkSelfPermission(LocalFileActivity.this, PERMISSION_READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 已有权限，刷新列表
            readDirectory(dicPath);
        } else {// 没有权限，请求权限
            ActivityCompat.requestPermissions(LocalFileActivity.this, new String[]{PERMISSION_READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE);
        }
    }

    TAdapter tAdapter;

    private void initRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; readDirectory fills it through setNewData once the
        // folder has been read.
        tAdapter = new TAdapter(type.get(0),null);
        recyclerView.setAdapter(tAdapter);
        tAdapter.bindToRecyclerView(recyclerView);
        tAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                File file =  tAdapter.getData().get(position).getFile();
                int type;
                // Maps the first requested extension to a code. amr gives 0 and mp3 gives 1, which
                // open an audio viewer; mp4 gives 2 and 3gp gives 3, which open a video viewer.
                // Any other type, such as png, gets -1, and a tap does nothing.
                switch (LocalFileActivity.this.type.get(0)) {
                    case "3gp":
                        type = 3;
                        break;
                    case "amr":
                        type = 0;
                        break;
                    case "mp3":
                        type = 1;
                        break;
                    case "mp4":
                        type = 2;
                        break;
                    default:
                        type = -1;
                        break;
                }
                if (type==0||type==1) {
                    playAudio(file);
                } else if (type==2||type==3) {
                    playVideo(file);
                }
            }
        });
        tAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The checkbox has already toggled when this runs, so its state is the new choice.
                // Storing it in the row keeps it when the row is rebound.
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(position, R.id.ck);
                tAdapter.setChoose(position,checkBox.isChecked());
                // Recounts every chosen row instead of keeping a counter, so the label stays
                // correct after unticking.
                setChooseText(tAdapter.getChooseUriList().size());
            }
        });
    }

    private void setChooseText(int s) {
        btn_next.setText("已选择("+s+")");
    }


    private TextView empty;
    private TextView title_text;
    private Button btn_next;

    /**
     * Sets the title from the first type and lists the folder. It keeps directories and non-empty
     * files whose extension is in type, wraps each in an unchosen LocalData and hands them to the
     * adapter.
     */
    private void readDirectory(String directoryPath) {
        File file = getTargetDic(directoryPath);
        String type = this.type.get(0);
        // png or jpeg gives the image title, amr or mp3 the audio title, and every other type,
        // including mp4 and 3gp, the video title.
        if ("png".equals(type) || "jpeg".equals(type)) {
            title_text.setText("历史图片");
        } else if ("amr".equals(type) || "mp3".equals(type)) {
            title_text.setText("历史音频");
        } else {
            title_text.setText("历史视频");
        }
        try {
            // getTargetDic returns null for a missing path or a non-directory, and listFiles can
            // also return null. Both cases end in the empty view.
            File[] files = file == null ? null : file.listFiles();
            if (files == null || files.length == 0) {
                empty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);

                List<File> fileList = new ArrayList<>();

                ListUtils.ConditionChecker<File> conditionChecker = null;

                if (this.type != null && this.type.size() > 0) {
                    final List<String> showOnlyExtensions = new ArrayList<>(
                            this.type);// 其内容为需要显示的文件扩展名，如：doc,xls,jpg 等
                    conditionChecker = new ListUtils.ConditionChecker<File>() {
                        @Override
                        public boolean check(File file) {
                            boolean result = false;
                            if (file.isDirectory()) {// 是文件夹
                                result = true;
                            } else {// 是文件，并且是设置中显示的文件扩展名
                                // Example: with type [mp3], a 2 KB song.MP3 passes because
                                // getFileExtension lowercases the suffix, while a zero-byte
                                // song.mp3 and clip.mp4 are dropped.
                                result = (showOnlyExtensions
                                        .contains(getFileExtension(file
                                                .getName()))&&(file.length()>0));
                            }
                            return result;
                        }
                    };
                }

                ListUtils.copyListWithCondition(files, fileList, conditionChecker);
                    List<LocalData> data = new ArrayList<>();
                    // When nothing survives the filter, setNewData is skipped, so the adapter
                    // keeps whatever rows it held and only the visibility changes.
                    if (fileList.size()>0){
                        for (int i = 0;i<fileList.size();i++){
                            data.add(new LocalData(false,fileList.get(i)));
                        }
                        tAdapter.setNewData(data);
                    }else {
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAudio(File file) {
        Intent it = new Intent(Intent.ACTION_VIEW);

        // Hands the file, as a file-scheme URI, to whichever installed app answers ACTION_VIEW for
        // the audio MIME wildcard.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // These two extras are sent as 0 for the receiving player to read; nothing in this class
        // reads them.
        it.putExtra("oneshot", 0);
        it.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(file);

        it.setDataAndType(uri, "audio/*");
        startActivity(it);
    }

    public void playVideo(File file) {
        Intent it = new Intent(Intent.ACTION_VIEW);

        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        it.putExtra("oneshot", 0);
        it.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(file);

        // Same launch as playAudio, but the video MIME wildcard makes a video-capable app the
        // target.
        it.setDataAndType(uri, "video/*");
        startActivity(it);

    }

    /**
     * 获取目录对象
     */
    private File getTargetDic(String directory) {
        File file = null;
        // Returns null for an empty path, a path that does not exist, or a path naming a file, so
        // callers treat all three like an empty folder.
        if (!TextUtils.isEmpty(directory)) {// 设置了目录参数
            File dir = new File(directory);
            if (dir.exists() && dir.isDirectory()) {
                file = dir;
            }
        }
        return file;
    }

    /**
     * 获取文件扩展名，如：doc,txt 等
     */
    public String getFileExtension(String filename) {
        String extension = "";
        // Uses the last dot. archive.tar.gz yields gz, README yields an empty string, and
        // Photo.JPEG yields jpeg after lowercasing with the default locale.
        int dotPosition = filename.lastIndexOf(".");
        if (dotPosition != -1) {
            extension = filename.substring(dotPosition + 1,
                    filename.length()).toLowerCase(Locale.getDefault());
        }
        return extension;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_file;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Returns the absolute paths of every ticked row, in list order. With none ticked, the
            // screen stays open and a toast asks for a selection.
            case R.id.btn_next:
                ArrayList<String> list = tAdapter.getChooseUriList();
                if (list.size()>0){
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("LISTDATA",list);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    showToast("请选择附件");
                }

                break;
        }
    }

    private class TAdapter extends BaseQuickAdapter<LocalData, BaseViewHolder> {

        /**
         * Formats each row's last-modified time as year, month and day, using Chinese unit
         * characters between them.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        /**
         * The first requested extension, fixed when the adapter is built.
         */
        private String type;

        TAdapter(String type, List<LocalData> data) {
            super(R.layout.item_t, data);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalData item) {
            boolean isChoose = item.isChoose();
            String date = simpleDateFormat.format(new Date(item.getFile().lastModified()));
            ImageView view = helper.getView(R.id.ivP);
            // Every row's file goes to the image loader as a bitmap, whatever the type. The
            // setGone call below shows the thumbnail view only for png or jpeg and hides it
            // otherwise.
            Glide.with(view.getContext()).load(item.getFile().getAbsolutePath()).asBitmap().into(view);
            // Registering the checkbox as a child click target sends its clicks to
            // onItemChildClick in the activity, where the choice is stored.
            helper.setText(R.id.tv_name, item.getFile().getName())
                    .setChecked(R.id.ck, isChoose)
                    .setText(R.id.tv_date, date)
                    .setGone(R.id.ivP,"png".equals(type)||"jpeg".equals(type))
                    .addOnClickListener(R.id.ck);
        }

        /**
         * Writes the flag into the row's LocalData and rebinds that row so its checkbox matches
         * the stored state.
         */
        void setChoose(int position, boolean isChoose) {
            getData().get(position).setChoose(isChoose);
            notifyItemChanged(position);
        }

        /**
         * Rebuilt on every call by scanning all rows, so the count and the returned paths always
         * follow the current flags.
         */
        public ArrayList<String> getChooseUriList(){
            ArrayList<String> list = new ArrayList<>();
            List<LocalData> data = getData();
            for (int i=0;i<data.size();i++){
                if (data.get(i).isChoose()){
                    list.add(data.get(i).getFile().getAbsolutePath());
                }
            }
            return list;
        }
    }


    /*******************
     * 以下是请求权限
     *******
     */

    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Request code matched in onRequestPermissionsResult; any other code goes straight to the
     * superclass.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads the folder whatever grantResults holds; the null and empty checks in readDirectory
        // decide what is shown.
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE:
                readDirectory(dicPath);
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
