/*
 * Tracks which beacons and monitored regions are in range, and turns each scan batch into events
 * for IntentProcessorService and for a registered listener. On bind it binds BeaconService and,
 * once connected, installs a listener so that each batch flows through processBeacons. The whole
 * list is sent as UPDATE_BEACONS, unseen beacons are announced and checked against regions, and
 * beacons unseen past the exit time are announced gone and may end a region. Shared state is
 * beaconStates (last sighting per beacon) and regionStates (an inside flag per region), which
 * messages on messenger add to or remove from. While bound, two main-thread handlers repeat: one
 * forwards the latest list to a worker Looper thread that calls the listener, and one expires
 * beaconRecords every second.
 */
package com.midarel.beacon.kit;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconProcessService extends Service {
    /**
     * Values of Message.what handled by IncomingHandler: 0 adds a region to regionStates and 1
     * removes it.
     */
    public static final int START_MONITOR_REGION = 0;
    public static final int STOP_MONITOR_REGION = 1;
    /**
     * Intent extra keys under which events reach IntentProcessorService; the methods below spell
     * these keys as string literals rather than through these constants.
     */
    public static final String MONITORED_REGION = "MONITORED_REGION";
    public static final String MONITORED_BEACON = "MONITORED_BEACON";
    public static final String UPDATE_BEACONS = "UPDATE_BEACONS";
    public static final String UPDATE_BEACONS_IN_REGION = "UPDATE_BEACONS_IN_REGION";
    private static final String TAG = com.midarel.beacon.kit.BeaconProcessService.class.getSimpleName();
    /**
     * Set in onServiceConnected and null until BeaconService is connected, so calls forwarded to
     * it before then are dropped.
     */
    BeaconService beaconService = null;
    volatile BeaconUpdateListener beaconUpdateListener = null;
    /**
     * Handed to BeaconService both on connection and in setBroadcastKeyMap, so a map set before
     * the connection still reaches the scanner.
     */
    HashMap<String, byte[]> broadcastKeyMap = new HashMap();
    private ArrayList<Beacon> currentBeacons = new ArrayList();
    /**
     * Copy of the most recent scan batch; BeaconUpdateRunnable forwards this reference to the
     * worker thread.
     */
    private ArrayList<Beacon> updatedBeacons = new ArrayList();
    private Object listenerLock = new Object();
    /**
     * Holds at most one listener, because registerListener clears it first; guarded by
     * listenerLock.
     */
    private List<BeaconManagerListener> listeners;
    /**
     * Entries read by ExpiredBeaconChecker, keyed by string, each with a sighting time and a
     * beacon.
     */
    private ConcurrentHashMap<String, BeaconEntry> beaconRecords;
    /**
     * Exit timeout compared by ExpiredBeaconChecker; it starts from the manager's value and
     * changes through setBeaconExitTime.
     */
    private volatile long beaconExitTime = MidarelBeaconManager.beaconExitTime;
    private com.midarel.beacon.kit.BeaconProcessService.BeaconUpdateRunnable updateRunnable;
    /**
     * Read on every run of BeaconUpdateRunnable, so a new value applies from the next reschedule.
     */
    private volatile long updatePeriod = MidarelBeaconManager.updateBeaconPeriod;
    private Handler updateHandler;
    private Handler cleanupHandler;
    private Handler workerHandler;
    private com.midarel.beacon.kit.BeaconProcessService.MessageLooperRunnable looperThread;
    /**
     * Counts onBind calls minus onUnbind calls.
     */
    private int bindCount = 0;
    /**
     * Last sighting time for each beacon considered present; a key here means an entered event was
     * sent and no gone event yet.
     */
    private ConcurrentHashMap<Beacon, BeaconState> beaconStates = new ConcurrentHashMap();
    /**
     * Regions being monitored, each with whether any matching beacon is present.
     */
    private ConcurrentHashMap<Region, RegionState> regionStates = new ConcurrentHashMap();
    // MidarelBeaconManager sends START_MONITOR_REGION through it.
    Messenger messenger = new Messenger(new com.midarel.beacon.kit.BeaconProcessService.IncomingHandler(this));
    /**
     * Receives BeaconService once bound and wires it to this service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            BeaconService.BeaconBinder binder = (BeaconService.BeaconBinder)service;
            BeaconProcessService.this.beaconService = binder.getService();
            // Each batch is processed by calling processBeaconList directly instead of executing
            // the task, so the work runs on the thread that delivers onBeaconsUpdated.
            BeaconProcessService.this.beaconUpdateListener = new BeaconUpdateListener() {
                @Override
                public void onBeaconsUpdated(ArrayList<Beacon> updatedBeacons) {
                    UpdateBeaconsTask updateBeaconsTask = BeaconProcessService.this.new UpdateBeaconsTask();
                    updateBeaconsTask.processBeaconList(updatedBeacons);
                }
            };
            BeaconProcessService.this.beaconService.setBeaconUpdateListener(BeaconProcessService.this.beaconUpdateListener);
            // Pushes the current key map, including one set before the connection existed.
            BeaconProcessService.this.beaconService.setBroadcastKeyMap(BeaconProcessService.this.broadcastKeyMap);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * A region already present keeps its existing state, so a repeated start message does not
     * reset its inside flag.
     */
    private void addRegion(Region region) {
        synchronized(this.regionStates) {
            if(!this.regionStates.containsKey(region)) {
                this.regionStates.put(region, new RegionState());
            }

        }
    }

    private void removeRegion(Region region) {
        synchronized(this.regionStates) {
            this.regionStates.remove(region);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind also binds BeaconService and starts two repeating timers: the expiry check
        // after 1000 ms and the batch forward after updatePeriod.
        ++bindCount;
        this.bindBeaconService();
        this.cleanupHandler = new Handler();
        this.cleanupHandler.postDelayed(new com.midarel.beacon.kit.BeaconProcessService.ExpiredBeaconChecker(), 1000L);
        this.updateHandler = new Handler();
        this.updateRunnable = new com.midarel.beacon.kit.BeaconProcessService.BeaconUpdateRunnable();
        this.updateHandler.postDelayed(this.updateRunnable, this.updatePeriod);
        return new BeaconProcessServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        --bindCount;
        // Releases BeaconService and stops both timers. removeCallbacksAndMessages(null) is needed
        // for the expiry check because it posts a new instance each time, so no single reference
        // could remove it.
        this.unbindService(this.serviceConnection);
        this.updateHandler.removeCallbacks(this.updateRunnable);
        this.cleanupHandler.removeCallbacksAndMessages(null);
        return super.onUnbind(intent);
    }

    public boolean isBound() {
        return bindCount != 0;
    }

    @Override
    public void onDestroy() {
        // Quitting the worker Looper ends Looper.loop in MessageLooperRunnable so its thread
        // finishes; the handler can still be null if that thread never reached its setup.
        if(this.workerHandler != null) {
            this.workerHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    /**
     * Starts the worker thread once; workerHandler is set only after that thread runs
     * Looper.prepare, so it can be null briefly after onCreate.
     */
    private void startWorkerThread() {
        if(this.looperThread == null) {
            this.looperThread = new com.midarel.beacon.kit.BeaconProcessService.MessageLooperRunnable();
            Thread thread = new Thread(this.looperThread);
            thread.start();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.listeners = new ArrayList();
        this.startWorkerThread();
        this.initBeaconMap();
    }

    private void bindBeaconService() {
        Intent intent = new Intent();
        intent.setClass(this, BeaconService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, so BeaconService is created if it is not already
        // running.
        this.bindService(intent, this.serviceConnection, 1);
    }

    /**
     * Order matters: addNewBeacons sets lastSeenTime to about now for every beacon in the batch
     * before removeExpiredBeacons runs, so a beacon seen in this batch is not expired in the same
     * pass.
     */
    private void processBeacons(ArrayList<Beacon> updatedBeacons) {
        this.sendUpdateBeacons(updatedBeacons);
        this.addNewBeacons(updatedBeacons);
        this.removeExpiredBeacons(updatedBeacons);
    }

    /**
     * A beacon is reported gone with MonitoredBeacon(..., false) once its last sighting is older
     * than MidarelBeaconManager.beaconExitTime. For example, with 8000 ms it goes on the first
     * batch more than 8000 ms after it was last seen. Removing from the ConcurrentHashMap during
     * this loop does not throw, because its iterators are weakly consistent.
     */
    private void removeExpiredBeacons(ArrayList<Beacon> updatedBeacons) {
        Iterator iterator = this.beaconStates.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            Beacon beacon = (Beacon)entry.getKey();
            BeaconState state = (BeaconState)entry.getValue();
            if(System.currentTimeMillis() - state.lastSeenTime > MidarelBeaconManager.beaconExitTime) {
                Beacon foundBeacon = null;

                try {
                    // The clone goes into the intent; if cloning fails foundBeacon stays null and
                    // the gone event carries null.
                    foundBeacon = beacon.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(this, IntentProcessorService.class);
                intent.putExtra("MONITORED_BEACON", new MonitoredBeacon(foundBeacon, false));
                this.startService(intent);
                // Regions are checked while the beacon is still tracked and before its removal, so
                // matching regions drop it in the same pass.
                this.checkRegionsExited(beacon);
                this.beaconStates.remove(beacon);
            }
        }

    }

    private void addNewBeacons(ArrayList<Beacon> updatedBeacons) {
        Iterator iterator = updatedBeacons.iterator();

        while(iterator.hasNext()) {
            Beacon beacon = (Beacon)iterator.next();
            // Only an untracked beacon produces an entered event and a region check; a tracked one
            // just gets its sighting time refreshed. Beacon's equals and hashCode decide which
            // case applies.
            if(!this.beaconStates.containsKey(beacon)) {
                Beacon foundBeacon = null;

                try {
                    foundBeacon = beacon.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(this, IntentProcessorService.class);
                intent.putExtra("MONITORED_BEACON", new MonitoredBeacon(foundBeacon, true));
                this.startService(intent);
                this.checkRegionsEntered(beacon);
                this.beaconStates.put(beacon, new BeaconState(System.currentTimeMillis()));
            } else {
                this.beaconStates.get(beacon).lastSeenTime = System.currentTimeMillis();
            }
        }

    }

    private void sendUpdateBeacons(ArrayList<Beacon> updatedBeacons) {
        // ArrayList.clone is shallow, so later changes to the caller's list do not alter what
        // BeaconUpdateRunnable forwards, while the beacon objects themselves are shared.
        this.updatedBeacons = (ArrayList)updatedBeacons.clone();
        Intent intent = new Intent();
        intent.setClass(this, IntentProcessorService.class);
        intent.putParcelableArrayListExtra("UPDATE_BEACONS", this.updatedBeacons);
        this.startService(intent);
    }

    /**
     * Runs for a newly seen beacon and adds it to region.beacons of each region it matches. A
     * region still outside sends MONITORED_REGION with true and is marked inside; one already
     * inside sends UPDATE_BEACONS_IN_REGION. Example: beacons A then B in one UUID-only region
     * make A send an enter event and B an update event.
     */
    private void checkRegionsEntered(Beacon beacon) {
        Iterator iterator = this.regionStates.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            Region region = (Region)entry.getKey();
            RegionState state = (RegionState)entry.getValue();
            if(this.isBeaconInRegion(region, beacon)) {
                Region regionCopy;
                Intent intent;
                if(!state.inside) {
                    region.beacons.add(beacon);
                    regionCopy = null;

                    try {
                        // A copy goes into the intent so the live region can keep changing; if
                        // copying fails the event carries null.
                        regionCopy = region.copy();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    intent = new Intent();
                    intent.setClass(this, IntentProcessorService.class);
                    intent.putExtra("MONITORED_REGION", new MonitoredRegion(regionCopy, true));
                    this.startService(intent);
                    Log.e("Region", "on new region");
                    state.inside = true;
                    continue;
                }

                region.beacons.add(beacon);
                regionCopy = null;

                try {
                    regionCopy = region.copy();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                intent = new Intent();
                intent.setClass(this, IntentProcessorService.class);
                intent.putExtra("UPDATE_BEACONS_IN_REGION", new MonitoredRegion(regionCopy, false));
                this.startService(intent);
                Log.e("Region", "update beacons in region");
            }
        }
    }


    /**
     * Runs for an expired beacon, removing it from every matching region that is inside; a region
     * is reported exited only when its last beacon leaves. Example: a region holding A and B stays
     * inside when A expires and sends MONITORED_REGION with false when B expires.
     */
    private void checkRegionsExited(Beacon beacon) {
        synchronized(this.regionStates) {
            Iterator iterator = this.regionStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                Region region = (Region)entry.getKey();
                RegionState state = (RegionState)entry.getValue();
                if(this.isBeaconInRegion(region, beacon) && state.inside) {
                    region.beacons.remove(beacon);
                    if(region.beacons.size() == 0) {
                        state.inside = false;
                        Region regionCopy = null;

                        try {
                            regionCopy = region.copy();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent();
                        intent.setClass(this, IntentProcessorService.class);
                        intent.putExtra("MONITORED_REGION", new MonitoredRegion(regionCopy, false));
                        this.startService(intent);
                        Log.e("AAAAA", "on gone region");
                    }
                }
            }
        }

    }


    /**
     * Matching by region.type: 0 compares UUID only, 1 adds major, 2 adds major and minor, and 3
     * or any other type never matches. Integer.MAX_VALUE in major or minor makes types 1 and 2
     * fail. Example: a type 1 region with major 5 matches a beacon of the same UUID and major 5,
     * whatever its minor.
     */
    private boolean isBeaconInRegion(Region region, Beacon beacon) {
        switch(region.type) {
            case 0:
                return !this.isSameValue(region.uuid, beacon.uuid)?false:true;

            case 1:
                return !this.isSameValue(region.uuid, beacon.uuid) ||region.major==Integer.MAX_VALUE || region.major != beacon.major.intValue() ? false : true;

            case 2:
                return !this.isSameValue(region.uuid, beacon.uuid) || region.major == Integer.MAX_VALUE || region.major != beacon.major.intValue() || region.minor == 2147483647 || region.minor != beacon.minor.intValue() ? false : true;

            case 3:
                return false;

            default:
                return false;
        }
    }

    /**
     * An empty region value never matches, and neither does a null beacon value.
     */
    private boolean isSameValue(String value, String target) {
        return value.equals("")?false:target != null && value.equals(target);
    }

    /**
     * Creates beaconRecords once, in onCreate, before ExpiredBeaconChecker can first read it.
     */
    private void initBeaconMap() {
        if(this.beaconRecords == null) {
            this.beaconRecords = new ConcurrentHashMap();
        }

    }

    private List<Beacon> getUpdatedBeacons() {
        return this.updatedBeacons;
    }

    private void notifyNewBeacon(Beacon beacon) {
        // The notify methods run on the worker thread and hold listenerLock, so registering or
        // unregistering cannot change the list during the loop.
        synchronized(this.listenerLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                BeaconManagerListener listener = (BeaconManagerListener)iterator.next();
                listener.onNewBeacon(beacon);
            }

        }
    }

    private void notifyGoneBeacon(Beacon beacon) {
        synchronized(this.listenerLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                BeaconManagerListener listener = (BeaconManagerListener)iterator.next();
                listener.onGoneBeacon(beacon);
            }

        }
    }

    private void notifyUpdateBeacons(List<Beacon> beacons) {
        synchronized(this.listenerLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                BeaconManagerListener listener = (BeaconManagerListener)iterator.next();
                // Each listener gets its own ArrayList copy of the forwarded list.
                listener.onUpdateBeacon(new ArrayList(beacons));
            }

        }
    }



    public void setUpdateBeaconPeriod(long period) {
        this.updatePeriod = period;
    }

    /**
     * Replaces any earlier listener, so only the most recently registered one is called.
     */
    public void registerListener(BeaconManagerListener listener) {
        synchronized(this.listenerLock) {
            this.listeners.clear();
            this.listeners.add(listener);
        }
    }

    public void unregisterListener(BeaconManagerListener listener) {
        synchronized(this.listenerLock) {
            this.listeners.remove(listener);
        }
    }

    public void setBeaconExitTime(long beaconExitTime) {
        this.beaconExitTime = beaconExitTime;
    }

    /**
     * Forwarded only while BeaconService is connected; earlier calls have no effect.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        if(this.beaconService != null) {
            this.beaconService.setBackgroundMode(backgroundMode);
        }

    }

    public void setBroadcastKeyMap(HashMap<String, byte[]> map) {
        this.broadcastKeyMap = map;
        if(this.beaconService != null) {
            this.beaconService.setBroadcastKeyMap(map);
        }

    }

    /**
     * Holds the batch-processing step. The connection listener calls processBeaconList directly,
     * and in that path none of the AsyncTask callbacks run.
     */
    class UpdateBeaconsTask extends AsyncTask<ArrayList<Beacon>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<Beacon>... args) {
            return this.processBeaconList(args);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.handlePostResult(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            this.handleProgressResult(values);
        }

        protected Void processBeaconList(ArrayList<Beacon>... args) {
            // Only args[0] is used; it is kept in currentBeacons and processed as is.
            BeaconProcessService.this.currentBeacons = args[0];

            BeaconProcessService.this.processBeacons(BeaconProcessService.this.currentBeacons);
            return null;
        }

        protected void handlePostResult(Void result) {
        }

        @Override
        protected void onPreExecute() {
        }

        protected void handleProgressResult(Void... values) {
        }
    }

    class MessageLooperRunnable implements Runnable {
        @Override
        public void run() {
            // Looper.prepare gives this thread its own Looper, and workerHandler is bound to it
            // because the handler is created here afterwards.
            Looper.prepare();
            BeaconProcessService.this.workerHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // Codes 0 and 1 carry one Beacon for onNewBeacon and onGoneBeacon, and 2
                    // carries a beacon list for onUpdateBeacon.
                    switch(message.what) {
                        case 0:
                            Beacon beacon0 = (Beacon)message.obj;
                            BeaconProcessService.this.notifyNewBeacon(beacon0);
                            break;
                        case 1:
                            Beacon beacon1 = (Beacon)message.obj;
                            BeaconProcessService.this.notifyGoneBeacon(beacon1);
                            break;
                        case 2:
                            List list = (List)message.obj;
                            BeaconProcessService.this.notifyUpdateBeacons(list);
                    }

                    super.handleMessage(message);
                }
            };
            Looper.loop();
        }
    }

    // Periodically hands the latest beacon list to the worker thread and reschedules itself.
    class BeaconUpdateRunnable implements Runnable {
        @Override
        public void run() {
            List list = BeaconProcessService.this.getUpdatedBeacons();
            // Until the worker thread has built its handler this run sends nothing.
            if (BeaconProcessService.this.workerHandler != null) {
                Message message = BeaconProcessService.this.workerHandler.obtainMessage(2, list);
                BeaconProcessService.this.workerHandler.sendMessage(message);
            }
            // Reschedules with the current updatePeriod, so the cycle repeats until onUnbind
            // removes it.
            BeaconProcessService.this.updateHandler.postDelayed(BeaconProcessService.this.updateRunnable, BeaconProcessService.this.updatePeriod);
        }
    }

    class ExpiredBeaconChecker implements Runnable {
        @Override
        public void run() {
            Date now = new Date();
            long nowTime = now.getTime();
            // Example: with beaconExitTime at 5000 ms, an entry with time 0 is reported on the
            // first check after time 5000, at most about 1000 ms past the timeout.
            Iterator iterator = BeaconProcessService.this.beaconRecords.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                BeaconEntry entry = (BeaconEntry)BeaconProcessService.this.beaconRecords.get(key);
                if(entry != null && nowTime - entry.time > BeaconProcessService.this.beaconExitTime) {
                    Message message = BeaconProcessService.this.workerHandler.obtainMessage(1, entry.beacon);
                    BeaconProcessService.this.workerHandler.sendMessage(message);
                    // Removing during keySet iteration is allowed on a ConcurrentHashMap, and a
                    // removed key is reported only once.
                    BeaconProcessService.this.beaconRecords.remove(key);
                }
            }

            // A fresh checker is posted each second on cleanupHandler.
            Handler handler = BeaconProcessService.this.cleanupHandler;
            Runnable runnable = new com.midarel.beacon.kit.BeaconProcessService.ExpiredBeaconChecker();
            handler.postDelayed(runnable, 1000L);
        }
    }

    /**
     * Holding the service weakly means this handler does not keep it in memory; messages arriving
     * after it is collected are ignored.
     */
    private class IncomingHandler extends Handler {
        private final WeakReference<BeaconProcessService> serviceRef;

        IncomingHandler(BeaconProcessService service) {
            this.serviceRef = new WeakReference(service);
        }

        @Override
        public void handleMessage(Message msg) {
            BeaconProcessService service = (BeaconProcessService)this.serviceRef.get();
            // msg.obj is read as a Region for both message types.
            Region region = (Region)msg.obj;
            if(service != null) {
                switch(msg.what) {
                    case 0:
                        service.addRegion(region);
                        break;
                    case 1:
                        service.removeRegion(region);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        }
    }

    /**
     * Local binder that hands the service object itself to clients, which must therefore run in
     * the same process.
     */
    public class BeaconProcessServiceBinder extends Binder {
        public BeaconProcessService getService() {
            return BeaconProcessService.this;
        }
    }
}
