/*
 * Feeds built iBeacon advertisements straight into the LE scan callbacks that the kit registers on
 * Robolectric's Bluetooth adapter. It then advances the main looper by MidarelBeaconManager's
 * static periods so that a scan cycle ends and its batch is passed on. Started services are only
 * recorded, so each test drains the recorded IntentProcessorService starts itself before polling
 * for the outcome: a post in the backend log, a broadcast, or region and listener updates.
 * Changing the manager's period fields changes what each idleFor covers.
 */
package com.android.zhixing;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.ibeacon.MainActivity;
import com.android.zhixing.ibeacon.MyService;
import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.beacon.kit.IntentProcessorService;
import com.midarel.beacon.kit.MidarelBeaconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The iBeacon guide: the beacon screen and MyService start the kit's scan through
 * MyApplication; BeaconService reads the advertisements given to Robolectric's Bluetooth adapter,
 * BeaconProcessService reports each batch and the regions through IntentProcessorService, and
 * ibeacon.MyReceiver posts the nearest beacon within 2 m. As the host, Robolectric binds the
 * services itself (robolectric.bindRealServices); the started IntentProcessorService is run here.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconJobsTest {

    static {
        // Set in a static initializer so the property is in place when the class loads, before any
        // test here binds a service.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * Proximity UUID written into every advertisement and used for both monitored regions.
     */
    private static final String UUID_TEXT = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Records the LE scan callbacks registered on the default adapter and lets tests switch the
     * adapter on or off.
     */
    private final ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
    /**
     * Sent by hand in tests to tell listeners that the adapter is now on.
     */
    private final Intent bluetoothOn = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);

    /** A beacon's advertisement: flags, the iBeacon frame (measured power -59 dBm) and its name. */
    private static byte[] record(int major, int minor, String serial) {
        UUID uuid = UUID.fromString(UUID_TEXT);
        // After the fixed 9-byte header come the UUID's two longs, major and minor as shorts, and
        // the power byte. Then comes a name element whose length byte is the serial's length plus
        // one for the type byte. Any bytes left in the 62-byte buffer stay zero.
        return ByteBuffer.allocate(62).put(new byte[]{2, 0x01, 0x06, 26, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59)
                .put((byte) (serial.length() + 1)).put((byte) 0x09).put(serial.getBytes()).array();
    }

    /** The radio hears the beacon at this address with this signal. */
    private void advertise(String address, int rssi, byte[] record) {
        // Calls each registered scan callback directly, as the radio would; if no scan is running
        // there are no callbacks and nothing is delivered.
        for (BluetoothAdapter.LeScanCallback callback : adapter.getLeScanCallbacks())
            callback.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), rssi, record);
    }

    private void scanning() throws InterruptedException {
        // Scanning counts as started once any component has registered a scan callback on the
        // adapter.
        Jobs.until(() -> !adapter.getLeScanCallbacks().isEmpty());
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs the tasks due by then, so scan periods end
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the IntentProcessorService starts so far, one after another, as Android would. */
    private void runIntentProcessor() throws Exception {
        // Each recorded start is popped as it is read, so a later call only sees starts made after
        // this one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Starts of any other service are discarded.
            if (!intent.getComponent().getClassName().equals(IntentProcessorService.class.getName()))
                continue;
            ServiceController<IntentProcessorService> service =
                    Robolectric.buildService(IntentProcessorService.class, intent).create().startCommand(0, 1);
            // Waits until the service stops itself before destroying it and taking the next
            // intent, so intents are handled in order.
            Jobs.until(() -> shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }
    }

    private static boolean holds(List<Beacon> beacons, String serial) {
        for (Beacon beacon : beacons)
            if (beacon.getSerialNumber().equals(serial))
                return true;
        return false;
    }

    @Test
    public void screenPostsTheNearestBeaconWithinTwoMetresUntilAnEmptyBatch() throws Exception {
        adapter.setEnabled(true);
        Backend.start();
        // Offset into the backend log, so later checks only look at requests made after this
        // point.
        int seen = RegisterJobsTest.log().length();
        Jobs.start(MainActivity.class, new Intent());
        scanning();
        // The first beacon's signal equals its measured power (the usual 1 m reference) and the
        // second's is 16 dBm weaker; only the first should be posted.
        advertise("01:17:C5:50:CD:C9", -59, record(1, 1, "0117C550CDC9"));
        advertise("01:17:C5:3E:59:C9", -75, record(1, 2, "0117C53E59C9"));
        // One foreground scan period ends the cycle, so the batch is handed on for processing.
        idleFor(MidarelBeaconManager.foregroundScanPeriod);
        runIntentProcessor();
        // The nearby flag and the log entry may appear in either order, so both are polled
        // together; the serial is searched for only from the recorded offset onward.
        Jobs.until(() -> app.isBeaconNearby() && RegisterJobsTest.log().indexOf("device_sn=0117C550CDC9", seen) > 0);

        // The pause plus another scan period runs a cycle with nothing advertised, giving the
        // empty batch that clears the nearby flag.
        idleFor(MidarelBeaconManager.foregroundBetweenScanPeriod + MidarelBeaconManager.foregroundScanPeriod);
        runIntentProcessor();
        Jobs.until(() -> !app.isBeaconNearby());
        String posted = RegisterJobsTest.log().substring(seen);
        // Splitting on the endpoint gives one more piece than there are posts, so this asserts
        // exactly one post since the offset; the empty batch posts nothing.
        assertEquals(1, posted.split("beacon-api.example/Api/ibeacon").length - 1);
        assertFalse(posted.contains("0117C53E59C9"));
        assertTrue(posted.contains("platform=android"));
    }

    @Test
    public void screenSwitchesBluetoothOnAndScansWhenTheAdapterReportsOn() throws Exception {
        adapter.setEnabled(false);
        Jobs.start(MainActivity.class, new Intent());
        // Starting the screen switches the adapter on, yet no scan starts until the on broadcast
        // below arrives.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(adapter.getLeScanCallbacks().isEmpty());
        app.sendBroadcast(bluetoothOn);
        scanning();
    }

    @Test
    public void myServiceDoesTheSameWithoutTheReceiver() throws Exception {
        adapter.setEnabled(false);
        // Only onCreate runs; that alone must enable Bluetooth and listen for the on broadcast.
        Robolectric.buildService(MyService.class).create();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        app.sendBroadcast(bluetoothOn);
        scanning();
        advertise("01:17:C5:55:7A:A1", -59, record(1, 5, "0117C5557AA1"));
        idleFor(MidarelBeaconManager.foregroundScanPeriod);
        runIntentProcessor();
        // Every recorded broadcast is checked because others may come first; the batch must be a
        // com.midarel.bootcompleted broadcast whose beacon extra holds the serial.
        Jobs.until(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents())
                if ("com.midarel.bootcompleted".equals(sent.getAction())
                        && holds(sent.<Beacon>getParcelableArrayListExtra("beacon"), "0117C5557AA1"))
                    return true;
            return false;
        });
    }

    @Test
    public void regionIsEnteredAndLeftAndTheListenerGetsEachBatch() throws Exception {
        // BeaconProcessService times a beacon's absence by the wall clock, not the looper's.
        MidarelBeaconManager.beaconExitTime = 100;
        adapter.setEnabled(true);
        // Synchronized because the receiver and the listener may add entries while the test thread
        // is polling the lists.
        List<String> regions = Collections.synchronizedList(new ArrayList<String>());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                regions.add(intent.getStringExtra("region") + " " + intent.getBooleanExtra("inside", false));
            }
        }, new IntentFilter("com.midarel.region"));
        List<Beacon> updated = Collections.synchronizedList(new ArrayList<Beacon>());
        MidarelBeaconManager manager = new MidarelBeaconManager(app);
        manager.registerListener(new BeaconManagerListener() {
            @Override
            public void onNewBeacon(Beacon beacon) {
            }

            @Override
            public void onGoneBeacon(Beacon beacon) {
            }

            @Override
            public void onUpdateBeacon(ArrayList<Beacon> beacons) {
                updated.addAll(beacons);
            }
        });
        // Both regions share the UUID and differ in the third argument; the beacon sent has major
        // 1, and only hall is expected to be entered.
        manager.startMonitoringRegion("hall", UUID_TEXT, 1, null);
        manager.startMonitoringRegion("shop", UUID_TEXT, 2, null);
        manager.bind();
        scanning();
        advertise("01:17:C5:52:A5:72", -65, record(1, 3, "0117C552A572"));
        idleFor(MidarelBeaconManager.foregroundScanPeriod);
        runIntentProcessor();
        Jobs.until(() -> regions.equals(Collections.singletonList("hall true")));
        // Idling one update period lets the manager deliver its periodic onUpdateBeacon batch to
        // the listener.
        idleFor(MidarelBeaconManager.updateBeaconPeriod);
        Jobs.until(() -> holds(updated, "0117C552A572"));

        // A real sleep, since absence is timed by the wall clock; the looper idle that follows
        // runs an empty scan cycle that reports leaving hall.
        Thread.sleep(MidarelBeaconManager.beaconExitTime);
        idleFor(MidarelBeaconManager.foregroundBetweenScanPeriod + MidarelBeaconManager.foregroundScanPeriod);
        runIntentProcessor();
        Jobs.until(() -> regions.equals(Arrays.asList("hall true", "hall false")));
    }
}
