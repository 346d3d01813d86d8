package com.lanrinix.outlet.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Constants and helpers shared by the GCM client.
 */
public final class CommonUtilities
{
	/**
     * Google API project id registered to use GCM.
     */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String EXTRA_MESSAGE = "msg";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "contentTitle";
    public static final String TAG = "GcmClient";
    
    
    /**
     * Server endpoint where devices are registered.
     */
    public static final String SERVER_URL = System.getProperty("outlet.push.url", "http://push.example/pushengine/index.php/api/add_device");

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	
    /**
     * Broadcasts the message under DISPLAY_MESSAGE_ACTION; receivers read it back with the EXTRA_*
     * keys above. The title is not included.
     */
    public static void displayMessage(Context context, String message, String type, String id) 
    {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        context.sendBroadcast(intent);
    }

}
