/*
 * Three-method callback in which every method receives a track id and a position, and two of the
 * methods also receive a media URL and a thumbnail.
 */
package com.demo.idtrack.listner;

public interface OnVideoClickListner {

    void OnVideoClick(String videoUrl, String videoThumb, String trackId, int postion);

    void OnImageClicked(String imageUrl, String videoThumb, String trackId, int position);

    void OnCommentClicked(String trackId, int position);
}
