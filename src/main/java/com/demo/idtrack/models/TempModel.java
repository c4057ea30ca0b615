/*
 * Plain holder for six String fields of a profile. Each field is filled through its setter before
 * the object is put into the extra, and is read back through its getter on the other side.
 */
package com.demo.idtrack.models;

import java.io.Serializable;

/**
 * Facebook profile data handed from LoginActivity to FacebookRegisterActivity in the "object"
 * extra, hence Serializable. Not a JSON model.
 */
public class TempModel implements Serializable {

    private String image;
    private String firstname;
    private String lastname;
    private String name;
    private String email;
    /**
     * All six fields are Strings, which are themselves Serializable, so the whole object can be
     * written into the intent extra.
     */
    private String id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
