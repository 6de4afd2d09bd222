/*
 * Uploads one chunk of a file to the server. The chunk bytes are Base64-encoded and put into a map
 * with the offset, last-chunk flag, file name, optional MD5, a query type and key, and a
 * date-based folder path. The map is serialized to JSON with Gson and sent through
 * updateInfoAttachment, which turns any exception into the string "EX99". fileTransfer sends a
 * fixed upload key. fileTransfer2 calls a stored procedure with extra user, company and record
 * identifiers. Both repeat the call a bounded number of times when it fails.
 */
package com.android.abfw.service;

import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class FileTransferServiceImpl {
	/**
	 * Returns the server's response string, or "EX99" if every attempt threw.
	 */
	public static String fileTransfer(String ext,String BASE64,byte[] bs,long start,int islast,String md5,String fileName,String QDESC_INFO){
		String result = null;
		if(islast == 1){
			System.out.println();
		}
		
		// Calendar months start at 0, hence the +1. The values are not zero-padded, so month 3 and
		// day 7 give folder segments "3" and "7".
		Calendar c2 = Calendar.getInstance(Locale.CHINA);
		int year = c2.get(Calendar.YEAR);
		int month = c2.get(Calendar.MONTH) + 1;
		int date = c2.get(Calendar.DATE);
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Map hdr = new HashMap();
		// The whole chunk in bs is encoded and sent under the key "VEDIO", whatever the file type.
		hdr.put("VEDIO", new String(Base64.encodeBase64(bs)));
		hdr.put("start", String.valueOf(start));
		hdr.put("islast", String.valueOf(islast));
		// For example, fileName "a" with ext "jpg" gives "a.jpg".
		hdr.put("FileName", fileName+"."+ext);
		
		hdr.put("ext", ext);
		Gson gson = new Gson();
		// MD5Str is sent only when an MD5 string is given.
		if(md5 != null){
		hdr.put("MD5Str",md5);
		}
		
		
		hdr.put("sqlType", "sql");
		hdr.put("sqlKey", "sql_upload_picorvideo_client_new");
		hdr.put("OPTTYPE","A");
		hdr.put("QDESC_INFO",QDESC_INFO);
		
		hdr.put("path", "/images/attachment/" + year + "/" + month + "/" + date);
		// Gson turns the map into a JSON object string, which is what the server call receives.
		String transferXml = gson.toJson(hdr);
		System.out.println("transferXml>>>>>>>>"+transferXml);
		result = updateInfoAttachment(transferXml);
		// retry a limited number of times while the upload raised an exception
		int number = 2;
		while("EX99".equals(result) && number > 0){
			
			result = updateInfoAttachment(transferXml);
			number--;
		}
		return result;
	}
	/**
	 * Catches every exception from the service call and reports it as "EX99", the marker both
	 * retry loops test for.
	 */
	private static String updateInfoAttachment(String transferXml){
		String result = null;
		try {
			PubCommonServiceImpl pubCommonService = new PubCommonServiceImpl();
			result = pubCommonService.updateInfoAttachment_MD5(transferXml);
		} catch (Exception e) {
			result = "EX99";
		}
		
		return result;
	}
	
	
	/**
	 * Returns the first response that is neither null nor "EX99". After three failed attempts it
	 * returns the last one, which may be null or "EX99".
	 */
	public static String fileTransfer2(String USER_ID,String COM_ID,String ext,String BASE64,byte[] bs,long start,int islast,String md5,String fileName,String QDESC_INFO,String QUPINFO_ID,String QWJ_ID,String QTI_TAG,String QTAG_ID,String QCUR_ID,String QFROM_TYPE){
		String result = null;
		if(islast == 1){
			System.out.println();
		}
		
		Calendar c2 = Calendar.getInstance(Locale.CHINA);
		int year = c2.get(Calendar.YEAR);
		int month = c2.get(Calendar.MONTH) + 1;
		int date = c2.get(Calendar.DATE);
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Map hdr = new HashMap();
		hdr.put("VEDIO", new String(Base64.encodeBase64(bs)));
		hdr.put("start", String.valueOf(start));
		hdr.put("islast", String.valueOf(islast));
		hdr.put("FileName", fileName+"."+ext);
		
		hdr.put("ext", ext);
		Gson gson = new Gson();
		if(md5 != null){
		hdr.put("MD5Str",md5);
		}
		// Calls a stored procedure instead of the plain SQL key used by fileTransfer, passing the
		// identifier fields below as its inputs.
		hdr.put("sqlType", "proc");
		hdr.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.INSERT_WJ_FILE");
		hdr.put("OPTTYPE","A");
		hdr.put("QUPINFO_ID", QUPINFO_ID);
		hdr.put("QWJ_ID", QWJ_ID);
		hdr.put("QFROM_TYPE", QFROM_TYPE);
		hdr.put("QTI_TAG", QTI_TAG);
		hdr.put("QCUR_ID", QCUR_ID);
		hdr.put("QTAG_ID", QTAG_ID);
		hdr.put("USER_ID",USER_ID);
		hdr.put("COM_ID",COM_ID);

		hdr.put("path", "/images/attachment/" + year + "/" + month + "/" + date);
		String transferXml = gson.toJson(hdr);
		// up to three attempts
		int number = 3;
		while(number>0){
			result = updateInfoAttachment(transferXml);
			// The single & evaluates both sides, which causes no error because "EX99".equals
			// accepts null.
			if(result != null & !"EX99".equals(result)){
				break;
			}
			number--;
		}
		return result;
	}
}
