/*
 * Shows each TagsModel as a tag_item label prefixed with '#', and a tap on the label opens
 * Activity_TrackByTag for that tag.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.idtrack.R;
import com.demo.idtrack.models.TagsModel;
import com.demo.idtrack.ui.Activity_TrackByTag;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<TagsModel> arrayList;


    public TagsAdapter(Context mContext, ArrayList<TagsModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((MyViewHolder) holder).TxtTag.setText("#" + arrayList.get(position).tag);
        ((MyViewHolder) holder).TxtTag.setOnClickListener(new View.OnClickListener() {
            // The tag is rebuilt from the label's current text rather than from the model, and
            // substring(1) drops exactly one character, so "#travel" becomes "travel"; a stored
            // tag that already starts with '#' keeps that character.
            @Override
            public void onClick(View view) {
                // pass the tag without its leading '#'
                mContext.startActivity(new Intent(mContext, Activity_TrackByTag.class).putExtra("tag", ((MyViewHolder) holder).TxtTag.getText().toString().substring(1)));
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, giving zero rows.
        return arrayList == null ? 0 : arrayList.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView TxtTag;

        MyViewHolder(View ItemView) {
            super(ItemView);
            TxtTag = (TextView) ItemView.findViewById(R.id.TxtTag);
        }
    }
}
