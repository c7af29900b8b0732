// Stand-in for the Gensee live SDK (com.gensee.*), which is not served: the video area. No real
// streaming: it is dark while nobody broadcasts and light while the room's presenter does.
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
	public GSVideoView(Context context) {
		this(context, null);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPlaying(false);
	}

	public void setPlaying(boolean playing) {
		setBackgroundColor(playing ? Color.DKGRAY : Color.BLACK);
	}
}
