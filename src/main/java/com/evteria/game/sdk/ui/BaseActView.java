/*
 * Abstract base for the views MiActivity hosts: the constructor reads the "action_request"
 * DataAction and "app" entry from the start intent, stores screen size and density in static
 * fields, and builds a grey layout with a title bar and a body below it. Subclasses fill these
 * through buildTitleBar and createBody, and get activity callbacks through the abstract hooks
 * MiActivity forwards to. The static scale helpers depend on values stored by the latest
 * constructor. finishWithResult reports back through ActionTransfer.dispatchResult.
 */
package com.evteria.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;
import com.evteria.g.sdk.entry.MiAppEntry;

public abstract class BaseActView extends RelativeLayout {

	/**
	 * Shared by all instances and overwritten by each constructor; before any view is built, the
	 * sizes and density are 0 and metrics is null.
	 */
	protected static int screenWidth = 0;
	protected static int screenHeight = 0;
	public static float density;
	public static DisplayMetrics metrics;
	protected RelativeLayout contentLayout;
	protected RelativeLayout titleBar;
	private Intent requestIntent;
	private DataAction actionRequest;
	public MiAppEntry appEntry;
    public Context context;

	public static int getScreenWidth() {
		return screenWidth;
	}
	
    /**
     * Divides by scale, then adds 3.0 on screens wider than 480 px or 0.5 otherwise before
     * truncating; 30 with scale 2.0 gives 18 on a 720 px screen and 15 on a 480 px one.
     */
    private static int toPixels(float dipPix, float scale){
        if(screenWidth > 480) {
            return (int)(dipPix/scale+3.0F);
        }else {
            return (int)(dipPix/scale+0.5f);
        }
    }
    
    /**
     * Casts to Activity, so a non-Activity context throws ClassCastException; the next three
     * helpers do the same.
     */
    public static void finishActivity(Context context){
        Activity act = (Activity)context;
        act.finish();
    }
    
    public static void setResultCode(Context context,int value){
        Activity act = (Activity)context;
        act.setResult(value);
    }

    public static void setResultWithData(Context context,int value,Intent intent){
        Activity act = (Activity)context;
        act.setResult(value, intent);
    }

    public static void startForResult(Context context,Intent intent,int reqCode){
        Activity act = (Activity)context;
        act.startActivityForResult(intent, reqCode);
    }
    
    public static void startPage(Context context,Intent intent,String clsName){
        intent.putExtra("classKey", clsName);
        // Intent.FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // MiActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


	/**
	 * The context must be a MiActivity; with no extras, actionRequest and appEntry stay null.
	 * buildTitleBar and createBody run from here, before the subclass constructor body and field
	 * initializers.
	 */
	public BaseActView(Context context,Intent intent) {
		super(context);
		((MiActivity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		this.density = this.metrics.density;
		this.requestIntent = intent;
		if (intent.getExtras() != null) {
			this.actionRequest = intent.getExtras().getParcelable(
					"action_request");
			this.appEntry = intent.getExtras().getParcelable("app");
		}
		this.initView(context);
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * The value is divided by 1.5 in double precision, then scaled by density and truncated: 76 at
	 * density 2.0 gives 50.67 × 2 = 101.
	 */
	public static int scaleByRatio(int value) {
		return (int) (density * (float) (value / 1.5));
	}
	
	private void readScreenSize(Context context) {
		screenWidth = ((MiActivity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((MiActivity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	/**
	 * At density 2.0 or more, value/2 is integer division, so 75 gives 37 × 2 = 74; below that, 90
	 * at density 1.5 gives 90/2.25 = 40, times 1.5 = 60.
	 */
	public static int scaleAdaptive(int value) 
	{
		return density >= 2.0F ? (int) (density * (value / 2))
				: (int) (density * (float) (value/1.5 / 1.5));
	}

	private void initView(Context context) 
	{
		this.setId(this.hashCode());
		this.context = context;
		this.readScreenSize(context);
		this.buildLayout(context);
	}

	/**
	 * COMPLEX_UNIT_PX returns value unchanged, so this is value divided by scaledDensity and
	 * rounded as in toPixels.
	 */
	public static int spToPx(int value) {
		float pxf = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value,
						metrics);
		return toPixels(pxf, metrics.scaledDensity);
	}

	private void buildLayout(Context context) {
		this.contentLayout = new RelativeLayout(context);
		this.contentLayout.setBackgroundColor(0xffEDEDED);
		this.addView(this.contentLayout, createContentParams());
		this.titleBar = new RelativeLayout(context);
		this.titleBar.setId(this.titleBar.hashCode());
		this.titleBar.setFocusable(true);
		this.titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.titleBar.setGravity(Gravity.CENTER_VERTICAL);
		this.titleBar.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-62652708));
		this.buildTitleBar();

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, BaseActView.scaleByRatio(76));
		this.contentLayout
				.addView(this.titleBar, params);
	        
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The body sits below the title bar through the id set from the title bar's hash code.
		bodyParams.addRule(RelativeLayout.BELOW,this.titleBar.hashCode());
		View body = this.createBody();
		this.contentLayout.addView(body, bodyParams);
	}

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	public abstract void onConfigChanged(Configuration newConfig);

	/**
	 * Does nothing when the start intent had no "action_request"; otherwise writes the result and
	 * code into that DataAction and passes it to ActionTransfer.dispatchResult, without finishing
	 * the activity.
	 */
	public void finishWithResult(ActionResult result, int resultCode) {
		if (this.actionRequest != null) {
			this.actionRequest.result = result;
			this.actionRequest.resultCode = resultCode;
			ActionTransfer.dispatchResult(this.actionRequest);
		}
	}

	protected RelativeLayout.LayoutParams createContentParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	protected abstract void buildTitleBar();

	protected abstract View createBody();

	@Override
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	protected abstract void onResumeView();

	protected void onDestroyView() {
		ResourceManager.getInstance().collectGarbage();

	}

	public Intent getRequestIntent() {
		return this.requestIntent;
	}

	public DataAction getActionRequest() {
		return this.actionRequest;
	}
}
