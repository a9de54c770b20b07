/*
 * Generic reply wrapper filled by deserialisation. It has only getters, so code and message are
 * read after parsing, and data carries the typed payload.
 */
package com.solsano.common.network;

/**
 * Server reply envelope: code 200 means success, message is shown on failure.
 */
public class BaseModel<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
