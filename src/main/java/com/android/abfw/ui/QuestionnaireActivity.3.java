package com.android.abfw.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.MyGalley;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionnaireActivity extends CommonActivity implements
		MyDialog.Receive, ReceiveMsg {
	private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
	private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
	private List<dc_wjwt> question_list = new ArrayList<dc_wjwt>();
	private List<Map<String, Object>> view_list = new ArrayList<>();
	private List<Map<String, Object>> optionview_list = new ArrayList<>();
	private List<Map<String, Object>> listview_list = new ArrayList<>();
	private int index = 0;
	private ScrollView sv;
	private LinearLayout piclayout;
	private int heightPixels;
	private int widthPixels;
	private MyGalley picGallery;
	private GalleryImageAdapter picAdapter;
	private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();

	private LinearLayout voicelayout;
	private MyGalley voiceGallery;
	private GalleryVoiceAdapter voiceAdapter;
	private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();

	private LinearLayout videolayout;
	private MyGalley videoGallery;
	private GalleryVideoAdapter videoAdapter;
	private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();

	/**
	 * Rebuilds the questions of the current item together with its picture,
	 * video and voice galleries.
	 */
	private void setData() {
		// A ScrollView can hold only one direct child, so the old layout must be removed before
		// the new one is added at the end; otherwise addView throws IllegalStateException.
		sv.removeAllViews();
		question_list.clear();
		view_list.clear();
		optionview_list.clear();
		listview_list.clear();
		for (int i = 0; i < question_all_list.size(); i++) {
			// index must be a valid position in num_list, and its TI_TAG must not be null. Only
			// questions whose TI_TAG matches the current item are kept.
			if (num_list.get(index).getTI_TAG()
					.equals(question_all_list.get(i).getTI_TAG())) {
				question_list.add(question_all_list.get(i));
			}
		}
		LinearLayout.LayoutParams layout_lp = new LinearLayout.LayoutParams(-1, -2);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(layout_lp);
		layout.setPadding(40, 0, 40, 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		initQuestionView(layout);

		// 图片
		piclayout = new LinearLayout(this);
		piclayout.setOrientation(LinearLayout.VERTICAL);
		// Each gallery strip is one fifth of the screen height, for example 384 for a height of
		// 1920.
		LinearLayout.LayoutParams piclp = new LinearLayout.LayoutParams(-1, heightPixels / 5);
		// Integer division runs first, so a width of 1080 gives (-108) * 3 = -324, a negative left
		// margin. Only this gallery is also raised 5 pixels.
		piclp.setMargins((-widthPixels / 10) * 3, -5, 0, 0);
		piclayout.setLayoutParams(piclp);
		piclayout.setVisibility(View.GONE);
		picGallery = new MyGalley(this);
		// The gallery shares the same LayoutParams object as its container.
		picGallery.setLayoutParams(piclp);
		List<Map<String, Object>> list = new ArrayList<>();
		String title = num_list.get(index).getTI_TAG();
		for (int i = 0; i < pic.size(); i++) {
			// A null TI_TAG in the map is skipped, but a non-String value throws
			// ClassCastException.
			if (title.equals((String) pic.get(i).get("TI_TAG"))) {
				list.add(pic.get(i));
			}
		}
		picAdapter = new GalleryImageAdapter(this, list);
		picGallery.setAdapter(picAdapter);
		piclayout.addView(picGallery);
		// Children are stacked in this order: questions, pictures, video, voice.
		layout.addView(piclayout);

		// 录像
		videolayout = new LinearLayout(this);
		videolayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams viplp = new LinearLayout.LayoutParams(-1, heightPixels / 5);
		viplp.setMargins((-widthPixels / 10) * 3, 0, 0, 0);
		videolayout.setLayoutParams(viplp);
		videolayout.setVisibility(View.GONE);
		videoGallery = new MyGalley(this);
		videoGallery.setLayoutParams(viplp);
		List<Map<String, Object>> list2 = new ArrayList<>();
		for (int i = 0; i < video.size(); i++) {
			if (title.equals((String) video.get(i).get("TI_TAG"))) {
				list2.add(video.get(i));
			}
		}
		videoAdapter = new GalleryVideoAdapter(this, list2);
		videoGallery.setAdapter(videoAdapter);
		videolayout.addView(videoGallery);
		layout.addView(videolayout);

		// 录音
		voicelayout = new LinearLayout(this);
		voicelayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams viclp = new LinearLayout.LayoutParams(-1, heightPixels / 5);
		viclp.setMargins((-widthPixels / 10) * 3, 0, 0, 0);
		voicelayout.setLayoutParams(viclp);
		voicelayout.setVisibility(View.GONE);
		voiceGallery = new MyGalley(this);
		voiceGallery.setLayoutParams(viclp);
		List<Map<String, Object>> list1 = new ArrayList<>();
		for (int i = 0; i < voice.size(); i++) {
			if (title.equals((String) voice.get(i).get("TI_TAG"))) {
				list1.add(voice.get(i));
			}
		}
		voiceAdapter = new GalleryVoiceAdapter(this, list1);
		voiceGallery.setAdapter(voiceAdapter);
		voicelayout.addView(voiceGallery);
		layout.addView(voicelayout);

		sv.addView(layout);
	}

}
