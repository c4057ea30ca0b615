/*
 * Top-level bookmark list response; it lacks ignoreUnknown, so under default Jackson settings any
 * unlisted JSON key makes binding fail.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class BookMarkMainModel {

    @JsonProperty("bookmarked")
    public ArrayList<BookMarkListModel> bookmarked;
    @JsonProperty("Message")
    public String mMessage;
    @JsonProperty("ResultCode")
    public int mResultCode;

}
