/*
 * Declares an empty public class with no fields or methods.
 */
package com.demo.idtrack.restapi;

public class UpdateAppApi {
}
