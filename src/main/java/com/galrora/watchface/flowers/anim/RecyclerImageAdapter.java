/*
 * Shows a fixed number of thumbnails for one section in a RecyclerView, loading each from Firebase
 * Storage through Glide with FirebaseImageLoader and a dark placeholder while it loads. List
 * positions map in reverse to thumbnail numbers, and a tap on a thumbnail reports its layout
 * position to the RecyclerViewInterface passed to the constructor.
 */
package com.galrora.watchface.flowers.anim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {

    private int mCount;
    private FirebaseStorage storage;
    private RecyclerViewInterface recyclerViewInterface;
    private Context context;
    private int mSectionId;
    private FirebaseImageLoader firebaseImageLoader;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView roundedImageView = null;

        public ViewHolder(View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.watchface_img_rounded);

            roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the layout position, not the thumbnail number, so a receiver that
                    // needs the image must apply the same reversal as onBindViewHolder.
                    recyclerViewInterface.recyclerViewListClicked(view, ViewHolder.this.getLayoutPosition());
                }
            });
        }
    }

    /**
     * The mWatchFace parameter is not used; the section comes from mSelectedCategoryId. mCount
     * sets the item count.
     */
    public RecyclerImageAdapter(Context context, int mWatchFace, RecyclerViewInterface recyclerViewInterface, int mSelectedCategoryId, int mCount) {
        this.context = context;
        this.mCount = mCount;
        storage = FirebaseStorage.getInstance();
        this.recyclerViewInterface = recyclerViewInterface;
        this.mSectionId = mSelectedCategoryId;
        firebaseImageLoader = new FirebaseImageLoader();
    }


    @Override
    public RecyclerImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.recycler_layout_rounded, parent, false);

        return new RecyclerImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerImageAdapter.ViewHolder holder, int position) {

        // Thumbnail number is mCount - position + 1: with mCount 10, position 0 asks for thumbnail
        // 11 and the last position, 9, asks for thumbnail 2.
        Glide.with(context).using(firebaseImageLoader)
                .load(storage.getReferenceFromUrl(WatchFaceUtility.getFirebaseThumbnailUrl(mSectionId, mCount - position + 1)))
                .placeholder(R.drawable.image_dark)
                .into(holder.roundedImageView);

    }

    @Override
    public int getItemCount() {
        // Fixed at construction; the list does not grow or shrink on its own.
        return mCount;
    }


}
