package com.lanrinix.outlet.connection;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Classes that implements this interface is used by the RAPI service to inform their callers about
 * whether the service succeeded in retrieving data.Accordingly, the calls methods to inform them.
 *
 */
public interface RequestBeanInterface {
    /**
     * Called on success.
     *
     * @param bean       Bean in which the data retrieved should be filled.
     * @param requestTag The tag the request was made with.
     */
    void onSuccess(Object bean, String requestTag);

    /**
     * Called on failure.
     *
     * @param bean       Bean in which error should be filled.
     * @param requestTag The tag the request was made with.
     */
    void onFailure(Object bean, String requestTag);

    /**
     * Used to indicate that the rest request is starting.
     *
     * @return Activity to start progress with.
     */
    Activity onRequestStart();

    /**
     * Used to indicate that some exception has occurred.
     *
     * @return Fragment manager.
     */
    FragmentManager onConnectionFailure();




    void onSuccessArray(ArrayList<Object> array);
}
