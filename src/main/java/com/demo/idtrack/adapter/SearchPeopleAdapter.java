/*
 * Binds people search results to row_search_people rows that show avatar, username and post count,
 * and opens Other_Profile_Activity with the row's user_id when a row is tapped. Selection state
 * lives in two places: SelectedPeople, which identifies users by case-insensitive user_id, and the
 * checked flag on each model in arrayList. Binding reads only SelectedPeople to restore a box,
 * while a user's tap updates both.
 */
package com.demo.idtrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.demo.idtrack.R;
import com.demo.idtrack.models.ListModelPeoplw;
import com.demo.idtrack.ui.Other_Profile_Activity;
import com.demo.idtrack.ui.PeopleListActivity;

import java.util.ArrayList;

/**
 * Lists people search results. Opened from PeopleListActivity, each row also gets a checkbox, and
 * picked users are collected in SelectedPeople.
 */
public class SearchPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ListModelPeoplw> arrayList;
    /**
     * Public so the host can read the picks; it starts empty, is filled only by checkbox taps, and
     * is never cleared by the adapter.
     */
    public ArrayList<ListModelPeoplw> SelectedPeople;

    public SearchPeopleAdapter(Context context, ArrayList<ListModelPeoplw> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.SelectedPeople = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_people, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Captured as final so the listener below adds and removes this row's model; the list
        // position used for setChecked is likewise fixed at bind time.
        final ListModelPeoplw listModelPeoplw = arrayList.get(position);
        // The checkbox exists only for PeopleListActivity. Any other host hides it, so nothing is
        // ever added to SelectedPeople there.
        if (context instanceof PeopleListActivity) {
            ((ViewHolder) holder).CheckBoxUserSelect.setVisibility(View.VISIBLE);
            // recycled rows must not keep the previous row's checked state
            ((ViewHolder) holder).CheckBoxUserSelect.setChecked(false);
            // The box is re-checked when this row's user is already in SelectedPeople, so picks
            // survive scrolling and row reuse.
            for (int i = 0; i < SelectedPeople.size(); i++) {
                // The loop does not stop at a match, so each bind makes one pass over every
                // selected user.
                if (SelectedPeople.get(i).user_id.equalsIgnoreCase(arrayList.get(position).user_id)) {
                    ((ViewHolder) holder).CheckBoxUserSelect.setChecked(true);
                }
            }
        } else {
            ((ViewHolder) holder).CheckBoxUserSelect.setVisibility(View.GONE);
        }

        Glide.with(context).load(arrayList.get(position).avatar).into(((ViewHolder) holder).imguser);
        ((ViewHolder) holder).txt_name.setText(arrayList.get(position).username);
        ((ViewHolder) holder).txt_post.setText(arrayList.get(position).posts);

        ((ViewHolder) holder).CheckBoxUserSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // only react to changes made by the user, not by binding
                if (compoundButton.isPressed()) {
                    if (b) {
                        // Adding does not check for an existing entry, so the list relies on the
                        // box being unchecked before it can be checked again.
                        SelectedPeople.add(listModelPeoplw);
                        arrayList.get(position).setChecked(true);
                    } else {
                        // Only the first entry whose user_id matches, ignoring case, is removed
                        // before the loop stops.
                        for (int j = 0; j < SelectedPeople.size(); j++) {
                            if (SelectedPeople.get(j).user_id.equalsIgnoreCase(listModelPeoplw.user_id)) {
                                SelectedPeople.remove(j);
                                break;
                            }
                        }
                        arrayList.get(position).setChecked(false);


                    }
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The row click listener is attached once here and reads getLayoutPosition at tap time, so it
     * follows whichever item the holder currently shows.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imguser;
        TextView txt_name, txt_post;
        CheckBox CheckBoxUserSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            imguser = (ImageView) itemView.findViewById(R.id.img_user);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_post = (TextView) itemView.findViewById(R.id.txt_post);
            CheckBoxUserSelect = (CheckBox) itemView.findViewById(R.id.CheckBoxUserSelect);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile screen receives the id under the extra key "SelectedUserId".
                    context.startActivity(new Intent(context, Other_Profile_Activity.class).putExtra("SelectedUserId", arrayList.get(getLayoutPosition()).user_id));
                }
            });
        }
    }
}
