/*
 * Adapter for a RecyclerView feed of tracks, where each row in the shared TracksModel list becomes
 * either an image card or a video card, chosen by whether the row has a thumbnail. Both cards bind
 * the same fields (tags, like and bookmark state, user, location, description, counts) and route
 * clicks to OnVideoClickListner, to new activities, or to the like and bookmark requests. Like and
 * bookmark clicks change the row's flag at once; the request callbacks flip it back and redraw the
 * row on failure. Video cards implement ToroPlayer, so a Toro Container builds, plays, pauses and
 * releases an ExoPlayer for each one, using the URI stored when the card is bound.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.LikeModel;
import com.demo.idtrack.models.TagsModel;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.BookMarkApi;
import com.demo.idtrack.restapi.LikeTrackApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.ui.Activity_TrackByTag;
import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.HomeActivity;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.ui.ProfileDetailPage;
import com.demo.idtrack.utils.CacheDataSourceFactory;
import com.demo.idtrack.utils.Pref;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;

/**
 * The list is kept by reference, so flag and like-count writes made here change the caller's
 * TracksModel objects, and the caller's list changes show through getItemCount and every lookup.
 */
public class DemoVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate chips, start activities, read preferences and build players; several click
     * paths also cast it to HomeActivity or Activity_TrackByTag.
     */
    private Context mContext;
    /**
     * Rows are looked up by adapter or layout position in every bind, click and API callback.
     */
    private ArrayList<TracksModel> arrayList;
    /**
     * View type for rows whose track_thumb is null; inflates home_item into a MyViewHolder.
     */
    private int IMAGE_TYPE = 1;
    /**
     * View type for rows with a non-null track_thumb; inflates layout_video into a
     * SimplePlayerViewHolder.
     */
    private int VIDEO_TYPE = 2;
    /**
     * Receives video, image and comment clicks together with the row's ids and position.
     */
    private OnVideoClickListner onVideoClickListner;

    /**
     * Stores the three references as given.
     */
    public DemoVideoAdapter(Context mContext, ArrayList<TracksModel> arrayList, OnVideoClickListner onVideoClickListner) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.onVideoClickListner = onVideoClickListner;
    }

    /**
     * getItemViewType only returns IMAGE_TYPE or VIDEO_TYPE, so one of the two branches always
     * runs and a holder is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == IMAGE_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
            holder = new MyViewHolder(view);
        } else if (viewType == VIDEO_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);
            holder = new SimplePlayerViewHolder(view);
        }
        return holder;
    }

    /**
     * Redraws every view of a recycled holder from the row at position and attaches fresh click
     * listeners that look the row up again when clicked. The image branch and the video branch
     * differ only in the holder type, in how the main media is shown, and in the extra icon and
     * visibility changes on image-card clicks.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is chosen by the holder's view type, which matches the holder class that
        // onCreateViewHolder built for it.
        if (holder.getItemViewType() == IMAGE_TYPE) {
            ((MyViewHolder) holder).linearLayout.removeAllViews();
            // The chip container was emptied above, so chips from a previous row never stay when a
            // holder is reused; a row with no tags leaves it empty.
            if (arrayList.get(position).tags.size() != 0) {
                ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);
                for (int i = 0; i < tags.size(); i++) {
                    final TextView tagChip = new TextView(mContext);
                    // A tag "cats" becomes the chip text "#cats ", with the leading hash and a
                    // trailing space.
                    tagChip.setText("#" + tags.get(i).tag + " ");
                    tagChip.setTextColor(Color.WHITE);
                    tagChip.setMaxLines(3);
                    tagChip.setHorizontallyScrolling(false);
                    tagChip.setVerticalScrollBarEnabled(true);
                    ((MyViewHolder) holder).linearLayout.addView(tagChip);
                    tagChip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("data text : ", tagChip.getText().toString());
                            // substring(1) drops only the leading "#", so "#cats " sends the extra
                            // "tag" as "cats " with the space still on it.
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag", tagChip.getText().toString().substring(1)));
                        }
                    });
                }
            } else {
                Log.e("no tag : ", "no tag");
            }

            // Only "1", in any letter case, counts as bookmarked; any other string shows the empty
            // icon.
            if (arrayList.get(position).is_bookmarked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
            } else {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
            }

            // Like state uses the same "1" test as the bookmark flag.
            if (arrayList.get(position).is_liked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
            } else {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);
            }
            ((MyViewHolder) holder).TxtUserName.setText(arrayList.get(position).full_name);
            ((MyViewHolder) holder).TxtTime.setText(arrayList.get(position).created_on);
            // The avatar is loaded into the round user image; row fields are shown as plain text
            // just below.
            Glide.with(mContext).load(arrayList.get(position).avatar).into(((MyViewHolder) holder).UserImage);
            ((MyViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((MyViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);
            // A comment count of exactly "0" clears the link text; any other value, such as "5",
            // shows "View all 5 comments".
            if (arrayList.get(position).comments.equals("0")) {
                ((MyViewHolder) holder).TxtComments.setText("");
            } else {
                ((MyViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");

            }
            ((MyViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");

            ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.VISIBLE);
            // The progress bar was made visible just before this call, and both listener callbacks
            // hide it again, so it shows only while the post image is loading.
            Glide.with(mContext).load(arrayList.get(position).track_file).skipMemoryCache(false).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.GONE);
                    // Returning false in both callbacks leaves Glide to handle the result itself,
                    // so the image is still set into PostImage on success.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.GONE);
                    return false;
                }
            }).crossFade().override(300, 400).dontAnimate().into(((MyViewHolder) holder).PostImage);
            ((MyViewHolder) holder).PostImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows are looked up with getAdapterPosition() at click time, because the
                    // holder may have been rebound or moved since this bind.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                        // A video row hands the thumbnail URL, not track_file, to OnVideoClick,
                        // along with track and user ids and the current adapter position.
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                    } else {
                        // An image row hands track_file to OnImageClicked.
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The card background marks has_successful_id: one fixed color for "1", another for
            // any other value.
            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }
            ((MyViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same dispatch as the PostImage click, for taps on the image container.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            ((MyViewHolder) holder).ImgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like request is sent before the local flag flips; if it fails, its
                    // OnFail flips the flag back.
                    CallLikeApi(arrayList.get(holder.getAdapterPosition()).track_id, ((MyViewHolder) holder).TxtLikes, holder.getAdapterPosition());
                    // Toggles the row's is_liked flag and swaps the heart icon to match, without
                    // waiting for the server; the count text only changes when CallLikeApi's
                    // success callback runs.
                    if (arrayList.get(holder.getAdapterPosition()).is_liked.equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("0");
                        ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);

                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("1");
                        ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
                    }
                }
            });
            ((MyViewHolder) holder).ImgBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped before BookMarkApi is called, so a failure callback
                    // flips it back and redraws the row.
                    if (arrayList.get(holder.getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("1");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);

                    }

                }
            });
            ((MyViewHolder) holder).ImgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the comment icon and the comment-count text open comments through the
                    // listener with the track id and position.
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
            ((MyViewHolder) holder).TxtComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
        } else {
            ((SimplePlayerViewHolder) holder).linearLayout.removeAllViews();
            // Tag chips for video cards are built exactly as for image cards, including the "#"
            // prefix that the click handler strips.
            if (arrayList.get(position).tags.size() != 0) {
                ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);
                for (int i = 0; i < tags.size(); i++) {
                    final TextView tagChip = new TextView(mContext);
                    tagChip.setText("#" + tags.get(i).tag + " ");
                    tagChip.setTextColor(Color.WHITE);
                    tagChip.setMaxLines(3);
                    tagChip.setHorizontallyScrolling(false);
                    tagChip.setVerticalScrollBarEnabled(true);
                    ((SimplePlayerViewHolder) holder).linearLayout.addView(tagChip);
                    tagChip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("data text : ", tagChip.getText().toString());
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag", tagChip.getText().toString().substring(1)));
                        }
                    });
                }
            } else {
                Log.e("no tag : ", "no tag");
            }

            // Video cards use the same bookmark and like icon rules as image cards.
            if (arrayList.get(position).is_bookmarked.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
            } else {
                ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
            }

            if (arrayList.get(position).is_liked.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
            } else {
                ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);
            }
            ((SimplePlayerViewHolder) holder).TxtUserName.setText(arrayList.get(position).full_name);
            ((SimplePlayerViewHolder) holder).TxtTime.setText(arrayList.get(position).created_on);
            Glide.with(mContext).load(arrayList.get(position).avatar).into(((SimplePlayerViewHolder) holder).UserImage);
            ((SimplePlayerViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((SimplePlayerViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);
            if (arrayList.get(position).comments.equals("0")) {
                ((SimplePlayerViewHolder) holder).TxtComments.setText("");
            } else {
                ((SimplePlayerViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");

            }
            ((SimplePlayerViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");

            // The thumbnail is shown in MainImageItem. The video URI is only stored by bind below;
            // no player is made until the Container calls initialize.
            Glide.with(mContext).load(arrayList.get(position).track_thumb).into(((SimplePlayerViewHolder) holder).MainImageItem);
            ((SimplePlayerViewHolder) holder).bind(Uri.parse(arrayList.get(position).track_file));

            // Same background rule for has_successful_id as image cards.
            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }

            ((SimplePlayerViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike image cards, a tap here only forwards to the listener and changes no
                    // visibility.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                    }
                }
            });

            ((SimplePlayerViewHolder) holder).ImgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same order as on image cards: request first, then local toggle and icon
                    // swap.
                    CallLikeApi(arrayList.get(holder.getAdapterPosition()).track_id, ((SimplePlayerViewHolder) holder).TxtLikes, holder.getAdapterPosition());
                    if (arrayList.get(holder.getAdapterPosition()).is_liked.equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("0");
                        ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);
                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("1");
                        ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
                    }
                }
            });
            ((SimplePlayerViewHolder) holder).ImgBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flip-then-request order as image cards; BookMarkApi's failure path
                    // undoes it.
                    if (arrayList.get(holder.getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("1");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);

                    }

                }
            });
            ((SimplePlayerViewHolder) holder).ImgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Comment clicks on video cards go through the same listener call as on image
                    // cards.
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
            ((SimplePlayerViewHolder) holder).TxtComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so a change there shows up once the caller
        // notifies the adapter.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null track_thumb marks an image row; any non-null value, even an empty string, makes
        // the row a video row.
        return arrayList.get(position).track_thumb == null ? IMAGE_TYPE : VIDEO_TYPE;
    }

    /**
     * Image-card holder; its click listeners for the user name, avatar, location and description
     * are set once here and read the row through getLayoutPosition when clicked.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after the superclass constructor has stored itemView, so these
         * lookups see the inflated layout.
         */
        ImageView UserImage = (ImageView) itemView.findViewById(R.id.UserProfileImage);
        ImageView PostImage = (ImageView) itemView.findViewById(R.id.MainImageItem);
        ImageView ImgBookMark = (ImageView) itemView.findViewById(R.id.ImgBookMark);
        ImageView ImgLike = (ImageView) itemView.findViewById(R.id.ImgLike);
        ImageView ImgComment = (ImageView) itemView.findViewById(R.id.ImgComment);
        TextView TxtUserName = (TextView) itemView.findViewById(R.id.TxtUserName);
        TextView TxtDescription = (TextView) itemView.findViewById(R.id.TxtDescription);
        TextView TxtTime = (TextView) itemView.findViewById(R.id.TxtTime);
        TextView TxtPostDescription = (TextView) itemView.findViewById(R.id.TxtPostDescription);
        TextView TxtLikes = (TextView) itemView.findViewById(R.id.TxtLikesList);
        TextView TxtComments = (TextView) itemView.findViewById(R.id.TxtCommentList);
        LinearLayout RelativeMainItem = (LinearLayout) itemView.findViewById(R.id.RelativeMainItem);
        ImageView ImgPlayIcon = (ImageView) itemView.findViewById(R.id.ImgPlayIcon);
        RelativeLayout RelativeMainImage = (RelativeLayout) itemView.findViewById(R.id.RelativeImageclick);
        RelativeLayout RelativeUserProfileItem = (RelativeLayout) itemView.findViewById(R.id.RelativeUserProfileItem);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.chip_container);
        ProgressBar ProgressHomeItem = (ProgressBar) itemView.findViewById(R.id.ProgressHomeItem);

        /**
         * Listeners set here are not set again in onBindViewHolder, so they must not hold a row;
         * each click fetches its row by position.
         */
        MyViewHolder(View ItemView) {
            super(ItemView);

            TxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A stored UserId equal to the row's user_id opens the user's own
                    // ProfileActivity with animation off; otherwise Other_Profile_Activity gets
                    // the id as "SelectedUserId". With no stored id the default "0" is compared.
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });
            // The avatar opens the same profile screens as the user name.
            UserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });
            // Opens ProfileDetailPage for this track with request code 101; the host activity type
            // decides which static scrollpos gets the clicked position and which activity starts
            // it.
            TxtDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        // The clicked position is written to the host's static field before the
                        // detail page starts.
                        HomeActivity.scrollpos = getLayoutPosition();
                        ((HomeActivity) mContext).startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).startActivityForResult(intent, 101);
                    }
                }
            });
            // The description text opens the detail page exactly like the location text.
            TxtPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        HomeActivity.scrollpos = getLayoutPosition();
                        ((HomeActivity) mContext).startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).startActivityForResult(intent, 101);
                    }
                }
            });
        }
    }

    /**
     * Video-card holder, also the ToroPlayer the Container drives: initialize builds a player for
     * mediaUri, play and pause switch playWhenReady, release frees the player, and wantsToPlay and
     * getPlayerOrder pick which card plays.
     */
    class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        ImageView UserImage;
        ImageView MainImageItem;
        ImageView ImgBookMark;
        ImageView ImgLike;
        ImageView ImgComment;
        TextView TxtUserName;
        TextView TxtDescription;
        TextView TxtTime;
        TextView TxtPostDescription;
        TextView TxtLikes;
        TextView TxtComments;
        LinearLayout RelativeMainItem;
        ImageView ImgPlayIcon;
        RelativeLayout RelativeMainImage;
        RelativeLayout RelativeUserProfileItem;
        LinearLayout linearLayout;
        /**
         * The view the Container gets through getPlayerView; initialize attaches the player to it.
         */
        PlayerView playerView;
        /**
         * Set by bind during onBindViewHolder and read by initialize, so bind has to run before
         * the player is built.
         */
        Uri mediaUri;
        SimpleExoPlayerViewHelper helper;
        /**
         * Null until initialize and again after release; play, pause and isPlaying all check for
         * null first.
         */
        private SimpleExoPlayer player;

        /**
         * Views are found once here; the profile and description listeners below read their row by
         * layout position when clicked.
         */
        public SimplePlayerViewHolder(View itemView) {
            super(itemView);
            playerView = (PlayerView) itemView.findViewById(R.id.player);
            UserImage = (ImageView) itemView.findViewById(R.id.UserProfileImage);
            MainImageItem = (ImageView) itemView.findViewById(R.id.MainImageItem);
            ImgBookMark = (ImageView) itemView.findViewById(R.id.ImgBookMark);
            ImgLike = (ImageView) itemView.findViewById(R.id.ImgLike);
            ImgComment = (ImageView) itemView.findViewById(R.id.ImgComment);
            TxtUserName = (TextView) itemView.findViewById(R.id.TxtUserName);
            TxtDescription = (TextView) itemView.findViewById(R.id.TxtDescription);
            TxtTime = (TextView) itemView.findViewById(R.id.TxtTime);
            TxtPostDescription = (TextView) itemView.findViewById(R.id.TxtPostDescription);
            TxtLikes = (TextView) itemView.findViewById(R.id.TxtLikesList);
            TxtComments = (TextView) itemView.findViewById(R.id.TxtCommentList);
            RelativeMainItem = (LinearLayout) itemView.findViewById(R.id.RelativeMainItem);
            ImgPlayIcon = (ImageView) itemView.findViewById(R.id.ImgPlayIcon);
            RelativeMainImage = (RelativeLayout) itemView.findViewById(R.id.RelativeImageclick);
            RelativeUserProfileItem = (RelativeLayout) itemView.findViewById(R.id.RelativeUserProfileItem);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.chip_container);
            // User name and avatar clicks follow the same own-profile or other-profile rule as
            // image cards.
            TxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });
            UserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });
            TxtDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        // Video cards open DemoActivity instead of ProfileDetailPage and pass
                        // track_thumb as "FilePath", while still sending "Type" as "Image".
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        HomeActivity.scrollpos = getLayoutPosition();
                        ((HomeActivity) mContext).startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).startActivityForResult(intent, 101);
                    }
                }
            });
            // The post description opens DemoActivity exactly like the location text.
            TxtPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        HomeActivity.scrollpos = getLayoutPosition();
                        ((HomeActivity) mContext).startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).startActivityForResult(intent, 101);
                    }
                }
            });
        }

        /**
         * Toro reads this view to place and measure the player.
         */
        @Override
        public View getPlayerView() {
            return playerView;
        }

        /**
         * Reports the player's current window and position so the Container can save them and give
         * them back to initialize later.
         */
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // When there is no player, a fresh PlaybackInfo is reported instead of a saved one.
            return player != null ? new PlaybackInfo(player.getCurrentWindowIndex(), player.getCurrentPosition()) : new PlaybackInfo();
        }

        /**
         * Builds the player only if there is none, so extra initialize calls leave an existing
         * player and its position untouched. Needs mediaUri from bind.
         */
        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {
            if (player == null) {

                BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                // Progressive media is read through CacheDataSourceFactory, given 100 * 1024 *
                // 1024 = 104,857,600 and 5 * 1024 * 1024 = 5,242,880, with the default extractors
                // choosing the container format.
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(new CacheDataSourceFactory(mContext, 100 * 1024 * 1024, 5 * 1024 * 1024), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(mediaUri));
                player = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).build();
                // Playback is requested before prepare, so the video starts once it has buffered
                // enough, unless pause runs first.
                player.setPlayWhenReady(true);
                player.prepare(mediaSource);
                // Resume where the container saved this row's position, if it saved one.
                if (playbackInfo.getResumeWindow() >= 0) {
                    player.seekTo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
                }
                // Attaching here makes the frames show in this card's PlayerView.
                playerView.setPlayer(player);
                // Only the state and parameter callbacks do anything; the others are empty.
                player.addListener(new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Log.e("state changed 12: ", playbackState + "");
                        // On reaching the end the player seeks to 0; playWhenReady stays true, so
                        // the video starts over and loops until paused or released.
                        if (playbackState == ExoPlayer.STATE_ENDED) {
                            player.seekTo(0);
                        }
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        // Playback parameter changes are only logged.
                        Log.e("parameter changed : ", playbackParameters.toString());
                    }
                });
            }
        }


        /**
         * Does nothing when no player has been built or it was released.
         */
        @Override
        public void play() {
            if (player != null) player.setPlayWhenReady(true);
        }

        /**
         * Keeps the player and its position; only release frees it.
         */
        @Override
        public void pause() {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }

        /**
         * False whenever there is no player.
         */
        @Override
        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        /**
         * After release the field is null, so the next initialize builds a new player and seeks to
         * the position the Container gives it.
         */
        @Override
        public void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }


        /**
         * Plays only when ToroUtil reports an offset of at least 0.85 for this card in its parent:
         * 0.9 qualifies, 0.8 does not.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * The adapter position is the order used to rank playable cards, so cards earlier in the
         * list come first.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        /**
         * Stores the URI only; a player that already exists keeps the media it was prepared with
         * until it is released and initialized again.
         */
        void bind(Uri media) {
            this.mediaUri = media;
        }
    }

    /**
     * Sends a like for TrackId as the stored user, with "" as the user id when none is saved. On
     * success the server's count is written into NoOfLikes and into the list item at the given
     * position. On a failure or error message the shown count stays as it was, and the like flag
     * the caller flipped is flipped back and the row redrawn.
     */
    private void CallLikeApi(String TrackId, final TextView NoOfLikes, final int position) {

        // The callback writes to the row at the index captured when the request was made, not to
        // wherever that track sits when the reply arrives.
        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The success object is taken to be a LikeModel; its likes value, such as "12",
                // becomes the text "12 likes".
                LikeModel likeModel = (LikeModel) mClass;
                NoOfLikes.setText(likeModel.likes + " likes");
                // The model keeps the server's count, so a later rebind shows it as well.
                arrayList.get(position).setLikes(likeModel.likes);
            }

            @Override
            public void OnFail() {
                // Reverses the toggle the click handler made: "1" becomes "0" and any other value
                // becomes "1".
                arrayList.get(position).setIs_liked(arrayList.get(position).is_liked.equalsIgnoreCase("1") ? "0" : "1");
                // Rebinding the row redraws the heart icon from the restored flag.
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // An error message is handled as a plain failure, without showing the message.
                OnFail();
            }
        });
        // The user id comes from the "Pref_IDTrack" preferences under "UserId", with "" when none
        // is stored.
        likeTrackApi.callLikeApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * Sends a bookmark request for TrackId as the stored user, with "" when none is saved. The
     * local flag has already been flipped by the caller; a failure or error message flips it back
     * and redraws the row.
     */
    private void BookMarkApi(String TrackId, final int position) {

        // Like CallLikeApi, the callbacks use the position captured when the request was made.
        BookMarkApi bookMarkApi = new BookMarkApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            // Nothing to do on success, because the click handler already set the flag and icon.
            @Override
            public void OnPostExcecute(Object mClass) {
            }

            @Override
            public void OnFail() {
                // Reverses the click handler's flip, "1" to "0" and anything else to "1", then
                // redraws the row.
                arrayList.get(position).setIs_bookmarked(arrayList.get(position).getIs_bookmarked().equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // The server message is shown briefly before the revert; concatenating with ""
                // turns a null message into the text "null" instead of throwing.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                OnFail();
            }
        });
        // Uses the same stored user id lookup as the like request, with "" when none is saved.
        bookMarkApi.callBookMarkApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


}
