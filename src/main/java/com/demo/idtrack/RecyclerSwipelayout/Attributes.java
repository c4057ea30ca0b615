package com.demo.idtrack.RecyclerSwipelayout;

/**
 * Selects how a swipe item manager treats opened SwipeLayout items.
 */
public class Attributes {
    /**
     * Two states are mutual exclusive.
     */
    public enum Mode{
        Single, Multiple
    }
}
