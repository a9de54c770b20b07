package com.solsano.model;

/**
 * Reply of a saved feedback; no field is read.
 */
public class MineFeedbackSaveModel {
}
