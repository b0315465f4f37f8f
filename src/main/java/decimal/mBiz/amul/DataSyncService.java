/*
 * Background service that, while started, retries pending retailer and order submissions every 100
 * seconds after a 10-second delay, but only on passes where a network connection is up. Each pass
 * asks the shared database adapter for pending entries of one kind, raises and stores each entry's
 * attempt count, then resends the entry through Connection with its old sequence number and a new
 * one issued by Common. The executor is created once per service instance and shut down in
 * onDestroy, which stops any further passes.
 */
package decimal.mBiz.amul;

import Common.Common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataSyncService extends Service{

    AmlADADB db;
    /**
     * Null until the first start request; once it is set, later starts do not schedule a second
     * task.
     */
    ScheduledExecutorService scheduleTaskExecutor;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound and runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        db = AmlADADB.getDBAdapterInstance(this);
    }

    /**
     * onStart runs on each start request; only the first one schedules the repeating task, which
     * stops when the service is destroyed.
     */
    @Override
    public void onStart(Intent intent, int startid) {
    	submitPendingTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduleTaskExecutor != null) {
            scheduleTaskExecutor.shutdownNow();
        }
    }

    private void submitPendingTimer()
	{
		if (scheduleTaskExecutor != null) {
			return;
		}
		// Two threads are created, but only one repeating task is scheduled; with
		// scheduleAtFixedRate, a pass that runs longer than 100 seconds delays the next one
		// instead of overlapping it.
		scheduleTaskExecutor = Executors.newScheduledThreadPool( 2 );
	
		scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				Log.d( "Service ::", "Scheduler running" );
                // Each auto-submit method catches its own exceptions; an exception escaping run
                // would stop all later passes of the schedule.
                if(isNetworkConnectionAvailable()) {
                    AutosubmitPendingRetailer();
                    AutosubmitPendingOrder();
                }
			}
		}, 10, 100, TimeUnit.SECONDS);
	}

    /**
     * True only when there is an active network that reports itself both available and connected;
     * with no active network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isNetworkConnectionAvailable(){
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); // To get an instance of ConnectivityManager
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable() && ni.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    private void AutosubmitPendingRetailer()
    {
        try
        {
    		String a;
    		int attemptNo;
		
    		// Each key is passed to every per-entry lookup and update, and each value begins the
    		// payload; an exception for one entry, such as a non-numeric attempt count, abandons
    		// the rest of this batch until the next pass.
    		HashMap<String,String> hasitemsss  = db.getBufferDatafromPendingforAutoSubmit("retailer",Common.agencycode);
    		
    		String argProcessID =Common.getProcessId(Common.QID.autosubmitRetailer,"autosubmit");
    		
    		if (hasitemsss.size()!=0)
    		{
    			Iterator it = hasitemsss.entrySet().iterator();
    			while (it.hasNext()) 
    			{
    				Map.Entry pairs = (Map.Entry)it.next();
    				
    				String gbOldseqno = db.getOldPendingSeqNumber(pairs.getKey().toString(),Common.agencycode);
    				
    				String datetime = db.getDateTimefromPending(pairs.getKey().toString(),Common.agencycode);
    				
    				String gbNewseqno = "001";  
    				gbNewseqno=Common.getNextSequenceNumber();
    				
    				// The count is raised and saved before sending, so it grows even when the send
    				// fails; a stored '2' becomes 3.
    				a = db.getAttemptNo(pairs.getKey().toString());
    				attemptNo = Integer.parseInt(a);
    				attemptNo = attemptNo + 1;
    				
    				db.UpdateOrder(pairs.getKey().toString(), attemptNo);
    				
    				Connection conn = new Connection();
    				// Slashes in the stored date-time become dashes before it goes into the
    				// comma-separated payload value,key,datetime.
    				datetime = datetime.replace("/", "-");
    				conn.DoPendingSubmit(gbOldseqno, argProcessID, pairs.getValue().toString() +","+ pairs.getKey().toString()+","+ datetime, gbNewseqno);
               
    				Common.updateWithNewSequenceNumber();
    			}
        
    		}
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }        
    }
    
    /**
     * Same flow as AutosubmitPendingRetailer for entries of kind order, except that the payload
     * leaves out the key and is value,datetime.
     */
    private void AutosubmitPendingOrder()
    {
        try
        {
    		String a;
    		int attemptNo;
		
    		HashMap<String,String> hasitemsss  = db.getBufferDatafromPendingforAutoSubmit("order",Common.agencycode);
    		
    		String argProcessID =Common.getProcessId(Common.QID.autosubmitorder,"autosubmit");
    		
    		if (hasitemsss.size()!=0)
    		{
    			Iterator it = hasitemsss.entrySet().iterator();
    			while (it.hasNext()) 
    			{
    				Map.Entry pairs = (Map.Entry)it.next();
    				
    				String gbOldseqno = db.getOldPendingSeqNumber(pairs.getKey().toString(),Common.agencycode);
    				
    				String datetime = db.getDateTimefromPending(pairs.getKey().toString(),Common.agencycode);
    				
    				String gbNewseqno = "001";  
    				gbNewseqno=Common.getNextSequenceNumber();
    				
    				a = db.getAttemptNo(pairs.getKey().toString());
    				attemptNo = Integer.parseInt(a);
    				attemptNo = attemptNo + 1;
    				
    				db.UpdateOrder(pairs.getKey().toString(), attemptNo);
    				
    				Connection conn = new Connection();
    				datetime = datetime.replace("/", "-");
    				conn.DoPendingSubmit(gbOldseqno, argProcessID, pairs.getValue().toString() +","+ datetime, gbNewseqno);
               
    				Common.updateWithNewSequenceNumber();
    			}
        
    		}
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }        
    }

    
}
