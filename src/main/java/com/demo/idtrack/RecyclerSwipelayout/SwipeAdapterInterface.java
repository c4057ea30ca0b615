package com.demo.idtrack.RecyclerSwipelayout;

/**
 * Adapter side of swipe handling: maps each position to its SwipeLayout view id.
 */
public interface SwipeAdapterInterface {
    /**
     * return the {@link SwipeLayout} resource id, int the view item template.
     *
     * @param position position
     * @return swipelayout resource id
     */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
