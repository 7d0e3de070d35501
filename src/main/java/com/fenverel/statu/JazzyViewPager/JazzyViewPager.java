/*
 * Turns the pages of a ViewPager with a cube-out rotation while mEffect is CubeOut, and scrolls
 * like a plain ViewPager until setTransitionEffect sets it. The adapter side fills mObjects
 * through setObjectForPosition. onPageScrolled then turns the left and right positions into child
 * views with findViewFromObject and sets their pivot and rotation before the pager's own scroll
 * handling runs.
 */
package com.fenverel.statu.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that animates the two pages being scrolled. The adapter records each page object
 * with setObjectForPosition, and the effect finds the pages' views through those records.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        CubeOut
    }

    private TransitionEffect mEffect;
    /**
     * Keyed by page position: recording a second object for a position replaces the first, and
     * entries are never removed here.
     */
    private final HashMap<Integer, Object> mObjects = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjects.put(position, obj);
    }

    /**
     * Returns null when no object was recorded for position, no adapter is set, or no attached
     * child matches, for example a page not yet laid out; onPageScrolled then leaves that side
     * unrotated.
     */
    public View findViewFromObject(int position) {
        Object obj = mObjects.get(position);
        for (int i = 0; obj != null && getAdapter() != null && i < getChildCount(); i++) {
            if (getAdapter().isViewFromObject(getChildAt(i), obj)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mEffect == TransitionEffect.CubeOut) {
            // The outside of a cube: the left page turns about its right edge, the right page
            // about its left edge, a quarter turn between them.
            View left = findViewFromObject(position);
            View right = findViewFromObject(position + 1);
            if (left != null) {
                left.setPivotX(left.getMeasuredWidth());
                left.setPivotY(left.getMeasuredHeight() * 0.5f);
                // At offset 0.5 the left page is turned 45 degrees and the right page -45; at
                // offset 0 the right page stands edge-on at -90.
                left.setRotationY(90f * offset);
            }
            if (right != null) {
                right.setPivotX(0);
                right.setPivotY(right.getMeasuredHeight() * 0.5f);
                right.setRotationY(-90f * (1 - offset));
            }
        }
        // Called after the rotation, so the pager's own scroll handling still runs for every
        // offset.
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
