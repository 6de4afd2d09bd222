/*
 * Keeps a local upload queue in the LitePal database in step with captured files, and turns stored
 * question text into input-control rows. getTransferFileList first runs checktransferFile to
 * reconcile surveys whose user_file rows are in state 4. It then runs transferFileList to copy
 * state-0 rows into filetransfer as state 1 and mark them 4, and finally reads the queue. A
 * user_file row and its queue row are linked by PICTURENAME equalling FILEPATH. clearzearFile
 * removes a survey from user_file, filetransfer, dc_dc and dc_answer once it has no sized queue
 * row outside state 3. splitquestion and getTransferQuestionnaire do not touch the queue.
 */
package com.android.abfw.util;

import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wj_config;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.filetransfer;
import com.android.abfw.model.user_file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * LitePal 数据库获取
 *
 */
public class LitePalUtil {

    /**
     * 查询需要上传的文件
     */
    public static List<filetransfer> getTransferFileList() {
        // Order matters: stale state-4 surveys are reconciled and new state-0 files are enqueued
        // before the query, so rows added by either step are returned by this same call.
        checktransferFile();// 查询图片表中是否存在已完成但图片状态未改变
        transferFileList();
        // SQL binds AND tighter than OR, so this returns every state-1 row whatever its size, plus
        // state-2 rows only when FILESIZE is above 0; rows created by insertIntoFileTransfer start
        // in state 1.
        List<filetransfer> files = LitePal.where("TRANSFERSTATE = 1 or TRANSFERSTATE = 2 and FILESIZE > 0").find(filetransfer.class);
        return files;
    }

    // 清理问卷及数据内容
    public static void clearzearFile(String dc_id) {

        // Counts the survey's queue rows that still have a size and are not in state 3; zero-size
        // rows never hold back the full cleanup.
        List<filetransfer> records = LitePal.where("DC_ID = ? and TRANSFERSTATE<>3 and FILESIZE <>0 ", dc_id).find(filetransfer.class);// 查询图片表中该问卷的图片文件内容是否都以上传完成
        if (records.size() == 0) { // 当没有文件需要上传时
            // Nothing is left to send, so every trace of the survey goes: its files, its queue
            // rows, the dc_dc record keyed by QID and its answers; dc_dc uses QID where the other
            // tables use DC_ID for the same id.
            LitePal.deleteAll(user_file.class, "DC_ID = ?", dc_id);
            LitePal.deleteAll(filetransfer.class, "DC_ID = ?", dc_id);
            LitePal.deleteAll(dc_dc.class, "QID = ?", dc_id);
            LitePal.deleteAll(dc_answer.class, "DC_ID = ? ", dc_id);
        } else {
            // Uploads are still pending, so only empty files are dropped; the survey and its
            // answers stay until a later call finds nothing pending.
            LitePal.deleteAll(user_file.class, "DC_ID = ? and FILESIZE = 0", dc_id);
            LitePal.deleteAll(filetransfer.class, "DC_ID = ? and FILESIZE = 0", dc_id);
        }
    }

