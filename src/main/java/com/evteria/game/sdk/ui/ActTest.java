package com.evteria.game.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evteria.g.sdk.entry.MiAppEntry;

/**
 * Manual test screen with one button that opens the game-account editor view through
 * ActionTransfer.
 */
public class ActTest extends Activity{
	MiAppEntry appEntry;

	/**
	 * The layout is built in code rather than from a layout resource, and its only child is the
	 * button.
	 */
	View createContentView() {
		LinearLayout contentview = new LinearLayout(this);
		contentview.setOrientation(LinearLayout.VERTICAL);
		contentview.setVisibility(View.VISIBLE);

		Button button = new Button(this);
		button.setText("登录");
		contentview.addView(button);

		button.setOnClickListener(new ActTestClickListener(this));
		
		return contentview;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screens opened by the button read the game from "app", as every MiActivity view does.
		appEntry = getIntent().getParcelableExtra("app");
		setContentView(createContentView());
	}

}
