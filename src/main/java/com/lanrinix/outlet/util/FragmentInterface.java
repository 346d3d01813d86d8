package com.lanrinix.outlet.util;

import android.support.v4.app.Fragment;

/**
 * Implemented by the activity that hosts the fragments.
 */
public interface FragmentInterface {

	void changeFragment(Fragment fragment, boolean addToBackStack);
}
