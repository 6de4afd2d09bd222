/*
 * Shows a RecyclerView of photos that Glide loads from the entries in albumFiles, each joined to a
 * fixed base address. The flag given at construction decides whether every item shows a delete
 * button. Taps on the photo or the delete button are forwarded, with the bound position, to the
 * OnPhotoListener; when that listener is null, taps do nothing.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.abfw.ui.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private ArrayList<String> albumFiles;
    private Context mContext;
    private LayoutInflater inflater;
    private OnPhotoListener onPhotoListener;
    /**
     * Fixed for the adapter's lifetime; true shows the delete button on every item.
     */
    private boolean flag;//删除标记

    public PhotoAdapter(Context mContext, ArrayList<String> albumFiles, OnPhotoListener onPhotoListener, boolean flag) {
        this.albumFiles = albumFiles;
        this.mContext = mContext;
        this.flag = flag;
        this.onPhotoListener = onPhotoListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the item layout's params without
        // attaching the view here, as RecyclerView requires.
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // Each entry is appended to the base to form the address Glide loads, rebuilt on every
        // bind.
        String url = "http://photos.example/" + albumFiles.get(position);
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .thumbnail(0.1f)//当原图还没有加载完成后显示这0.1原图大小图片
                .into(holder.ivPhoto);

        //删除标记
        if (flag) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }
        if (holder.iv_delete != null) {
            // Listeners are replaced on each bind, so the position passed out is the one this
            // holder was last bound to.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPhotoListener != null) {
                        onPhotoListener.onPhotoDelete(view, position);
                    }
                }
            });
        }
        if (holder.ivPhoto != null) {
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPhotoListener != null) {
                        onPhotoListener.onPhotoClick(view, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return albumFiles.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivPhoto;
        private View iv_delete;

        public PhotoViewHolder(View view) {
            super(view);
            ivPhoto = (AppCompatImageView) view.findViewById(R.id.iv_photo);
            iv_delete = view.findViewById(R.id.iv_delete);
            // Visible by default; onBindViewHolder then sets it from the flag.
            if (iv_delete != null) {
                iv_delete.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 点击事件的监听接口
     */
    public interface OnPhotoListener {
        /**
         * Called with the tapped image view and the item position.
         */
        void onPhotoClick(View view, int position);

        /**
         * Called with the delete view and the item position; the adapter itself removes nothing.
         */
        void onPhotoDelete(View view, int position);
    }

}
