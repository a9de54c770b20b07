/*
 * Pairs two independent lists, feedback categories and feedback types, with plain getters and
 * setters. Each list is stored and returned as given, and stays null until it is set.
 */
package com.solsano.model;

import java.util.ArrayList;

public class MineFeedbackInitModel {

    private ArrayList<MineFeedbackCategoryModel> categoryList;

    private ArrayList<MineFeedbackTypeModel> typeList;

    public ArrayList<MineFeedbackCategoryModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<MineFeedbackCategoryModel> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<MineFeedbackTypeModel> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<MineFeedbackTypeModel> typeList) {
        this.typeList = typeList;
    }
}
