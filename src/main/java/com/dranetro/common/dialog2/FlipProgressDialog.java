/*
 * Shows a non-cancelable dialog with a transparent window background, holding an image centred
 * above a message. While the dialog is showing, the image flips repeatedly about its vertical
 * axis. show() and onStart() set the animating flag, and hide(), dismiss() and onStop() clear it.
 * Each of these calls updateTimer(), which starts or cancels a java.util.Timer. The timer posts
 * flipImage() calls to the UI thread, and the flipping flag drops any tick that arrives while a
 * flip is still running. The constructor can size the panel from the display metrics and attach a
 * slide-in animation.
 */
package com.dranetro.common.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements a dialog without a window frame that shows a repeatedly
 * flipping image above a text message.
 */
public class FlipProgressDialog extends Dialog
{
	/**
	 * Set by show and onStart, and cleared by hide and dismiss. The timer task reads it so that a
	 * tick arriving after a stop does no work.
	 */
	private boolean animating = false;
	private ImageView imageView;
	/**
	 * Non-null only while a schedule is running. updateTimer uses this null check to avoid
	 * creating a second timer.
	 */
	private Timer flipTimer = null;
	/**
	 * True while a flip is running. Read and written on the UI thread only.
	 */
	private boolean flipping = false;
	
	public FlipProgressDialog(Context context, boolean animate, boolean calcHeight)
	{
		// Uses the default progress string as the message.
		this(context, animate, calcHeight, AppUtils.getString2(context, StringIds.progress_message));
	}
	
