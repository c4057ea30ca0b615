/*
 * Feeds a RecyclerView with TracksModel posts, inflating an image row or a video row depending on
 * whether the model carries a track_thumb. onBindViewHolder fills each row from the shared
 * arrayList and wires click handlers that open other activities, pass video, image and comment
 * taps to the OnVideoClickListner, and start like, bookmark, delete and report requests whose
 * callbacks write back into that same list. Video rows implement Toro's ToroPlayer. The adapter
 * itself is Toro's CacheManager, mapping list positions to model objects so playback state can
 * follow an item. A video row's URI must be set through bind before Toro calls initialize, because
 * the player helper is built from it.
 */
package com.demo.idtrack.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.LikeModel;
import com.demo.idtrack.models.TagsModel;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.BookMarkApi;
import com.demo.idtrack.restapi.DeletePostApi;
import com.demo.idtrack.restapi.LikeTrackApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.ReportPostApi;
import com.demo.idtrack.ui.Activity_TrackByTag;
import com.demo.idtrack.ui.Activity_fullscreen_video;
import com.demo.idtrack.ui.DemoActivity;
import com.demo.idtrack.ui.HomeActivity;
import com.demo.idtrack.ui.LikedUsersActivity;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.ui.ProfileDetailPage;
import com.demo.idtrack.utils.Pref;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.CacheManager;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;

/**
 * Also serves as Toro's CacheManager, so the Container can save and restore playback info per
 * TracksModel instead of per raw position.
 */
public class NewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CacheManager {


    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder branch
     * on them, so all three must agree on these values.
     */
    private int IMAGE_TYPE = 1;
    private int VIDEO_TYPE = 2;
    /**
     * The list is the caller's own object, so removals in DeletePost and the like and bookmark
     * flags set here are also seen by whoever passed it in.
     */
    private ArrayList<TracksModel> arrayList;
    private Context mContext;
    /**
     * Gets video, image and comment taps from every row, together with the track id, user id and
     * adapter position read at click time.
     */
    private OnVideoClickListner onVideoClickListner;


