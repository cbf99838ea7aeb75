/*
 * Feeds a RecyclerView grid with frame images from one of two sources: an int array of drawable
 * resource ids or a String array of image paths. Each row inflates card_greetings, and both of its
 * image views forward taps to one optional listener with the row's adapter position. Binding uses
 * the path array whenever it is non-null, while the row count uses the resource array whenever
 * that is non-null. The listener can be set after construction because each click reads the field
 * when it fires.
 */
package com.cyviro.holiphotoframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyviro.holiphotoframe.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * 加载所有的框架
 */

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {


    /**
     * Drawable ids shown through the plain ImageView; FramesList passes null here for the
     * saved-frames tab.
     */
    private final int[] frames;
    private Context mContext;
    /**
     * Image paths shown through the subsampling view; this array is checked first when binding.
     */
    private String[] myFrames;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public FramesAdapter(Context mContext, int[] frames, String[] myFrames) {
        this.mContext = mContext;
        this.frames = frames;
        this.myFrames = myFrames;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivGreetings;
        private final SubsamplingScaleImageView ivMyGreetings;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMyGreetings = itemView.findViewById(R.id.ivMyGreetings);
            ivMyGreetings.setOnClickListener(this);
            ivGreetings = itemView.findViewById(R.id.ivGreetings);
            ivGreetings.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored; getAdapterPosition can return NO_POSITION
            // (-1) during layout changes, and that value is passed on unchanged.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }

        }
    }

    @Override
    public FramesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_greetings, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FramesAdapter.ViewHolder holder, int position) {

        // Only one of the two views gets an image per bind, and the other is left untouched.
        if (myFrames != null) {
            holder.ivMyGreetings.setImage(ImageSource.uri(myFrames[position]));
        } else {
            holder.ivGreetings.setImageResource(frames[position]);
        }

    }

    @Override
    public int getItemCount() {
        // The resource array wins when both are set, and with neither the grid is empty; for
        // example, 12 ids give 12 rows whatever myFrames holds.
        return frames != null ? frames.length : myFrames != null ? myFrames.length : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