	public FlipProgressDialog(Context context, boolean animate, 
			boolean calcHeight, String message)
	{
		super(context);

		//No dialog frame (aka "window decoration")
		if(getWindow() != null)
		{
			// Window features must be requested before content is set, so this runs before
			// setContentView at the end of the constructor.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// The transparent window background leaves only the layout's own background colour
			// visible, with no frame around it.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
		//Add an image
		RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the horizontal-centre rule on.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        
        imageView = new ImageView(this.getContext());
        imageView.setId(ViewIds.progress_image);
        imageView.setLayoutParams(lp);
        imageView.setTag(Integer.valueOf(0));
        ViewUtils.setBackgroundSafe(imageView, 
        		ViewUtils.getDrawableForDensity2(getContext(), DrawableIds.progress_icon, 0));
        
	    //Add a message
	    RelativeLayout.LayoutParams textLayoutParams = 
	    		new RelativeLayout.LayoutParams(
	    				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
	    // Puts the message under the image. This works because the image id was set above.
	    textLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
	    
	    TextView dialogTextView = new TextView(this.getContext());
	    dialogTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	    dialogTextView.setId(ViewIds.dialog_title);
	    dialogTextView.setLayoutParams(textLayoutParams);
	    // A null or whitespace-only message falls back to the default progress string.
	    dialogTextView.setText((null == message || "".equals(message.trim())) 
	    		? AppUtils.getString2(context, StringIds.progress_message) : message);
 	    dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
 	    dialogTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	    
	    // A stored height below 50 means wrap content. For example, 40 gives WRAP_CONTENT and 400
	    // gives a fixed 400 px.
	    int _dialogHeight = AppSettings.getInstance().getDialogHeight();
	    
	    RelativeLayout layout = new RelativeLayout(getContext());
	    layout.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialog_background));
	    if(calcHeight)
	    {
	    	DisplayMetrics dMetrics = DeviceUtils.getDisplayMetrics(getContext());
            if(null != dMetrics && dMetrics.heightPixels > 0 && dMetrics.widthPixels > 0)
            {
                // The width is two thirds of the shorter screen side. For example, 1080x1920 in
                // portrait gives 720, and 1920x1080 in landscape also gives 720.
                lp = (dMetrics.widthPixels < dMetrics.heightPixels)
                ? new RelativeLayout.LayoutParams((dMetrics.widthPixels * 2)/3, 
                		_dialogHeight < 50 ? 
                		ViewGroup.LayoutParams.WRAP_CONTENT : _dialogHeight)
                : new RelativeLayout.LayoutParams((dMetrics.heightPixels * 2)/3, 
                		_dialogHeight < 50 ? 
                		ViewGroup.LayoutParams.WRAP_CONTENT : _dialogHeight);
 	            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
 	            layout.setLayoutParams(lp);
            }
            else
            {
                // If the metrics are missing or zero, the width falls back to a fixed 300 px.
                lp = new RelativeLayout.LayoutParams(300,
                		_dialogHeight < 50 ? 
                		ViewGroup.LayoutParams.WRAP_CONTENT : _dialogHeight);
 	            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
 	            layout.setLayoutParams(lp);
            }
	    }
	    else
	    {
	    	lp = new RelativeLayout.LayoutParams(
			            ViewGroup.LayoutParams.WRAP_CONTENT, 
			            _dialogHeight < 50 ? 
			            ViewGroup.LayoutParams.WRAP_CONTENT : _dialogHeight);
			    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		    layout.setLayoutParams(lp);
	    }
	    layout.addView(imageView);
	    layout.addView(dialogTextView);
	  
	    
	    // The wrapper gives the inner layout a parent for its CENTER_IN_PARENT rule, and it is the
	    // view that receives the slide-in animation.
	    RelativeLayout parentLayout = new RelativeLayout(getContext());
	    lp = new RelativeLayout.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    parentLayout.setLayoutParams(lp);
	    parentLayout.addView(layout);

		// The back key and outside touches do not close the dialog; only code can.
		setCancelable(false);
		
		if(animate)
		{
			//get the current display metrics
			DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
	
			//Data for the slide-in animation
			int slideInData[] = new int[3];
	
			// Packs these two numbers and the animation background colour into the array that
			// createBottomSlideAnimation reads together with the metrics.
			slideInData[0] = 250;
			slideInData[1] = 125;
			slideInData[2] = ViewUtils.getColorSafe(getContext(), ColorRes.animation_background);
	
		    Animation flip = 
		    		ViewUtils.createBottomSlideAnimation(getContext(), metrics, slideInData);
			parentLayout.setAnimation(flip);

		}
		
		setContentView(parentLayout);
	}

	
	/**
	 * Perform the animation.
	 */
	private void flipImage()
	{
		// The timer ticks every 333 ms but a full flip takes 1100 ms, so most ticks return here
		// and flips never overlap.
		if(null == imageView || flipping)
			return;
		flipping = true;

        // The first half turns the image edge-on, speeding up as it goes.
        ObjectAnimator animator1 =
                ObjectAnimator.ofFloat(imageView, "rotationY", 0.0f, 90.0f);
        animator1.setDuration(550);
        animator1.setInterpolator(new AccelerateInterpolator());
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The second half starts from -90 degrees, so the image seems to keep turning the
                // same way instead of swinging back.
                ObjectAnimator animator2 =
                        ObjectAnimator.ofFloat(imageView, "rotationY", -90.0f, 0f);
                animator2.setDuration(550);
                animator2.setInterpolator(new DecelerateInterpolator());
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared only after both halves end, which allows the next timer tick to
                        // start a new flip.
                        flipping = false;
                    }
                });
                animator2.start();
            }
        });
        animator1.start();
	}	
	
	/**
	 * Safe to call repeatedly: starting does nothing while a timer exists, and stopping does
	 * nothing when none exists.
	 */
	private void updateTimer()
	{
		if(animating)
		{
			if(null != flipTimer)
				return;
			
			// Timer tasks run on a background thread, so the view work is posted to the UI thread
			// through imageView.post.
			flipTimer = new Timer();
			// The first flip runs 1050 ms after scheduling, and further flips are tried every 333 ms
			// while animating stays true; a try is skipped while a flip is still running.
			flipTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					if(!animating)
					{
						return;
					}

		            if(null != imageView)
		            {
		            	imageView.post(new Runnable()
						{
							@Override
							public void run() 
							{
								flipImage();
							}
						});
		            }
				}
			}, 1050L, 333L);
		}
		else
		{
			if(null != flipTimer)
			{
				// A cancelled Timer cannot be scheduled again, so the field is reset to null and
				// the next show() creates a fresh one.
				flipTimer.cancel();
				flipTimer.purge();
				flipTimer = null;
			}
		}
	}

	@Override
	public void dismiss()
	{
		// The timer is stopped before the window is removed, so no more flips are posted for a
		// dismissed dialog.
		animating = false;
		updateTimer();
		super.dismiss();
	}
	
	public void setMessage(String message)
	{
		// A null message is ignored, and a blank one shows the default progress string again.
		if(null == message)
			return;
		
		// Finds the message view through the dialog_title id that the constructor gave it.
		if(null != findViewById(ViewIds.dialog_title) && findViewById(ViewIds.dialog_title) instanceof TextView)
			((TextView)findViewById(ViewIds.dialog_title)).setText(
					("".equals(message.trim())) ? AppUtils.getString2(getContext(), StringIds.progress_message) : message);
	}
	
	@Override
	public void hide() {
		animating = false;
		updateTimer();
		super.hide();
	}

	@Override
	protected void onStart()
	{
		// show() calls this too; the null check in updateTimer makes sure only one timer is
		// created.
		animating = true;
		updateTimer();
		super.onStart();
	}

	/**
	 * Dismisses the dialog when it is stopped.
	 */
	@Override
	protected void onStop()
	{
		// Stopping goes through dismiss(), so the flip timer is cancelled before the dialog
		// closes.
		dismiss();
		super.onStop();
	}

	@Override
	public void show()
	{
		animating = true;
		updateTimer();
		super.show();
	}
}
