/*
 * Stand-in for the analytics library's base fragment (no registry serves it): a plain
 * SherlockFragment that reports nothing.
 */
package net.ahammad.googleanalytic;

import com.actionbarsherlock.app.SherlockFragment;

public class GoogleAnayticFragment extends SherlockFragment {
}
