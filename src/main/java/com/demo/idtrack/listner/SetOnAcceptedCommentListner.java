/*
 * Callback pair that reports an accept or a reject outcome by list position only.
 */
package com.demo.idtrack.listner;

public interface SetOnAcceptedCommentListner {

    void OnCommentAccepted(int position);

    void OnCommentRejected(int position);
}
