/*
 * Builds state-aware backgrounds and text colors from ResourceManager drawables and color ints.
 * Each StateListDrawable picks the first added state set that the view's current states satisfy,
 * so specific states are added before the empty set, which matches every state and serves as the
 * fallback.
 */
package com.evteria.game.sdk.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.evteria.game.sdk.ResourceManager;

public class StateDrawables 
{
   
    
	/**
	 * Pressed or focused shows pressedDrawId; any other state shows srcDrawID.
	 */
	public static StateListDrawable createPressedDrawable(int srcDrawID, int pressedDrawId)
	{
		Drawable src = ResourceManager.getInstance().getDrawable(srcDrawID);
		Drawable pressed = ResourceManager.getInstance().getDrawable(pressedDrawId);
		StateListDrawable  stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressed);
        // Added last; if placed earlier, this empty set would match before the pressed and focused
        // entries.
        stateListDrawable.addState(new int[]{}, src);
        return stateListDrawable;
	}
	
    /**
     * Pressed, focused or checked shows checkedDrawId; the checked entry only has an effect on
     * views that report a checked state.
     */
    public static StateListDrawable createCheckableDrawable(int srcDrawID, int checkedDrawId)
    {
	    Drawable src = ResourceManager.getInstance().getDrawable(srcDrawID);
	    Drawable checked = ResourceManager.getInstance().getDrawable(checkedDrawId);
	    StateListDrawable  stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, checked);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, checked);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, checked);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checked);
        stateListDrawable.addState(new int[]{}, src);
        return stateListDrawable;
    }
    
	    
    /**
     * Pressed, focused or selected shows selectedDrawId, otherwise srcDrawID.
     */
    public static StateListDrawable createSelectableDrawable(int srcDrawID, int selectedDrawId)
    {
        Drawable src = ResourceManager.getInstance().getDrawable(srcDrawID);
        Drawable selected = ResourceManager.getInstance().getDrawable(selectedDrawId);
        StateListDrawable  stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{}, src);
        return stateListDrawable;
    }
    
    public static ColorStateList createTextColorList(int normal, int pressed)
    {
        // colors[i] pairs with states[i] and the first matching set wins: pressed, focused and
        // selected get normal, and the empty set, matching every other state, gets pressed.
        int[] colors = new int[] {normal, normal, normal, pressed};
        int[][] states = new int[][]{
                                new int[] { android.R.attr.state_pressed}, // pressed
                                new int[] { android.R.attr.state_focused}, // focused
                                new int[] { android.R.attr.state_selected}, // selected
                                new int[] { }
                            };
        return new ColorStateList(states, colors);
    }
    
    
}
