/*
 * Binds image path or URL strings to item_photo rows for a read-only preview. Each bind hides
 * iv_delete and routes taps on iv_photo to the adapter's item-child click listener. Glide then
 * loads the string centre-cropped, showing a thumbnail at 10% of full size first.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.android.abfw.ui.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoPreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public PhotoPreviewAdapter(Context context, List<String> data) {
        super(R.layout.item_photo, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {

        //图片路径
        AppCompatImageView imageView = helper.getView(R.id.iv_photo);

       helper.addOnClickListener(R.id.iv_photo).setVisible(R.id.iv_delete,false);

        //加载图片
        Glide.with(mContext).load(item).centerCrop().thumbnail(0.1f).into(imageView);

    }

}
