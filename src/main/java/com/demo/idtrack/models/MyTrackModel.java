/*
 * One entry of the my_tracks list used by ProfileModel and GetProfileModel, holding a track's
 * file, thumbnail, type and flag strings. It is Serializable, so lists of these entries can pass
 * through Java serialization.
 */
package com.demo.idtrack.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyTrackModel implements Serializable {


    @JsonProperty("track_id")
    public String track_id;
    @JsonProperty("track_file")
    public String track_file;
    @JsonProperty("track_type")
    public String track_type;
    @JsonProperty("has_successful_id")
    public String has_successful_id;
    @JsonProperty("track_thumb")
    public String track_thumb;
    @JsonProperty("is_liked")
    public String is_liked;
    @JsonProperty("is_bookmarked")
    public String is_bookmarked;


}
