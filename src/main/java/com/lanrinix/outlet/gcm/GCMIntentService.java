/*
 * Receives GCM callbacks for this app's sender and turns each pushed message into a status-bar
 * notification. Registration hands the new registration id to ServerUtilities.register, while
 * unregistration, deleted messages and errors are only logged. For a message, generateNotification
 * reads the payload extras, copies the action and type fields into an intent aimed at
 * MainActivity, and posts a notification that opens it when tapped. Each new notification replaces
 * the one before it, and the activity sees only the most recent payload.
 */
package com.lanrinix.outlet.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.lanrinix.outlet.MainActivity;
import com.lanrinix.outlet.R;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GcmService";
    public static final String DATA_TYPE_NEWAPP = "newapp";
    public static final String DATA_TYPE_OPENURL = "openurl";
    public static final String DATA_TYPE_OPENIMAGE = "openimage";
    public static final String DATA_TYPE_ACTION_URL = "action_url";


	/**
	 * The sender id passed to the base class is the one whose messages this service handles.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered");
		// The fixed "1" is passed through as the third argument exactly as written.
		ServerUtilities.register(context, registrationId,"1");
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// The server is not told about unregistration; only a log line is written.
		Log.i(TAG, "Device unregistered");
		
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message. Extras: " + intent.getExtras());
		generateNotification(context, intent);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Returns the base class's answer unchanged, so retry behaviour is left to
        // GCMBaseIntentService.
        return super.onRecoverableError(context, errorId);
    }
	
	/**
    * Issues a notification to inform the user that server has sent a message.
    */
   private static void generateNotification(Context context, Intent passedIntent) {
	   String newApp=null;
       String newUrl=null;
       String openImage=null;
       String actionUrl=null;
       
       String message_type=null;
       String message_id=null;
       String message_title=null;
       String message=null;
	   
       int icon = R.drawable.ic_launcher;
       long when = System.currentTimeMillis();
       // Without an intent or extras the method returns without posting anything.
       if (passedIntent != null && passedIntent.getExtras() != null){
           Bundle extras = passedIntent.getExtras();
           if (extras != null){
        	   // A key absent from the payload reads as null, and that null is still put into the
        	   // activity intent below.
        	   newApp=extras.getString(DATA_TYPE_NEWAPP);
        	   newUrl=extras.getString(DATA_TYPE_OPENURL);
        	   openImage=extras.getString(DATA_TYPE_OPENIMAGE);
        	   actionUrl=extras.getString(DATA_TYPE_ACTION_URL);
        	   
        	   message_title=extras.getString(CommonUtilities.EXTRA_TITLE);
        	   message=extras.getString(CommonUtilities.EXTRA_MESSAGE);
        	   message_type=extras.getString(CommonUtilities.EXTRA_TYPE);
        	   message_id=extras.getString(CommonUtilities.EXTRA_ID);

        	   NotificationManager notificationManager = (NotificationManager)
                       context.getSystemService(Context.NOTIFICATION_SERVICE);
               Notification notification = new Notification(icon,message, when);
               
               // Title and message text are not forwarded; MainActivity receives only the four
               // action keys plus type and id.
               Intent notificationIntent = new Intent(context, MainActivity.class);
               notificationIntent.putExtra(DATA_TYPE_NEWAPP, newApp);
               notificationIntent.putExtra(DATA_TYPE_OPENURL, newUrl);
               notificationIntent.putExtra(DATA_TYPE_OPENIMAGE, openImage);
               notificationIntent.putExtra(DATA_TYPE_ACTION_URL, actionUrl);
               
               notificationIntent.putExtra(CommonUtilities.EXTRA_TYPE,message_type);
               notificationIntent.putExtra(CommonUtilities.EXTRA_ID,message_id);

               
               // set intent so it does not start a new activity
               notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                       Intent.FLAG_ACTIVITY_SINGLE_TOP);
               // The request code is always 1 and FLAG_UPDATE_CURRENT is set, so every
               // notification shares one PendingIntent whose extras are overwritten by the latest
               // message.
               PendingIntent intent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
               
               notification.setLatestEventInfo(context, message_title,message, intent);
               // Auto-cancel removes the notification once the user taps it.
               notification.flags |= Notification.FLAG_AUTO_CANCEL;
               
               Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
               
               notification.sound = soundUri;
               
               // The fixed id 0 makes each new message replace the previous notification instead
               // of adding another.
               notificationManager.notify(0, notification);      
			}
       }

   }

}
