/*
 * Plain holder for a single CheckVisionModel, stored under the field name version.
 */
package com.solsano.model;

public class CheckVisionData {
    private CheckVisionModel version;

    public CheckVisionModel getVersion() {
        return version;
    }

    public void setVersion(CheckVisionModel version) {
        this.version = version;
    }
}
