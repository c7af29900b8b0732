/*
 * Abstract base for a layout with a "not started" panel and a hint text. It has three display
 * states: big shows the panel with an optional hint, small shows it with the default live
 * background and no hint, and gone hides both. notStart and desc are never set here, so a subclass
 * must assign them before any state method is called.
 */
package com.pelvolix.mlds.business.live.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

public abstract class BaseLiveOptView extends RelativeLayout {
    protected RelativeLayout notStart;
    protected TextView desc;
    /**
     * The extra constructor arguments are not used by this class.
     */
    public BaseLiveOptView(Context context, Object... object) {
        super(context);
    }

    public void big(String himt){
        notStart.setVisibility(View.VISIBLE);
        if(StringUtils.isEmpty(himt)) {
            desc.setVisibility(View.GONE);
        }else{
            desc.setVisibility(View.VISIBLE);
            desc.setText(himt);
        }
    }
    public void small(){
        notStart.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.default_live));
        notStart.setVisibility(View.VISIBLE);
        desc.setVisibility(View.GONE);
    }
    public void gone(){
        notStart.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
    }
}
