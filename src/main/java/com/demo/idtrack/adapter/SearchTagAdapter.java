/*
 * Shows tag search results by reusing the people-search row layout, hiding the avatar and showing
 * the TxtHashTag view in its place. Each row shows the tag and its post count, and a tap opens
 * Activity_TrackByTag with the tag under the "tag" extra.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.idtrack.R;
import com.demo.idtrack.models.SearchTagInsideModel;
import com.demo.idtrack.ui.Activity_TrackByTag;

import java.util.ArrayList;

public class SearchTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<SearchTagInsideModel> arrayList;

    public SearchTagAdapter(Context context, ArrayList<SearchTagInsideModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout as the people list, so the avatar and the hashtag view are
        // switched on each bind below.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_people, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).imguser.setVisibility(View.GONE);
        ((ViewHolder) holder).TxtHashTag.setVisibility(View.VISIBLE);
        ((ViewHolder) holder).txt_name.setText(arrayList.get(position).tag);
        ((ViewHolder) holder).txt_post.setText(arrayList.get(position).posts);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imguser;
        TextView txt_name, txt_post;
        TextView TxtHashTag;

        public ViewHolder(View itemView) {
            super(itemView);
            imguser = (ImageView) itemView.findViewById(R.id.img_user);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_post = (TextView) itemView.findViewById(R.id.txt_post);
            TxtHashTag = (TextView) itemView.findViewById(R.id.TxtHashTag);
            // Attached once per holder; getLayoutPosition is read at tap time, so the click
            // follows the item the row currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is passed exactly as stored in the model, with nothing added or
                    // stripped.
                    context.startActivity(new Intent(context, Activity_TrackByTag.class).putExtra("tag", arrayList.get(getLayoutPosition()).tag));
                }
            });
        }
    }
}
