/*
 * Read-only pair filled by deserialisation; type reads 0 when the reply leaves it out.
 */
package com.solsano.model;

/**
 * One dictionary entry: its numeric type and the value, kept in description.
 */
public class CommonBdDictionaryModel {
    private int type;
    private String description;

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
