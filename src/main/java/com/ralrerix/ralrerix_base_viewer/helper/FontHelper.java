/*
 * Lazily loads three Typefaces from font files in the app assets and keeps each in a static field,
 * so later callers share one instance. The assets are read through the application context.
 */
package com.ralrerix.ralrerix_base_viewer.helper;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper  {

    private static Typeface blodCn;
    private static Typeface normalCn;
    private static Typeface normalNum;

    public  static  Typeface getBlodCn(Context context){
        // If loading throws, the field stays null and the next call tries again.
        if(blodCn==null){
            blodCn= Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Alibaba-PuHuiTi-Medium.otf");
        }
        return blodCn;
    }
    public  static  Typeface getNormaldCn(Context context){
        if(normalCn==null){
            normalCn= Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Alibaba-PuHuiTi-Regular.otf");
        }
        return normalCn;
    }
    public  static  Typeface getNormaldNum(Context context){
        if(normalNum==null){
            normalNum= Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Roboto-Condensed.ttf");
        }
        return normalNum;
    }


}
