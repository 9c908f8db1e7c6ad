/*
 * Scales layout sizes from a 1080x1920 portrait reference to the real screen, whichever way the
 * device is turned. The singleton measures the display of the first Activity passed to
 * getInstance. It saves the measured sides and scale factors to the "BaseLayoutReferSize"
 * preferences, and later calls reuse those values. scaleWidth and scaleHeight multiply a reference
 * size by the matching factor. fitTextSize instead searches for the largest text size that fits a
 * given box.
 */
package com.cydefen.zhibodi.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;

public class ScreenAdapter {

    /**
     * Built once from the first Activity, so later activities and rotations do not change the
     * stored factors.
     */
    private static ScreenAdapter instance;

    public static final int REFERENCE_WIDTH = 1080;
    public static final int REFERENCE_HEIGHT = 1920;

    public int longSide;
    public int shortSide;

    public float widthScale;
    public float heightScale;

    private ScreenAdapter(Activity activity) {
        SharedPreferences mSpf = activity.getApplicationContext().getSharedPreferences("BaseLayoutReferSize", Context.MODE_PRIVATE);

        mSpf.getInt("screenW", 0);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Sorting the sides makes the result the same in either orientation; a 1920x1080 landscape
        // screen gives longSide 1920 and shortSide 1080.
        longSide = (screenWidth > screenHeight ? screenWidth : screenHeight);
        shortSide = (screenWidth < screenHeight ? screenWidth : screenHeight);

        // The short side is compared with the reference width and the long side with the reference
        // height. For example, a 720x1280 screen gives 0.6667 for both factors.
        widthScale = shortSide * 1.0f / REFERENCE_WIDTH;
        heightScale = longSide * 1.0f / REFERENCE_HEIGHT;

        SharedPreferences.Editor editor = mSpf.edit();   //编辑SharedPreferences
        editor.putInt("screenW", shortSide);
        editor.putInt("screenH", longSide);
        editor.putFloat("factorW", widthScale);
        editor.putFloat("factorH", heightScale);

        // commit writes to disk synchronously on the calling thread, so the values are saved
        // before the constructor returns.
        editor.commit();

    }

    public static ScreenAdapter getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenAdapter(activity);
        }
        return instance;
    }

    /**
     * Truncates toward zero; scaleHeight(100) with a factor of 0.6667 returns 66.
     */
    public int scaleHeight(int refer){
        return (int)(refer*heightScale);
    }

    public int scaleWidth(int refer){
        return (int)(refer*widthScale);
    }

    /**
     * Grows the size one step at a time from initTextSize and returns the last size whose line
     * height and text width both fit the area. The result is at most 47. If initTextSize itself
     * does not fit, or is 48 or more, the result is initTextSize - 1.
     */
    public int fitTextSize(int areaWidth, int areaHeight,String text,int initTextSize) {
        TextPaint pTxt1 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        pTxt1.setColor(Color.WHITE);
        int textHeight = 0;
        int textWidth = 0;
        int textSize;
        int maxTextSize = 48;
        for(textSize = initTextSize;textSize< maxTextSize;textSize++){
            pTxt1.setTextSize(textSize);

            Paint.FontMetrics fm = pTxt1.getFontMetrics();
            // Uses bottom minus top, the font's full vertical extent, so the height is the same
            // for any text at a given size.
            textHeight = (int) (fm.bottom - fm.top);
            textWidth = (int) pTxt1.measureText(text);
            if(textHeight> areaHeight||textWidth> areaWidth){
                return textSize -1;
            }
        }

        return textSize - 1;
    }

    public int fitTextSizeWrapper(int areaWidth, int areaHeight, String text, int initTextSize){
        return fitTextSize( areaWidth,  areaHeight, text, initTextSize);
    }
}
