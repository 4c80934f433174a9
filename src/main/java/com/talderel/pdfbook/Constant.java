/*
 * Static fields shared across activities; pref stays null until an activity assigns it, as
 * MainActivity.onCreate does.
 */
package com.talderel.pdfbook;

import android.content.SharedPreferences;

/**
 * The preferences that hold the chosen page, shared by the index and the page view.
 */
public class Constant {

    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
}
