/*
 * Two placements, top or bottom, for a quick-return view.
 */
package com.lanrinix.outlet.quickreturn;

public enum QuickReturnViewType {
    TOP, BOTTOM
}
