/*
 * A BaseLiveOptView that inflates the live video layout into itself and exposes its GSVideoView.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.view.GSVideoView;
import com.pelvolix.mlds.business.live.base.BaseLiveOptView;
import com.qdg.mlds.business.main.R;

public class LiveVideoLayout extends BaseLiveOptView {
	// 视频展示区域
	private GSVideoView mGSViedoView;

	public LiveVideoLayout(Context context, Object... params) {
		super(context, params);

		LayoutInflater.from(context)
				.inflate(R.layout.live_detail_imviedo, this, true);
		// notStart and desc are inherited fields, filled here from the layout inflated just above.
		notStart = (RelativeLayout) findViewById(R.id.not_start);
		desc = (TextView) findViewById(R.id.tv_desc);
		mGSViedoView = (GSVideoView) findViewById(R.id.imvideoview);
	}

	public GSVideoView getmGSViedoView() {
		return mGSViedoView;
	}
}
