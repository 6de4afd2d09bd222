/*
 * Full-screen image pager. The image list, base folder and start page come from the intent. Each
 * page loads its image with Glide, and the title shows the position as "n/total", refreshed on
 * every page change.
 */
package com.android.abfw.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.abfw.base.CommonActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片浏览：data 为图片列表（每项 url），path 为图片目录（url 不是完整路径时在此目录下找），postion 为先显示的一张。
 */
public class ImagePhotoViewActivity extends CommonActivity {

    private TextView title_tv;
    private ViewPager viewPager;
    /**
     * Starts empty, so a missing "data" extra gives an empty pager instead of a null list.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.imagephotoview;
    }

    @Override
    protected void initView() {
        View mMidview = bindViewId(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        Button back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) bindViewId(R.id.viewpager);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        if (getIntent().getSerializableExtra("data") != null) {
            data = (List<Map<String, Object>>) getIntent().getSerializableExtra("data");
        }
        path = getIntent().getStringExtra("path");
        // The extra key is read as spelled: "postion".
        int postion = getIntent().getIntExtra("postion", 0);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        viewPager.setCurrentItem(postion);
        // The title is set directly because the page listener is not called when the requested
        // page is already current, for example postion 0.
        showTitle(postion);
    }

    private void showTitle(int position) {
        // For example, position 2 of 5 images shows "3/5".
        title_tv.setText((position + 1) + "/" + data.size());
    }

    private String getUrl(int position) {
        String url = data.get(position).get("url") == null ? "" : (String) data.get(position).get("url");
        // A relative name is resolved against the folder. For example, path "/sdcard/pics" and url
        // "a.jpg" give "/sdcard/pics/a.jpg", while "/x.jpg" or an "http" address is kept as is.
        // Without a folder, the url is used unchanged.
        if (path != null && !url.startsWith("/") && !url.startsWith("http")) {
            url = new File(path, url).getAbsolutePath();
        }
        return url;
    }

    @Override
    protected void clearData() {

    }

    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for every page. The pager removes it again in destroyItem.
            ImageView imageView = new ImageView(ImagePhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImagePhotoViewActivity.this).load(getUrl(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
