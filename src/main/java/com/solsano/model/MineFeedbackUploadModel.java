/*
 * Filled only by deserialisation; url has no setter.
 */
package com.solsano.model;

/**
 * Reply of an uploaded feedback photo: the URL it is served from.
 */
public class MineFeedbackUploadModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
