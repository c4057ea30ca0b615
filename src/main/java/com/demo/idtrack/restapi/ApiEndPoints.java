package com.demo.idtrack.restapi;

public class ApiEndPoints {

    public class BaseApi {
        public static final String BASE_URL = "http://203.0.113.10/";
    }

    static final String BASE_URL_API = "http://203.0.113.10/tracks/";

    static final String GET_USERS = "search_people";

}
