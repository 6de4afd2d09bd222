/*
 * Turns saved questionnaire answers and attachments, either as local model objects or as online
 * maps, into lists of maps for display, always appending to lists the caller passes in. Type-A
 * answers each become one flat map. Type-B answers are grouped into one cell map per ROW, COL and
 * CUR_ID, and each cell holds an answer_list of child answers. The file methods put type-A files
 * into picture, video or voice lists by file type, and attach type-B files to the cell whose
 * CUR_ID and tag match. Each answer method must therefore fill the cell list before its file
 * method runs on it. The local pair keys the tag as TAG_ID and creates the cell media lists up
 * front, while the online pair uses tag_id and creates them only when a file arrives.
 */
package com.android.abfw.util;

import com.android.abfw.model.dc_answer;
import com.android.abfw.model.user_file;
import com.lorroza.cus.client.pub.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no state, so every result lives in the lists the caller passes in
 * and can build up over several calls.
 */
public class QuestionnaireDataUtil {

	//初始化附件数据
	public static void InitLocFileData(String dcId,String wjId,List<user_file> filedata,List<Map<String,Object>> txt_pic_data,List<Map<String,Object>> relatedVoiceList,List<Map<String,Object>> relatedVideoList,List<Map<String,Object>> cellList){
		for(int i=0;i<filedata.size();i++){
			String from_type=filedata.get(i).getFROM_TYPE();
			// Type-A files belong to a whole question and keep WJ_ID and TI_TAG for lookup;
			// records with any FROM_TYPE other than A or B are skipped.
			if("A".equals(from_type)){
				// The file extension is read from STATE; only png, 3gp and amr are used, and a
				// record with any other value adds nothing.
				String fileType=filedata.get(i).getSTATE();
				if("png".equals(fileType)){
					Map<String,Object> temp=new HashMap<String, Object>();
					temp.put("path", filedata.get(i).getPICTURENAME());
					temp.put("WJ_ID", filedata.get(i).getWJ_ID());
					temp.put("TI_TAG", filedata.get(i).getTI_TAG());
					
					txt_pic_data.add(temp);
					
				}else if("3gp".equals(fileType)){
					Map<String,Object> temp=new HashMap<String, Object>();
					temp.put("path", filedata.get(i).getPICTURENAME());
					temp.put("WJ_ID", filedata.get(i).getWJ_ID());
					temp.put("TI_TAG", filedata.get(i).getTI_TAG());
					
					relatedVideoList.add(temp);
					
				}else if("amr".equals(fileType)){
					Map<String,Object> temp=new HashMap<String, Object>();
					temp.put("path", filedata.get(i).getPICTURENAME());
					temp.put("WJ_ID", filedata.get(i).getWJ_ID());
					temp.put("TI_TAG", filedata.get(i).getTI_TAG());
					
					relatedVoiceList.add(temp);
				}
			}else if("B".equals(from_type)){
				String cur_id=filedata.get(i).getCUR_ID();
				String fileType=filedata.get(i).getSTATE();
				String tag_id=filedata.get(i).getTAG_ID();
				for(int j=0;j<cellList.size();j++){
					String temp_curid = (String) cellList.get(j).get("CUR_ID");
					String temp_tagid = (String) cellList.get(j).get("TAG_ID");
					
					// The record's CUR_ID and TAG_ID must not be null, since equals is called on
					// them; entries without these keys never match because equals(null) is false.
					if(cur_id.equals(temp_curid) && tag_id.equals(temp_tagid)){
						if("png".equals(fileType)){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("path", filedata.get(i).getPICTURENAME());
							// The matched cell holds the pic_list InitLocAnswerData made for it.
							List<Map<String, Object>> pic_list=(List<Map<String, Object>>) cellList.get(j).get("pic_list");
							pic_list.add(temp);
							cellList.get(j).put("pic_list", pic_list);
							break;
						}else if("3gp".equals(fileType)){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("path", filedata.get(i).getPICTURENAME());
							List<Map<String, Object>> video_list=(List<Map<String, Object>>) cellList.get(j).get("video_list");
							video_list.add(temp);
							cellList.get(j).put("video_list", video_list);
							break;
						}else if("amr".equals(fileType)){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("path", filedata.get(i).getPICTURENAME());
							List<Map<String, Object>> voice_list=(List<Map<String, Object>>) cellList.get(j).get("voice_list");
							voice_list.add(temp);
							cellList.get(j).put("voice_list", voice_list);
						}
						// Ends the search at the first matching cell whatever the file type, so
						// one file lands in at most one cell, and an unknown type ends it with
						// nothing added.
						break;
					}
				}
			}
		}
	}
	//初始化离线问卷的答案数据、
	public static void InitLocAnswerData(String dcId,String wjId,List<dc_answer> answerList,List<Map<String,Object>> result){
		String tag_id=null;
		for(int i=0;i<answerList.size();i++){
			String answer_type=answerList.get(i).getANSWER_TYPE();
			// Type-A answers are not grouped: each record gives its own map, and duplicates stay
			// as separate entries.
			if("A".equals(answer_type)){
				Map<String,Object> temp=new HashMap<String,Object>();
				temp.put("ROW", answerList.get(i).getQROW());
				temp.put("COL", answerList.get(i).getCOL());
				temp.put("answer", answerList.get(i).getANSWER());
				temp.put("TI_TAG", answerList.get(i).getTI_TAG());
				temp.put("DC_ID", dcId);
				temp.put("answer_type", "A");
				result.add(temp);
			}else if("B".equals(answer_type)){
				// ROW, COL and CUR_ID form the key that groups child answers into one cell.
				int q_row=answerList.get(i).getQROW();
				int q_col=answerList.get(i).getCOL();
				int child_row=answerList.get(i).getCHILD_ROW();
				int child_col=answerList.get(i).getCHILD_COL();
				String ti_tag=answerList.get(i).getTI_TAG();
				tag_id=answerList.get(i).getTAG_ID();
				String cur_id=answerList.get(i).getCUR_ID();
				String answer=answerList.get(i).getANSWER();
				String child_answer=answerList.get(i).getCHILD_ANSWER();
				String child_ti=answerList.get(i).getCHILD_TI_TAG();
				String child_wj=answerList.get(i).getCHILD_WJ_ID();
				boolean exist=false;
				// Linear search through everything added so far, type-A maps included; those have
				// no CUR_ID, so they never match. For example, B(2,1,X) with child (0,0) then
				// B(2,1,X) with child (0,1) yields one cell with two children, while B(2,1,Y)
				// starts a second cell.
				for(int j=0;j<result.size();j++){
					int temp_row=(int)result.get(j).get("ROW");
					int temp_col=(int)result.get(j).get("COL");
					String temp_curid= (String) result.get(j).get("CUR_ID");
					// cur_id must not be null here; the local path does not replace a null CUR_ID
					// with an empty string.
					if(q_row==temp_row && q_col==temp_col && cur_id.equals(temp_curid)){
						exist=true;
						List<Map<String, Object>> answer_list=(List<Map<String, Object>>)result.get(j).get("answer_list");
						Map<String,Object> temp=new HashMap<String,Object>();
						temp.put("ROW", child_row);
						temp.put("COL", child_col);
						temp.put("WJ_ID", child_wj);
						temp.put("TI_TAG", child_ti);
						temp.put("answer", child_answer);
						answer_list.add(temp);
						result.get(j).put("answer_list", answer_list);
						break;
					}
				}
				// The first child record creates the cell; its own answer stays empty because the
				// values live in answer_list.
				if(!exist){
					Map<String,Object> temp=new HashMap<String,Object>();
					List<Map<String, Object>> answer_list=new ArrayList<Map<String, Object>>();
					
					Map<String,Object> temp_child=new HashMap<String,Object>();
					temp_child.put("ROW",child_row);
					temp_child.put("COL",child_col);
					temp_child.put("WJ_ID",child_wj);
					temp_child.put("TI_TAG",child_ti);
					temp_child.put("answer",child_answer);
					answer_list.add(temp_child);
					temp.put("ROW", q_row);
					temp.put("COL", q_col);
					temp.put("answer", "");
					temp.put("WJ_ID", wjId);
					temp.put("DC_ID", dcId);
					temp.put("TI_TAG", ti_tag);
					temp.put("CUR_ID",cur_id);
					// Stored under uppercase TAG_ID, which is the key InitLocFileData matches on.
					temp.put("TAG_ID",tag_id);
					temp.put("answer_type", "B");
					temp.put("answer_list", answer_list);
					// InitLocFileData adds the record's files to these lists
					temp.put("pic_list", new ArrayList<Map<String, Object>>());
					temp.put("video_list", new ArrayList<Map<String, Object>>());
					temp.put("voice_list", new ArrayList<Map<String, Object>>());
					result.add(temp);
				}
			}
		}
	}
	//初始化联网问卷的答案数据
	public static void InitOnlineAnswerData(String dcId,String wjId,List<Map<String,Object>> answerList,List<Map<String,Object>> result){
		Log.e("原始数据长度》》》》》》》》",answerList.size()+"");
		String tag_id=null;
		for(int i=0;i<answerList.size();i++){
			// A missing answer_type becomes an empty string, so that record falls through both
			// branches and is dropped.
			String answer_type = (answerList.get(i).get("answer_type") == null) ? "" : (String)answerList.get(i).get("answer_type");
			
			if("A".equals(answer_type)){
				Map<String,Object> temp=new HashMap<String,Object>();
				temp.put("answer", answerList.get(i).get("answer") == null ? "":(String)answerList.get(i).get("answer"));
				temp.put("TI_TAG", answerList.get(i).get("TI_TAG") == null ? "":(String)answerList.get(i).get("TI_TAG"));
				// QROW and COL must be Double values: a missing value throws NullPointerException,
				// another type throws ClassCastException, and intValue cuts off the fraction, so
				// 3.0 gives 3.
				temp.put("ROW", ((Double)answerList.get(i).get("QROW")).intValue());
				temp.put("COL", ((Double)answerList.get(i).get("COL")).intValue());
				temp.put("DC_ID", dcId);
				// Unlike the local path, online type-A maps also carry CHILD_WJ_ID, empty when
				// absent.
				temp.put("CHILD_WJ_ID", answerList.get(i).get("CHILD_WJ_ID") == null ? "":(String)answerList.get(i).get("CHILD_WJ_ID"));
				temp.put("answer_type", "A");
				result.add(temp);
			}else if("B".equals(answer_type)){
				int q_row = ((Double)answerList.get(i).get("QROW")).intValue();
				int q_col = ((Double)answerList.get(i).get("COL")).intValue();
				int child_row = ((Double)answerList.get(i).get("CHILD_ROW")).intValue();
				int child_col = ((Double)answerList.get(i).get("CHILD_COL")).intValue();
				String ti_tag=answerList.get(i).get("TI_TAG") == null ? "":(String)answerList.get(i).get("TI_TAG");
				tag_id = answerList.get(i).get("TAG_ID") == null ? "":(String)answerList.get(i).get("TAG_ID");
				// A missing CUR_ID becomes an empty string, so equals below cannot throw, and all
				// cells lacking it with the same ROW and COL group together.
				String cur_id = answerList.get(i).get("CUR_ID") == null ? "" : (String)answerList.get(i).get("CUR_ID");
				
				String child_answer=answerList.get(i).get("CHILD_ANSWER") == null ? "" : (String)answerList.get(i).get("CHILD_ANSWER");
				String child_ti = answerList.get(i).get("CHILD_TI_TAG") == null ? "" : (String)answerList.get(i).get("CHILD_TI_TAG");
				String child_wj = answerList.get(i).get("CHILD_WJ_ID") == null ? "" : (String)answerList.get(i).get("CHILD_WJ_ID");
				boolean exist = false;
				for(int j=0;j<result.size();j++){
					// Every earlier entry, A or B, stores ROW and COL as boxed ints, so these
					// casts unbox them; a foreign map in result without them would throw.
					int temp_row = (int)result.get(j).get("ROW");
					int temp_col = (int)result.get(j).get("COL");
					String temp_curid = (String) result.get(j).get("CUR_ID");

					if(q_row==temp_row && q_col==temp_col && cur_id.equals(temp_curid)){
						exist=true;
						List<Map<String, Object>> answer_list=(List<Map<String, Object>>)result.get(j).get("answer_list");
						Map<String,Object> temp=new HashMap<String,Object>();
						temp.put("ROW", child_row);
						temp.put("COL", child_col);
						temp.put("WJ_ID", child_wj);
						temp.put("TI_TAG", child_ti);
						temp.put("answer", child_answer);
						// Online children also record the parent cell's CUR_ID, which local
						// children do not.
						temp.put("CUR_ID",temp_curid);
						answer_list.add(temp);
						result.get(j).put("answer_list", answer_list);
						break;
					}
				}
				// No media lists are made here; InitOnlineFileData creates them when the first
				// file for the cell arrives.
				if(!exist){
					Map<String,Object> temp=new HashMap<String,Object>();
					List<Map<String, Object>> answer_list=new ArrayList<Map<String, Object>>();
					
					Map<String,Object> temp_child=new HashMap<String,Object>();
					temp_child.put("ROW",child_row);
					temp_child.put("COL",child_col);
					temp_child.put("WJ_ID",child_wj);
					temp_child.put("TI_TAG",child_ti);
					temp_child.put("answer",child_answer);
					temp_child.put("CUR_ID",cur_id);
					answer_list.add(temp_child);
					temp.put("ROW", q_row);
					temp.put("COL", q_col);
					temp.put("answer", "");
					temp.put("WJ_ID", wjId);
					temp.put("DC_ID", dcId);
					temp.put("TI_TAG", ti_tag);
					temp.put("CUR_ID",cur_id);
					
					System.out.println("CUR_ID>>>>>>>>>>>"+cur_id);
					
					// The lowercase key differs from the TAG_ID key the local path writes, so the
					// two file methods cannot be swapped for each other.
					temp.put("tag_id",tag_id);
					temp.put("answer_type", "B");
					temp.put("answer_list", answer_list);
					result.add(temp);
				}
			}
		}
	}
	//初始化联网问卷的附件数据
	public static void InitOnlineFileData(String dcId,String wjId,List<Map<String,Object>> filedata,List<Map<String,Object>> txt_pic_data,List<Map<String,Object>> relatedVoiceList,List<Map<String,Object>> relatedVideoList,List<Map<String,Object>> cellList){
		for(int i=0;i<filedata.size();i++){
			// FROM_TYPE, FILE_TYPE and PATH are the online keys; missing values become empty
			// strings, so such records match no branch.
			String from_type=filedata.get(i).get("FROM_TYPE") == null ? "" : (String)filedata.get(i).get("FROM_TYPE");
			if("A".equals(from_type)){
				String fileType=filedata.get(i).get("FILE_TYPE") == null ? "" : (String)filedata.get(i).get("FILE_TYPE");
				if("png".equals(fileType)){
					Map<String,Object> temp=new HashMap<String, Object>();
					// The stored PATH is relative and is appended to a fixed server base address;
					// an absent PATH leaves only the base. IS_UPLOAD "1" marks these maps, whereas
					// local file maps carry no such key.
					temp.put("path", "http://files.example/"+ (filedata.get(i).get("PATH") == null ? "" : (String)filedata.get(i).get("PATH")));
					temp.put("WJ_ID", filedata.get(i).get("WJ_ID") == null ? "" : (String)filedata.get(i).get("WJ_ID"));
					temp.put("TI_TAG", filedata.get(i).get("TI_TAG") == null ? "" : (String)filedata.get(i).get("TI_TAG"));
					temp.put("IS_UPLOAD","1");
					txt_pic_data.add(temp);
					
				}else if("3gp".equals(fileType)){
					Map<String,Object> temp=new HashMap<String, Object>();
					temp.put("path", "http://files.example/"+ (filedata.get(i).get("PATH") == null ? "" : (String)filedata.get(i).get("PATH")));
					temp.put("WJ_ID", filedata.get(i).get("WJ_ID") == null ? "" : (String)filedata.get(i).get("WJ_ID"));
					temp.put("TI_TAG", filedata.get(i).get("TI_TAG") == null ? "" : (String)filedata.get(i).get("TI_TAG"));
					
					temp.put("IS_UPLOAD","1");
					
					relatedVideoList.add(temp);
					
				}else if("amr".equals(fileType)){
					Map<String,Object> temp=new HashMap<String, Object>();
					temp.put("path", "http://files.example/"+ (filedata.get(i).get("PATH") == null ? "" : (String)filedata.get(i).get("PATH")));
					temp.put("WJ_ID", filedata.get(i).get("WJ_ID") == null ? "" : (String)filedata.get(i).get("WJ_ID"));
					temp.put("TI_TAG", filedata.get(i).get("TI_TAG") == null ? "" : (String)filedata.get(i).get("TI_TAG"));
					temp.put("IS_UPLOAD","1");
					relatedVoiceList.add(temp);
				}
			}else if("B".equals(from_type)){
				// Null keys become empty strings, so a record without CUR_ID can still match a
				// cell whose CUR_ID is also empty.
				String cur_id= filedata.get(i).get("CUR_ID") == null ? "" : (String)filedata.get(i).get("CUR_ID");
				String fileType= filedata.get(i).get("FILE_TYPE") == null ? "" : (String)filedata.get(i).get("FILE_TYPE");
				String tag_id= filedata.get(i).get("TAG_ID") == null ? "" : (String)filedata.get(i).get("TAG_ID");
				System.out.println("cur_id"+cur_id);
				System.out.println("tag_id"+tag_id);
				for(int j=0;j<cellList.size();j++){
					String temp_curid = (String) cellList.get(j).get("CUR_ID");
					// InitOnlineAnswerData stores the tag under tag_id.
					String temp_tagid = (String) cellList.get(j).get("tag_id");
					
					System.out.println("tempcur_id》》》》》》》"+temp_curid);
					System.out.println("temptag_id》》》》》》》"+temp_tagid);
					// A cell without tag_id never matches, because equals on a null stored value
					// returns false.
					if(cur_id.equals(temp_curid) && tag_id.equals(temp_tagid)){
						if("png".equals(fileType)){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("path", "http://files.example/"+ (filedata.get(i).get("PATH") == null ? "" : (String)filedata.get(i).get("PATH")));
							temp.put("IS_UPLOAD","1");
							List<Map<String, Object>> pic_list=(List<Map<String, Object>>) cellList.get(j).get("pic_list");
							// Online cells start without media lists, so the first file of each
							// kind creates the list and stores it in the cell.
							if(pic_list == null){
								pic_list = new ArrayList<Map<String,Object>>();
							}
							pic_list.add(temp);
							cellList.get(j).put("pic_list", pic_list);
							break;
						}else if("3gp".equals(fileType)){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("path", "http://files.example/"+ (filedata.get(i).get("PATH") == null ? "" : (String)filedata.get(i).get("PATH")));
							temp.put("IS_UPLOAD","1");
							List<Map<String, Object>> video_list=(List<Map<String, Object>>) cellList.get(j).get("video_list");
							if(video_list == null){
								video_list = new ArrayList<Map<String,Object>>();
							}
							video_list.add(temp);
							cellList.get(j).put("video_list", video_list);
							break;
						}else if("amr".equals(fileType)){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("path", "http://files.example/"+ (filedata.get(i).get("PATH") == null ? "" : (String)filedata.get(i).get("PATH")));
							temp.put("IS_UPLOAD","1");
							List<Map<String, Object>> voice_list=(List<Map<String, Object>>) cellList.get(j).get("voice_list");
							if(voice_list == null){
								voice_list = new ArrayList<Map<String,Object>>();
							}
							voice_list.add(temp);
							cellList.get(j).put("voice_list", voice_list);
						}
						// As in the local path, only the first matching cell receives the file.
						break;
					}
				}
			}
		}
	}
}
