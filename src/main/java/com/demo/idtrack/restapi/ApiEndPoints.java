package com.demo.idtrack.restapi;

public class ApiEndPoints {

    // Each host is a setting (system property) whose default is the address the app was built for.
    public static class BaseApi {
        public static final String BASE_URL = System.getProperty("idtrack.api", "http://203.0.113.10/");
        public static final String BASE_URL_1 = System.getProperty("idtrack.api1", "http://203.0.113.1/");
    }

    static final String BASE_URL_API = BaseApi.BASE_URL + "tracks/";

    static final String GET_USERS = "search_people";

}
