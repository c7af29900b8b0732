/*
 * Fragment that shows the common_fragment_empty layout and sets up no events.
 */
package com.pelvolix.mlds.business.doc.view;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.qdg.mlds.business.main.R;

public class DirDocFragment extends SimpleFragment{


	@Override
	public int getLayout() {
		return R.layout.common_fragment_empty;
	}

	@Override
	protected void initEvent() {
		
	}
	
	

}
