/*
 * Stand-in for the analytics library's base activity (no registry serves it): a plain
 * SherlockFragmentActivity that reports nothing.
 */
package net.ahammad.googleanalytic;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class GoogleAnaylticActivity extends SherlockFragmentActivity {
}
