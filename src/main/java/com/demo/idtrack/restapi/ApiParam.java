/*
 * Form-field names shared by the @Field annotations in ApiMethods.
 */
package com.demo.idtrack.restapi;

public class ApiParam {
    public static final String user_id = "user_id";
    public static final String search_text = "search_text";
    public static final String offset = "offset";
}
