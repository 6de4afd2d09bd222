/*
 * Base fragment that calls the subclass's LazyLoad when its view is created and again each time
 * the user-visible hint becomes true. isVisible mirrors the latest hint. isPrepared is true only
 * between onCreateView and onDestroyView, so a LazyLoad implementation can check both flags.
 */
package com.lorroza.cus.client.pub.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends Fragment {

	protected boolean isVisible = false;

	/**
	 * 在这里实现Fragment数据的缓加载.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("haha", "setUserVisibleHint()");
		Log.i("isVisibleToUser", isVisibleToUser + "");
		// setUserVisibleHint can run before onCreateView, so LazyLoad may be called here while
		// isPrepared is still false.
		if(getUserVisibleHint()){
			isVisible=true;
			onVisible();
		}else {
			isVisible=false;
			onInVisible();
		}
	}

	protected boolean isPrepared = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before LazyLoad so that the call made here sees the view as prepared.
		isPrepared = true;
		LazyLoad();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isPrepared = false;
	}

	private void onVisible(){
		LazyLoad();
	}


	public abstract void LazyLoad();


	private void onInVisible(){

	}

}
