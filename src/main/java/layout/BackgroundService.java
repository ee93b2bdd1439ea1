package layout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.syvator.syvator.MainActivity;
import com.syvator.syvator.R;

/**
 * Foreground service whose notification shows either a running workout chronometer or a stopped
 * training title, built from saved preferences.
 */
public class BackgroundService extends Service {

    /**
     * Local binder; getService hands bound clients this same service instance.
     */
    private IBinder mBinder = new MyBinder();
    public static final String ACTION_AUTORUN = "com.syvator.syvator";
    private long totalTime;
    /**
     * Guards onStartCommand so repeated start requests do not rebuild the notification. onCreate
     * resets it to false.
     */
    private boolean mServiceInitialized;

    @Override
    public void onCreate() {
        super.onCreate();

        mServiceInitialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mServiceInitialized) {
            mServiceInitialized = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Later start requests return early, so new preference values have no effect until the
        // service is destroyed and recreated.
        if (mServiceInitialized) {
            return START_STICKY;
        }

        SharedPreferences preferences = Tools.restorePrefsForBackgroundService(getBaseContext());

        // 0 when nothing is saved, in which case the chronometer base is simply the current time.
        totalTime = preferences.getLong("totalTimeInMilliseconds", 0);

        //Make the notification and run the service in the foreground
        startForeground(1555, createNotification(preferences.getBoolean("setShowWhen", false), preferences.getBoolean("isFirstTime", false)));

        // Set only after startForeground succeeds.
        mServiceInitialized = true;

        // START_STICKY lets the system recreate the service after killing it. The intent is not
        // read here, so a null one on restart makes no difference.
        return START_STICKY;
    }

    /**
     * Three cases: first run, running training (title plus counting chronometer), stopped training
     * (stop title, no time shown).
     */
    private Notification createNotification(boolean setShowWhen, boolean isFirstTime) {
        //Start time for the chronometer
        long timeForChronometer = 0;

        String contentTitle = "";
        if (isFirstTime) {

            //set the notification title
            contentTitle = getString(R.string.backgroundServiceMessage);
        } else {

            // e.g. totalTime 90000 ms gives when = now - 90000, so the chronometer starts at 1:30
            // and counts up.
            if (setShowWhen) {

                //set name of training current training
                contentTitle = getString(R.string.backgroundServiceMessage);

                //set chron to equate to the number of milisecond of begin of training
                timeForChronometer = System.currentTimeMillis() - totalTime;
            } else {
                //set the notification title for a stopped training
                contentTitle = getString(R.string.backgroundServiceTrainingStop);
            }
        }

        //Define the notification masanger
        NotificationManager notificationManager = null;

        //2. Create the channel on device.
        NotificationChannel channel = null;
        // Must stay equal to the channel id given to the builder below, or the notification has no
        // channel on API 26+.
        String channelId = "com.syvator.syvator";

        // Channels exist only from Android O; below that the builder's channel id is ignored.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "Background Service";
            channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_NONE);

            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.BLUE);
            // Notifications may be shown on the lock screen, but their content is redacted.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        //1.Build the Intent to open app if user click on noticifation
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity instead of stacking a
        // new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        //Extra passed into main activity
        notificationIntent.putExtra("buzz","buzz");

        //Based on two objects we create pendingIntetn
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent,0);


        //3.Build the notification.
        Notification notification;

        // When setShowWhen is false the when value of 0 is hidden, so only a running training
        // shows the time.
        notification = new NotificationCompat.Builder(this, "com.syvator.syvator")
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon_ssw)
                .setContentTitle(contentTitle)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                // Display a chronometer counting up from the time set in setWhen
                .setUsesChronometer(true)
                .setWhen(timeForChronometer)
                //show chronometr
                .setShowWhen(setShowWhen)
                .build();

        //return notification
        return notification;
    }

    /**
     * Lets a client in the same process reach the service directly.
     */
    public class MyBinder extends Binder {
        BackgroundService getService() {
            return BackgroundService.this;
        }
    }
}
