/*
 * Single-method callback that hands its implementer a track id.
 */
package com.demo.idtrack.listner;

public interface OnCommentClicked {

    void OnCommentClick(String trackId);
}
