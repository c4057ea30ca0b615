/*
 * Feeds a RecyclerView with bookmarked posts from a list of BookMarkListModel, choosing one of two
 * row layouts per item: a still-image row, or a video row whose holder also acts as a Toro player.
 * onBindViewHolder copies each model's fields into the row and wires per-row listeners, while the
 * holder constructors wire listeners that read the current row position at click time. Like and
 * bookmark taps flip the model flag and the icon at once, then call the server; the API callbacks
 * undo the flip on failure and rebind the row with notifyItemChanged. Delete and report go through
 * a popup menu and then a network call behind a progress dialog, and a successful delete removes
 * the item from the shared list.
 */
package com.demo.idtrack.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.OnLoadMoreListener;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.BookMarkListModel;
import com.demo.idtrack.models.LikeModel;
import com.demo.idtrack.models.TagsModel;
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
import com.demo.idtrack.ui.MyBookMarkActivit;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.ui.ProfileDetailPage;
import com.demo.idtrack.utils.Pref;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;

/**
 * The single arrayList is the state every path shares: binding reads it, click handlers and API
 * callbacks write flags and counts into its models, and a successful delete removes from it, so
 * row positions and list indices must stay in step.
 */
public class MyBookMarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to pick the
     * layout and the holder class.
     */
    int IMAGE_TYPE = 1;
    int VIDEO_TYPE = 2;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Held by reference, not copied, so the caller and this adapter see the same list; any
     * structural change made elsewhere has to be followed by a notify call on this adapter.
     */
    private ArrayList<BookMarkListModel> arrayList;
    /**
     * Receives image, video and comment taps; the adapter leaves opening media and comments to
     * this listener and passes along the row position.
     */
    private OnVideoClickListner onVideoClickListner;


    /**
     * All three arguments are stored as given; mContext is used to inflate views and start
     * activities, and the description handlers cast it to MyBookMarkActivit, so it must be that
     * activity for those taps to work.
     */
    public MyBookMarkAdapter(Context mContext, ArrayList<BookMarkListModel> arrayList, OnVideoClickListner onVideoClickListner) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.onVideoClickListner = onVideoClickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only ever returns IMAGE_TYPE or VIDEO_TYPE, so one of these two branches
        // always runs and the null holder is not returned.
        if (viewType == IMAGE_TYPE) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
            holder = new MyViewHolder(layoutView);
        } else if (viewType == VIDEO_TYPE) {
            final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);
            holder = new SimplePlayerViewHolder(layoutView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so each branch first empties the tag container; without
        // removeAllViews the chips of earlier items would pile up in the reused row.
        if (holder.getItemViewType() == IMAGE_TYPE) {
            ((MyViewHolder) holder).linearLayout.removeAllViews();
            // An empty tags list leaves the container empty and only logs; otherwise the tags are
            // copied into a new list before the loop, so iterating does not touch the model's own
            // list.
            if (arrayList.get(position).tags.size() != 0) {
                ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);
                for (int i = 0; i < tags.size(); i++) {
                    final TextView tagChip = new TextView(mContext);
                    // Each tag becomes a white TextView chip reading '#' + tag + ' '; for the tag
                    // house the chip shows '#house ' and wraps over up to three lines.
                    tagChip.setText("#" + tags.get(i).tag + " ");
                    tagChip.setTextColor(Color.WHITE);
                    tagChip.setMaxLines(3);
                    tagChip.setHorizontallyScrolling(false);
                    tagChip.setVerticalScrollBarEnabled(true);
                    ((MyViewHolder) holder).linearLayout.addView(tagChip);

                    // The handler reads the chip's own text rather than the loop index, so each
                    // chip always sends the tag it displays.
                    tagChip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("data text : ", tagChip.getText().toString());
                            // substring(1) drops only the leading '#', so for the chip '#house '
                            // the extra tag is 'house ' with the trailing space kept.
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class)
                                    .putExtra("tag", tagChip.getText().toString().substring(1)));
                        }
                    });
                }
            } else {
                Log.e("no tag : ", "no tag");
            }
            // Flags arrive as strings; only "1", in any case, counts as set, and any other value
            // shows the unset icon. Both outcomes set an icon, so a recycled row does not keep the
            // previous item's state.
            if (arrayList.get(position).is_bookmarked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
            } else {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
            }
            if (arrayList.get(position).is_liked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
            } else {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);
            }

            ((MyViewHolder) holder).TxtUserName.setText(arrayList.get(position).full_name);
            ((MyViewHolder) holder).TxtTime.setText(arrayList.get(position).created_on);
            // If the avatar fails to load, Glide shows profile_icon in its place.
            Glide.with(mContext).load(arrayList.get(position).avatar).error(R.drawable.profile_icon).into(((MyViewHolder) holder).UserImage);
            ((MyViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((MyViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);
            ((MyViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");
            ((MyViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");
            ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.VISIBLE);

            // The progress bar made visible just before this load is hidden by whichever callback
            // fires, success or error, so a failed URL does not leave it spinning.
            Glide.with(mContext).load(arrayList.get(position).track_file).skipMemoryCache(false).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.GONE);
                    // Returning false leaves the failure for Glide to handle itself instead of
                    // marking it consumed by this listener.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    ((MyViewHolder) holder).ProgressHomeItem.setVisibility(View.GONE);
                    // Returning false lets Glide still put the loaded drawable into PostImage;
                    // returning true would leave the image unset.
                    return false;
                }
            }).crossFade().override(300, 400).dontAnimate().into(((MyViewHolder) holder).PostImage);

            ((MyViewHolder) holder).PostImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is chosen by track_type, not by view type: a row built as an image
                    // row still reports a video click if its type is 'video', sending track_thumb
                    // where an image click sends track_file.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                        // The user id passed here is the logged-in one read from Pref with an
                        // empty-string default, whereas the video row's RelativeMainImage handler
                        // passes the post owner's user_id.
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), holder.getAdapterPosition());
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }
                }
            });


            // A has_successful_id of "1" paints the row with the first color and any other value
            // with the second; setting it in both cases keeps a recycled row from showing a stale
            // color.
            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }
            ((MyViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            ((MyViewHolder) holder).ImgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request goes out before the local flag flips; CallLikeApi's failure path
                    // flips is_liked back, so this flip and that revert must stay paired. Example:
                    // is_liked '0' becomes '1' with a filled heart now, and if the call fails it
                    // returns to '0' and the row is rebound.
                    CallLikeApi(arrayList.get(holder.getAdapterPosition()).track_id, ((MyViewHolder) holder).TxtLikes, holder.getAdapterPosition());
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

                    // Both directions flip the model and icon locally and send the same
                    // BookMarkApi request; only the local flag differs, and a failed call flips it
                    // back.
                    if (arrayList.get(holder.getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("1");
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                    }
                }
            });
            ((MyViewHolder) holder).ImgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment icon and the comment count text both hand the track id and
                    // position to the listener, which decides how comments open.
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
            // The video branch repeats the image branch's chips, flags and texts, but has no
            // progress bar, loads track_thumb as a still into MainImageItem, and hands the Uri of
            // track_file to the holder for playback.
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
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class)
                                    .putExtra("tag", tagChip.getText().toString().substring(1)));
                        }
                    });
                }
            } else {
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
            Glide.with(mContext).load(arrayList.get(position).avatar).error(R.drawable.profile_icon).into(((SimplePlayerViewHolder) holder).UserImage);
            ((SimplePlayerViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((SimplePlayerViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);
            ((SimplePlayerViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");
            ((SimplePlayerViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");
            // The thumbnail is what the row shows before playback; the bind call that follows only
            // stores the Uri, and the player itself is built later in initialize.
            Glide.with(mContext).load(arrayList.get(position).track_thumb).into(((SimplePlayerViewHolder) holder).MainImageItem);

            ((SimplePlayerViewHolder) holder).bind(Uri.parse(arrayList.get(position).track_file));


            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }
            ((SimplePlayerViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        // Here the post owner's user_id is passed, not the logged-in id used by
                        // the image row's handlers.
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());

                    }
                }
            });
            ((SimplePlayerViewHolder) holder).ImgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same optimistic like toggle as the image row; CallLikeApi reverts is_liked
                    // if the call fails.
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

                    // Same optimistic bookmark toggle as the image row; BookMarkApi reverts it if
                    // the call fails.
                    if (arrayList.get(holder.getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("1");
                        ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                    }
                }
            });

            ((SimplePlayerViewHolder) holder).ImgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type rests only on whether track_thumb is null: null gives IMAGE_TYPE, and any
        // other value gives VIDEO_TYPE.
        return arrayList.get(position).track_thumb == null ? IMAGE_TYPE : VIDEO_TYPE;

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Views are looked up in field initializers, which Java runs after super(ItemView) has set
     * itemView, so each lookup sees the inflated home_item layout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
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
        ImageView Img_more = (ImageView) itemView.findViewById(R.id.img_more);


        /**
         * These listeners are attached once per holder and read getLayoutPosition at click time,
         * so after recycling they act on whatever item the row now shows.
         */
        MyViewHolder(View ItemView) {
            super(ItemView);
            RelativeUserProfileItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The default here is '0', so a post opens ProfileActivity only when its
                    // user_id equals the stored id; otherwise the owner's id goes to
                    // Other_Profile_Activity as SelectedUserId.
                    if (Pref.getValue(mContext, "UserId", "0", "Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    } else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });
            TxtPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches build the same ProfileDetailPage intent and differ only in
                    // logging; each stores the row position in the static
                    // MyBookMarkActivit.scrollpos, then casts mContext to MyBookMarkActivit to
                    // start for result with request code 101.
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        MyBookMarkActivit.scrollpos = getLayoutPosition();
                        ((MyBookMarkActivit) mContext).startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, ProfileDetailPage.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        MyBookMarkActivit.scrollpos = getLayoutPosition();
                        Log.e("position : ", "" + getLayoutPosition());
                        ((MyBookMarkActivit) mContext).startActivityForResult(intent, 101);
                    }
                }
            });
            Img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts whose user_id equals the stored id get the delete menu and all others
                    // get the report menu; the model and position are captured now and reused when
                    // a menu item is picked.
                    if (arrayList.get(getLayoutPosition()).user_id.equals(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                        DeletePopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());
                    } else {
                        ReportPopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());
                    }

                }
            });
            TxtLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // likes is compared as a string, so only exactly '0' keeps the liked-users
                    // screen from opening.
                    if (!arrayList.get(getLayoutPosition()).likes.equals("0")) {
                        mContext.startActivity(new Intent(mContext, LikedUsersActivity.class).putExtra("track_id", arrayList.get(getLayoutPosition()).track_id));
                    }
                }
            });
        }
    }

    /**
     * Sends the like toggle for the stored user and TrackId; NoOfLikes and position are captured
     * so the callbacks can update that text view and that list entry.
     */
    private void CallLikeApi(String TrackId, final TextView NoOfLikes, final int position) {
        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The success payload is cast to LikeModel, and the server's count replaces both
                // the visible text and the model's likes; for example, likes '12' shows '12
                // likes'.
                LikeModel likeModel = (LikeModel) mClass;
                NoOfLikes.setText(likeModel.likes + " likes");
                arrayList.get(position).setLikes(likeModel.likes);
            }

            @Override
            public void OnFail() {
                // Undoes the caller's optimistic flip: "1" goes back to "0" and anything else
                // becomes "1", then notifyItemChanged rebinds the row so the heart icon matches
                // the model again.
                arrayList.get(position).setIs_liked(arrayList.get(position).is_liked.equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // The message itself is not shown; an error is handled exactly like a failure.
                OnFail();
            }
        });
        // The user id comes from Pref with an empty-string default.
        likeTrackApi.callLikeApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * One request serves both adding and removing a bookmark; the caller has already flipped
     * is_bookmarked and the icon before calling.
     */
    private void BookMarkApi(String TrackId, final int pos) {
        BookMarkApi bookMarkApi = new BookMarkApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            // Nothing to do on success, because the row already shows the new state.
            @Override
            public void OnPostExcecute(Object mClass) {
            }

            @Override
            public void OnFail() {
                // Reverses the flip made in the click handler and rebinds the row at pos, so the
                // bookmark icon is redrawn from the model.
                arrayList.get(pos).setIs_bookmarked(arrayList.get(pos).getIs_bookmarked().equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(pos);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // Unlike the like call, an error here is shown as a toast before the flag is
                // reverted.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                OnFail();
            }
        });
        bookMarkApi.callBookMarkApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


    /**
     * Video row that also serves as a Toro player: the Container driving playback asks it for its
     * PlayerView, whether it wants to play, and its order, and calls initialize, play, pause and
     * release on it.
     */
    private class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        PlayerView playerView;
        Uri mediaUri;
        SimpleExoPlayerViewHelper helper;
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
        ImageView Img_more;
        ImageView Img_fullscreen;


        LinearLayout linearLayout;

        /**
         * Views are looked up here rather than in field initializers; the listeners below read
         * getLayoutPosition at click time, as in MyViewHolder.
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
            Img_more = (ImageView) itemView.findViewById(R.id.img_more);
            Img_fullscreen = (ImageView) itemView.findViewById(R.id.img_fullscreen);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.chip_container);
            RelativeUserProfileItem.setOnClickListener(new View.OnClickListener() {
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
            TxtPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof HomeActivity) {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        // The video row opens DemoActivity and sends track_thumb as FilePath,
                        // whereas the image row opens ProfileDetailPage with track_file; Type is
                        // 'Image' in both.
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        MyBookMarkActivit.scrollpos = getLayoutPosition();
                        ((MyBookMarkActivit) mContext).startActivityForResult(intent, 101);
                    } else {
                        Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);
                        Intent intent = new Intent(mContext, DemoActivity.class);
                        intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                        intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                        intent.putExtra("Type", "Image");
                        intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                        MyBookMarkActivit.scrollpos = getLayoutPosition();
                        Log.e("position : ", "" + getLayoutPosition());
                        ((MyBookMarkActivit) mContext).startActivityForResult(intent, 101);
                    }
                }
            });
            Img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("dsadsasa : ", arrayList.get(getLayoutPosition()).track_file);
                    // Full-screen playback gets the raw track_file string as videoPath, not the
                    // parsed Uri held in mediaUri.
                    mContext.startActivity(new Intent(mContext, Activity_fullscreen_video.class).putExtra("videoPath", arrayList.get(getLayoutPosition()).track_file));
                }
            });
            Img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same owner check as the image row: own posts get the delete menu, others the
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
                public void onClick(View view) {
                    // The liked-users screen opens only when likes is not exactly '0'.
                    if (!arrayList.get(getLayoutPosition()).likes.equals("0")) {
                        mContext.startActivity(new Intent(mContext, LikedUsersActivity.class).putExtra("track_id", arrayList.get(getLayoutPosition()).track_id));
                    }
                }
            });
        }

        @Override
        public View getPlayerView() {
            return playerView;
        }

        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Before initialize, or after release, there is no helper, so a fresh PlaybackInfo is
            // returned instead of null.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {
            // The helper is built only when none exists, from the mediaUri stored by bind, so bind
            // has to run before initialize or the helper gets whatever mediaUri holds at that
            // moment.
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
                Log.e("data : ", "is initialize ");
                // These event callbacks only log; completion changes no adapter or holder state.
                helper.addPlayerEventListener(new EventListener() {
                    @Override
                    public void onBuffering() {

                    }

                    @Override
                    public void onPlaying() {

                    }

                    @Override
                    public void onPaused() {

                    }

                    @Override
                    public void onCompleted(Container container, ToroPlayer player) {
                        Log.e("completed : ", "completed");


                        if (!player.isPlaying()) {
                            Log.e("player is complete : ", "player is complet");
                        }
                    }
                });
            }
            // Runs on every initialize call, including when the helper already existed, so the
            // given playbackInfo is always applied.
            helper.initialize(playbackInfo);
        }

        @Override
        public void play() {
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
            // Reports false when no helper exists rather than failing.
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {

            // Clearing helper after release makes the next initialize build a new helper from the
            // current mediaUri; without it, initialize would reuse a helper built for the earlier
            // Uri.
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // A row asks to play only when at least 85 percent of it is visible in its parent; for
            // example, an offset of 0.9 qualifies and 0.6 does not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // The adapter position serves as this player's order value.
            return getAdapterPosition();
        }

        /**
         * Only records the Uri; it reaches playback when initialize next builds a helper, since an
         * existing helper is reused as is.
         */
        void bind(Uri media) {
            mediaUri = media;
        }
    }

    /**
     * Every item of menu_delete leads to DeletePost after a toast naming the picked title; the
     * model and pos given here are the ones the delete acts on.
     */
    void DeletePopup(View v, BookMarkListModel model, String Userid, int pos) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.getMenuInflater().inflate(R.menu.menu_delete, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(mContext, "You Clicked : " + item.getTitle(), Toast.LENGTH_SHORT).show();
                DeletePost(model.track_id, Userid, model, pos);
                return true;
            }
        });

        popup.show();
    }

    /**
     * Any pick from menu_resource only opens the confirmation dialog; nothing is sent until the
     * user confirms.
     */
    void ReportPopup(View v, final BookMarkListModel model, final String Userid, final int pos) {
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

    private void DeletePost(String TrackId, String user_id, final BookMarkListModel model, final int position) {
        // Shown before the call with a null title and message; OnPreExcecute then swaps in
        // custom_progress_dialog on a transparent window, and each completion callback dismisses
        // it.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);
        DeletePostApi deletePostApi = new DeletePostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressDialog.dismiss();
                // The model is removed by object, not by index, so the matching entry is dropped,
                // and the RecyclerView is told about the position captured when the menu was
                // opened.
                arrayList.remove(model);
                notifyItemRemoved(position);

            }

            @Override
            public void OnFail() {
                progressDialog.dismiss();
            }

            @Override
            public void showErrorMessage(String mMessage) {

                // The server message is shown and the dialog closed; the list is left unchanged.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        deletePostApi.callDeletePostApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * YES sends the report, and NO only cancels the dialog, so nothing is sent.
     */
    void ShowReportAlertDialog(final BookMarkListModel model, final String Userid, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Confirm Report...");
        alertDialog.setMessage("Are you sure you want report this post ?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ReportPost(model.track_id, Userid);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void ReportPost(String TrackId, String user_id) {
        // Same progress dialog handling as DeletePost.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);
        ReportPostApi reportPostApi = new ReportPostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {
                progressDialog.dismiss();
                // A successful report removes nothing from the list; it only shows the thank-you
                // dialog.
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
        // The reporting user id is read from Pref here, with an empty-string default.
        reportPostApi.callReportPostApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * An informational dialog whose single button just closes it.
     */
    void ReportSuccessDialogDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("Thanks for reporting this and contributing to the ID Track community");
        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


}
