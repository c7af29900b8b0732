/*
 * Class detail screen opened from the sign-up page. It has the same content as its parent, but the
 * schedule title replaces the class name.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;

import com.qdg.mlds.business.main.R;

/**
 * 报名页进入的日程(entrance不为"1")
 */
public class ScheduleActivity extends TrainDetailTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.train_schedule_title);
	}
}
