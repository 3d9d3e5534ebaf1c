/*
 * Shows photo URIs as fixed-size square thumbnails in a RecyclerView and passes each tap to the
 * listener, which decides what happens, such as calling removeData. The adapter keeps a reference
 * to the caller's list rather than a copy. addData, removeData and getPhotoList therefore all work
 * on the list the caller passed in. Each change through the adapter redraws every row.
 */
package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.tw.pf.helper.OnRvItemClickListener;
import com.dalvevo.util.GlideUtil;

import java.util.List;

/**
 * 待上传图片的预览，点击图片由监听者处理（移除）
 */
public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PhotoHolder> {

    private final Context mContext;
    /**
     * Held by reference. Changes the caller makes directly to this list are not shown until the
     * adapter is notified.
     */
    private final List<Uri> mPhotoList;
    private OnRvItemClickListener mListener;

    public PhotoPreviewAdapter(Context context, List<Uri> photoList) {
        mContext = context;
        mPhotoList = photoList;
    }

    public void setListener(OnRvItemClickListener listener) {
        mListener = listener;
    }

    public void addData(List<Uri> data) {
        mPhotoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index, or List.remove(int) throws IndexOutOfBoundsException.
     */
    public void removeData(int pos) {
        mPhotoList.remove(pos);
        notifyDataSetChanged();
    }

    public List<Uri> getPhotoList() {
        return mPhotoList;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Converts 80dp to pixels. For example, density 2.0 gives a 160 x 160 px tile, and the int
        // cast truncates any fraction.
        int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
        // The item view is always the ImageView built in onCreateViewHolder, so the cast holds.
        // The Uri is handed to Glide as its string form.
        GlideUtil.loadUrl(mContext, mPhotoList.get(position).toString(), (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after earlier items are removed. It can be
                    // RecyclerView.NO_POSITION (-1) while the item itself is being removed.
                    mListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Adds nothing to ViewHolder. itemView is the thumbnail ImageView.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
