/*
 * Stand-in for swipereveallayout's ViewBinderHelper, written for this project (the library is not
 * served by any registry). Keeps each row's open/closed state under a String key, so a recycled
 * SwipeRevealLayout shows the state of the item it is bound to; with setOpenOnlyOne(true), a row
 * opened by a swipe closes the other open rows.
 */
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private static final String BUNDLE_STATES = "ViewBinderHelper_states";

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    /**
     * Call on every bind: ties the layout to key and shows the state saved for key (closed if none).
     */
    public void bind(SwipeRevealLayout layout, final String key) {
        // a recycled layout no longer belongs to the key it had before
        layouts.values().remove(layout);
        layouts.put(key, layout);
        layout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout layout) {
                openStates.put(key, true);
                if (openOnlyOne) {
                    for (String other : new ArrayList<>(openStates.keySet())) {
                        if (!other.equals(key) && openStates.get(other)) {
                            closeLayout(other);
                        }
                    }
                }
            }

            @Override
            public void onClosed(SwipeRevealLayout layout) {
                openStates.put(key, false);
            }
        });
        if (Boolean.TRUE.equals(openStates.get(key))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Closes the row bound to key (animated, if it is on screen) and remembers it closed.
     */
    public void closeLayout(String key) {
        openStates.put(key, false);
        SwipeRevealLayout layout = layouts.get(key);
        if (layout != null) {
            layout.close(true);
        }
    }

    /**
     * Writes each key's open state into outState, as a Bundle of booleans.
     */
    public void saveStates(Bundle outState) {
        Bundle states = new Bundle();
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            states.putBoolean(entry.getKey(), entry.getValue());
        }
        outState.putBundle(BUNDLE_STATES, states);
    }
}
