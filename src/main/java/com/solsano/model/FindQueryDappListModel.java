/*
 * Reply wrapper; getDappList returns the held list itself, not a copy.
 */
package com.solsano.model;

import java.util.ArrayList;

public class FindQueryDappListModel {
    private ArrayList<FindQueryDappModel> dappList;

    public ArrayList<FindQueryDappModel> getDappList() {
        return dappList;
    }
}
