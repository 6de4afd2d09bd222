/*
 * RecyclerView adapter that shows a list of image paths as photo cells loaded with Glide. Each
 * cell inflates item_photo and makes its delete icon visible when the layout has one. Delete taps
 * and photo taps are passed, with the cell's position, to an OnPhotoListener.
 */
package com.lorroza.cus.client.pub.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.abfw.ui.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoCommonAdapter extends RecyclerView.Adapter<PhotoCommonAdapter.PhotoViewHolder> {

    private static final int MAX = 9;

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;

    private ArrayList<String> albumFiles;
    private LayoutInflater inflater;
    private Context mContext;
    private OnPhotoListener onPhotoListener;

    public PhotoCommonAdapter(Context context, ArrayList<String> data,OnPhotoListener onPhotoListener) {
        this.albumFiles = data;
        this.mContext = context;
        this.onPhotoListener=onPhotoListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the photo view and delete view of one cell; the delete view is set visible whatever
     * the layout specifies.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView ivPhoto;
        private View iv_delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            ivPhoto = (AppCompatImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete=itemView.findViewById(R.id.iv_delete);
            if(iv_delete!=null){
                iv_delete.setVisibility(View.VISIBLE);
            }
        }
    }

        /**
         * Both callbacks receive the position the holder was bound with, along with the tapped
         * view.
         */
        public interface OnPhotoListener {
        void onPhotoDelete(View view, int position);
        void onPhotoClick(View view, int position);
    }



    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        // centerCrop fills the cell, and thumbnail(0.1f) shows a tenth-size copy while the full
        // image loads.
        Glide.with(mContext)
                .load(albumFiles.get(position))
                .centerCrop()
                .thumbnail(0.1f)
                .into(holder.ivPhoto);
        if(holder.iv_delete!=null){
            // The listeners are set again on each bind, so a recycled holder reports the position
            // it was last bound to.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPhotoListener != null){
                        onPhotoListener.onPhotoDelete(view, position);
                    }
                }
            });
        }
        if(holder.ivPhoto!=null){
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPhotoListener != null){
                        onPhotoListener.onPhotoClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Uses the caller's list directly, so changes to it only appear after a notify call.
        return albumFiles.size();
    }

}
