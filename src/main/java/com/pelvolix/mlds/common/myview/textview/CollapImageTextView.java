/*
 * Shows text capped at five lines, with an arrow image that expands or collapses it when the text
 * is longer. Setting new text resets the state to collapsed, marks the next layout as the first
 * one and asks for a layout. onLayout then reads the laid-out line count. If the text fits in five
 * lines it hides the arrow. Otherwise, on the first pass after new text, it clamps the text to
 * five lines and shows a down arrow. Tapping the arrow switches between five lines and no limit
 * and swaps the arrow drawable.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

public class CollapImageTextView extends LinearLayout implements View.OnClickListener{
	
	private EmojiTextView desc;        //描述Text
	private ImageView upDownImage;    //下拉展开、收起的箭头图片
	
	/**当前状态*/
	private int mState;
	
	/**
	 * Only the first layout after each new text that finds more than 5 lines forces the collapsed
	 * state and shows the arrow. Later layouts leave the state the user chose.
	 */
	private boolean first=true;
	
	private String shrinkup = null;//收起描述文字
	
	private String spread = null;  //展开描述文字
	
	/**
	 * Line cap in the collapsed state, and the line count above which the arrow is shown.
	 */
	private static final int DEFAULT_MAX_LINE_COUNT = 5;   //默认显示的行数
	
	/**
	 * Text fits within the cap: the arrow is hidden, and onClick matches neither branch, so a
	 * click changes nothing.
	 */
	private static final int COLLAPSIBLE_STATE_NONE = 0;
	
	private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;  //收起状态
	
	private static final int COLLAPSIBLE_STATE_SPREAD = 2;    //展开状态
	
	private boolean flag;

	/**
	 * Reads both label strings, inflates the layout into this view, sends arrow clicks to onClick
	 * and starts clamped to five lines. The layout inflater builds XML-declared views through this
	 * two-argument form.
	 */
	public CollapImageTextView(Context context,AttributeSet attrs){
		super(context, attrs);
		
		shrinkup = context.getString(R.string.desc_shrinkup);
		
		spread = context.getString(R.string.desc_spread);
		final View view = inflate(context,R.layout.common_custom_collap_image_textview,this);
		
	    view.setPadding(0, -1, 0, 0);
		
	    desc = (EmojiTextView)view.findViewById(R.id.desc_tv);
	    
	    upDownImage = (ImageView)view.findViewById(R.id.upDownImage);

	    upDownImage.setOnClickListener(this);

	    desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
	}

	/**
	 * For views built in code: a null attribute set goes to the two-argument constructor.
	 */
	public CollapImageTextView(Context context) {
		this(context, null);
	}

	/**
	 * Uses the emoji view's own setter. Resetting first to true makes the next onLayout decide
	 * again whether this new text needs the arrow.
	 */
	public final void setDesc(CharSequence text,TextView.BufferType type){
		
		desc.setEmojiText2(text.toString(), type);
		
        mState = COLLAPSIBLE_STATE_SHRINKUP;
        first = true;
        
        requestLayout(); 
	}
	
	/**
	 * Same reset as setDesc, but the text goes through the standard setText.
	 */
	public final void setSourceDesc(CharSequence text,TextView.BufferType type){
		
		desc.setText(text.toString(), type);
        
        mState = COLLAPSIBLE_STATE_SHRINKUP;
        first = true;
        
        requestLayout(); 
	}
	
	public void setTextColor(int textColor){
		desc.setTextColor(ResourceUtils.getColor(textColor));
	}

	/**
	 * Each branch changes the line cap, the arrow image and mState together, so the three stay in
	 * step.
	 */
	@Override
	public void onClick(View v) {
		flag = false;
        if(mState==COLLAPSIBLE_STATE_SPREAD){
        	
            desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
            upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_down_bg));
            mState = COLLAPSIBLE_STATE_SHRINKUP;
            
        }else if(mState==COLLAPSIBLE_STATE_SHRINKUP){
        	
            // Integer.MAX_VALUE lifts the line cap so the whole text shows.
            desc.setMaxLines(Integer.MAX_VALUE);
            upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_up_bg));
            mState = COLLAPSIBLE_STATE_SPREAD;
        }
	}
	
	/**
	 * Runs after every layout pass, so it sees the line count of the text as just laid out.
	 * Example: a 3-line text sets NONE and hides the arrow. An 8-line text after setDesc is
	 * clamped to five with a down arrow once, and later passes skip that block, so a user-expanded
	 * text stays expanded.
	 */
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
        super.onLayout(changed, left, top, right, bottom);
        
        if(desc.getLineCount() <= DEFAULT_MAX_LINE_COUNT){
        	
            mState = COLLAPSIBLE_STATE_NONE;    //正常显示
            
            upDownImage.setVisibility(View.GONE);
            
            desc.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
            
        }else{
        	
        	if(first){
        		
        		first=false;
         	   
            	desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                
                upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_down_bg));
                
                upDownImage.setVisibility(View.VISIBLE);
                
                mState = COLLAPSIBLE_STATE_SHRINKUP;
        		
        	}
        }
    }
	
	/**
	 * id is a dimension resource id, resolved through ResourceUtils before it is applied as the
	 * text size.
	 */
	public void setSize(int id) {
		desc.setTextSize(ResourceUtils.getDimens(id));
	}
	
	
	/**
	 * Runs the same toggle as onClick, so posting it to this view switches between collapsed and
	 * expanded.
	 */
	class InnerRunnable implements Runnable{

		@Override
		public void run() {
			if(mState==COLLAPSIBLE_STATE_SPREAD){
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
	            upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_down_bg));
	            mState = COLLAPSIBLE_STATE_SHRINKUP;
	        }else if(mState==COLLAPSIBLE_STATE_SHRINKUP){
	            desc.setMaxLines(Integer.MAX_VALUE);
	            upDownImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_common_arrow_up_bg));
	            mState = COLLAPSIBLE_STATE_SPREAD;
	        }
		}
	}
	
}
