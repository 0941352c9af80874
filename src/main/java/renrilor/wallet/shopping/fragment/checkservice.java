/*
 * Polls a server every ten seconds for messages meant for the logged-in user and posts each one as
 * a system notification. onCreate starts a static Timer. Each tick reads the credentials from the
 * "session" preferences and starts checknotify with a notify.aspx URL. checknotify fetches the
 * reply in the background. On the main thread, it splits a reply that begins with "*" on "#" and
 * posts one notification per part. onDestroy cancels the timer and nulls the static field, so a
 * later onCreate builds a fresh one.
 */
package renrilor.wallet.shopping.fragment;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import renrilor.wallet.shopping.R;

public class checkservice extends Service {

    /**
     * Replaced on every tick and read later by onPostExecute for the notification title, so the
     * title comes from the most recent tick's linkclass.
     */
    linkclass link;
    String appurl;
    String uname;
    String passw;
    private static long UPDATE_INTERVAL = 5000;
    /**
     * Static, so one Timer is shared by every instance of the service and outlives any single one.
     */
    private static Timer timer = new Timer();
    // each notification takes the next id, so several from one answer are all kept
    private int nid = (int) System.currentTimeMillis();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _startService();
    }
    private void _startService() {
        // a cancelled timer cannot be reused, so a restarted service gets a new one
        if (timer == null) {
            timer = new Timer();
        }
        // The task runs on the Timer's own thread, not the main thread: first after 10000 ms, then
        // every 10000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                doServiceWork(UPDATE_INTERVAL);
            }
        }, 10000,10000); // delay
        // in
        // milliseconds
        Log.i("letthemusic", "FileScannerService Timer started....");
    }
    private void doServiceWork(long UPDATE_INTERVAL) {
        // If building the link throws, this tick is skipped and the next tick tries again.
        try {
            link = new linkclass();
            appurl=link.getlink();
        } catch (Exception e) {
            return;
        }
        // Exceptions here are swallowed because an exception escaping a TimerTask ends the Timer's
        // thread, which would stop every later poll.
        try {
            SharedPreferences prfs = getSharedPreferences("session", MODE_PRIVATE);
            // With the "nouser" default, a missing uid still passes the non-empty check below and
            // is sent as the uid.
            uname = prfs.getString("uid", "nouser");
            passw=prfs.getString("pass",null);
            if(uname!=null&&!uname.isEmpty()) {
                new checknotify().execute(appurl+"/app/notify.aspx?uid="+ Uri.encode(uname)+"&pwd="+Uri.encode(passw));
                // Only the uid part of the URL is logged; pwd is left out.
                Log.d("letthemusic",appurl+"/app/notify.aspx?uid="+ Uri.encode(uname));
                Log.d("unameget",uname);
            }
        }catch (Exception e){}

    }
    private void _shutdownService() {
        // Nulling the field after cancel is what lets _startService tell that it must create a new
        // Timer.
        if (timer != null) timer.cancel();
        timer = null;
        Log.i("letthemusic", "Timer stopped...");
    }
    private void addNotification(String name,String discn) {
        Uri notificationsound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder Notify=new NotificationCompat.Builder(getApplicationContext())
                .setSound(notificationsound)
                .setSmallIcon(R.drawable.app_not)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.app_notify))
                .setContentTitle(name)
                .setContentText(discn);
        Intent notificationIntent = new Intent();
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place rather than created anew.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notify.setContentIntent(contentIntent);
        NotificationManager nm = (NotificationManager) this.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(nid++, Notify.build());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        _shutdownService();
    }

    private class checknotify extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            httphandleclass http=new httphandleclass();
            // Runs off the main thread; the returned string is handed to onPostExecute on the main
            // thread.
            return http.GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            try {

                // An empty or null reply makes substring throw, and the catch below then drops it,
                // so no notification is posted.
                Log.d("length2",result.substring(0,1)+"h");
                if(result.substring(0,1).equals("*")){
                    // Every "*" is removed, not only the leading one; e.g. "*Sale on#Bill due"
                    // becomes "Sale on#Bill due", which splits into two notifications.
                    String spt[]=result.replace("*","").split("#");

                    Log.d("lengthnot",""+spt.length);
                    for(int i=0;i<spt.length;i++){
                        addNotification(link.getcompany(), spt[i].trim());

                        Log.d("Notifyis",""+spt[i].trim());
                    }
                }
            }
            catch (Exception e){}
        }
    }
}
