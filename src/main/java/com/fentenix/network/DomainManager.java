/*
 * Resolves up to three configured host names to IP addresses on background threads and caches each
 * result under its host string. A caller of getDomainIp blocks, polling the cache, while that
 * domain's single resolver thread runs. The lazily created singleton listens to NetworkMonitor.
 * When the connected network type changes, refresh compares the current MAC with the stored one.
 * On a change it clears the cache and cancels running lookups, and on mobile it starts new ones at
 * once.
 */
package com.fentenix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

public final class DomainManager implements NetworkStateListener {

    /**
     * Each array holds one slot, so at most one resolver thread per domain is tracked; the ensure
     * methods only ever use index 0.
     */
    private DomainResolver[] primaryResolvers;
    private DomainResolver[] secondaryResolvers;
    private DomainResolver[] tertiaryResolvers;
    public String primaryDomain;
    public String secondaryDomain;
    public String tertiaryDomain;
    private String tag;
    private String macAddress;
    /**
     * Type of the last connected network, or -1 when disconnected or on error, so the next
     * connection of any type counts as a change.
     */
    private int networkType;
    private static DomainManager instance = null;
    /**
     * Host name to address string; written only by resolver threads that were not cancelled,
     * emptied by refresh.
     */
    private ConcurrentHashMap domainCache;
    private ConnectivityManager connectivityManager;

    private DomainManager() {
        primaryResolvers = null;
        secondaryResolvers = null;
        tertiaryResolvers = null;
        primaryDomain = null;
        secondaryDomain = null;
        tertiaryDomain = null;
        connectivityManager = null;
        networkType = -1;
        tag = null;
        // Replaced by refresh later; each resolver keeps the value that was current when it was
        // created.
        macAddress = MacAddressProvider.INSTANCE.getMacAddress();
        domainCache = new ConcurrentHashMap();
        primaryResolvers = new DomainResolver[1];
        secondaryResolvers = new DomainResolver[1];
        tertiaryResolvers = new DomainResolver[1];
        NetworkMonitor.INSTANCE.addListener(this);
    }

    public synchronized static DomainManager getInstance() {
        if (instance == null) {
            instance = new DomainManager();
        }
        return instance;
    }

    public static void init(Context context) {
        AppContext.init(context);
    }

    /**
     * The loop body runs once for the single slot. A missing or finished thread is replaced by a
     * new one for primaryDomain, which is returned. A live thread is reused only if it holds the
     * same MAC String object (compared by reference) and that MAC is not null. Otherwise it is
     * cancelled and null is returned, so no new lookup starts until that thread ends.
     */
    private synchronized DomainManager.DomainResolver ensurePrimaryResolver() {
        int i = 0;
        while (i <= 0) {
            if (primaryResolvers[i] == null || !primaryResolvers[i].isAlive()) {
                primaryResolvers[i] = new DomainResolver(primaryDomain, macAddress);
                primaryResolvers[i].start();
                return primaryResolvers[i];
            }
            if (primaryResolvers[i].getMac() != macAddress) {
                primaryResolvers[i].cancel();
            } else if (macAddress == null) {
                primaryResolvers[i].cancel();
            } else {
                return primaryResolvers[i];
            }
            i++;
        }
        return null;
    }

    /**
     * Same steps as ensurePrimaryResolver, for secondaryDomain and its slot.
     */
    private synchronized DomainManager.DomainResolver ensureSecondaryResolver() {
        int i = 0;
        while (i <= 0) {
            if (secondaryResolvers[i] == null || !secondaryResolvers[i].isAlive()) {
                secondaryResolvers[i] = new DomainResolver(secondaryDomain, macAddress);
                secondaryResolvers[i].start();
                return secondaryResolvers[i];
            }
            if (secondaryResolvers[i].getMac() != macAddress) {
                secondaryResolvers[i].cancel();
            } else if (macAddress == null) {
                secondaryResolvers[i].cancel();
            } else {
                return secondaryResolvers[i];
            }
            i++;
        }
        return null;
    }

