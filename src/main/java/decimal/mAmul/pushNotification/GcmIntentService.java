package decimal.mAmul.pushNotification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import decimal.mBiz.amul.InboxHistory;
import decimal.mBiz.amul.NotificationScreen;
import decimal.mBiz.amul.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Used only by clearNotification. sendNotification posts under requestID instead.
	 */
	public static int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder ;
	private NotificationManager mNotificationManager;

	public GcmIntentService() {
		super("GcmIntentService");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// When extras are empty nothing is shown or stored, but the wake lock is still released
		// below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Message types that are
			 * not recognized are ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification("Send error: " + extras.toString(),null);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString(),null);
				
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Post notification of received message.

				String message = "";
				if (intent.getExtras() == null) {
					message = "Empty Bundle";
				} else {
					message = intent.getExtras().getString("message");
				}

				// A message whose action equals the clear action is logged but neither shown nor
				// stored.
				if (intent.getExtras() == null
						|| !"com.example.pushnotification.CLEAR_NOTIFICATION".equals(intent.getExtras()
							.getString("action"))) {
					sendNotification("" + message,extras);
				}
				Log.i(Globals.TAG, "Received: " + message);

			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg,Bundle extras) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		    // The current millisecond time, cast to int, is used as the notification id. Each push
		    // therefore gets its own notification instead of replacing the previous one.
		    int requestID = (int) System.currentTimeMillis();
		    DBHelper db = new DBHelper(getApplicationContext());
		    NotificationCompat.Builder mBuilder =
		            new NotificationCompat.Builder(this);
		    
		    // message format is "title~text"
		    String parts[] = msg.split(Pattern.quote("~"));
		    mBuilder.setContentTitle(parts[0]);
		    mBuilder.setContentText(parts.length > 1 ? parts[1] : "");
		    mBuilder.setAutoCancel(true);
		    mBuilder.setSmallIcon(R.drawable.amul_logo);
		    Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.amul_logo);
		    mBuilder.setLargeIcon(icon);
		    Intent intent = new Intent(this, NotificationScreen.class);
		    intent.putExtra("Selected_History", "Push Notification message");
		    
			Calendar calendar = Calendar.getInstance();
			 SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 String date=df.format(calendar.getTime());
			
			// Every posted notification is stored with flag "0" and the current time. This
			// includes send-error and deleted-message notices. The time format matches the one
			// deleteMessage compares against.
			db.open();
			db.insertMessage(msg, date);
			db.close();
			db.open();
			db.getmessageCount();
			db.close();
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			 // Adds the back stack for the Intent (but not the Intent itself)
	           stackBuilder.addParentStack(InboxHistory.class);
	           // Adds the Intent that starts the Activity to the top of the stack
               stackBuilder.addNextIntent(intent);
	           
			// All notifications share request code 1 with FLAG_UPDATE_CURRENT, so they share one
			// PendingIntent, whose extras are updated by each new post.
			PendingIntent resultPendingIntent =
				    stackBuilder.getPendingIntent(
				        1,
				        PendingIntent.FLAG_UPDATE_CURRENT
				    );
			
	           
			mBuilder.setContentIntent(resultPendingIntent);
		    mNotificationManager.notify(requestID, mBuilder.build());
	}

	private void clearNotification() {

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID);

	}

}
