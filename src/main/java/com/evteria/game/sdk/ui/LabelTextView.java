/*
 * Grey 16 sp TextView whose text can be set from a ResourceManager string id, and which keeps its
 * own RelativeLayout.LayoutParams field.
 */
package com.evteria.game.sdk.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.game.sdk.ResourceManager;

public class LabelTextView extends TextView
{
	private int textColor = 0xFF7F7F7F;
	private RelativeLayout.LayoutParams layoutParams;
	

	public LabelTextView(Context context)
	{
		super(context);
		initStyle(context);
	}
    

    private void initStyle(Context context)
    {
        this.setTextSize(16);
        this.setTextColor(textColor);
        // The hash code serves as id, so sibling rules in a RelativeLayout can refer to this
        // label.
        this.setId(this.hashCode());
    }
    
    private void createLayoutParams()
    {
    	this.layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    
    private void ensureLayoutParams()
    {
    	if(null == layoutParams)
    		createLayoutParams();
    }
    

    public int getTextColor() 
    {
		return textColor;
	}

	public void setTextResId(int id)
	{
		ResourceManager res = ResourceManager.getInstance();
		this.setText(res.getString(id));
	}

	/**
	 * ensureLayoutParams may create a WRAP_CONTENT default, but params replaces it right away,
	 * even when params is null.
	 */
	public void setParams(RelativeLayout.LayoutParams params)
    {
        ensureLayoutParams();
        this.layoutParams = params;
    }
    

}