    // 查询图片表中是否存在已完成但图片状态未改变的图片数据
    public static void checktransferFile() {
        // The group by is appended to the where text, giving one row per survey id that has files
        // in state 4; only DC_ID is loaded, so the other fields of these rows are not filled.
        List<user_file> is_food = LitePal.select("DC_ID").where("TRANSFERSTATE = 4 and DC_ID is not null group by DC_ID").find(user_file.class); // 查询所有未上传的图片信息
        for (int i = 0; i < is_food.size(); i++) {
            List<dc_dc> uploadRecords = LitePal.where("QID = ?", is_food.get(i).getDC_ID()).find(dc_dc.class);            // 当问卷上传记录表中不存在该问卷时 清除该问卷图片数据

            // Without a dc_dc record the survey's files belong to no survey, and all its user_file
            // and filetransfer rows are deleted in the else branch.
            if (uploadRecords != null && uploadRecords.size() > 0) {
                List<filetransfer> files = LitePal.where("DC_ID = ?", is_food.get(i).getDC_ID()).find(filetransfer.class);
                if (files != null && files.size() != 0) {
                    // Any queue row not yet in state 3 means uploads are still under way, so the
                    // survey is only pruned and the missing-row check below is skipped.
                    List<filetransfer> filelist = LitePal.where("TRANSFERSTATE <> 3 AND DC_ID = ?", is_food.get(i).getDC_ID()).find(filetransfer.class);
                    if (filelist != null && filelist.size() != 0) {
                        clearzearFile(is_food.get(i).getDC_ID());
                        continue;
                    }
                    // Every queue row of the survey is in state 3 here, so a state-4 picture with
                    // no matching FILEPATH was marked as queued but has no queue row.
                    List<filetransfer> filefiles = LitePal.where("TRANSFERSTATE = 3 AND DC_ID = ?", is_food.get(i).getDC_ID()).find(filetransfer.class);        // 查询传输表中已完成上传图片的信息
                    List<user_file> picturedata = LitePal.where("TRANSFERSTATE = 4 AND DC_ID = ?", is_food.get(i).getDC_ID()).find(user_file.class);   // 查询图片表中已存在但状未完成的图片信息
                    for (int k = 0; k < picturedata.size(); k++) {    // 过滤图片表中已完成但图片传输状态未完成的图片信息
                        boolean flag = false;
                        for (int j = 0; j < filefiles.size(); j++) {
                            // insertIntoFileTransfer stores PICTURENAME as FILEPATH, so equal
                            // strings identify the same file.
                            if (picturedata.get(k).getPICTURENAME().equals(filefiles.get(j).getFILEPATH())) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {           // 当图片文件再传输表中不存在时，补充到传输表中
                            transferFile_Check(picturedata.get(k));
                            // At most one missing picture is re-queued per call; if the new
                            // state-1 row has a size, clearzearFile below sees it as pending and
                            // keeps the survey.
                            break; // 一次循环只补充一张图片的数据到传输图片表中
                        }
                    }
                    // When no picture was re-queued, every sized row is in state 3 and this
                    // removes the whole survey; otherwise only zero-size rows go.
                    clearzearFile(is_food.get(i).getDC_ID());
                } else {
                    // The survey has no queue rows at all, so every state-4 picture of it is
                    // re-queued before pruning.
                    transferFileList_Check(is_food.get(i).getDC_ID());
                    clearzearFile(is_food.get(i).getDC_ID());
                }
            } else {
                LitePal.deleteAll(user_file.class, "DC_ID = ?", is_food.get(i).getDC_ID());
                LitePal.deleteAll(filetransfer.class, "DC_ID = ?", is_food.get(i).getDC_ID());
            }
        }
    }

    /**
     * 检查文件表中和信息表中的文件信息完整性 把未传完的文件补充到传输表中
     *
     * @param DC_ID
     */
    public static void transferFileList_Check(String DC_ID) {
        // Selects the survey's files in state 4, the state transferFileList sets after enqueuing;
        // SQLite column names ignore case, so DC_iD matches DC_ID.
        List<user_file> userFileList = LitePal.where("TRANSFERSTATE = 4 and DC_iD = ?", DC_ID).find(user_file.class);   // 未传完的文件
        for (int i = 0; i < userFileList.size(); i++) {
            String route = userFileList.get(i).getPICTURENAME();
            String is_Food = userFileList.get(i).getSTATE();
            int TransferState = userFileList.get(i).getTRANSFERSTATE();
            String upload_url = userFileList.get(i).getXML();
            String CRATDATA = userFileList.get(i).getTIME();
            String TaskType = userFileList.get(i).getTASKTYPE();
            // A null customer name and null optional ids become empty strings, so the queue row
            // never stores null for them; path, type, URL, time and task type pass through as they
            // are.
            String Cus_Name;
            if (userFileList.get(i).getCUSNAME() == null) {
                Cus_Name = "";
            } else {
                Cus_Name = userFileList.get(i).getCUSNAME();
            }
            long filesize = userFileList.get(i).getFILESIZE();
            int ID = userFileList.get(i).getID();
            String WJ_ID = "";
            String DC_ID1 = "";
            String TI_TAG = "";
            String TAG_ID = "";
            String CUR_ID = "";
            String FROM_TYPE = "";
            if (userFileList.get(i).getWJ_ID() != null) { // 当问卷编号信息不为空
                WJ_ID = userFileList.get(i).getWJ_ID();
            }
            if (userFileList.get(i).getDC_ID() != null) { // 当调查 编号信息不为空
                DC_ID1 = userFileList.get(i).getDC_ID();
            }
            if (userFileList.get(i).getTI_TAG() != null) { // 当 TI_TAG 信息不为空
                TI_TAG = userFileList.get(i).getTI_TAG();
            }
            if (userFileList.get(i).getTAG_ID() != null) { // 当 TAG_ID信息不为空
                TAG_ID = userFileList.get(i).getTAG_ID();
            }
            if (userFileList.get(i).getCUR_ID() != null) { // 当 CUR_ID信息不为空
                CUR_ID = userFileList.get(i).getCUR_ID();
            }
            if (userFileList.get(i).getFROM_TYPE() != null) { // 当 FROM_TYPE信息不为空
                FROM_TYPE = userFileList.get(i).getFROM_TYPE();
            }
            String TASKID = "";
            if (userFileList.get(i).getTASKID() != null) {
                TASKID = userFileList.get(i).getTASKID();
            }
            boolean tag = LitePalUtil.insertIntoFileTransfer(route, is_Food, TransferState, upload_url, CRATDATA, filesize, Cus_Name, TaskType
                    , TASKID, WJ_ID, DC_ID1, TI_TAG, TAG_ID, CUR_ID, FROM_TYPE);
        }
    }

    /**
     * 检查文件表中和信息表中的文件信息完整性  把user_file中数据插入到文件表中
     *
     * @param userFile
     */
    public static void transferFile_Check(user_file userFile) {
        // Builds one queue row from a single user_file with the same null-to-empty rules as
        // transferFileList_Check; checktransferFile calls it for a picture whose queue row is
        // missing.
        String route = userFile.getPICTURENAME();
        String is_Food = userFile.getSTATE();
        int TransferState = userFile.getTRANSFERSTATE();
        String upload_url = userFile.getXML();
        String CRATDATA = userFile.getTIME();
        String TaskType = userFile.getTASKTYPE();
        String Cus_Name;
        if (userFile.getCUSNAME() == null) {
            Cus_Name = "";
        } else {
            Cus_Name = userFile.getCUSNAME();
        }
        long filesize = userFile.getFILESIZE();
        int ID = userFile.getID();
        String WJ_ID = "";
        String DC_ID1 = "";
        String TI_TAG = "";
        String TAG_ID = "";
        String CUR_ID = "";
        String FROM_TYPE = "";
        if (userFile.getWJ_ID() != null) { // 当问卷编号信息不为空
            WJ_ID = userFile.getWJ_ID();
        }
        if (userFile.getDC_ID() != null) { // 当调查 编号信息不为空
            DC_ID1 = userFile.getDC_ID();
        }
        if (userFile.getTI_TAG() != null) { // 当 TI_TAG 信息不为空
            TI_TAG = userFile.getTI_TAG();
        }
        if (userFile.getTAG_ID() != null) { // 当 TAG_ID信息不为空
            TAG_ID = userFile.getTAG_ID();
        }
        if (userFile.getCUR_ID() != null) { // 当 CUR_ID信息不为空
            CUR_ID = userFile.getCUR_ID();
        }
        if (userFile.getFROM_TYPE() != null) { // 当 FROM_TYPE信息不为空
            FROM_TYPE = userFile.getFROM_TYPE();
        }
        String TASKID = "";
        if (userFile.getTASKID() != null) {
            TASKID = userFile.getTASKID();
        }
        boolean tag = LitePalUtil.insertIntoFileTransfer(route, is_Food, TransferState, upload_url, CRATDATA, filesize, Cus_Name, TaskType
                , TASKID, WJ_ID, DC_ID1, TI_TAG, TAG_ID, CUR_ID, FROM_TYPE);
    }

    /**
     * 把未传输的文件插入到传输表中
     */
    public static void transferFileList() {

        // Only files never queued (state 0) are copied here.
        List<user_file> userFileList = LitePal.where("TRANSFERSTATE = 0 ").find(user_file.class);   //查询需要上传的文件信息
        for (int i = 0; i < userFileList.size(); i++) {
            String route = userFileList.get(i).getPICTURENAME();
            String is_Food = userFileList.get(i).getSTATE();
            int TransferState = userFileList.get(i).getTRANSFERSTATE();
            String upload_url = userFileList.get(i).getXML();
            String CRATDATA = userFileList.get(i).getTIME();
            String TaskType = userFileList.get(i).getTASKTYPE();
            String Cus_Name;
            if (userFileList.get(i).getCUSNAME() == null) {
                Cus_Name = "";
            } else {
                Cus_Name = userFileList.get(i).getCUSNAME();
            }
            long filesize = userFileList.get(i).getFILESIZE();
            int ID = userFileList.get(i).getID();
            String WJ_ID = "";
            String DC_ID = "";
            String TI_TAG = "";
            String TAG_ID = "";
            String CUR_ID = "";
            String FROM_TYPE = "";
            if (userFileList.get(i).getWJ_ID() != null) { // 当问卷编号信息不为空
                WJ_ID = userFileList.get(i).getWJ_ID();
            }
            if (userFileList.get(i).getDC_ID() != null) { // 当调查 编号信息不为空
                DC_ID = userFileList.get(i).getDC_ID();
            }
            if (userFileList.get(i).getTI_TAG() != null) { // 当 TI_TAG 信息不为空
                TI_TAG = userFileList.get(i).getTI_TAG();
            }
            if (userFileList.get(i).getTAG_ID() != null) { // 当 TAG_ID信息不为空
                TAG_ID = userFileList.get(i).getTAG_ID();
            }
            if (userFileList.get(i).getCUR_ID() != null) { // 当 CUR_ID信息不为空
                CUR_ID = userFileList.get(i).getCUR_ID();
            }
            if (userFileList.get(i).getFROM_TYPE() != null) { // 当 FROM_TYPE信息不为空
                FROM_TYPE = userFileList.get(i).getFROM_TYPE();
            }
            String TASKID = "";
            if (userFileList.get(i).getTASKID() != null) {
                TASKID = userFileList.get(i).getTASKID();
            }
            boolean tag = LitePalUtil.insertIntoFileTransfer(route, is_Food, TransferState, upload_url, CRATDATA, filesize, Cus_Name, TaskType
                    , TASKID, WJ_ID, DC_ID, TI_TAG, TAG_ID, CUR_ID, FROM_TYPE);
            // The source is marked 4 only after its queue row is saved, so a failed save leaves it
            // at 0 for the next call, and a saved file is not selected again.
            if (tag) {
                updatePictureState(ID, 4);
            }
        }
    }

    /**
     * 插入到传输表中
     *
     * @param route          图片路径
     * @param is_Food        上传文件类型
     * @param TransferState  传输状态  0 未传输  1传输中
     * @param upload_url     上传地址
     * @param CRATDATA       创建时间
     * @param filesize       文件大小
     * @param Cus_Name       用户姓名
     * @param TaskType       任务类型
     * @param TASKID         任务ID
     * @param WJ_ID          问卷编号
     * @param DC_ID          调查表编号
     * @param TI_TAG         题目编号
     * @param TAG_ID         标签编号
     * @return true 成功  false 失败
     */
    public static boolean insertIntoFileTransfer(String route, String is_Food, int TransferState, String upload_url, String CRATDATA, long filesize,
                                                 String Cus_Name, String TaskType, String TASKID, String WJ_ID, String DC_ID,
                                                 String TI_TAG, String TAG_ID, String CUR_ID, String FROM_TYPE) {
        // Each new queue row is saved in state 1, whatever TransferState the caller passes, which
        // is one of the states getTransferFileList reads.
        filetransfer FileTransfer = new filetransfer();
        FileTransfer.setFILEPATH(route);
        FileTransfer.setUPFILETYPE(is_Food);
        FileTransfer.setUPLOADURL(upload_url);
        FileTransfer.setCREATEDATA(CRATDATA);
        FileTransfer.setTRANSFERSTATE(1);
        FileTransfer.setFILESIZE(filesize);
        FileTransfer.setTASKTYPE(TaskType);
        FileTransfer.setCUSNAME(Cus_Name);
        FileTransfer.setTASKID(TASKID);
        FileTransfer.setWJ_ID(WJ_ID);
        FileTransfer.setDC_ID(DC_ID);
        FileTransfer.setTI_TAG(TI_TAG);
        FileTransfer.setTAG_ID(TAG_ID);
        FileTransfer.setCUR_ID(CUR_ID);
        FileTransfer.setFROM_TYPE(FROM_TYPE);
        // LitePal's save returns false when the insert fails, and transferFileList uses that to
        // decide whether to mark the source file.
        return FileTransfer.save();
    }

    /**
     * 更新图片状态
     *
     * @param ID            图片ID
     * @param TransferState 传输状态 0 未传输  1传输中
     */
    public static void updatePictureState(int ID, int TransferState) {
        // Writes TRANSFERSTATE on the row with this id through a fresh model object, without
        // loading the row first.
        user_file wk = new user_file();
        wk.setTRANSFERSTATE(TransferState);
        wk.update(ID);
    }

    /**
     * 分割问卷问题
     *
     * @param result
     */
    public static List<dc_wjwt> splitquestion(List<dc_wjwt> result) {
        // Each question's CONTENT is split on the full-width stop. Every bracketed segment
        // [code,length,option,condition,fun,,flag,,field] becomes an input control, with the
        // bracket replaced by four underscores in the shown text.
        List<dc_wjwt> mlist = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            String content = result.get(i).getCONTENT();
            // A text with no full-width stop gives a one-element array, even when it is empty, so
            // it takes the single-segment branch.
            String[] arr = content.split("。");   //当前 一个问题组有多个用。分割
            if (arr.length > 1) { // 判断是否存在一个问题组中存在多个控件项目
                // Multi-segment questions get a new dc_wjwt per matched segment, copying WJ_ID,
                // ROW, TI_TAG and TJSHOW from the source; segments with no bracket or an unknown
                // code are left out.
                for (int j = 0; j < arr.length; j++) {
                    if (arr[j].indexOf("[") > -1) { // 判断了控件存在"[]"的信息
                        String newContent = arr[j].substring(arr[j].indexOf("[") + 1,
                                arr[j].indexOf("]"));
                        String[] config = newContent.split(","); // 将以","分割
                        String config_num = "";
                        String display_length = "";
                        String option_type = "";
                        String fun_condition = "";
                        String fun = "";
                        String edit_flag = "";
                        String field = "";
                        // Copies up to nine comma parts; missing slots stay null, extra parts are
                        // ignored, and slots 5 and 7 are never read. Example:
                        // TEXT,10,,,,,dis,,NAME fills all nine slots, giving code TEXT, length 10,
                        // edit flag dis and field NAME.
                        String[] content_len = new String[9];
                        if (config.length > 0 && content_len.length > 0) {   // 按9个为单位扫描控件拼装
                            for (int k = 0; k < content_len.length; k++) {
                                if (k < config.length) {
                                    content_len[k] = config[k];
                                }
                            }
                        }
                        config_num = content_len[0];
                        display_length = content_len[1];
                        option_type = content_len[2];
                        fun_condition = content_len[3];
                        fun = content_len[4];
                        edit_flag = content_len[6];
                        field = content_len[8];
                        // A segment is used only when its code equals some CONFIG_CODE; the first
                        // match supplies the type and MLEN.
                        List<dc_wj_config> list = LitePal.findAll(dc_wj_config.class);  //输入控件信息
                        for (int k = 0; k < list.size(); k++) // 控件分类
                            if (config_num.equals(list.get(k).getCONFIG_CODE())) {
                                dc_wjwt dcwt = new dc_wjwt();
                                dcwt.setWJ_ID(result.get(i).getWJ_ID());
                                dcwt.setROW(result.get(i).getROW());
                                // display_length must be a decimal integer; a null or non-numeric
                                // slot 1 makes Integer.valueOf throw NumberFormatException.
                                dcwt.setCOL(Integer.valueOf(display_length));
                                dcwt.setTI_TAG(result.get(i).getTI_TAG());
                                dcwt.setTJSHOW(result.get(i).getTJSHOW());
                                dcwt.setType(list.get(k).getCONFIG_CODE());
                                dcwt.setMlen(list.get(k).getMLEN());
                                StringBuilder sb = new StringBuilder(arr[j]);
                                int index_start = arr[j].indexOf("[");
                                int index_end = arr[j].indexOf("]");
                                // Replaces the bracket and its closing mark with four underscores.
                                // For Name[TEXT,10,,,,,dis,,NAME] the content becomes Name____,
                                // with index_start 4 and index_end 8, the span of the blank.
                                sb.replace(index_start, index_end + 1, "____");
                                dcwt.setCONTENT(sb + ""); // 题目控件的信息
                                dcwt.setIndex_start(index_start);
                                dcwt.setIndex_end(index_start + "____".length());
                                dcwt.setEdit_flag(1);
                                dcwt.setFun_condition(fun_condition); //表达式
                                dcwt.setFun(fun); // 表达式
                                dcwt.setField(field);
                                dcwt.setOPTION_CODE(option_type);
                                // In this branch editability comes only from slot 6; a null slot,
                                // from fewer than seven parts, leaves the control editable.
                                if ("dis".equals(edit_flag)) { // 当前为是否可选的标识时
                                    dcwt.setEdit_flag(0);
                                    dcwt.setDIS_FLAG("0");
                                } else {
                                    dcwt.setEdit_flag(1);
                                    dcwt.setDIS_FLAG("1");
                                }
                                mlist.add(dcwt);
                                break;
                            }
                    }
                }
            } else {
                // A single segment updates the source object in place instead of copying it.
                if (arr[0].indexOf("[") > -1) {
                    String newContent = arr[0].substring(arr[0].indexOf("[") + 1,
                            arr[0].indexOf("]"));
                    String[] config = newContent.split(",");
                    String config_num = "";
                    String display_length = "";
                    String option_type = "";
                    String fun_condition = "";
                    String edit_flag = "";
                    String fun = "";
                    String field = "";
                    int index_start;
                    int index_end;
                    String[] content_len = new String[9];
                    if (config.length > 0 && content_len.length > 0) {
                        for (int k = 0; k < content_len.length; k++) {
                            if (k < config.length) {
                                content_len[k] = config[k];
                            }
                        }
                    }
                    config_num = content_len[0];
                    display_length = content_len[1];
                    option_type = content_len[2];
                    fun_condition = content_len[3];
                    fun = content_len[4];
                    edit_flag = content_len[6];
                    field = content_len[8];

                    List<dc_wj_config> list = LitePal.findAll(dc_wj_config.class);
                    for (int k = 0; k < list.size(); k++) {
                        // If no config code matches, the question is left out of the returned
                        // list.
                        if (config_num.equals(list.get(k).getCONFIG_CODE())) {
                            dc_wjwt dcwt = result.get(i);
                            dcwt.setCOL(Integer.valueOf(display_length));
                            dcwt.setType(list.get(k).getCONFIG_CODE());
                            dcwt.setMlen(list.get(k).getMLEN());
                            StringBuilder sb = new StringBuilder(arr[0]);
                            index_start = arr[0].indexOf("[");
                            index_end = arr[0].indexOf("]");
                            sb.replace(index_start, index_end + 1, "____");
                            dcwt.setCONTENT(sb + ""); // 题目控件的信息
                            dcwt.setIndex_start(index_start);
                            dcwt.setIndex_end(index_start + "____".length());
                            // Questions with TJSHOW 1 and the REFBUTTON and REFBUTTON2 controls
                            // are always read-only but shown, with DIS_FLAG "0" like "dis".
                            if (dcwt.getTJSHOW() == 1 || "REFBUTTON".equals(list.get(k).getCONFIG_CODE()) || "REFBUTTON2".equals(list.get(k).getCONFIG_CODE())) {
                                dcwt.setEdit_flag(0);
                                dcwt.setDIS_FLAG("0");
                            } else {
                                if ("dis".equals(edit_flag)) {
                                    dcwt.setEdit_flag(0);
                                    dcwt.setDIS_FLAG("0");
                                } else {
                                    dcwt.setEdit_flag(1);
                                    dcwt.setDIS_FLAG("1");
                                }
                            }
                            dcwt.setFun_condition(fun_condition); //表达式
                            dcwt.setFun(fun);
                            dcwt.setOPTION_CODE(option_type);
                            dcwt.setField(field);
                            mlist.add(dcwt);
                            break;
                        }
                    }
                } else {
                    // Plain text without a control is kept as a read-only row.
                    dc_wjwt dcwt = result.get(i);
                    dcwt.setEdit_flag(0);
                    mlist.add(dcwt);
                }
            }
        }
        return mlist;
    }

