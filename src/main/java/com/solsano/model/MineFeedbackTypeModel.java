/*
 * Same read-only id and name shape as the feedback category entry.
 */
package com.solsano.model;

public class MineFeedbackTypeModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
