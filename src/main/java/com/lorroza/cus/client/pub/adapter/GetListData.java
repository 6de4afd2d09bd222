/*
 * Binds a ListView to a SimpleAdapter over a list of map rows and loads that list one page at a
 * time. exec starts a new query: it clears the list, sets the page to "1", merges the given keys
 * into a request map kept between calls, and runs a GetDataAsynTask behind a progress dialog. The
 * "more" button reuses that same request map to fetch later pages. Tapping a row opens the
 * activity class cls with the row's entries as extras.
 */
package com.lorroza.cus.client.pub.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.lorroza.cus.client.pub.entity.Page;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetListData {
	protected ProgressDialog dialog;
	protected List<Map<String, Object>> list;
	protected BaseAdapter adapter;
	protected Map<String, Object> requestParam;
	protected final String PAGERECORDNUM = "10";
	protected Page page;
	protected int moreButtonResource;
	protected Button moreBtn;
	protected ProgressBar progressBar;
	protected int progressBarResource;
	protected ListView listView;
	protected Context context;
	protected Class<?> cls;
	/**
	 * True until the first "more" click, which sends the last row's ENDTAG instead of moving to
	 * the next page; exec never resets it.
	 */
	protected Boolean sumTag = true;
	protected String resListName;
	protected GetDataAsynTask task;
	private View moreView;

	public GetListData(Context context, int item, String[] itemKey,
			int[] itemId, ListView listView, View v, Class<?> cls) {
		this.context = context;
		// Runs while moreButtonResource and progressBarResource still hold their default 0.
		// setMoreView binds the views again afterwards.
		initMoreBtn(v);
		this.page = new Page();
		this.page.setPageRecordCount("10");
		this.resListName = "LIST";
		this.listView = listView;
		this.cls = cls;

		initAdapter(item, itemKey, itemId, cls);
	}

	public GetListData(Context context, int item, String[] itemKey,
			int[] itemId, ListView listView, View v, Class<?> cls,
			String resListName) {
		this.context = context;
		initMoreBtn(v);
		this.page = new Page();
		this.page.setPageRecordCount("10");
		this.resListName = "LIST";
		this.listView = listView;
		this.cls = cls;

		initAdapter(item, itemKey, itemId, cls);
		this.resListName = resListName;
	}

	public GetListData(Context context, int item, String[] itemKey,
			int[] itemId, ListView listView, View v, Class<?> cls,
			String resListName, Page page) {
		this.context = context;
		initMoreBtn(v);
		if (page == null) {
			this.page = new Page();
			this.page.setPageRecordCount("10");
		} else {
			this.page = page;
		}
		this.resListName = "LIST";
		this.listView = listView;
		this.cls = cls;

		initAdapter(item, itemKey, itemId, cls);
		this.resListName = resListName;
	}

	public void setSumTag(Boolean sumTag) {
		this.sumTag = sumTag;
	}

	public void setMoreView(int moreButtonResource, int progressBarResource) {
		this.moreButtonResource = moreButtonResource;
		this.progressBarResource = progressBarResource;
		// Binds again against the view given to the constructor, now with the real ids, and adds
		// the click listener if the button is found.
		initMoreBtn(this.moreView);
	}

	public Page getPage() {
		return this.page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	public void exec(Map<String, Object> requestParam) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = createDialog();
		dialog.show();
		// Clearing the shared list removes the previous query's rows before the new ones arrive.
		list.clear();
		adapter.notifyDataSetChanged();
		if (this.requestParam == null) {
			this.requestParam = new HashMap<String, Object>();
		}
		// Keys pile up across exec calls, since this map is never cleared; a key passed once stays
		// in later queries unless it is overwritten.
		this.requestParam.putAll(requestParam);
		page.setCurrentPage("1");
		// Drops the ENDTAG left by an earlier "more" click so that the new query starts from page
		// one.
		this.requestParam.remove("ENDTAG");
		moreBtn.setEnabled(true);
		this.requestParam.put("page", page);
		if (task != null) {
			// Cancelling the running task keeps its late result from being appended to the list
			// that was just cleared.
			task.cancel(true);
			task = null;
		}
		task = new GetDataAsynTask(context, list, adapter, moreBtn,
				progressBar, dialog, resListName);
		task.execute(this.requestParam);

		// Empties the caller's map after its entries have been copied, so the caller cannot pass
		// the same map again without refilling it.
		requestParam.clear();
	}

	protected void initAdapter(int item, String[] itemKey, int[] itemId,
			final Class<?> cls) {
		list = new ArrayList<Map<String, Object>>();
		adapter = new SimpleAdapter(context, list, item, itemKey, itemId);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the end of the data list are ignored.
				if (position >= list.size()) {
					return;
				}
				Intent i = new Intent(context, cls);
				Bundle b = new Bundle();
				b.putAll(XmlUtil.map2Bundle(
						(Map<String, Object>) parent.getAdapter().getItem(
								position)));
				i.putExtras(b);
				context.startActivity(i);
			}

		});
	}

	private void initMoreBtn(View v) {
		this.moreView = v;
		this.moreBtn = ((Button) v.findViewById(this.moreButtonResource));
		this.progressBar = ((ProgressBar) v
				.findViewById(this.progressBarResource));
		if (this.moreBtn == null) {
			return;
		}
		this.moreBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// Clicks before the first exec do nothing, because there is no request to page
				// through.
				if (requestParam == null) {
					return;
				}
				if (sumTag) {
					page.setCurrentPage("1");
					// With 10 rows loaded, the first click sends the tenth row's ENDTAG as text
					// with page "1"; a row without that key sends "null". Later clicks go to "2",
					// "3" and so on.
					if (list != null && list.size() > 0) {
						requestParam.put("ENDTAG", String.valueOf(list.get(list
								.size() - 1).get("ENDTAG")));
					}
					sumTag = false;
				} else {
					// The current page must be numeric text, or Integer.valueOf throws.
					page.setCurrentPage(String.valueOf(Integer
							.valueOf(page.getCurrentPage()).intValue() + 1));
				}
				requestParam.put("page", page);
				if (task != null) {
					task = null;
				}
				task = new GetDataAsynTask(context, list, adapter, moreBtn,
						progressBar, dialog, resListName);
				task.execute(requestParam);
			}
		});
	}

	private ProgressDialog createDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		// The user cannot dismiss the dialog; GetDataAsynTask closes it when the load finishes.
		dialog.setCancelable(false);
		dialog.setTitle("获取列表数据");
		dialog.setMessage("数据获取中...");
		return dialog;
	}

}
