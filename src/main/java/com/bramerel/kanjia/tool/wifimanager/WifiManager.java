/*
 * Wraps the platform Wi-Fi and connectivity services. The constructor registers one receiver for
 * scan-result and network-state broadcasts. scanWifi raises a flag so that the next results
 * broadcast, or a posted fallback, builds the list once in deliverScan. Connection news from those
 * broadcasts, from the Android 10+ network request, and from a failed older-style connect all go
 * through reportConnected, which drops repeats. destroy() must follow to unregister the receiver,
 * drop any network request and clear the listeners.
 */
package com.bramerel.kanjia.tool.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * IWifiManager on the system's Wi-Fi service: scan results, connection steps and connects are
 * reported to the listeners on the main thread until destroy().
 */
public class WifiManager implements IWifiManager {
    private final Context context;
    private final android.net.wifi.WifiManager wifi;
    private final ConnectivityManager connectivity;
    /**
     * NetworkCallback methods are posted through this handler so that listeners are called on the
     * main thread, as the listener interfaces state.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnWifiChangeListener changeListener;
    private OnWifiConnectListener connectListener;
    private OnWifiStateChangeListener stateListener;
    private ConnectivityManager.NetworkCallback requestCallback;
    /**
     * Set only by scanWifi and cleared on delivery. Scan-result broadcasts that arrive without a
     * pending scanWifi call, such as those from other apps' scans, are ignored, and each call is
     * delivered at most once.
     */
    private boolean scanning;
    /**
     * Null means nothing has been reported yet, so the first reportConnected call passes through
     * whatever its value.
     */
    private Boolean connected;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                if (scanning) {
                    scanning = false;
                    deliverScan();
                }
            } else {
                // Any other action is a network-state change. NetworkInfo states other than
                // CONNECTED and CONNECTING, such as DISCONNECTING or SUSPENDED, are reported as
                // DISCONNECTED.
                NetworkInfo info = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    State state = info.getState() == NetworkInfo.State.CONNECTED ? State.CONNECTED
                            : info.getState() == NetworkInfo.State.CONNECTING ? State.CONNECTING : State.DISCONNECTED;
                    if (stateListener != null) {
                        stateListener.onStateChanged(state);
                    }
                    // The state listener hears every broadcast, while the connect listener hears
                    // only actual changes.
                    reportConnected(info.isConnected());
                }
            }
        }
    };

    private WifiManager(Context context) {
        this.context = context.getApplicationContext();
        wifi = (android.net.wifi.WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver is registered once per instance, and destroy() unregisters it, so destroy()
        // must be called exactly once.
        this.context.registerReceiver(receiver, filter);
    }

    public static IWifiManager create(Context context) {
        return new WifiManager(context);
    }

    /**
     * Starts a scan; its networks reach OnWifiChangeListener. Where the system refuses a new scan
     * (scans are throttled), the networks of the last scan are reported.
     */
    @Override
    public void scanWifi() {
        scanning = true;
        // startScan returns false when the system refuses the scan. The posted delivery then
        // reports the last results asynchronously, like a real scan would. The scanning check
        // keeps a broadcast that arrives first from causing a second delivery.
        if (!wifi.startScan()) {
            main.post(() -> {
                if (scanning) {
                    scanning = false;
                    deliverScan();
                }
            });
        }
    }

    /**
     * Joins the open network wifi: from Android 10 through a network request (the app's traffic
     * goes over it until destroy()), before that as a saved network the system switches to.
     */
    @Override
    public void connectOpenWifi(IWifi target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Dropping any earlier request and binding first keeps at most one request callback
            // registered.
            release();
            // Requests carry the internet capability by default, and removing it lets a network
            // without internet access satisfy the request. The specifier gives only the SSID and
            // no passphrase.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid(target.name()).build())
                    .build();
            requestCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // From here on, the process's traffic uses this network until onLost or
                    // release() unbinds it.
                    connectivity.bindProcessToNetwork(network);
                    main.post(() -> reportConnected(true));
                }

                @Override
                public void onUnavailable() {
                    main.post(() -> reportConnected(false));
                }

                @Override
                public void onLost(Network network) {
                    connectivity.bindProcessToNetwork(null);
                    main.post(() -> reportConnected(false));
                }
            };
            connectivity.requestNetwork(request, requestCallback);
            return;
        }
        // Before Android 10, a configuration with key management NONE describes an open network.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = target.SSID();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // addNetwork returns -1 when it fails. In that case an already saved configuration with
        // the same quoted SSID is reused; if several match, the last one wins.
        int id = wifi.addNetwork(config);
        if (id == -1) {
            for (WifiConfiguration saved : configured()) {
                if (target.SSID().equals(saved.SSID)) {
                    id = saved.networkId;
                }
            }
        }
        // A failure is reported at once on the caller's thread. A success is reported later, when
        // the network-state broadcast arrives.
        if (id == -1 || !wifi.enableNetwork(id, true)) {
            reportConnected(false);
            return;
        }
        wifi.reconnect();
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        connectListener = listener;
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void destroy() {
        context.unregisterReceiver(receiver);
        release();
        changeListener = null;
        connectListener = null;
        stateListener = null;
        main.removeCallbacksAndMessages(null);
    }

    private void release() {
        if (requestCallback != null) {
            connectivity.unregisterNetworkCallback(requestCallback);
            connectivity.bindProcessToNetwork(null);
            requestCallback = null;
        }
    }

    /** Tells the connect listener when the connection changes (not on repeats). */
    private void reportConnected(boolean isConnected) {
        // For example, reports of false, false, true notify the listener with false and then true;
        // the second false is dropped because it is unchanged.
        if (connected == null || connected != isConnected) {
            connected = isConnected;
            if (connectListener != null) {
                connectListener.onConnectChanged(isConnected);
            }
        }
    }

    private List<WifiConfiguration> configured() {
        List<WifiConfiguration> list = null;
        try {
            list = wifi.getConfiguredNetworks();
        } catch (SecurityException e) {
            // without the permission to read them, no network counts as saved
        }
        // A null list, or a SecurityException, gives an empty list, so callers can iterate without
        // checks.
        return list == null ? new ArrayList<>() : list;
    }

    /** Reports the last scan's networks, one per name (the strongest), hidden ones left out. */
    private void deliverScan() {
        if (changeListener == null) {
            return;
        }
        // The saved names are kept in quoted form, as configurations store them, so the lookup
        // below quotes result.SSID.
        Set<String> saved = new HashSet<>();
        for (WifiConfiguration c : configured()) {
            saved.add(c.SSID);
        }
        WifiInfo info = wifi.getConnectionInfo();
        String current = info == null ? null : info.getSSID();
        int address = info == null ? 0 : info.getIpAddress();
        // The address int holds its bytes lowest first. For example, 0x0101A8C0 gives 192.168.1.1.
        String ip = String.format(Locale.ROOT, "%d.%d.%d.%d", address & 0xff, (address >> 8) & 0xff, (address >> 16) & 0xff, (address >> 24) & 0xff);
        List<IWifi> wifis = new ArrayList<>();
        List<ScanResult> results = wifi.getScanResults();
        for (ScanResult result : results == null ? new ArrayList<ScanResult>() : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            String quoted = "\"" + result.SSID + "\"";
            // Every result whose quoted SSID equals the current connection gets the ip. Access
            // points that share a name therefore all count as connected before they are merged
            // below.
            Wifi found = Wifi.create(result, saved.contains(quoted), quoted.equals(current) ? ip : null);
            // A linear search finds an earlier entry with the same name. The stronger level
            // replaces it, and on equal levels the first entry is kept. For example, -70 dBm
            // followed by -55 dBm keeps -55.
            int same = -1;
            for (int i = 0; i < wifis.size(); i++) {
                if (wifis.get(i).name().equals(result.SSID)) {
                    same = i;
                }
            }
            if (same < 0) {
                wifis.add(found);
            } else if (wifis.get(same).level() < found.level()) {
                wifis.set(same, found);
            }
        }
        // The list is in scan order with its duplicates merged. It can be empty when the scan
        // found nothing or only hidden networks.
        changeListener.onWifiChanged(wifis);
    }
}
