/*
 * Read-only id and name pair; id is kept as a String.
 */
package com.solsano.model;

public class MineFeedbackCategoryModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