    /**
     * The context is used for inflating chips, Glide requests, dialogs and starting activities,
     * and the description handlers cast it to HomeActivity or Activity_TrackByTag, so it must be
     * an Activity of one of those two kinds.
     */
    public NewHomeAdapter(Context context, ArrayList<TracksModel> filteredList, OnVideoClickListner listener) {
        this.mContext = context;
        this.arrayList = filteredList;
        this.onVideoClickListner = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == IMAGE_TYPE) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
            viewHolder = new MyViewHolder(layoutView);
        } else if (viewType == VIDEO_TYPE) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);
            viewHolder = new SimplePlayerViewHolder(layoutView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's view type, so the else part binds every holder that is not
        // IMAGE_TYPE and casts it to SimplePlayerViewHolder.
        if (holder.getItemViewType() == IMAGE_TYPE) {
            // Tag chips are rebuilt on every bind. The container is cleared in both branches
            // because holders are recycled, and chips from the row previously shown in this holder
            // would otherwise stay.
            if (arrayList.get(position).tags.size() != 0) {
                ((MyViewHolder) holder).linearLayout.removeAllViews();
                // Works on a copy of the model's tag list, so the loop reads a list that the
                // adapter does not change during the bind.
                final ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);
                for (int i = 0; i < tags.size(); i++) {
                    final TextView tagChip = new TextView(mContext);
                    // A tag "beach" becomes the chip text "#beach " with a trailing space, so
                    // chips placed in the container read as a run of hashtags.
                    tagChip.setText("#" + tags.get(i).tag + " ");
                    tagChip.setTextColor(Color.WHITE);
                    tagChip.setMaxLines(3);
                    tagChip.setHorizontallyScrolling(false);
                    tagChip.setVerticalScrollBarEnabled(true);
                    ((MyViewHolder) holder).linearLayout.addView(tagChip);
                    tagChip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("data text : ", tagChip.getText().toString());
                            // substring(1) drops only the leading "#". For the chip "#beach " the
                            // extra "tag" is "beach " with the trailing space kept, and the click
                            // opens Activity_TrackByTag with it.
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag", tagChip.getText().toString().substring(1)));
                        }
                    });
                }
            } else {
                ((MyViewHolder) holder).linearLayout.removeAllViews();
                // An empty tag list still clears the container, so a recycled holder shows no
                // chips left over from an earlier row.
                Log.e("no tag : ", "no tag");
            }
            // Only "1" in any letter case marks the post as bookmarked; "0" or any other string
            // shows the empty bookmark icon.
            if (arrayList.get(position).is_bookmarked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
            } else {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
            }
            // Same rule for likes: "1" shows the filled icon and anything else shows the empty
            // heart.
            if (arrayList.get(position).is_liked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
            } else {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);
            }
            ((MyViewHolder) holder).TxtUserName.setText(arrayList.get(position).full_name);
            ((MyViewHolder) holder).TxtTime.setText(arrayList.get(position).created_on);
            // The poster's avatar goes into the profile ImageView; the same view opens a profile
            // through the listener set in the holder constructor.
            Glide.with(mContext).load(arrayList.get(position).avatar).into(((MyViewHolder) holder).UserImage);
            ((MyViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((MyViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);
            // Exactly "0" clears the comment link; any other string is shown as is, so "5" gives
            // "View all 5 comments".
            if (arrayList.get(position).comments.equals("0")) {
                ((MyViewHolder) holder).TxtComments.setText("");
            } else {
                ((MyViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");
            }
            ((MyViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");
            ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.VISIBLE);


            // The post image is not kept in Glide's memory cache, its source data is cached on
            // disk, and it is requested at 300 by 400 pixels. The progress bar made visible just
            // above stays shown until either listener callback hides it.
            Glide.with(mContext).load(arrayList.get(position).track_file).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.GONE);
                            // Returning false from both callbacks lets Glide still place the
                            // result or error into PostImage; the listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.GONE);
                            return false;
                        }
                    }).
                    crossFade().
                    override(300, 400)
                    .dontAnimate()
                    .into(((MyViewHolder) holder).PostImage);


            ((MyViewHolder) holder).PostImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An image row can still be a video: track_type decides which callback fires.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                        // The video branch passes track_thumb as its first argument and the image
                        // branch passes track_file. Every value is read through getAdapterPosition
                        // at click time, not the position captured at bind.
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }

                }
            });
            // The row background takes one fixed color when has_successful_id is "1" in any letter
            // case and another in every other case.
            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }
            ((MyViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The wrapper around the image repeats the PostImage tap logic, so a tap on
                    // either area sends the same callback for the row.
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
                    // The request starts before the local flag flips. Its callback later writes
                    // the server's count into TxtLikes and into the model at the position read
                    // here.
                    CallLikeApi(arrayList.get(holder.getAdapterPosition()).track_id, ((MyViewHolder) holder).TxtLikes, holder.getAdapterPosition());
                    // The icon and is_liked flip right away without waiting for the reply: "1"
                    // becomes "0" with the empty heart, and any other value becomes "1" with the
                    // filled icon.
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
                    // The flag and icon flip locally. The same BookMarkApi request with the same
                    // track id is sent in both branches, so only the local state tells the two
                    // cases apart.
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
                public void onClick(View v) {
                    // The comment icon and the "View all N comments" text both hand the track id
                    // and current adapter position to the listener.
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
            ((MyViewHolder) holder).TxtComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });


        } else {
            // The video branch repeats the image branch's tag, like, bookmark, comment-count and
            // color binding, but shows the thumbnail in MainImageItem and plays through the
            // holder's player.
            if (arrayList.get(position).tags.size() != 0) {
                ((SimplePlayerViewHolder) holder).linearLayout.removeAllViews();
                final ArrayList<TagsModel> tags = new ArrayList<>();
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
                        public void onClick(View v) {
                            Log.e("data text : ", tagChip.getText().toString());
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag", tagChip.getText().toString().substring(1)));
                        }
                    });
                }
            } else {
                ((SimplePlayerViewHolder) holder).linearLayout.removeAllViews();
                Log.e("no tag : ", "no tag");
            }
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
            // MainImageItem shows track_thumb until the player reports onPlaying. The next
            // statement stores track_file as the URI that initialize later passes to the player
            // helper.
            Glide.with(mContext).load(arrayList.get(position).track_thumb).into(((SimplePlayerViewHolder) holder).MainImageItem);


            ((SimplePlayerViewHolder) holder).bind(Uri.parse(arrayList.get(position).track_file));
            // Same background color rule as image rows: "1" selects the first color and any other
            // value the second.
            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }
            ((SimplePlayerViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike image rows, the video row's tap handler changes no visibility and
                    // only chooses the callback by track_type.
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
                    // Like image rows, the count comes from the request's callback while the icon
                    // and is_liked are flipped locally at once.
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
                    // The flag flips in the model first and then the same BookMarkApi request goes
                    // out in both branches, as in image rows.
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
                public void onClick(View v) {
                    // Comment taps on the icon and on the comment text both go to OnCommentClicked
                    // with the position read at click time.
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
            ((SimplePlayerViewHolder) holder).TxtComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClickListner.OnCommentClicked(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list, so a removal made in DeletePost
        // shows here on the next layout.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null track_thumb makes an image row and any non-null thumb makes a video row, even an
        // empty string. A post with a thumbnail URL becomes VIDEO_TYPE.
        return (arrayList.get(position).track_thumb == null) ? IMAGE_TYPE : VIDEO_TYPE;
    }

    @Override
    public
    @Nullable
    Object getKeyForOrder(int order) {
        // The key for an order is the TracksModel object at that index of the list; an order past
        // the list has none.
        return order < arrayList.size() ? getItem(order) : null;
    }

    /**
     * getKeyForOrder calls this only with an index below the list size, so on that path the result
     * is simply arrayList.get(i).
     */
    public TracksModel getItem(int i) {
        if (i >= arrayList.size()) {
            for (int j = arrayList.size(); j <= i; j++) {
                arrayList.add(arrayList.get(i));
            }
        }

        return arrayList.get(i);
    }

    @Override
    public
    @Nullable
    Integer getOrderForKey(@NonNull Object key) {
        // indexOf compares with TracksModel.equals and yields -1 when the model is no longer in
        // the list; keys that are not TracksModel give null.
        return key instanceof TracksModel ? arrayList.indexOf(key) : null;
    }


    /**
     * Holds the views of one home_item row. Its listeners are set once when the holder is created
     * and look up the row through getLayoutPosition at click time, so a recycled holder acts on
     * the row it currently shows.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * ImgPlayIcon is only made visible by the bind-time tap handlers for posts whose
         * track_type is "video".
         */
        ImageView UserImage, PostImage, ImgBookMark, ImgLike, ImgComment, ImgPlayIcon;
        TextView TxtUserName, TxtDescription, TxtTime, TxtPostDescription, TxtLikes, TxtComments;
        LinearLayout RelativeMainItem;
        RelativeLayout RelativeMainImage;
        RelativeLayout RelativeUserProfileItem;
        LinearLayout linearLayout;
        /**
         * Spinner shown while Glide loads the post image and hidden by both Glide listener
         * callbacks.
         */
        ProgressBar ProgressHomeItem;
        /**
         * Opens the delete menu or the report menu, depending on whether the post belongs to the
         * stored user.
         */
        ImageView Img_more;

        MyViewHolder(View ItemView) {
            super(ItemView);
            UserImage = itemView.findViewById(R.id.UserProfileImage);
            PostImage = itemView.findViewById(R.id.MainImageItem);
            ImgBookMark = itemView.findViewById(R.id.ImgBookMark);
            ImgLike = itemView.findViewById(R.id.ImgLike);
            ImgComment = itemView.findViewById(R.id.ImgComment);
            TxtUserName = itemView.findViewById(R.id.TxtUserName);
            TxtDescription = itemView.findViewById(R.id.TxtDescription);
            TxtTime = itemView.findViewById(R.id.TxtTime);
            TxtPostDescription = itemView.findViewById(R.id.TxtPostDescription);
            TxtLikes = itemView.findViewById(R.id.TxtLikesList);
            TxtComments = itemView.findViewById(R.id.TxtCommentList);
            RelativeMainItem = itemView.findViewById(R.id.RelativeMainItem);
            ImgPlayIcon = itemView.findViewById(R.id.ImgPlayIcon);
            RelativeMainImage = itemView.findViewById(R.id.RelativeImageclick);
            RelativeUserProfileItem = itemView.findViewById(R.id.RelativeUserProfileItem);
            // Container for the hashtag TextViews built in onBindViewHolder.
            linearLayout = itemView.findViewById(R.id.chip_container);
            ProgressHomeItem = itemView.findViewById(R.id.ProgressHomeItem);
            Img_more = itemView.findViewById(R.id.img_more);


            TxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the value Pref.getValue gives for "UserId" equals the row's user_id,
                    // the user's own ProfileActivity opens without an animation; otherwise
                    // Other_Profile_Activity opens with the row's user_id as "SelectedUserId".
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        final Intent intent = new Intent(mContext, ProfileActivity.class);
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
                    // Tapping the avatar follows the same own-profile or other-profile rule as
                    // tapping the name.
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        final Intent intent = new Intent(mContext, ProfileActivity.class);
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
                    // The host decides both the static scrollpos field that is written and the
                    // Activity that is cast to start ProfileDetailPage. Any Context that is not a
                    // HomeActivity is cast to Activity_TrackByTag.
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        // scrollpos is written before the activity starts, so the host can read
                        // the position when the result for request code 101 comes back.
                        HomeActivity.scrollpos = getLayoutPosition();
                        ((HomeActivity) mContext).
                                startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        // In the non-home host the position goes to Activity_TrackByTag.scrollpos,
                        // and the result comes back under the same request code 101.
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).
                                startActivityForResult(intent, 101);
                    }
                }
            });
            // The post text opens ProfileDetailPage with the same extras and host rules as the
            // location text.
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

            Img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The owner check here passes "" as the Pref fallback, while the profile
                    // checks pass "0". A match opens the delete menu and anything else opens the
                    // report menu.
                    if (arrayList.get(getLayoutPosition()).user_id.equals(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                        DeletePopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());
                    } else {
                        ReportPopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());
                    }
                }
            });
            TxtLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The liked-users screen opens only when the like count is not exactly "0".
                    if (!arrayList.get(getLayoutPosition()).likes.equals("0")) {
                        mContext.startActivity(new Intent(mContext, LikedUsersActivity.class).putExtra("track_id", arrayList.get(getLayoutPosition()).track_id));
                    }
                }
            });
        }
    }

    /**
     * Holds one layout_video row and acts as Toro's player for it. Toro calls initialize, play,
     * pause and release, and the ExoPlayer helper exists only between initialize and release.
     */
    class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        ImageView UserImage, MainImageItem, ImgBookMark, ImgLike, ImgComment, ImgPlayIcon, Img_fullscreen;
        TextView TxtUserName, TxtDescription, TxtTime, TxtPostDescription, TxtLikes, TxtComments;
        LinearLayout RelativeMainItem;
        /**
         * The PlayerView handed to Toro and hidden while buffering, so the thumbnail in
         * MainImageItem shows instead.
         */
        PlayerView playerView;
        RelativeLayout RelativeMainImage;
        RelativeLayout RelativeUserProfileItem;
        LinearLayout linearLayout;
        /**
         * Null until the first initialize and set back to null by release; every player call
         * checks it first.
         */
        SimpleExoPlayerViewHelper helper;
        /**
         * Set by bind during onBindViewHolder and read only when a new helper is created in
         * initialize.
         */
        Uri mediaUri;
        ProgressBar ProgressHomeItem;
        private ImageView Img_more;

        public SimplePlayerViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.player);
            UserImage = itemView.findViewById(R.id.UserProfileImage);
            MainImageItem = itemView.findViewById(R.id.MainImageItem);
            ImgBookMark = itemView.findViewById(R.id.ImgBookMark);
            ImgLike = itemView.findViewById(R.id.ImgLike);
            ImgComment = itemView.findViewById(R.id.ImgComment);
            TxtUserName = itemView.findViewById(R.id.TxtUserName);
            TxtDescription = itemView.findViewById(R.id.TxtDescription);
            TxtTime = itemView.findViewById(R.id.TxtTime);
            TxtPostDescription = itemView.findViewById(R.id.TxtPostDescription);
            TxtLikes = itemView.findViewById(R.id.TxtLikesList);
            TxtComments = itemView.findViewById(R.id.TxtCommentList);
            RelativeMainItem = itemView.findViewById(R.id.RelativeMainItem);
            ImgPlayIcon = itemView.findViewById(R.id.ImgPlayIcon);
            RelativeMainImage = itemView.findViewById(R.id.RelativeImageclick);
            RelativeUserProfileItem = itemView.findViewById(R.id.RelativeUserProfileItem);
            linearLayout = itemView.findViewById(R.id.chip_container);
            ProgressHomeItem = itemView.findViewById(R.id.ProgressHomeItem);
            // Opens the full-screen player for the row's track_file.
            Img_fullscreen = itemView.findViewById(R.id.img_fullscreen);
            Img_more = itemView.findViewById(R.id.img_more);

            TxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        final Intent intent = new Intent(mContext, ProfileActivity.class);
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
                        final Intent intent = new Intent(mContext, ProfileActivity.class);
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
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        // Video rows open DemoActivity rather than ProfileDetailPage and pass
                        // track_thumb as "FilePath", while still sending "Image" as the Type.
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        HomeActivity.scrollpos = getLayoutPosition();
                        ((HomeActivity) mContext).
                                startActivityForResult(intent,101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).
                                startActivityForResult(intent,101);

                    }
                }
            });
            // The post text follows the same DemoActivity path and host rules as the location
            // text.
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
                        ((HomeActivity) mContext).startActivityForResult(intent,101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext,DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        Activity_TrackByTag.scrollpos = getLayoutPosition();
                        Log.e("position : ", getLayoutPosition() + "");
                        ((Activity_TrackByTag) mContext).startActivityForResult(intent,101);

                    }
                }
            });


            Img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("dsadsasa : ", arrayList.get(getLayoutPosition()).track_file);
                    // The full-screen activity receives the video's track_file under "videoPath".
                    mContext.startActivity(new Intent(mContext, Activity_fullscreen_video.class).putExtra("videoPath", arrayList.get(getLayoutPosition()).track_file));
                }
            });

            Img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same owner test as image rows, with "" as the Pref fallback: the owner gets
                    // the delete menu, everyone else the report menu.
                    if (arrayList.get(getLayoutPosition()).user_id.equals(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                        DeletePopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());
                    } else {
                        ReportPopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());
                    }
                }
            });


            TxtLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The liked-users list opens only when likes is not exactly "0".
                    if (!arrayList.get(getLayoutPosition()).likes.equals("0")) {
                        mContext.startActivity(new Intent(mContext, LikedUsersActivity.class).putExtra("track_id", arrayList.get(getLayoutPosition()).track_id));
                    }
                }
            });
        }

        @Override
        public View getPlayerView() {
            // Toro measures this view to decide visibility and playback.
            return playerView;
        }

        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Before initialize, or after release, Toro receives a fresh PlaybackInfo instead of
            // saved progress.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {
            // The helper is built only when none exists, using the mediaUri stored by bind. A
            // holder rebound to a new row keeps its old helper and URI until release sets the
            // helper back to null.
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
                Log.e("data : ", "is initialize ");
                // Player events switch the row between its thumbnail and its video surface.
                helper.addPlayerEventListener(new EventListener() {
                    @Override
                    public void onBuffering() {
                        // While buffering, the thumbnail and spinner show and the PlayerView is
                        // hidden.
                        MainImageItem.setVisibility(View.VISIBLE);
                        playerView.setVisibility(View.GONE);
                        ProgressHomeItem.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlaying() {
                        // Once frames play, the thumbnail and spinner are hidden and the
                        // PlayerView shows.
                        MainImageItem.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                        ProgressHomeItem.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPaused() {
                    }

                    // On completion the helper is asked to play again whenever the player reports
                    // it is not playing.
                    @Override
                    public void onCompleted(Container container, ToroPlayer player) {
                        Log.e("completed : ", "completed");

                        if (!player.isPlaying()) {
                            Log.e("player is complete : ", "player is complet");
                            helper.play();
                        }

                    }
                });
            }
            // This runs on every initialize call, so a helper that already exists is
            // re-initialized with the playback info Toro supplies.
            helper.initialize(playbackInfo);
        }

        @Override
        public void play() {
            // Toro may call play or pause before initialize or after release; the null check makes
            // those calls do nothing.
            if (helper != null) {
                helper.play();
            }
        }

        @Override
        public void pause() {
            if (helper != null) {
                helper.pause();
            }
        }

        @Override
        public boolean isPlaying() {
            // False whenever there is no helper, so Toro treats a released row as stopped.
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            if (helper != null) {
                helper.release();
                // Clearing the reference makes the next initialize build a new helper from the URI
                // bound at that moment.
                helper = null;
            }

        }

        @Override
        public boolean wantsToPlay() {
            // Toro's visibility fraction of the player inside its parent must reach 0.85: a row
            // 90% on screen wants to play, and one 80% on screen does not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // The player order equals the adapter position, which is the same order that
            // getKeyForOrder maps to a TracksModel.
            return getAdapterPosition();
        }

        void bind(Uri media) {
            // Only stores the URI. Nothing is loaded until Toro calls initialize and no helper
            // exists yet.
            mediaUri = media;
        }
    }

    /**
     * Sends a like request for the stored user and track. When it succeeds, the returned count
     * replaces both the row's like text and the model's likes at the position given by the caller.
     */
    private void CallLikeApi(String TrackId, final TextView NoOfLikes, final int position) {
        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The result object is cast to LikeModel, so the like API must deliver that type
                // to OnPostExcecute.
                LikeModel likeModel = (LikeModel) mClass;
                NoOfLikes.setText(likeModel.likes + " likes");
                // Writing the count back to the model keeps it shown correctly when the row is
                // rebound after scrolling.
                arrayList.get(position).setLikes(likeModel.likes);
            }

            @Override
            public void OnFail() {
            }

            @Override
            public void showErrorMessage(String mMessage) {

            }
        });
        // The user id comes from Pref under "UserId" with "" as the fallback argument.
        likeTrackApi.callLikeApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


    /**
     * Sends the bookmark request for the stored user and track. On success nothing changes here,
     * because the caller has already flipped the flag and icon.
     */
    private void BookMarkApi(String TrackId, final int position) {
        BookMarkApi bookMarkApi = new BookMarkApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {

            }

            @Override
            public void OnFail() {
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // Prefixing with "" turns a null message into the text "null" instead of passing
                // null to makeText.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // The request is the same whether the caller has just set or cleared the bookmark flag.
        bookMarkApi.callBookMarkApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


    /**
     * Anchors the menu_delete popup to the tapped view. The post is not removed until the
     * confirmation dialog is accepted.
     */
    void DeletePopup(final View v, final TracksModel model, final String Userid, final int pos) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.getMenuInflater().inflate(R.menu.menu_delete, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item in the menu opens the confirmation; the chosen item is not checked.
                ShowAlertDialog(model, Userid, pos);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Anchors the menu_resource popup to the tapped view, and any item in it leads to the report
     * confirmation.
     */
    void ReportPopup(final View v, final TracksModel model, final String Userid, final int pos) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.getMenuInflater().inflate(R.menu.menu_resource, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShowReportAlertDialog(model, Userid, pos);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Asks for confirmation before reporting. YES sends the report, and NO only cancels the
     * dialog.
     */
    void ShowReportAlertDialog(final TracksModel model, final String Userid, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Confirm Report...");
        alertDialog.setMessage("Are you sure you want report this post ?");

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the track id and user id reach ReportPost; pos is not used on this
                        // path.
                        ReportPost(model.track_id, Userid);
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Shown after a report succeeds; its single neutral button only closes it.
     */
    void ReportSuccessDialogDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("Thanks for reporting this and contributing to the ID Track community");

        alertDialog.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Asks for confirmation before deleting. YES starts DeletePost with the model and position
     * captured when the menu was opened.
     */
    void ShowAlertDialog(final TracksModel model, final String Userid, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Are you sure you want delete this post ?");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The model object and its position both go on, so the success callback
                        // can remove the object and notify the row.
                        DeletePost(model.track_id, Userid, model, pos);
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Shows a blocking progress dialog, sends the delete request, and on success removes the post
     * from the shared list and from the RecyclerView.
     */
    private void DeletePost(String TrackId, String user_id, final TracksModel model, final int position) {
        // The dialog shows at once with no title or message and an indeterminate indicator, and
        // each of the three outcome callbacks dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);
        final DeletePostApi deletePostApi = new DeletePostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                // The default dialog content is replaced by custom_progress_dialog and the window
                // background is made transparent, so only the custom layout shows.
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressDialog.dismiss();
                // remove(model) removes the first element equal to the model, so the right post
                // goes even if its index has changed since the menu was opened.
                arrayList.remove(model);
                // The RecyclerView is told about the removal at the captured position, so the rows
                // after it shift up by one.
                notifyItemRemoved(position);
            }

            @Override
            public void OnFail() {
                // On failure the dialog is closed and the list stays unchanged.
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // The server message is shown first, then the dialog is dismissed, and the list is
                // left as it was.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        deletePostApi.callDeletePostApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * Reports a post while a progress dialog set up the same way as in DeletePost is shown; the
     * list is not changed on any outcome.
     */
    private void ReportPost(String TrackId, String user_id) {
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);
        final ReportPostApi reportPostApi = new ReportPostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // On success the progress dialog closes before the thank-you dialog opens, so the
                // two are never shown together.
                progressDialog.dismiss();
                ReportSuccessDialogDialog();
            }

            @Override
            public void OnFail() {
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        // The report is sent through ReportPostApi with the stored UserId and
        // the track id.
        reportPostApi.callReportPostApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


}
