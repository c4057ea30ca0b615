/*
 * Central holder of static values: the preference file and key names, endpoint path strings, and
 * mutable static fields that screens use to share state. For example, Search_Activity checks
 * isfrom before opening its pager and reads COUNT_NOTI as the badge count text. getPostDataString
 * turns a JSONObject into a URL-encoded form body.
 */
package com.demo.idtrack.utils;

import android.net.Uri;

import com.demo.idtrack.models.ModelSearchTags;
import com.demo.idtrack.restapi.ApiEndPoints;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class Constants {

    public static final String BASE_API = ApiEndPoints.BaseApi.BASE_URL;

    /**
     * The keys below are names inside the preference file PREF_FILE and are read through
     * Pref.getValue, as Search_Activity.getBadge does with USERID.
     */
    public static final String PREF_FILE = "Pref_IDTrack";
    public static final String FULLNAME = "FullNameUser";
    public static final String USERID = "UserId";
    public static final String IsLoggedIn = "IsLoggedIn";
    public static final String MyImage = "MyImage";
    public static final String MyImageUrl = "MyImageUrl";
    public static final String MyProffetion = "MyProffetion";
    public static final String FACEBOOK_ID = "facebook_id";
    public static final String EMAIL = "email";
    public static final String PHONE_NO = "phoneno";
    public static final String PROFILE_PICTURE = "profile_picture";
    public static final String ARG_FIREBASE_TOKEN = "firebaseToken";
    public static final String IMAGE_PATH = "image_path";
    public static final String FIRST_WARNING_UPLOAD_DIALOG = "firstuploadwarning";

    /**
     * Endpoint paths given without a host or leading slash.
     */
    public static final String ForgotPasswordAPI = "login/forgot_password";
    public static final String FACEBOOKAPI = "login/facebook";
    public static final String REGISTERAPI = "register/idtrack";
    public static final String REGISTER_WITH_FACEBOOK = "register/facebook";
    public static final String SEARCH_BEFORE = "tracks/before_search";
    public static final String UPDATE_TOKEN = "users/update_device_token";
    public static final String GET_BADGE = "notification/badges";
    public static final String CLEAR_BADGE = "notification/clearbadges";

    public static final String COMMENTAPI = "tracks/comments";
    public static final String UploadFileAPI = "tracks/create";
    public static final String SEARCH_PEOPLE = "tracks/search_people";
    public static final String TAG_SEARCH = "tracks/tags";
    public static final String LOGINAPI = "login/idtrack";
    public static final String GETMAINLIST = "tracks/list";
    public static final String LIKEAPI = "actions/like_unlike";
    public static final String SINGLE_TRACK = "tracks/single";
    public static final String TRACK_BY_TAG = "tracks/by_tag";
    public static final String REPORT_POST = "tracks/report";
    public static final String FOLLOW_UNFOLLOW = "actions/follow_unfollow";
    public static final String APPROVECOMMENTAPI = "actions/approve_comments";
    public static final String DELETE_POST = "actions/remove_track";


    public static final String BookMarkAPI = "tracks/bookmark";
    public static final String BookMarkAPIList = "tracks/bookmarked";
    public static final String LIKED_USER = "tracks/liked";

    public static final String DELETE_COMMENT = "actions/remove_comment";
    public static final String WRITECOMMENTAPI = "actions/comment";
    public static final String NotificationAPI = "tracks/notifications";
    public static final String GetProfile = "users/profile";

    public static final String EDITPROFILE = "users/edit_profile";
    public static final String BLOCK_LIST = "users/blocked";
    public static final String BLOCK_USER = "users/block_unblock";
    public static final String GET_FOLLOWER = "users/followers";



    /**
     * Process-wide mutable state: these fields are not final, any class can change them, and they
     * return to these defaults only when the process starts again.
     */
    public static boolean isfrom = false;
    public static boolean isblockcall = false;
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    /**
     * Separate from Search_Activity.tagsArrayList; writing one does not change the other.
     */
    public static ArrayList<ModelSearchTags> tagsArrayList = new ArrayList<>();
    /**
     * Kept as the server's text, not as a number; Search_Activity tests it with equals("0").
     */
    public static String COUNT_NOTI = "0";
    public static Uri IMAGE_URI = null;


    /**
     * Builds key=value pairs joined by &, URL-encoding both parts in UTF-8. Values go through
     * toString, so numbers, booleans and nested JSON appear as their text, and the order follows
     * params.keys(). For example, {"q":"a b","page":2} gives q=a+b&page=2 when the keys come in
     * that order, and an empty object gives an empty string.
     */
    public static String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            // Keys come from the object's own iterator, so get returns the stored value; a
            // JSONObject.NULL value encodes as "null".
            Object value = params.get(key);

            // The flag puts & before every pair but the first, so the result has no leading or
            // trailing separator.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }


}
