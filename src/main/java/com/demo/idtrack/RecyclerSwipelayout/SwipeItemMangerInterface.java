package com.demo.idtrack.RecyclerSwipelayout;

import java.util.List;

/**
 * Tracks which swipe rows are open, both by adapter position and by layout instance.
 */
public interface SwipeItemMangerInterface {

    /**
     * open item by the position.
     * @param position item position
     */
    void openItem(int position);

    /**
     * close expanded item by the position.
     *
     * @param position item position
     */
    void closeItem(int position);

    /**
     * close all items which are expand.
     */
    void closeAllItems();

    /**
     * get the positions of all items which are expand.
     */
    List<Integer> getOpenItems();

    /**
     * get all swipe layouts which are open.
     */
    List<SwipeLayout> getOpenLayouts();

    /**
     * Drops the given layout from those tracked as shown.
     */
    void removeShownLayouts(SwipeLayout layout);

    /**
     * Closes every open layout except the given one.
     */
    void closeAllExcept(SwipeLayout layout);

    /**
     *   get the mode which is an {@link Attributes.Mode}.
     */
    Attributes.Mode getMode();

    /**
     * set the mode  which is an {@link Attributes.Mode}, to manage opened {@link SwipeLayout} items.
     * @param mode mode
     */
    void setMode(Attributes.Mode mode);

    /**
     * Reports whether the item at this adapter position is open.
     */
    boolean isOpen(int position);
}