    /**
     * Lists surveys whose dc_dc STATE is '1', one per QID. Each is a map with DC_ID,
     * Investigator_type, WJ_ID and ANSWER_LIST, the list holding all dc_answer rows for that id.
     */
    public static List<Map<String, Object>> getTransferQuestionnaire() {
        // Only the three selected columns are loaded, so the other fields of these dc_dc objects
        // are not filled.
        List<dc_dc> QuestionnaireList = LitePal.select("QID,WJ_ID,Investigator_type").where("STATE = '1' group by QID").find(dc_dc.class);
        List<Map<String, Object>> adapterData = new ArrayList<>();
        for (int i = 0; i < QuestionnaireList.size(); i++) {
            List<dc_answer> QuestionnaireDatas = LitePal.where("DC_ID = ?", QuestionnaireList.get(i).getQID()).find(dc_answer.class);      // 获取调查表中数据
            Map<String, Object> map = new HashMap<>();
            map.put("DC_ID", QuestionnaireList.get(i).getQID());
            map.put("Investigator_type", QuestionnaireList.get(i).getInvestigator_type());
            map.put("WJ_ID", QuestionnaireList.get(i).getWJ_ID());
            map.put("ANSWER_LIST", QuestionnaireDatas);
            adapterData.add(map);
        }
        return adapterData;
    }
}
