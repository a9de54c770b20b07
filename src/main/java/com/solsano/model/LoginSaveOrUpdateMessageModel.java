/*
 * Class with no fields or methods; its instances hold no data.
 */
package com.solsano.model;

public class LoginSaveOrUpdateMessageModel {
}