    /**
     * Same steps as ensurePrimaryResolver, for tertiaryDomain and its slot.
     */
    private synchronized DomainManager.DomainResolver ensureTertiaryResolver() {
        int i = 0;
        while (i <= 0) {
            if (tertiaryResolvers[i] == null || !tertiaryResolvers[i].isAlive()) {
                tertiaryResolvers[i] = new DomainResolver(tertiaryDomain, macAddress);
                tertiaryResolvers[i].start();
                return tertiaryResolvers[i];
            }
            if (tertiaryResolvers[i].getMac() != macAddress) {
                tertiaryResolvers[0].cancel();
            } else if (macAddress == null) {
                tertiaryResolvers[i].cancel();
            } else {
                return tertiaryResolvers[i];
            }
            i++;
        }
        return null;
    }

    /**
     * A cache hit returns at once. On a miss, only a host equal to one of the configured domains
     * starts a wait. Any other host, or a null from an ensure method, returns null without
     * waiting.
     */
    public final String getDomainIp(String host) {
        String ip = host == null ? null : (String) domainCache.get(host);
        if (ip == null) {
            Object resolver = null;
            if (host != null && host.length() > 0 && host.equals(primaryDomain))
                resolver = ensurePrimaryResolver();
            else if (host != null && host.length() > 0 && host.equals(secondaryDomain))
                resolver = ensureSecondaryResolver();
            else if (host != null && host.length() > 0 && host.equals(tertiaryDomain))
                resolver = ensureTertiaryResolver();
            if (resolver != null) {
                // Poll the cache for up to 20 seconds while the resolver thread works
                long i = 0L;
                // i counts only slept milliseconds, so the loop stops at i = 20010 after 2001
                // sleeps of 10 ms; time spent reading the cache is not counted.
                while (true) {
                    ip = (String) domainCache.get(host);
                    if (ip != null)
                        break;
                    if (i > 20000L)
                        break;
                    // A resolver that finished without storing anything (failed or cancelled
                    // lookup) ends the wait with null instead of polling until the limit.
                    if (((DomainResolver) resolver).isFinished())
                        break;
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException exception) {
                        Log.e("DomainManager", "domain ip Exception", exception);
                        // An interrupted wait returns null even if the lookup later succeeds, and
                        // keeps the thread's interrupt status.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                    i += 10L;
                }
            }
        }
        return ip;
    }

    /**
     * Does nothing when no network is available. The MAC comes from the Wi-Fi or mobile source,
     * and the literal all-zero string is treated as no MAC.
     */
    public final void refresh() {
        boolean flag = true;
        if (NetworkMonitor.INSTANCE.isNetworkAvailable()) {
            String mac;
            if (NetworkMonitor.INSTANCE.isWifi())
                mac = NetworkMonitor.INSTANCE.getWifiMac();
            else if (NetworkMonitor.INSTANCE.isMobile())
                mac = NetworkMonitor.INSTANCE.macAddressProvider.getMacAddress();
            else {
                Log.e("DomainManager", (new StringBuilder("getKey Network(")).append(NetworkMonitor.INSTANCE.getNetworkName()).append(") is unkown").toString());
                mac = null;
            }
            if ("00:00:00:00:00:00".equals(mac))
                mac = null;
            // flag stays true, forcing a reset, whenever the new MAC is null, even if the stored
            // one was already null; a MAC equal ignoring case leaves everything unchanged.
            if (mac == null)
                macAddress = null;
            else if (!mac.equalsIgnoreCase(macAddress))
                macAddress = mac;
            else
                flag = false;
            if (flag) {
                domainCache.clear();
                // Lookups still running from the previous network are cancelled, so they store nothing.
                for (DomainResolver[] resolvers : new DomainResolver[][] {primaryResolvers, secondaryResolvers, tertiaryResolvers})
                    if (resolvers[0] != null)
                        resolvers[0].cancel();
                // Lookups start ahead of time only on mobile; elsewhere they start lazily in
                // getDomainIp. A resolver cancelled above that is still running makes its ensure
                // call return null, so that domain is not prefetched.
                if (NetworkMonitor.INSTANCE.isMobile()) {
                    if (primaryDomain != null && primaryDomain.length() > 0)
                        ensurePrimaryResolver();
                    if (secondaryDomain != null && secondaryDomain.length() > 0)
                        ensureSecondaryResolver();
                    if (tertiaryDomain != null && tertiaryDomain.length() > 0)
                        ensureTertiaryResolver();
                }
            }
        }
    }

