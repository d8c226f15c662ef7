/*
 * Reads and writes single values in one private SharedPreferences file named userPref, with one
 * getter and setter pair per key. Each getter returns false, or an empty string for
 * CURRENT_SELECTED, when the key was never written, and each setter commits synchronously. Methods
 * using the application context and those using the passed context reach the same file. AdConstant
 * reads the ad-free flag, and AppConstants.showDialogAction writes the rate-us action flag.
 */
package com.galdator.letterdesigns.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {

    /**
     * These strings are the stored file and key names; renaming one makes previously saved values
     * read back as their defaults.
     */
    static final String MyPref = "userPref";
    static final String IS_ADFREE = "IS_ADFREE", IS_RATEUS_ACTION = "IS_RATEUS_ACTION";
    static final String IS_RATEUS = "IS_RATEUS",IS_TERMS_ACCEPT="IS_TERMS_ACCEPT",CURRENT_SELECTED="CURRENT_SELECTED";
    static final String IS_SAVE="IS_SAVE";


    /**
     * Defaults to false, so ads load until setIsAdfree(true) has been committed.
     */
    public static boolean getIsAdfree(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        boolean isAdFree = sharedPref.getBoolean(IS_ADFREE, false);
        return isAdFree;
    }

    /**
     * commit blocks until the value is written, so a following getIsAdfree already sees it. Its
     * boolean result is ignored.
     */
    public static void setIsAdfree(Context context, boolean isAdFree) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_ADFREE, isAdFree);
        editor.commit();
    }
    public static boolean IsRateUs(Context context) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(IS_RATEUS, false);
    }

    public static void setRateUs(Context context, boolean isRateUs) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_RATEUS, isRateUs);
        editor.commit();
    }

    /**
     * Set true by showDialogAction on any rating or feedback submission. It stays true unless a
     * caller passes false to the setter.
     */
    public static boolean isRateUsAction(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(IS_RATEUS_ACTION, false);
    }
    public static void setIsRateusAction(Context context, boolean isRateUsAction) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_RATEUS_ACTION, isRateUsAction);
        editor.commit();
    }

    public static boolean IsTermsAccept(Context context) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(IS_TERMS_ACCEPT, false);
    }

    public static void setIsTermsAccept(Context context, boolean isTermsAccept) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_TERMS_ACCEPT, isTermsAccept);
        editor.commit();
    }

    public static void setCurrentSelected(Context context, String selected) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(CURRENT_SELECTED, selected);
        editor.commit();
    }

    /**
     * Returns "" when nothing was stored, the same value as a stored empty string.
     */
    public static String getCurrentSelected(Context context) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPref.getString(CURRENT_SELECTED, "");
    }


    public static boolean isSave(Context context) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(IS_SAVE, false);
    }

    /**
     * Like the other setters, this commits synchronously, so isSave reflects the value as soon as
     * this returns.
     */
    public static void setSave(Context context, boolean isSave) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_SAVE, isSave);
        editor.commit();
    }
}
