/*
 * Gson model holding only a user id string.
 */
package com.garvonor.data.model;

public class User {

    private String id;

    public String getId() {
        return id;
    }
}
