/*
 * Feeds a RecyclerView with a mixed list of track posts, each shown as an image or a video
 * thumbnail, and uses null list entries as loading rows. Binding fills each row with tag chips,
 * like and bookmark icons, the user avatar and counters. Taps are forwarded to the supplied
 * OnVideoClickListner or open other screens. Like and bookmark taps change the model at once and
 * call a REST API. When that call fails, the flag is flipped back and the row is rebound. The list
 * is shared with the caller and read by position, so positions must stay valid while the adapter
 * is attached.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.demo.idtrack.R;
import com.demo.idtrack.listner.OnLoadMoreListener;
import com.demo.idtrack.listner.OnVideoClickListner;
import com.demo.idtrack.models.LikeModel;
import com.demo.idtrack.models.TagsModel;
import com.demo.idtrack.models.TracksModel;
import com.demo.idtrack.restapi.BookMarkApi;
import com.demo.idtrack.restapi.LikeTrackApi;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.ui.Activity_TrackByTag;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.ProfileActivity;
import com.demo.idtrack.utils.Pref;

import java.util.ArrayList;

/**
 * Rows come in two kinds, chosen by getItemViewType: a full post row held by MyViewHolder, or a
 * progress row held by ProgressViewHolder for null entries.
 */
public class HomeScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored as given, not copied, so changes made by the caller and by the
     * click handlers are seen by both sides.
     */
    private ArrayList<TracksModel> arrayList;
    private OnVideoClickListner onVideoClickListner;

    /**
     * These view-type codes must match between getItemViewType and onCreateViewHolder; any other
     * value would leave onCreateViewHolder returning null.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * The context is used to inflate tag chips, start activities, load images through Glide, read
     * Pref values and show toasts, so it needs to be able to start activities.
     */
    public HomeScreenAdapter(Context mContext, ArrayList<TracksModel> MainArrayList, OnVideoClickListner onVideoClickListner) {
        this.mContext = mContext;
        this.arrayList = MainArrayList;
        this.onVideoClickListner = onVideoClickListner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is neither item nor loading; the two codes below cover every
        // value getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View layoutView = layoutInflater.inflate(R.layout.home_item, parent, false);
            viewHolder = new MyViewHolder(layoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View layoutView = layoutInflater.inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new ProgressViewHolder(layoutView);
        }
        return viewHolder;
    }
    /**
     * Holds the position of the most recent bind. The MyViewHolder constructor reads it only to
     * log it.
     */
    int pos = 0;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The tag check a few lines down reads the list through this field rather than through
        // position, so the two must hold the same value at that point.
        pos = position;
        if (holder instanceof MyViewHolder) {

            // recycled holders still carry the tag views of the previous item
            ((MyViewHolder) holder).linearLayout.removeAllViews();
            Log.e("tag size : ",""+arrayList.get(position).tags.size());
            if(arrayList.get(pos).tags.size() != 0)
            {
                // The tags are copied into a local list, so the loop and the chips work on a
                // snapshot of the model's tag list as it was at bind time.
                final ArrayList<TagsModel> tags = new ArrayList<>();
                tags.addAll(arrayList.get(position).tags);
                for(int i =0; i < tags.size(); i++)
                {

                    final TextView tagChip = new TextView(mContext);
                    // The chip text is "#" + tag + a trailing space. For example, tag "beach" is
                    // shown as "#beach ".
                    tagChip.setText("#"+tags.get(i).tag+" ");
                    tagChip.setTextColor(Color.WHITE);
                    tagChip.setMaxLines(3);
                    tagChip.setHorizontallyScrolling(false);
                    tagChip.setVerticalScrollBarEnabled(true);
                    ((MyViewHolder) holder).linearLayout.addView(tagChip);
                    tagChip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Log.e("data text : ",tagChip.getText().toString());
                            // substring(1) drops only the leading '#', so the extra for "#beach "
                            // is "beach " with its trailing space kept.
                            mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag",tagChip.getText().toString().substring(1)));
                         }
                    });
                }
            }else
            {
                Log.e("no tag : ","no tag");
            }


            // Only the string "1" (any case) counts as bookmarked; any other value shows the empty
            // icon. The like flag below follows the same rule.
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
            Glide.with(mContext).load(arrayList.get(position).avatar).placeholder(R.drawable.profile_icon).error(R.drawable.profile_icon).into(((MyViewHolder) holder).UserImage);
            ((MyViewHolder) holder).TxtDescription.setText(arrayList.get(position).location);
            ((MyViewHolder) holder).TxtComments.setText("View all " + arrayList.get(position).comments + " comments");
            ((MyViewHolder) holder).TxtLikes.setText(arrayList.get(position).likes + " likes");

            // Any track_type other than "image" is handled as a video: the video URL and thumbnail
            // are set on the autoplay holder and the play icon is shown. An image row clears the
            // video URL, so a recycled holder does not keep playing an earlier video.
            if (arrayList.get(position).track_type.equalsIgnoreCase("image")) {
                ((MyViewHolder) holder).setVideoUrl(null);
                ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(arrayList.get(position).track_file)
                        .placeholder(R.drawable.temp_post)
                        .error(R.drawable.temp_post)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .into(((MyViewHolder) holder).PostImage);
            } else {
                ((MyViewHolder) holder).setVideoUrl(arrayList.get(position).track_file);
                ((MyViewHolder) holder).setImageUrl(arrayList.get(position).track_thumb);
                ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ImgPlayIcon.setClickable(false);
                // Video rows show the thumbnail in PostImage under the play icon, using the same
                // placeholder and caching as image posts.
                Glide.with(mContext).load(arrayList.get(position).track_thumb).placeholder(R.drawable.temp_post).error(R.drawable.temp_post).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(((MyViewHolder) holder).PostImage);
            }

            ((MyViewHolder) holder).PostImage.setOnClickListener(new View.OnClickListener() {
                // The image view and the surrounding layout both use this dispatch. Type "video"
                // goes to OnVideoClick with the thumbnail URL; anything else goes to
                // OnImageClicked with the file URL.
                @Override
                public void onClick(View v) {
                    // The item is looked up through getAdapterPosition() when the tap happens, so
                    // it follows the row's current place in the list, and the last argument is
                    // that place too.
                    if (arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                       onVideoClickListner.OnVideoClick(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_thumb, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).user_id,((MyViewHolder) holder).getAdapterPosition());
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_file, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).user_id,((MyViewHolder) holder).getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }
                }
            });

            // has_successful_id equal to "1" (any case) picks one fixed background colour for the
            // row; any other value picks the other one.
            if (arrayList.get(position).has_successful_id.equalsIgnoreCase("1")) {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#4BAF51"));
            } else {
                ((MyViewHolder) holder).RelativeMainItem.setBackgroundColor(Color.parseColor("#F44336"));
            }

            ((MyViewHolder) holder).RelativeMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks for exactly "video", whereas binding treats every non-"image" type as
                    // a video, so a type that is neither string is sent to OnImageClicked.
                    if (arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_type.equalsIgnoreCase("video")) {
                        ((MyViewHolder) holder).ImgPlayIcon.setVisibility(View.VISIBLE);
                        onVideoClickListner.OnVideoClick(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_thumb, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).user_id,((MyViewHolder) holder).getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    } else {
                        onVideoClickListner.OnImageClicked(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_file, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, arrayList.get(((MyViewHolder) holder).getAdapterPosition()).user_id,((MyViewHolder) holder).getAdapterPosition());
                        ((MyViewHolder) holder).PostImage.setVisibility(View.VISIBLE);
                    }
                }
            });

            ((MyViewHolder) holder).ImgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The API call goes out before the local flag flips. The model and icon change
                    // at once, and CallLikeApi's failure path flips the flag back and rebinds the
                    // row.
                    CallLikeApi(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, ((MyViewHolder) holder).TxtLikes, ((MyViewHolder) holder).getAdapterPosition());
                    // Toggles between "1" and "0". Any value other than "1" is treated as not
                    // liked and becomes "1".
                    if (arrayList.get(((MyViewHolder) holder).getAdapterPosition()).is_liked.equalsIgnoreCase("1")) {
                        arrayList.get(((MyViewHolder) holder).getAdapterPosition()).setIs_liked("0");
                        ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_heart_empty);
                    } else {
                        arrayList.get(((MyViewHolder) holder).getAdapterPosition()).setIs_liked("1");
                        ((MyViewHolder) holder).ImgLike.setImageResource(R.drawable.ic_like_icon);
                    }
                }
            });

            ((MyViewHolder) holder).ImgBookMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the flag is flipped first and then the request is sent. The same API
                    // call is made whether the post is being bookmarked or unbookmarked.
                    if (arrayList.get(((MyViewHolder) holder).getAdapterPosition()).getIs_bookmarked().equalsIgnoreCase("1")) {
                        arrayList.get(((MyViewHolder) holder).getAdapterPosition()).setIs_bookmarked("0");
                        BookMarkApi(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, ((MyViewHolder) holder).getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark);
                    } else {
                        arrayList.get(((MyViewHolder) holder).getAdapterPosition()).setIs_bookmarked("1");
                        BookMarkApi(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, ((MyViewHolder) holder).getAdapterPosition());
                        ((MyViewHolder) holder).ImgBookMark.setImageResource(R.drawable.ic_bookmark_selected);
                    }
                }
            });

            ((MyViewHolder) holder).ImgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment icon and the comment-count text both report the same track id
                    // and current adapter position.
                    onVideoClickListner.OnCommentClicked(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, ((MyViewHolder) holder).getAdapterPosition());
                }
            });

            ((MyViewHolder) holder).TxtComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClickListner.OnCommentClicked(arrayList.get(((MyViewHolder) holder).getAdapterPosition()).track_id, ((MyViewHolder) holder).getAdapterPosition());
                }
            });
        } else {
            // Any holder that is not a MyViewHolder is taken to be the progress row, which only
            // needs its spinner set to indeterminate.
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row at that position, for example the one added at the
        // end while more items are fetched.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Looks up all its child views once, through field initialisers that run after super(itemView)
     * has set itemView. Video playback itself is handled by AAH_CustomViewHolder through
     * setVideoUrl and setImageUrl.
     */
    private class MyViewHolder extends AAH_CustomViewHolder {
        ImageView UserImage = (ImageView) itemView.findViewById(R.id.UserProfileImage);
        ImageView PostImage = (ImageView) itemView.findViewById(R.id.MainImageItem);
        ImageView ImgBookMark = (ImageView) itemView.findViewById(R.id.ImgBookMark);
        ImageView ImgLike = (ImageView) itemView.findViewById(R.id.ImgLike);
        ImageView ImgComment = (ImageView) itemView.findViewById(R.id.ImgComment);
        TextView TxtUserName = (TextView) itemView.findViewById(R.id.TxtUserName);
        TextView TxtDescription = (TextView) itemView.findViewById(R.id.TxtDescription);
        TextView TxtLikes = (TextView) itemView.findViewById(R.id.TxtLikesList);
        TextView TxtComments = (TextView) itemView.findViewById(R.id.TxtCommentList);
        LinearLayout RelativeMainItem = (LinearLayout) itemView.findViewById(R.id.RelativeMainItem);
        ImageView ImgPlayIcon = (ImageView) itemView.findViewById(R.id.ImgPlayIcon);
        RelativeLayout RelativeMainImage = (RelativeLayout) itemView.findViewById(R.id.RelativeImageclick);
        RelativeLayout RelativeUserProfileItem = (RelativeLayout) itemView.findViewById(R.id.RelativeUserProfileItem);
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.chip_container);
        /**
         * The profile click listener is set once per holder, not per bind, so it reads
         * getLayoutPosition() at tap time to find the current item.
         */
        public MyViewHolder(View itemView) {
            super(itemView);


            Log.e("pos : ",""+pos);
            RelativeUserProfileItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the saved user id, "0" when none is stored, with the post owner's
                    // id. A match opens the user's own profile without an animation; otherwise
                    // another user's profile opens with that id as an extra.
                    if(Pref.getValue(mContext,"UserId","0","Pref_IDTrack").equals(arrayList.get(getLayoutPosition()).user_id)){
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    }else {
                        mContext.startActivity(new Intent(mContext, Other_Profile_Activity.class).putExtra("SelectedUserId",arrayList.get(getLayoutPosition()).user_id));
                    }
                }
            });
        }

        /**
         * Both overrides only pass through to the autoplay base class.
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


    /**
     * Holds only the spinner of the loading row. onBindViewHolder sets it to indeterminate each
     * time the row is bound.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View ItemView) {
            super(ItemView);
            progressBar = (ProgressBar) ItemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The listener is only stored here; no method in this class calls it.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    //*****************Call Like API***************************
    private void CallLikeApi(String TrackId, final TextView NoOfLikes, final int position) {
        // OnPreExcecute does nothing; the like count is updated only when the response arrives.
        LikeTrackApi likeTrackApi = new LikeTrackApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {

            }

            @Override
            public void OnPostExcecute(Object mClass) {
                // The result is cast to LikeModel without a check, so the like API must deliver
                // that type. The server's count then replaces both the shown text and the model's
                // likes.
                LikeModel likeModel = (LikeModel) mClass;
                NoOfLikes.setText(likeModel.likes + " likes");
                arrayList.get(position).setLikes(likeModel.likes);
            }

            @Override
            public void OnFail() {
                // Flips is_liked back from the value set at tap time, then notifyItemChanged
                // rebinds the row so the icon matches again. position is the adapter position
                // captured when the tap happened.
                arrayList.get(position).setIs_liked(arrayList.get(position).is_liked.equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // An error message from the like API is not shown; it is handled only as a failure
                // that reverts the like.
                OnFail();
            }
        });
        likeTrackApi.callLikeApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }

    /**
     * Success needs no work, because the bookmark flag and icon were already changed before this
     * call was made.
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
                // Flips the bookmark flag back and rebinds the row at the position captured at tap
                // time, so the icon returns to its earlier state.
                arrayList.get(position).setIs_bookmarked(arrayList.get(position).getIs_bookmarked().equalsIgnoreCase("1") ? "0" : "1");
                notifyItemChanged(position);
            }

            @Override
            public void showErrorMessage(String mMessage) {
                // Unlike the like path, the error text is shown to the user as a toast before the
                // bookmark is reverted.
                Toast.makeText(mContext, "" + mMessage, Toast.LENGTH_SHORT).show();
                OnFail();
            }
        });
        // The user id is read from Pref with an empty-string default, so a user with no stored id
        // sends "" as the id.
        bookMarkApi.callBookMarkApi(Pref.getValue(mContext, "UserId", "", "Pref_IDTrack"), TrackId);
    }
}
