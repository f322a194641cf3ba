/*
 * Builds rounded-rectangle GradientDrawables and groups them into StateListDrawables for button
 * and panel backgrounds. The colour overloads of getDrawable do the shape work, and each selector
 * method adds three states in the same order: pressed, focused but not pressed, then an empty
 * state that acts as the default. The selectors share the pressed and focused fills and differ in
 * corner radius, default fill and border. Every call returns new drawable objects.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {
    /**
     * setCornerRadii wants eight values as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left, so each argument is written twice and bottom_right comes before
     * bottom_left. Stroke width is in pixels, and a width of 0 draws no border.
     */
    public static GradientDrawable getDrawable(float top_left, float top_right,float bottom_left,float bottom_right, int color, int stroke,int stroke_color){
        float[] radius_array=new float[]{top_left,top_left,top_right,top_right,bottom_right,bottom_right,bottom_left,bottom_left};
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setCornerRadii(radius_array);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(stroke,stroke_color);
        return gradientDrawable;
    }
    /**
     * Fill only: stroke width 0 and stroke colour 0 leave no border.
     */
    public static GradientDrawable getDrawable(int radius,int color){
        return getDrawable(radius,color,0,0);
    }

    public static GradientDrawable getDrawable(int radius,int color,int stroke,int stroke_color){
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(stroke,stroke_color);
        return gradientDrawable;
    }

    /**
     * A StateListDrawable uses the first state set that matches, so the empty set must stay last;
     * added earlier, it would match every state and hide the pressed and focused looks.
     */
    public static StateListDrawable getToastSelector(Context context){
        StateListDrawable stateListDrawable=new StateListDrawable();
        // Radius is 1% of the first value from DisplayHelper.getRealScreenSize, truncated: 1920
        // gives 19.2, cast to 19.
        int radius=(int)(DisplayHelper.getRealScreenSize(context)[0]*0.01f);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(radius,Color.parseColor("#497a22"),0,Color.parseColor("#00000000")));

        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                getDrawable(radius,Color.parseColor("#6fb538"),0,Color.parseColor("#00000000")));
        // Default look: a fully transparent fill (alpha byte 00) with a 2-pixel grey border.
        stateListDrawable.addState(new int[]{},
                getDrawable(radius,Color.parseColor("#00000000"),2,Color.parseColor("#58585b")));
        return stateListDrawable;
    }

    public static StateListDrawable getBtnSelectorNOBorder(Context context){
        StateListDrawable stateListDrawable=new StateListDrawable();
        int radius=(int)(DisplayHelper.getRealScreenSize(context)[0]*0.01f);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(radius,Color.parseColor("#497a22"),0,Color.parseColor("#00000000")));

        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                getDrawable(radius,Color.parseColor("#6fb538"),0,Color.parseColor("#00000000")));
        // Default look: a solid grey fill and no border, since the stroke width is 0 and its
        // colour then has no effect.
        stateListDrawable.addState(new int[]{},
                getDrawable(radius,Color.parseColor("#58585b"),0,Color.parseColor("#58585b")));
        return stateListDrawable;
    }
    public static StateListDrawable getCouponPaySelector(Context context){
        StateListDrawable stateListDrawable=new StateListDrawable();
        int radius=(int)(DisplayHelper.getRealScreenSize(context)[0]*0.01f);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(radius,Color.parseColor("#497a22"),0,Color.parseColor("#00000000")));

        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                getDrawable(radius,Color.parseColor("#6fb538"),0,Color.parseColor("#00000000")));
        // Default look: a grey fill at alpha 0x40, about 25% opaque, with a 2-pixel grey border.
        stateListDrawable.addState(new int[]{},
                getDrawable(radius,Color.parseColor("#4058585b"),2,Color.parseColor("#58585b")));
        return stateListDrawable;
    }
    public static StateListDrawable getCouponFreePaySelector(Context context){
        StateListDrawable stateListDrawable=new StateListDrawable();
        int radius=(int)(DisplayHelper.getRealScreenSize(context)[0]*0.01f);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(radius,Color.parseColor("#497a22"),0,Color.parseColor("#00000000")));

        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                getDrawable(radius,Color.parseColor("#6fb538"),0,Color.parseColor("#00000000")));
        // Default look: a white fill at alpha 0x50, about 31% opaque, with the same 2-pixel grey
        // border.
        stateListDrawable.addState(new int[]{},
                getDrawable(radius,Color.parseColor("#50ffffff"),2,Color.parseColor("#58585b")));
        return stateListDrawable;
    }

    public static StateListDrawable getBtnSelectorNORadius(Context context){
        StateListDrawable stateListDrawable=new StateListDrawable();
        // Radius 0 gives square corners; the default state is transparent with a 2-pixel white
        // border.
        int radius=0;
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(radius,Color.parseColor("#497a22"),0,Color.parseColor("#00000000")));

        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                getDrawable(radius,Color.parseColor("#6fb538"),0,Color.parseColor("#00000000")));
        stateListDrawable.addState(new int[]{},
                getDrawable(radius,Color.parseColor("#00000000"),2,Color.parseColor("#ffffff")));
        return stateListDrawable;
    }

    public static StateListDrawable getBgSelector(Context context){
        StateListDrawable stateListDrawable=new StateListDrawable();
        // Radius is 2% of the second value from DisplayHelper.getRealScreenSize, truncated: 1080
        // gives 21.6, cast to 21. Unlike the other selectors, all three states here carry a
        // 1-pixel white border at alpha 0x66.
        int radius=(int)(DisplayHelper.getRealScreenSize(context)[1]*0.02f);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                getDrawable(radius,Color.parseColor("#497a22"),1,Color.parseColor("#66FFFFFF")));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,android.R.attr.state_focused},
                getDrawable(radius,Color.parseColor("#6fb538"),1,Color.parseColor("#66FFFFFF")));
        stateListDrawable.addState(new int[]{},
                getDrawable(radius,Color.parseColor("#33575A60"),1,Color.parseColor("#66FFFFFF")));
        return stateListDrawable;
    }

}
