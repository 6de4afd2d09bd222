/*
 * Loads one page of map rows off the UI thread and appends them to a list that the caller's
 * adapter shows, then updates a "more" button to match. onPreExecute swaps the button for the
 * progress bar, doInBackground fetches through PubCommonServiceImpl.loadData, and onPostExecute
 * swaps them back and closes the dialog. It then uses the response's Page record counts to choose
 * between enabling the button, disabling it, or showing a toast. The list, adapter, button and
 * dialog belong to the caller and are changed in place.
 */
package com.lorroza.cus.client.pub.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorroza.cus.client.pub.entity.Page;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.WqUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetDataAsynTask extends
		AsyncTask<Map<String, Object>, Void, PubData> {

	private List<Map<String, Object>> list;
	private BaseAdapter adapter;
	private Button moreBtn;
	private ProgressBar progressBar;
	private Context context;
	private ProgressDialog dialog;
	private String noData;
	private String noMoreData;
	private String moreData;
	private String dataFail;
	/**
	 * Key in the response data map that holds the row list; the constructor replaces this default
	 * with its argument.
	 */
	private String resListName = "LIST";

	public GetDataAsynTask(Context context, List<Map<String, Object>> list,
			BaseAdapter adapter, Button moreBtn, ProgressBar progressBar,
			ProgressDialog dialog, String resListName) {
		this.moreBtn = moreBtn;
		this.adapter = adapter;
		this.context = context;
		this.dialog = dialog;
		this.list = list;
		this.progressBar = progressBar;
		this.resListName = resListName;
		// Empty strings for all four make setTip use its built-in texts.
		setTip("", "", "", "");
	}

	/**
	 * Each argument that WqUtils.isNotEmpty rejects is replaced by its built-in text, so a caller
	 * can override any subset.
	 */
	public void setTip(String noData, String noMoreData, String moreData,
			String dataFail) {
		this.noData = WqUtils.isNotEmpty(noData) ? noData : "\u00fb\ufffd\u0437\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!";
		this.noMoreData = WqUtils.isNotEmpty(noMoreData) ? noMoreData
				: "\u00fb\ufffd\u0438\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!";
		this.moreData = WqUtils.isNotEmpty(moreData) ? moreData : "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0638\ufffd\ufffd\ufffd";
		this.dataFail = WqUtils.isNotEmpty(dataFail) ? dataFail : "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd!";
	}

	// Toggles between the "more" button and the loading progress bar
	private void rotateLoadView() {
		moreBtn.setVisibility(moreBtn.getVisibility() == View.GONE ? View.VISIBLE
				: View.GONE);
		progressBar
				.setVisibility(progressBar.getVisibility() == View.GONE ? View.VISIBLE
						: View.GONE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		rotateLoadView();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(PubData pubData) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// This second call undoes the visibility swap made in onPreExecute, on success and failure
		// alike.
		rotateLoadView();
		if (pubData != null) {
			// Codes "00" and "01" both count as success; any other code, or a null result, only
			// shows the dataFail toast and leaves the list as it was.
			if ("00".equals(pubData.getCode())
					|| "01".equals(pubData.getCode())) {
				List<Map<String, Object>> tempList = (List<Map<String, Object>>) pubData
						.getData().get(resListName);
				Page page = pubData.getPage();
				if (tempList == null) {
					tempList = new ArrayList<Map<String, Object>>();
				}

				// Both counts must be numeric text, or Integer.valueOf throws
				// NumberFormatException. A full page keeps more enabled while the loaded count is
				// below the total. For example, page size 10, total 25 and 10 rows returned leaves
				// the button enabled.
				if (!tempList.isEmpty()
						&& tempList.size() >= Integer.valueOf(
								page.getPageRecordCount()).intValue()) {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
					if (list.size() < Integer.valueOf(page.getAllRecordCount())
							.intValue()) {
						moreBtn.setText(moreData);
						moreBtn.setEnabled(true);
					} else {
						moreBtn.setText(this.noMoreData);
						moreBtn.setEnabled(false);
					}
				} else if (tempList.size() < Integer.valueOf(
						page.getPageRecordCount()).intValue()) {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();

					if (list != null && list.size() > 0) {
						moreBtn.setText(noMoreData);
					} else {
						moreBtn.setText(noData);
					}
					moreBtn.setEnabled(false);
				} else {
					Toast.makeText(context, noMoreData, Toast.LENGTH_SHORT)
							.show();
					moreBtn.setText(this.noMoreData);
					moreBtn.setEnabled(false);
				}

			} else {
				Toast.makeText(context, dataFail, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, dataFail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected PubData doInBackground(Map<String, Object>... params) {
		PubCommonServiceImpl pubCommonServiceImpl = new PubCommonServiceImpl();
		// Only the first parameter map is sent; GetListData puts its Page in it under "page".
		PubData pubData = pubCommonServiceImpl.loadData(params[0]);
		return pubData;
	}
}
