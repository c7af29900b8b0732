/*
 * Drives bottom tab navigation. setFragment creates one Fragment per child button by reflection,
 * using that child's tag as the class name, and adds them all hidden into R.id.tab_content. It
 * then listens for check changes. Checking a button, either by the user or through setCurrentItem,
 * shows the fragment at that child's index and hides all the others. setFragment must run before
 * setCurrentItem or any check change, because show reads the fragments array that only setFragment
 * fills.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qdg.mlds.business.main.R;

/**
 * 底部导航：第i个RadioButton的android:tag为第i个Fragment的完整类名，
 * Fragment显示在界面中id为R.id.tab_content的容器里。
 */
public class SimpleRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
	private Fragment[] fragments;

	public SimpleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 创建全部Fragment */
	public void setFragment() {
		// The view's context must be a FragmentActivity, otherwise this cast throws
		// ClassCastException.
		FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
		fragments = new Fragment[getChildCount()];
		for (int i = 0; i < fragments.length; i++) {
			try {
				// Child i's tag must be a fully qualified Fragment class name with a public no-arg
				// constructor; any failure is rethrown with the tab index so a bad tag fails at
				// once.
				fragments[i] = (Fragment) Class.forName((String) getChildAt(i).getTag()).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("tab " + i, e);
			}
			ft.add(R.id.tab_content, fragments[i]).hide(fragments[i]);
		}
		// The transaction is committed synchronously, so every fragment is attached before the
		// listener below can ask to show one.
		ft.commitNowAllowingStateLoss();
		setOnCheckedChangeListener(this);
	}

	public void setCurrentItem(int position) {
		((RadioButton) getChildAt(position)).setChecked(true);
		// If the button was not already checked, setChecked already fires onCheckedChanged and
		// show. This direct call covers a button that was already checked, where no change event
		// fires.
		show(position);
	}

	private void show(int position) {
		FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == position) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked view id back to its child position; -1 means the id is not a direct
		// child, and that case is ignored.
		int index = indexOfChild(findViewById(checkedId));
		if (index >= 0) {
			show(index);
		}
	}

	public Fragment[] getFragments() {
		return fragments;
	}
}
