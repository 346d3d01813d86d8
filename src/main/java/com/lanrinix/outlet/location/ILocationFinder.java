package com.lanrinix.outlet.location;

import android.location.Location;

/**
 * Package-private, so only classes in this package can use it.
 */
interface ILocationFinder
{
    // Called when the location has been determined
    void oneShotUpdate(Location location);

    void cancel();
}
