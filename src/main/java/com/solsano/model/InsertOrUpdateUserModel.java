/*
 * Serializable type with no fields or methods, so it carries no data.
 */
package com.solsano.model;

import java.io.Serializable;

public class InsertOrUpdateUserModel implements Serializable {
}
