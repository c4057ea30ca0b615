/*
 * Feeds a RecyclerView with posts from a shared list of TracksModel entries, picking one of two
 * row layouts per post: rows without a thumbnail use home_item with a still image, and rows with
 * one use layout_video with an inline ExoPlayer run by the Toro library. onBindViewHolder fills
 * either holder with the same header, tag chips, like, bookmark and comment controls, while each
 * holder's constructor wires profile, detail, likes-list and overflow-menu taps. Like and bookmark
 * taps change the list entry and its icon at once, then call the server; the API callbacks either
 * write back the server's count or flip the flag back and redraw the row. The overflow menu leads
 * to deleting one's own post or reporting someone else's, each behind a progress dialog. Handlers
 * look their entry up in arrayList by the row's current position at tap time.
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

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.OnLoadMoreListener;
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
import com.demo.idtrack.ui.LikedUsersActivity;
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

public class SearchBeforeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context mContext;
    private ArrayList<TracksModel> arrayList;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnVideoClickListner onVideoClickListner;
    /**
     * View-type codes: getItemViewType returns IMAGE_TYPE (1) when a post has no track_thumb and
     * VIDEO_TYPE (2) otherwise, and onCreateViewHolder and onBindViewHolder branch on these same
     * two values.
     */
    int IMAGE_TYPE = 1, VIDEO_TYPE = 2;


    /**
     * Keeps the caller's list object itself, so like, bookmark and delete changes made here show
     * up in the list the caller holds; onVideoClickListner receives media and comment taps from
     * every row.
     */
    public SearchBeforeAdapter(Context mContext, ArrayList<TracksModel> arrayList, OnVideoClickListner onVideoClickListner) {

        this.mContext = mContext;
        this.arrayList = arrayList;
        this.onVideoClickListner = onVideoClickListner;
    }


    /**
     * Inflates home_item into a MyViewHolder for IMAGE_TYPE and layout_video into a
     * SimplePlayerViewHolder for VIDEO_TYPE; any other type would return null, but getItemViewType
     * only ever yields these two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == IMAGE_TYPE) {

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
            holder = new MyViewHolder(layoutView);

        } else if (viewType == VIDEO_TYPE) {

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);
            holder = new SimplePlayerViewHolder(layoutView);

        }
        return holder;
    }

    /**
     * Binds by the holder's type: IMAGE_TYPE rows are filled as MyViewHolder and every other row
     * as SimplePlayerViewHolder. What is shown comes from the bound position, while click handlers
     * re-read holder.getAdapterPosition() when tapped so they act on whatever entry the row holds
     * by then.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder.getItemViewType() == IMAGE_TYPE) {

            /*Set Tags*/

            ((MyViewHolder) holder).linearLayout.removeAllViews();

            // The chip container was emptied just above because holders are recycled; without
            // that, a reused row would keep the previous post's chips ahead of the new ones. An
            // empty tag list leaves the container empty and only logs.
            if (arrayList.get(position).tags.size() != 0) {

                final ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);
                for (int i = 0; i < tags.size(); i++) {

                    // Each tag becomes a black TextView reading "#" + tag + " ", so tag "music"
                    // shows "#music "; it may wrap to three lines instead of scrolling sideways.
                    final TextView tagChip = new TextView(mContext);
                    tagChip.setText("#" + tags.get(i).tag + " ");
                    tagChip.setTextColor(Color.BLACK);
                    tagChip.setMaxLines(3);
                    tagChip.setHorizontallyScrolling(false);
                    tagChip.setVerticalScrollBarEnabled(true);
                    ((MyViewHolder) holder).linearLayout.addView(tagChip);

                    tagChip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Log.e("data text : ", tagChip.getText().toString());

                            // The tag is read back from the chip's own text: substring(1) drops
                            // the leading "#", so "#music " opens Activity_TrackByTag with extra
                            // tag set to "music " with its trailing space.
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag", tagChip.getText().toString().substring(1)));

                        }
                    });
                }
            } else {
                Log.e("no tag : ", "no tag");
            }

            // Bookmark and like flags are strings where "1" in any case means set and every other
            // value shows the empty icon; setting both icons on every bind keeps a recycled row
            // from showing the last post's state.
            if (arrayList.get(position).is_bookmarked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_black_selected);

            } else {
                ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_book_black);

            }

            if (arrayList.get(position).is_liked.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_black_selected);

            } else {
                ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_black_empty);

            }


            ((MyViewHolder) holder).TxtUserName.setText(arrayList.get(position).full_name);
            ((MyViewHolder) holder).TxtTime.setText(arrayList.get(position).created_on);
            // Avatar is loaded by Glide into UserImage; location goes into TxtDescription and the
            // post text into TxtPostDescription.
            Glide.with(mContext).load(arrayList.get(position).avatar).into(((MyViewHolder) holder).UserImage);
            ((MyViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((MyViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);

            // A comment count of exactly "0" blanks the label, leaving no text to tap; "5" shows
            // "View all 5 comments". Likes always show, for example "0 likes".
            if (arrayList.get(position).comments.equals("0")) {
                ((MyViewHolder) holder).TxtComments.setText("");
            } else {

                ((MyViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");
            }

            ((MyViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");

            // Within the image layout, track_type decides: "image" clears the video URL on the
            // AAH_CustomViewHolder base, hides the play icon and loads track_file; any other type
            // passes track_file as video URL and track_thumb as image URL to the base and shows
            // the play icon over the thumbnail.
            if (arrayList.get(position).track_type.equalsIgnoreCase("image")) {

                ((MyViewHolder) holder).setVideoUrl(null);
                ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.GONE);
                // Glide requests the picture at 300 by 400 pixels, shows temp_post if the load
                // fails, keeps memory caching on and skips the fade-in so a recycled row switches
                // pictures at once.
                Glide.with(mContext)
                        .load(arrayList.get(position).track_file)
                        .error(R.drawable.temp_post)
                        .skipMemoryCache(false)
                        .override(300, 400)

                        .dontAnimate()
                        .into(((MyViewHolder) holder).PostImage);
            } else {

                ((MyViewHolder) holder).setVideoUrl(arrayList.get(position).track_file);

                ((MyViewHolder) holder).setImageUrl(arrayList.get(position).track_thumb);

                ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ImgPlayIcon.setClickable(false);

                // Same request settings as for still images but for the thumbnail, so both kinds
                // of row are sized and fall back alike.
                Glide.with(mContext)
                        .load(arrayList.get(position).track_thumb)
                        .override(300, 400)
                        .error(R.drawable.temp_post)
                        .dontAnimate()
                        .skipMemoryCache(false)


                        .into(((MyViewHolder) holder).PostImage);

            }


            ((MyViewHolder) holder).PostImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Decides at tap time from track_type: "video" hands the thumbnail URL to
                    // OnVideoClick, anything else hands the file URL to OnImageClicked; both also
                    // pass track id, owner id and the current adapter position.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);

                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());

                    } else {

                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }

                }
            });

            ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#C4A020"));

            ((MyViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The surrounding RelativeMainImage area does the same as a tap on the picture
                    // itself, so either target opens the media.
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
                    // The server call goes out first, given the like-count label and position, and
                    // then the flag and heart icon flip locally; CallLikeApi's reply later
                    // overwrites the count or flips the flag back. Example: is_liked "0" sends the
                    // request, sets the entry to "1" and shows the filled heart.
                    CallLikeApi(arrayList.get(holder.getAdapterPosition()).track_id, ((MyViewHolder) holder).TxtLikes, holder.getAdapterPosition());

                    if (arrayList.get(holder.getAdapterPosition()).is_liked.equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("0");
                        ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_black_empty);

                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("1");
                        ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_black_selected);

                    }
                }
            });


            ((MyViewHolder) holder).ImgBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag flips locally before BookMarkApi runs, and the request is the same
                    // in both directions, carrying only user and track id; a failure reply flips
                    // the flag back and redraws the row.
                    if (arrayList.get(holder.getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_book_black);

                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("1");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_black_selected);

                    }
                }
            });

            ((MyViewHolder) holder).ImgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the comment icon and the comment label hand the track id and current
                    // position to OnCommentClicked.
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

            /*Set Tags*/

            ((SimplePlayerViewHolder) holder).linearLayout.removeAllViews();

            // Video rows build their tag chips exactly as image rows do, after clearing the
            // container for the same recycling reason.
            if (arrayList.get(position).tags.size() != 0) {

                final ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);

                for (int i = 0; i < tags.size(); i++) {

                    final TextView tagChip = new TextView(mContext);
                    tagChip.setText("#" + tags.get(i).tag + " ");
                    tagChip.setTextColor(Color.BLACK);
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


            // Like and bookmark icons follow the same "1" rule as in image rows.
            if (arrayList.get(position).is_bookmarked.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_black_selected);

            } else {
                ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_book_black);

            }

            if (arrayList.get(position).is_liked.equalsIgnoreCase("1")) {
                ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_black_selected);

            } else {
                ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_black_empty);

            }


            ((SimplePlayerViewHolder) holder).TxtUserName.setText(arrayList.get(position).full_name);
            ((SimplePlayerViewHolder) holder).TxtTime.setText(arrayList.get(position).created_on);
            // Loads the avatar; the following bind only stores the parsed track_file URI, which
            // the holder's player helper reads when initialize first creates it.
            Glide.with(mContext).load(arrayList.get(position).avatar).into(((SimplePlayerViewHolder) holder).UserImage);
            ((SimplePlayerViewHolder)holder).bind(Uri.parse(arrayList.get(position).track_file));
            Log.e("data : ",arrayList.get(position).track_file);
            ((SimplePlayerViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);

            ((SimplePlayerViewHolder) holder).TxtPostDescription.setText(arrayList.get(position).description);


            // Comment and like labels follow the same rules as in image rows.
            if (arrayList.get(position).comments.equals("0")) {
                ((SimplePlayerViewHolder) holder).TxtComments.setText("");
            } else {

                ((SimplePlayerViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");
            }

            ((SimplePlayerViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");


            ((SimplePlayerViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice still goes by track_type here, so a post that has a thumbnail but
                    // a track_type other than "video" goes to OnImageClicked with its file URL.
                    if (arrayList.get(holder.getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        onVideoClickListner.OnVideoClick(arrayList.get(holder.getAdapterPosition()).track_thumb, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());

                    } else {

                        onVideoClickListner.OnImageClicked(arrayList.get(holder.getAdapterPosition()).track_file, arrayList.get(holder.getAdapterPosition()).track_id, arrayList.get(holder.getAdapterPosition()).user_id, holder.getAdapterPosition());
                    }
                }
            });


            ((SimplePlayerViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#C4A020"));

            ((SimplePlayerViewHolder) holder).ImgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same order as image rows: request first, then the local flag and icon flip.
                    CallLikeApi(arrayList.get(holder.getAdapterPosition()).track_id, ((SimplePlayerViewHolder) holder).TxtLikes, holder.getAdapterPosition());

                    if (arrayList.get(holder.getAdapterPosition()).is_liked.equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("0");
                        ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_black_empty);

                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_liked("1");
                        ((SimplePlayerViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_black_selected);

                    }
                }
            });


            ((SimplePlayerViewHolder) holder).ImgBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same local flip before the request as in image rows, undone by BookMarkApi
                    // on failure.
                    if (arrayList.get(holder.getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_book_black);

                    } else {
                        arrayList.get(holder.getAdapterPosition()).setIs_bookmarked("1");
                        BookMarkApi(arrayList.get(holder.getAdapterPosition()).track_id, holder.getAdapterPosition());
                        ((SimplePlayerViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_black_selected);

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
        // A null list counts as empty, so the RecyclerView shows no rows until a list is given.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A post counts as video purely by having a non-null track_thumb; track_type is not
        // consulted, so track_type "image" with a thumbnail still gets the video layout.
        return arrayList.get(position).track_thumb == null ? IMAGE_TYPE : VIDEO_TYPE;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Replaces the like count with the value from the server's reply, both on screen and in the
     * list entry. On OnFail or an error message the locally toggled flag flips back and the row
     * is redrawn. The reply is written to whatever entry sits at the given position when it
     * arrives.
     */
    private void CallLikeApi(String TrackId, final TextView NoOfLikes, final int position) {

        // OnPreExcecute does nothing, so a like shows no progress indicator while the request
        // runs.
        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {

                LikeModel likeModel = (LikeModel) mClass;
                // The server's count replaces the label, for example likes "12" gives "12 likes",
                // and is stored on the entry so later binds and the likes-list check see it.
                NoOfLikes.setText(likeModel.likes + " likes");
                arrayList.get(position).setLikes(likeModel.likes);
            }

            @Override
            public void OnFail() {
                arrayList.get(position).setIs_liked(arrayList.get(position).is_liked.equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // Error messages get no toast here, unlike bookmark, delete and report; they only
                // undo the toggle.
                OnFail();
            }
        });
        // Sends the UserId stored through Pref, empty when none is stored, together with the track
        // id.
        likeTrackApi.callLikeApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * Sends a bookmark request for the track; the click handler has already flipped the flag, so a
     * success reply needs no further work and OnPostExcecute stays empty.
     */
    private void BookMarkApi(String TrackId, int position) {

        BookMarkApi bookMarkApi = new BookMarkApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object mClass) {

            }

            @Override
            public void OnFail() {
                // Undoes the click's flip, "1" becoming "0" and anything else "1";
                // notifyItemChanged(position) rebinds that row so the icon follows the restored
                // flag.
                arrayList.get(position).setIs_bookmarked(arrayList.get(position).getIs_bookmarked().equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {

                // Only the error path gives feedback. Failing, the bookmark state set on click
                // flips back.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                OnFail();
            }
        });
        // The user id comes from Pref under UserId, as for likes.
        bookMarkApi.callBookMarkApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


    /**
     * Holder for the home_item layout, built on AAH_CustomViewHolder so it can carry image and
     * video URLs. The three views found in field initializers are available in the constructor
     * because those initializers run right after super(ItemView) has set itemView.
     */
    private class MyViewHolder extends AAH_CustomViewHolder {
        ImageView UserImage = itemView.findViewById(R.id.UserProfileImage);
        ImageView PostImage = itemView.findViewById(R.id.MainImageItem);
        ImageView ImgBookMark = itemView.findViewById(R.id.ImgBookMark);
        ImageView ImgLike, ImgComment;
        TextView TxtUserName, TxtDescription, TxtPostDescription, TxtLikes, TxtComments, TxtTime;
        LinearLayout RelativeMainItem, linearLayout;
        ProgressBar ProgressHomeItem;
        ImageView ImgPlayIcon;
        RelativeLayout RelativeMainImage;
        ImageView ImgLocation;
        ImageView Img_more;


        MyViewHolder(View ItemView) {
            super(ItemView);

            // Default icons and black text are set once per holder; onBindViewHolder then replaces
            // the like and bookmark icons per post.
            ImgBookMark.setImageResource(R.drawable.ic_book_black);
            ImgLike = itemView.findViewById(R.id.ImgLike);
            ImgLike.setImageResource(R.drawable.ic_heart_black_empty);

            ImgComment = itemView.findViewById(R.id.ImgComment);
            ImgComment.setImageResource(R.drawable.ic_comment_black);


            TxtUserName = itemView.findViewById(R.id.TxtUserName);
            TxtUserName.setTextColor(Color.BLACK);

            TxtDescription = itemView.findViewById(R.id.TxtDescription);
            TxtDescription.setTextColor(Color.BLACK);

            TxtPostDescription = itemView.findViewById(R.id.TxtPostDescription);
            TxtPostDescription.setTextColor(Color.BLACK);

            TxtLikes = itemView.findViewById(R.id.TxtLikesList);
            TxtLikes.setTextColor(Color.BLACK);
            // The like label always shows the filled heart on its left, whether or not the user
            // liked the post.
            TxtLikes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black_selected, 0, 0, 0);

            TxtComments = itemView.findViewById(R.id.TxtCommentList);
            TxtComments.setTextColor(Color.BLACK);

            TxtTime = itemView.findViewById(R.id.TxtTime);
            TxtTime.setTextColor(Color.BLACK);

            RelativeMainItem = itemView.findViewById(R.id.RelativeMainItem);
            linearLayout = itemView.findViewById(R.id.chip_container);
            ProgressHomeItem = itemView.findViewById(R.id.ProgressHomeItem);
            ImgPlayIcon = itemView.findViewById(R.id.ImgPlayIcon);
            RelativeMainImage = itemView.findViewById(R.id.RelativeImageclick);
            ImgLocation = itemView.findViewById(R.id.img_loacation);
            ImgLocation.setImageResource(R.drawable.location_black);
            Img_more=itemView.findViewById(R.id.img_more);
            Img_more.setImageResource(R.drawable.ic_more_black);

            // The entry is chosen by getLayoutPosition at tap time; the stored UserId, defaulting
            // to "0", decides between the user's own ProfileActivity, opened without animation,
            // and Other_Profile_Activity with SelectedUserId set to the owner.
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

            // A tap on the avatar goes the same way as a tap on the name.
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


            // Location and post text both open ProfileDetailPage with the track id, track_file as
            // FilePath, Type "Image" and the owner id, whatever the post's track_type.
            TxtDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);

                    Intent intent = new Intent(mContext, ProfileDetailPage.class);
                    intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                    intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                    intent.putExtra("Type", "Image");
                    intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                    mContext.startActivity(intent);
                }
            });

            TxtPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);

                    Intent intent = new Intent(mContext, ProfileDetailPage.class);
                    intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                    intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_file);
                    intent.putExtra("Type", "Image");
                    intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                    mContext.startActivity(intent);
                }
            });

            // The owner check reads UserId with "" as default: own posts get the delete menu and
            // others' posts the report menu, each given the entry, the user id and the row
            // position.
            Img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (arrayList.get(getLayoutPosition()).user_id.equals(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"))) {
                        DeletePopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());

                    } else {
                        ReportPopup(view, arrayList.get(getLayoutPosition()), Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), getLayoutPosition());

                    }
                }
            });

            // Opens the liked-users list only when the likes string is not exactly "0";
            // CallLikeApi's success path keeps that string current.
            TxtLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!arrayList.get(getLayoutPosition()).likes.equals("0")) {
                        mContext.startActivity(new Intent(mContext, LikedUsersActivity.class).putExtra("track_id", arrayList.get(getLayoutPosition()).track_id));

                    }
                }
            });

        }

        /**
         * Both overrides only defer to AAH_CustomViewHolder.
         */
        @Override
        public void videoStarted() {
            super.videoStarted();

        }

        @Override
        public void pauseVideo() {
            super.pauseVideo();
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View ItemView) {
            super(ItemView);
            progressBar = (ProgressBar) ItemView.findViewById(R.id.progressBar1);

        }
    }


    /**
     * Holder for layout_video that implements ToroPlayer, so a Toro Container drives its ExoPlayer
     * through the methods below as the row scrolls. mediaUri is set by bind during
     * onBindViewHolder, and helper exists only between the first initialize and release.
     */
    class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

        PlayerView playerView;
        SimpleExoPlayerViewHelper helper;
        Uri mediaUri;
        ImageView UserImage;
        ImageView Img_fullscreen;
        ImageView Img_more;
        ImageView ImgBookMark;
        ImageView ImgLike, ImgComment;
        TextView TxtUserName, TxtDescription, TxtPostDescription, TxtLikes, TxtComments, TxtTime;
        LinearLayout RelativeMainItem;
        ImageView ImgPlayIcon;
        RelativeLayout RelativeMainImage, RelativeUserProfileItem;
        LinearLayout linearLayout;
        ImageView ImgLocation;


        public SimplePlayerViewHolder(View itemView) {

            super(itemView);
            // playerView is the view getPlayerView hands to Toro.
            playerView = (PlayerView) itemView.findViewById(R.id.player);


            UserImage = itemView.findViewById(R.id.UserProfileImage);
            ImgBookMark = itemView.findViewById(R.id.ImgBookMark);
            ImgBookMark.setImageResource(R.drawable.ic_book_black);
            ImgLike = itemView.findViewById(R.id.ImgLike);
            ImgLike.setImageResource(R.drawable.ic_heart_black_empty);
            ImgComment = itemView.findViewById(R.id.ImgComment);
            ImgComment.setImageResource(R.drawable.ic_comment_black);
            TxtUserName = itemView.findViewById(R.id.TxtUserName);
            TxtUserName.setTextColor(Color.BLACK);

            TxtDescription = itemView.findViewById(R.id.TxtDescription);
            TxtDescription.setTextColor(Color.BLACK);

            TxtPostDescription = itemView.findViewById(R.id.TxtPostDescription);
            TxtPostDescription.setTextColor(Color.BLACK);

            TxtTime = itemView.findViewById(R.id.TxtTime);
            TxtTime.setTextColor(Color.BLACK);

            TxtLikes = itemView.findViewById(R.id.TxtLikesList);
            TxtLikes.setTextColor(Color.BLACK);
            // Like label gets the same fixed filled-heart icon as in image rows.
            TxtLikes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black_selected, 0, 0, 0);
            TxtComments = itemView.findViewById(R.id.TxtCommentList);
            TxtComments.setTextColor(Color.BLACK);
            RelativeMainItem = itemView.findViewById(R.id.RelativeMainItem);
            ImgPlayIcon = itemView.findViewById(R.id.ImgPlayIcon);
            RelativeMainImage = itemView.findViewById(R.id.RelativeImageclick);
            RelativeUserProfileItem = itemView.findViewById(R.id.RelativeUserProfileItem);
            linearLayout = itemView.findViewById(R.id.chip_container);
            ImgLocation = itemView.findViewById(R.id.img_loacation);
            ImgLocation.setImageResource(R.drawable.location_black);
            Img_fullscreen = itemView.findViewById(R.id.img_fullscreen);
            Img_more = itemView.findViewById(R.id.img_more);
            Img_more.setImageResource(R.drawable.ic_more_black);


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

            // Unlike image rows, location and post text here open DemoActivity and pass
            // track_thumb, not track_file, as FilePath, still with Type "Image".
            TxtDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);

                    Intent intent = new Intent(mContext, DemoActivity.class);
                    intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                    intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                    intent.putExtra("Type", "Image");
                    intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                    mContext.startActivity(intent);
                }
            });

            TxtPostDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("track data : ", arrayList.get(getLayoutPosition()).track_id + " " + arrayList.get(getLayoutPosition()).user_id);

                    Intent intent = new Intent(mContext, DemoActivity.class);
                    intent.putExtra("TrackId", arrayList.get(getLayoutPosition()).track_id);
                    intent.putExtra("FilePath", arrayList.get(getLayoutPosition()).track_thumb);
                    intent.putExtra("Type", "Image");
                    intent.putExtra("user_id", arrayList.get(getLayoutPosition()).user_id);
                    mContext.startActivity(intent);
                }
            });

            // The fullscreen button exists only in this layout and opens Activity_fullscreen_video
            // with track_file as videoPath.
            Img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mContext.startActivity(new Intent(mContext, Activity_fullscreen_video.class).putExtra("videoPath", arrayList.get(getLayoutPosition()).track_file));

                }
            });

            // Same owner check as image rows: own posts can be deleted, others' reported.
            Img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
            // Without a helper, before initialize or after release, Toro receives a fresh
            // PlaybackInfo rather than null.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {

            // The helper is built once, with whatever mediaUri holds at that moment; later bind
            // calls don't reach an existing helper until release sets it back to null, so bind
            // must have run before the first initialize.
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);

                Log.e("data : ", "is initialize ");

                // Of the player events only completion does anything, and it only logs; buffering,
                // playing and paused are empty.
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


            // Runs on every initialize, for a new or an existing helper, applying the PlaybackInfo
            // Toro passes in.
            helper.initialize(playbackInfo);

        }

        @Override
        public void play() {
            // play and pause do nothing before initialize or after release, since helper is null
            // then.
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
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            // Dropping the helper lets the next initialize build a fresh one from the current
            // mediaUri.
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // Toro plays this row only while at least 85% of the player view is visible within its
            // parent; a player 60% on screen is passed over.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // Toro orders playable rows by this value, the current adapter position.
            return getAdapterPosition();
        }


        /**
         * Only stores the URI; nothing reloads until a helper is next created in initialize.
         */
        void bind(Uri media) {
            mediaUri = media;
        }


    }


    /**
     * Shows menu_delete anchored at the tapped view; picking any item toasts its title and deletes
     * the post, using the entry and position captured when the menu opened.
     */
    void DeletePopup(View v, final TracksModel model, final String Userid, final int pos) {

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
     * Picking any menu_resource item only opens the confirmation dialog; the report is sent from
     * there.
     */
    void ReportPopup(View v, final TracksModel model, final String Userid, final int pos) {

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
     * YES sends the report for the post's track id; NO just cancels the dialog.
     */
    void ShowReportAlertDialog(final TracksModel model, final String Userid, final int pos) {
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

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * An indeterminate progress dialog with no title or message shows before the request, and
     * OnPreExcecute swaps in custom_progress_dialog on a transparent window. Success dismisses it
     * and shows the thank-you dialog; failure and error dismiss it, error also toasting the
     * message.
     */
    private void ReportPost(String TrackId, String user_id) {

        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);

        ReportPostApi reportPostApi = new ReportPostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

                progressDialog.setContentView(R.layout.custom_progress_dialog);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {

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
        // The reporter id sent is the UserId stored through Pref.
        reportPostApi.callReportPostApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * One-button acknowledgement shown after a successful report; OK only closes it.
     */
    void ReportSuccessDialogDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("Thanks for reporting this and contributing to the ID Track community");

        alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Uses the same progress-dialog pattern as ReportPost; only a successful reply takes the post
     * out of the list, and failure or error leave the row in place.
     */
    private void DeletePost(String TrackId, String user_id, final TracksModel model, final int position) {

        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, null, true);

        DeletePostApi deletePostApi = new DeletePostApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

                progressDialog.setContentView(R.layout.custom_progress_dialog);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void OnPostExcecute(Object mClass) {

                progressDialog.dismiss();
                // Removes the first entry equal to the captured model rather than going by index,
                // while notifyItemRemoved uses the position captured when the menu opened.
                arrayList.remove(model);
                notifyItemRemoved(position);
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
        // Sends the stored UserId and the track id to the delete call.
        deletePostApi.callDeletePostApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }


}