    /**
     * Only the field changes; cached addresses for the old name and any running resolver stay as
     * they are.
     */
    public final void setPrimaryDomain(java.lang.String s)
    {
        primaryDomain = s;
    }

    public final void setSecondaryDomain(java.lang.String s)
    {
        secondaryDomain = s;
    }

    public final void setTertiaryDomain(java.lang.String s)
    {
        tertiaryDomain = s;
    }

    @Override
    public final void onNetworkStateChanged(NetworkState previous, NetworkState current)
    {
        // Any exception, including a failed system-service lookup, is caught below and sets
        // networkType to -1.
        try {
            if (connectivityManager == null)
                connectivityManager = (ConnectivityManager)AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            Log.i("DomainManager", (new StringBuilder("NetworkChangeReceiver ")).append(networkInfo).toString());
            if (NetworkMonitor.INSTANCE.isNetworkAvailable() && NetworkMonitor.INSTANCE.isMobile())
                Log.i("DomainManager", (new StringBuilder("WIFI info : ")).append(NetworkMonitor.INSTANCE.macAddressProvider.getWifiInfo()).toString());
            if (networkInfo != null && networkInfo.isConnected())
            {
                // Refresh runs only when the connected type differs from the last one, e.g. Wi-Fi
                // to mobile. Reconnecting to the same type after a disconnect also counts, because
                // the disconnect set -1.
                if (networkType != networkInfo.getType())
                {
                    getInstance().refresh();
                    // Stored after refresh, so if refresh throws, the catch leaves -1 and the next
                    // event tries again.
                    networkType = networkInfo.getType();
                }
                return;
            }
            networkType = -1;
        } catch(Exception exception)
        {
            networkType = -1;
            Log.e("DomainManager", "Get networkInfo fail", exception);
        }
    }

    /**
     * Each thread looks up one host once. cancel only keeps the result out of the cache; the
     * lookup still runs to the end, and isAlive stays true until then.
     */
    private final class DomainResolver extends Thread {

        private String host;
        private volatile String mac;
        private volatile boolean cancelled;
        private volatile boolean isFinished;

        /**
         * The second argument is the manager's MAC value. The ensure methods compare it through
         * getMac().
         */
        public DomainResolver(String host, String mac) {
            this.host = null;
            this.cancelled = false;
            this.mac = null;
            this.isFinished = false;
            this.host = host;
            this.mac = mac;
        }

        public final void cancel() {
            this.cancelled = true;
        }

        public final String getMac() {
            return this.mac;
        }

        public final boolean isFinished() {
            return this.isFinished;
        }

        @Override
        public final void run() {
            this.isFinished = false;
            try {
                String address = InetAddress.getByName(this.host).getHostAddress();
                if (address != null && !this.cancelled) {
                    domainCache.put(this.host, address);
                }
            }
            catch (UnknownHostException e) {
                Log.e("DomainManager", "Inet Address Analyze fail exception : ", e);
            }
            catch (Exception exception) {
                Log.e("DomainManager", "Inet Address Analyze fail exception : ", exception);
            }
            catch (Error err) {
                Log.e("DomainManager", "Inet Address Analyze fail exception : ", err);
            }
            // Exception and Error together cover every Throwable, so this line is always reached
            // and a waiting getDomainIp call stops polling.
            this.isFinished = true;
        }
    }

}
