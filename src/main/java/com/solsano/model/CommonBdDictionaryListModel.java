/*
 * Wraps a list of CommonBdDictionaryModel entries in one field; the getter returns the stored list
 * itself, or null if it was never set.
 */
package com.solsano.model;

import java.util.ArrayList;

public class CommonBdDictionaryListModel {

    private ArrayList<CommonBdDictionaryModel> dictionaryList;

    public ArrayList<CommonBdDictionaryModel> getDictionaryList() {
        return dictionaryList;
    }

    public void setDictionaryList(ArrayList<CommonBdDictionaryModel> dictionaryList) {
        this.dictionaryList = dictionaryList;
    }
}
