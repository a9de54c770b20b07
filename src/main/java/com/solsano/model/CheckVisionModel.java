/*
 * The server fields have only getters. The two array fields have setters because the client fills
 * them after it has parsed the JSON text in content and conten, so they stay null until that step
 * runs.
 */
package com.solsano.model;

/**
 * Version check reply. content and conten (sic) hold JSON arrays of lines (Chinese / other
 * languages); contentA and contentENA are the parsed lines, set by the client.
 */
public class CheckVisionModel {
    private String scope;
    /**
     * isForce is an int flag and reads 0 when the reply leaves it out.
     */
    private int isForce;
    private String address;
    private String content;
    private String conten;
    /**
     * Each array holds one display line per element, in the order of the JSON array.
     */
    private String[] contentA;
    private String[] contentENA;

    public String getScope() {
        return scope;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getConten() {
        return conten;
    }

    public String[] getContentA() {
        return contentA;
    }

    public void setContentA(String[] contentA) {
        this.contentA = contentA;
    }

    public String[] getContentENA() {
        return contentENA;
    }

    public void setContentENA(String[] contentENA) {
        this.contentENA = contentENA;
    }
}
