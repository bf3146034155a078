/*
 * Shows a full-width dialog anchored to the bottom of the screen, with one button per phone
 * number, and reports the tapped number to a registered listener. Once the dialog is created,
 * setTel fills the button container. Tapping a number calls the listener and closes the dialog.
 * dismiss then takes the added buttons out again, so the next setTel starts from an empty
 * container. The cancel button only closes the dialog.
 */
package com.drarono.autoknow.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarono.autoknow.R;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

/*
 * 拨打电话dailog
 */
public class DialDialog extends Dialog { 
	
	/**
	 * Receives the tapped button and the phone number it shows.
	 */
	public interface OnWheelOnClickListener{
		public void onClick(View v,String name);
	}
	
	
    /** The tag. */
    private static final String TAG = "DialDialog";
    private Context context;
    private Button[] buttons;
	private OnWheelOnClickListener onWheelOnClickListener = null;
    
    public OnWheelOnClickListener getOnWheelOnClickListener() {
		return onWheelOnClickListener;
	}

	public void setOnWheelOnClickListener(OnWheelOnClickListener onWheelOnClickListener) {
		this.onWheelOnClickListener = onWheelOnClickListener;
	}


	public DialDialog(Context context, int from) {
        // Uses the shared wheel dialog style for its look.
        super(context, R.style.wheel_view_dialog);
        this.context = context;
        this.from =  from;
    }
	/** Container of the phone buttons. */
	private LinearLayout ll;
    /** The cancel button. */
    private Button mCanBtn;
    /** from. */
    private int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the cancel button and the
        // container in it.
        setContentView(R.layout.wheel_dail);
        initView();
        windowDeploy();
    }
    /**
     * Window deploy.
     */
    private void windowDeploy() {
        Window window = getWindow();
        WindowManager m = window.getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Display d = m.getDefaultDisplay();
        p.width = d.getWidth();
        p.alpha = 1.0f;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM); 
      }
    
    View view;
    
    /**
     * Inits the view.
     */
    private void initView() {
        mCanBtn = (Button) findViewById(R.id.cancel_btn);
        ll = (LinearLayout) findViewById(R.id.dealer_dail);
        mCanBtn.setOnClickListener(new View.OnClickListener() {
         
			@Override
            public void onClick(View v) {
                   DialDialog.this.dismiss();
            }
        });
       
    }
    /*
     * 动态添加电话按钮
     */
    public void setTel(String tel){
    	// Wraps a single number so it goes through the same button-building path.
    	String[] tels={tel}; 
    	setTel(tels);
    }
    /*
     * 动态添加电话按钮
     */
    public void setTel(String[] tels){
    	// ll is assigned in initView during onCreate, so this needs the dialog to have been
    	// created. Null or empty numbers are skipped and leave their slot in buttons empty.
    	buttons = new Button[tels.length]; 
    	for (int i = 0; i < tels.length; i++) {
    		final String tel =tels[i];
    		Logger.v(TAG, "tel="+ tel);
			if(tel!=null&&!tel.equals("")){
				Button button = new Button(context);  
				// Converts 10 dp to pixels for the margin on every side of each button.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(float) 10.0 , context.getResources().getDisplayMetrics()) ;  
				
				button.setBackgroundResource(R.drawable.btn_call_selector);
				button.setTextColor(ToolBox.getColor(R.color.white));
				Resources resource = context.getResources();            
				ColorStateList csl = resource.getColorStateList(R.color.white);
				button.setTextColor(csl);
				TextPaint paint = button.getPaint();
				paint.setFakeBoldText(true);
				button.setTextSize(18);
				
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				p.setMargins(px, px, px, px); 
	 			button.setLayoutParams(p);
	 			button.setText(tel);  
	 			// Inserting at index 0 places each new button before the earlier ones, so the last
	 			// number in the array comes first in the container.
	 			ll.addView(button, 0);
	 			button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.v(TAG," v.getId() = "+v.getId());
							    // The listener must be set before a number is tapped; it gets the
							    // number captured for this button.
							    onWheelOnClickListener.onClick(v,tel);
								DialDialog.this.dismiss();
						}
					});
	 			// Kept so dismiss can remove exactly the buttons this call added.
	 			buttons[i] = button;
			}
		}
    }
    @Override
    public void dismiss() {
    	super.dismiss();
    	Logger.v(TAG, "dismiss");
    	Logger.v(TAG, "buttons.length="+ buttons.length);
    	// Removing the buttons keeps repeated setTel calls from stacking numbers left over from
    	// earlier showings.
    	for (int i = 0; i < buttons.length; i++) {
    		Button button = buttons[i];
    		ll.removeView(button);
    	}
    }
    

}
