/*
 * Sends page-view and event hits as URL requests built from a remotely loaded tracker
 * configuration, and forwards each call along a chain of further EventTrackers. The constructor
 * queues the configuration fetch and registers a connectivity receiver that shares the request
 * queue and the pending-request list with this class. Until config is set, fireEvent and
 * trackPageView return false and log a warning in debug mode. Every outgoing URL passes through
 * buildUrl, which adds the partner and user ids. onStop must be called to unregister the receiver.
 */
package com.tornerix.android.adm;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.s;
import com.android.volley.toolbox.aa;
import com.android.volley.toolbox.u;
import com.tornerix.android.adm.model.TrackerConfig;
import com.tornerix.android.adm.request.RequestFactory;
import com.tornerix.android.adm.utils.LocationHelper;
import com.tornerix.android.adm.utils.LogUtils;
import com.tornerix.android.adm.utils.PreferencesHelper;
import com.tornerix.android.adm.utils.UrlBuilder;
import com.tornerix.android.adm.utils.UserIdProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class KruxTracker implements EventTracker {

    /**
     * Notified from loadSegments when segments come from the cache. It is package-private, so code
     * in the same package can reach it too.
     */
    SegmentsChangeListener segmentsChangeListener;
    private RequestFactory requestFactory;
    private s requestQueue;
    /**
     * NetworkReceiver is given this same list instance at construction.
     */
    private List pendingRequests;
    private UserIdProvider userIdProvider;
    private EventTracker nextTracker;
    /**
     * Package-private, like config, so code in this package can assign the values that getSegments
     * and the request methods read.
     */
    JSONArray segments;
    TrackerConfig config;
    NetworkReceiver networkReceiver;
    Context context;
    boolean debug;
    /**
     * When true, fireEvent and trackPageView log the final URL instead of queuing a request.
     */
    boolean dryRun = false;
    private String configId;

    /**
     * Inicia Krux com app e modo teste desligado.
     *
     * @param context
     * @param configId
     */
    public KruxTracker(Context context, String configId) {
        this(context, configId, false);
    }

    /**
     * Inicia appu controltag adapter para disparar rastrear page views e eventos.
     *
     * @param context
     * @param configId o 'CONFIGURATION ID' Krux
     * @param debug    modo DEBUG. Com esse atributo true verboso no logcat será impresso.
     */
    public KruxTracker(Context context, String configId, boolean debug) {

        this.configId = configId;
        this.context = context;
        this.debug = debug;
        this.userIdProvider = new UserIdProvider(context);
        this.requestQueue = aa.a(context);
        this.requestQueue.b();
        this.requestFactory = RequestFactory.create(debug);
        this.pendingRequests = new ArrayList();

        // The configuration is only requested here, and config is not assigned in this
        // constructor, so it stays null until something sets it.
        loadConfig();

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver(requestQueue, pendingRequests);
        context.registerReceiver(networkReceiver, networkFilter);

    }

    /**
     * Writes _kpid and _kuid into the given bundle itself, so the caller's bundle is changed. A
     * null bundle is replaced by a new one that holds only these two keys.
     */
    private String buildUrl(Bundle params, String baseUrl) {

        if (params == null) {
            params = new Bundle();
        }

        // add the publisher id
        params.putString("_kpid", config.getPartnerId());

        // add the user id
        params.putString("_kuid", userIdProvider.getUserId());

        return UrlBuilder.build(baseUrl, params);
    }

    private void loadConfig() {

        Bundle params = new Bundle();
        params.putString("mobile", "1");

        // For example, a configId of "abc" gives a URL built from ".../controltag/config/abc" with
        // mobile=1 added as a parameter by UrlBuilder.
        String url = UrlBuilder.build("https://cdn.krxd.net/controltag/config/" + configId, params);

        u request = requestFactory.createRequest(url, new ConfigResponseListener(this));
        requestQueue.a(request);
    }

    /**
     * Reads config.getLocationParam(), so config must already be set. lat and long are added only
     * when LocationHelper reports a location.
     */
    private void addLocation(Bundle params) {
        LocationHelper locHelper = new LocationHelper(context, config.getLocationParam());
        if (locHelper.hasLocation()) {
            params.putString("long", locHelper.getLongitude());
            params.putString("lat", locHelper.getLatitude());
        }
    }

    // copia os parâmetros p/ um novo bundle com um prefixo, se necessário
    private void copyParams(Bundle src, Bundle dest, String prefix) {
        // A null src copies nothing. Keys that already start with "_k" keep their name, and all
        // other keys get the prefix, so "section" with "_kpa_" becomes "_kpa_section". Values are
        // turned into text with String.valueOf, so a null value becomes "null".
        if (src != null) {
            Iterator iter = src.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String val = String.valueOf(src.get(key));
                if (!key.startsWith("_k")) {
                    key = prefix + key;
                }
                dest.putString(key, val);
            }
        }
    }

    /**
     * Prefers segments cached by PreferencesHelper and notifies the listener at once. Only when
     * the cache is empty does it queue a request to the configured segments URL, which then
     * carries only the partner and user ids. config must be set.
     */
    final void loadSegments() {

        JSONArray segs = PreferencesHelper.getCacheSegments(context, debug);

        if (segs != null) {
            segments = segs;
            if (segmentsChangeListener != null) {
                segmentsChangeListener.onSegmentsChange();
            }
        } else {
            Bundle params = null;
            String url = buildUrl(params, config.getSegmentsUrl());

            LogUtils.i("Krux Segment URL: " + url);
            final u request = requestFactory.createRequest(url, new SegmentsResponseListener(this));
            requestQueue.a(request);
        }

    }

    /**
     * Adicione um EventTracker para tratar os eventos
     *
     * @param tracker
     */
    @Override
    public void addTracker(EventTracker tracker) {

        // An empty slot or a null tracker sets nextTracker directly, so addTracker(null) cuts off
        // the rest of the chain. Otherwise the tracker is handed to the next one, which appends it
        // further down the chain.
        if (nextTracker == null || tracker == null) {
            nextTracker = tracker;
        } else {
            nextTracker.addTracker(tracker);
        }
    }

    /**
     * Evio de evento do Krux
     *
     * @param eventName
     * @param extras
     */
    @Override
    public boolean fireEvent(String eventName, Bundle extras) {

        if (config == null || TextUtils.isEmpty(config.getEventUrl())) {
            if (debug) {
                LogUtils.w("Krux SDK: not getting configuration");
            }
            return false;
        }

        if (extras == null) {
            extras = new Bundle();
        }

        // set the event name, also passed on to the next tracker
        extras.putString("event_uid", eventName);

        // buildUrl also adds _kpid and _kuid to extras, so the next tracker receives those keys
        // along with event_uid.
        String url = buildUrl(extras, config.getEventUrl());

        // The next tracker's return value is ignored. This method returns true once config has an
        // event URL, even in a dry run where no request is queued.
        if (nextTracker != null) {
            nextTracker.fireEvent(eventName, extras);
        }

        if (dryRun) {
            LogUtils.i("KRUX SDK DRY RUN request that will be called. Event URL: " + url);
        } else {
            u eventRequest = requestFactory.createRequest(url);
            requestQueue.a(eventRequest);
        }

        return true;
    }

    @Override
    public EventTracker getNextTracker() {
        return nextTracker;
    }

    /**
     * Recuperar a matriz de segmentos, se houver. A chamada segmentos deve ter acontecido neste momento.
     *
     * @return o JSONArray de segmentos ou nulo
     */
    public JSONArray getSegments() {

        return segments;
    }

    @Override
    public void onStop() {
        // Clearing the field makes a repeated onStop do nothing; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /**
     * Adicionar um ChangeListener Segments
     *
     * @param listener
     */
    public void setSegmentsChangeListener(SegmentsChangeListener listener) {
        this.segmentsChangeListener = listener;
    }

    /**
     * Walks the chain starting after this tracker and unlinks the first link that is identical to
     * tracker: prev's link is cleared and pointed at tracker's successor, then tracker is detached
     * and stopped. For example, this→A→B→C with stopTracker(B) leaves this→A→C. This relies on
     * addTracker(null) clearing the link, as it does in this class. A tracker that is not in the
     * chain changes nothing.
     */
    public void stopTracker(EventTracker tracker) {

        EventTracker prev = this;
        EventTracker current = getNextTracker();

        while (current != null) {

            if (current == tracker) {
                prev.addTracker(null);
                prev.addTracker(current.getNextTracker());

                current.addTracker(null);
                current.onStop();

                break;
            }

            prev = current;
            current = current.getNextTracker();
        }

    }

    /**
     * Acompanhar uma página vista a partir do aplicativo.
     * Os parâmetros de página e de usuário são copiados com prefixo.
     *
     * @param pageId
     * @param page
     * @param user
     */
    @Override
    public boolean trackPageView(String pageId, Bundle page, Bundle user) {

        if (config == null || TextUtils.isEmpty(config.getPageViewUrl())) {
            if (debug) {
                LogUtils.w("Krux SDK: not getting configuration");
            }
            return false;
        }

        // A fresh bundle leaves page and user unchanged, and the next tracker receives the
        // original, unprefixed bundles.
        Bundle params = new Bundle();
        copyParams(page, params, "_kpa_");
        copyParams(user, params, "_kua_");

        if (nextTracker != null) {
            nextTracker.trackPageView(pageId, page, user);
        }

        params.putString("_kcp_d", "android_mobile_sdk");
        params.putString("_kcp_s", config.getSiteId());
        params.putString("_kcp_sc", pageId);

        addLocation(params);

        params.putString("tech_browser", "android_app");
        params.putString("tech_browser_lang", Locale.getDefault().getLanguage());
        params.putString("tech_device", Build.MODEL);
        params.putString("tech_manufacturer", Build.MANUFACTURER);
        // For example, SDK level 30 gives "Android_30".
        params.putString("tech_os", "Android_" + new Integer(Build.VERSION.SDK_INT).toString());

        // buildUrl adds _kpid and _kuid to params here as well.
        String url = buildUrl(params, config.getPageViewUrl());

        if (dryRun) {
            LogUtils.i("KRUX SDK DRY RUN request that will be called Track Page URL :" + url);
        } else {
            u request = requestFactory.createRequest(url);
            requestQueue.a(request);
        }

        return true;
    }
}
