/*
 * Stores and reads app settings as key–value pairs through the object returned by
 * ZSharedPreferences.getInstance(), which every method fetches again on each call. Each getter
 * pairs one fixed key with a default value that is returned when nothing has been stored. Each
 * setter writes under the same key with put. The class holds no state of its own, and its methods
 * can be called in any order.
 */
package com.solsano.data;

import com.solsano.utils.ZSharedPreferences;

public class SharedPreferencesManager {
    /**
     * Each key's string value matches its constant name, and the values must stay unique and
     * unchanged: editing one makes data already stored under the old string unreachable through
     * these methods.
     */
    private static final String ZCommonData = "ZCommonData";
    private static final String ZLangueage = "ZLangueage";
    private static final String ZShowBlance = "ZShowBlance";
    private static final String ZCurrencyUnit = "ZCurrencyUnit";
    private static final String ZScreenWidth = "ZScreenWidth";
    private static final String ZScreenHeight = "ZScreenHeight";
    private static final String ZOtcStr = "ZOtcStr";
    private static final String ZRegistrationId = "ZRegistrationId";
    private static final String ZDappList = "ZDappList";
    private static final String ZWalletPSD = "ZWalletPSD";
    private static final String ZHomeConfig = "ZHomeConfig";
    private static final String ZTouchEnable = "ZTouchEnable";
    private static final String ZPaymentPsd = "ZPaymentPsd";
    private static final String ZWalletCurrent = "ZWalletCurrent";


    /**
     * Returns "" when nothing is stored, so callers cannot tell an unset value from a stored empty
     * string.
     */
    public static String getZCommonData() {
        return ZSharedPreferences.getInstance().getString(ZCommonData,"");
    }

    /**
     * The argument's type decides which put overload runs, so each key must always be written with
     * the type its getter reads.
     */
    public static void setZCommonData(String data) {
        ZSharedPreferences.getInstance().put(ZCommonData,data);
    }

    public static void setZShowBlance(boolean isShow) {
        ZSharedPreferences.getInstance().put(ZShowBlance,isShow);
    }

    /**
     * Defaults to true, so the balance counts as shown until false has been stored.
     */
    public static boolean getZShowBlance() {
        return ZSharedPreferences.getInstance().getBoolean(ZShowBlance,true);
    }

    /**
     * Stores a position index as given, with no range check, and returns 0 when unset.
     */
    public static int getZCurrencyUnit() {
        return ZSharedPreferences.getInstance().getInt(ZCurrencyUnit,0);
    }

    public static void setZCurrencyUnit(int position) {
        ZSharedPreferences.getInstance().put(ZCurrencyUnit,position);
    }


    public static String getZLangueage() {
        return ZSharedPreferences.getInstance().getString(ZLangueage,"");
    }

    public static void setZLangueage(String language) {
        ZSharedPreferences.getInstance().put(ZLangueage,language);
    }

    /**
     * Returns 0 until a width is stored, so code that divides by it must check for zero first.
     */
    public static int getZScreenWidth() {
        return ZSharedPreferences.getInstance().getInt(ZScreenWidth,0);
    }

    public static void setZScreenWidth(int width) {
        ZSharedPreferences.getInstance().put(ZScreenWidth,width);
    }

    public static int getZScreenHeight() {
        return ZSharedPreferences.getInstance().getInt(ZScreenHeight,0);
    }

    public static void setZScreenHeight(int height) {
        ZSharedPreferences.getInstance().put(ZScreenHeight,height);
    }

    public static String getZOtcStr(){
        return ZSharedPreferences.getInstance().getString(ZOtcStr,"");
    }

    public static void setZOtcStr(String s){
        ZSharedPreferences.getInstance().put(ZOtcStr,s);
    }

    public static String getZRegistrationId(){
        return ZSharedPreferences.getInstance().getString(ZRegistrationId,"");
    }

    public static void setZRegistrationId(String s){
        ZSharedPreferences.getInstance().put(ZRegistrationId,s);
    }

    public static String getZDappList() {
        return ZSharedPreferences.getInstance().getString(ZDappList,"");
    }

    public static void setZDappList(String data) {
        ZSharedPreferences.getInstance().put(ZDappList,data);

    }

    public static String getZWalletPSD() {
        return ZSharedPreferences.getInstance().getString(ZWalletPSD,"");
    }

    /**
     * Stores the string exactly as passed and overwrites any earlier value.
     */
    public static void setZWalletPSD(String data) {
        ZSharedPreferences.getInstance().put(ZWalletPSD,data);
    }

    public static String getZHomeConfig() {
        return ZSharedPreferences.getInstance().getString(ZHomeConfig,"");
    }

    public static void setZHomeConfig(String data) {
        ZSharedPreferences.getInstance().put(ZHomeConfig,data);
    }

    /**
     * Unlike ZShowBlance, this flag is kept as a String, so callers compare its text, and an unset
     * flag reads as "".
     */
    public static String getZTouchEnable() {
        return ZSharedPreferences.getInstance().getString(ZTouchEnable,"");
    }

    public static void setZTouchEnable(String data) {
        ZSharedPreferences.getInstance().put(ZTouchEnable,data);
    }

    public static String getZPaymentPsd() {
        return ZSharedPreferences.getInstance().getString(ZPaymentPsd,"");
    }

    public static void setZPaymentPsd(String data) {
        ZSharedPreferences.getInstance().put(ZPaymentPsd,data);
    }

    public static String getZWalletCurrent() {
        return ZSharedPreferences.getInstance().getString(ZWalletCurrent,"");
    }

    /**
     * Replaces the previous value, and later getZWalletCurrent calls return the new one.
     */
    public static void setZWalletCurrent(String data) {
        ZSharedPreferences.getInstance().put(ZWalletCurrent,data);
    }

}
