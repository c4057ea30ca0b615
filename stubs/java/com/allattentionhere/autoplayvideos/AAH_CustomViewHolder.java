/*
 * Stand-in for AutoplayVideos' AAH_CustomViewHolder, written for this project (the library is not
 * served by any registry). A RecyclerView.ViewHolder that keeps a row's image and video urls: the
 * image url is loaded with Glide into the row's image (the ImageView in the view tagged "aah_vi" if
 * the row has one, else the ImageView with id MainImageItem); the video url is played in the row's
 * VideoView, if the row has one, while the row is attached to the window (videoStarted() is called
 * once it is under way), and paused (pauseVideo()) and stopped when the row leaves.
 */
package com.allattentionhere.autoplayvideos;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {

    private String videoUrl;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                playVideo();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                pauseVideo();
                VideoView videoView = findView(AAH_CustomViewHolder.this.itemView, VideoView.class);
                if (videoView != null) {
                    videoView.stopPlayback();
                }
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // a row bound again while on screen switches to the new video at once
        if (ViewCompat.isAttachedToWindow(itemView)) {
            playVideo();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageView imageView = findImageView();
        if (imageView != null) {
            Glide.with(itemView.getContext()).load(imageUrl).into(imageView);
        }
    }

    /**
     * Called when the row's video has been prepared and starts playing; nothing more here, a row
     * may override it.
     */
    public void videoStarted() {
    }

    /**
     * Pauses the row's video, if it has one.
     */
    public void pauseVideo() {
        VideoView videoView = findView(itemView, VideoView.class);
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void playVideo() {
        VideoView videoView = findView(itemView, VideoView.class);
        if (videoView != null && getVideoUrl() != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoStarted();
                }
            });
            videoView.setVideoURI(Uri.parse(getVideoUrl()));
            videoView.start();
        }
    }

    private ImageView findImageView() {
        View tagged = itemView.findViewWithTag("aah_vi");
        if (tagged != null) {
            return findView(tagged, ImageView.class);
        }
        int id = itemView.getResources().getIdentifier("MainImageItem", "id", itemView.getContext().getPackageName());
        View view = id != 0 ? itemView.findViewById(id) : null;
        return view instanceof ImageView ? (ImageView) view : null;
    }

    /**
     * The first view of the given type in a depth-first walk from view (view itself included).
     */
    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
