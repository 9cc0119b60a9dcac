/*
 * Each helper loads a view animation from an XML resource under res/anim, starts it on the given
 * view right away, and returns the Animation so the caller can attach a listener or cancel it. A
 * fresh Animation is loaded on every call, so two views animated by the same helper never share
 * timing state. The first group of helpers accepts only ImageView and the push and slide helpers
 * accept any View; apart from that, helpers differ only in the resource they load, and some load
 * the same one.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jalratix.kuwaitfoodsupport.R;

public class AnimationUtils {
    /**
     * Loads R.anim.clockwise; a change to that XML file changes the rotation everywhere this
     * helper is used.
     */
    public static Animation clockwise(Context context, ImageView iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.clockwise);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    /**
     * zoom loads R.anim.myanimation rather than a file named after the method, so that is the file
     * to edit to change the zoom.
     */
    public static Animation zoom(Context context, ImageView iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.myanimation);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation fade(Context context, ImageView iv) {
        //fade.xml
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation blink(Context context, ImageView iv) {
        //blink.xml
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.blink);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation move(Context context, ImageView iv) {
        //move.xml
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.move);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation moveLeftToOriginalPosition(Context context, ImageView iv) {
        //move_left_to_original_position.xml
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.move_left_to_original_position);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    /**
     * Loads the same R.anim.move resource as move(), so the two behave identically and editing
     * move.xml changes both.
     */
    public static Animation moveFromCenterToRight(Context context, ImageView iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.move);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    /**
     * Loads the same slide_in_right resource as slideIn; the only difference is that this helper
     * accepts only an ImageView.
     */
    public static Animation slide(Context context, ImageView iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    /**
     * push_up_in and push_up_out form a pair, as do push_down_in and push_down_out; these helpers
     * accept any View.
     */
    public static Animation pushUpIn(Context context, View iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_up_in);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation pushUpOut(Context context, View iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_up_out);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation pushDownIn(Context context, View iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_down_in);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation pushDownOut(Context context, View iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_down_out);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    public static Animation slideIn(Context context, View iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

    /**
     * slide_out_right is the counterpart of slideIn and accepts any View.
     */
    public static Animation slideOut(Context context, View iv) {
        Animation myAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        iv.startAnimation(myAnimation);
        return myAnimation;
    }

}
