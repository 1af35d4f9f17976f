/*
 * Coordinates event collection and remote config for one process. start opens a per-process event
 * database, marks the controller initialized, then posts refresh onto a private handler thread.
 * refresh restores the stored privacy flag, customer id, app id and cached config into the shared
 * AnalysisState, starts the scheduler and user-id requests, and replays requests buffered before
 * initialization. enqueue turns EventRequests into database records, or buffers them in
 * pendingRequests until start has finished. The class is also the scheduler's DbSession and the
 * store's RequestListener, so those call back here for readiness, network state and refresh
 * signals. context and handler are assigned only by start, so it must run before the other
 * methods.
 */
package com.up.ads.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.up.ads.analysis.scheduler.DbSession;
import com.up.ads.analysis.scheduler.Scheduler;
import com.up.ads.analysis.common.api.ConfigListener;
import com.up.ads.analysis.common.api.InitCallback;
import com.up.ads.analysis.common.api.LogConfig;
import com.up.ads.analysis.common.api.RequestSender;
import com.up.ads.analysis.util.FileUtils;
import com.up.ads.analysis.util.Logger;
import com.up.ads.analysis.util.StorageDirs;
import com.up.ads.internal.util.prefs.UserIdStore;
import com.up.ads.analysis.db.listener.RequestListener;
import com.up.ads.analysis.db.store.DefaultEventStore;
import com.up.ads.analysis.db.store.EventStore;
import com.up.ads.analysis.db.record.DbRecord;
import com.up.ads.analysis.db.record.EventType;
import com.up.ads.analysis.db.record.OrderType;
import com.up.ads.analysis.db.record.RecordFactory;
import com.up.ads.analysis.request.EventRequest;
import com.up.ads.analysis.request.RequestConverter;
import com.up.ads.analysis.network.monitor.RequestManager;
import com.up.ads.core.storage.task.DbCallback;
import com.up.ads.event.upload.EventDbUploader;
import com.up.ads.request.UserIdManager;
import com.up.ads.strings.KeyConstants;
import com.up.channel.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisController implements RequestListener, DbSession {
    private static AnalysisController instance;
    /**
     * Set to true in start only after the database is open; enqueue buffers requests and
     * shouldRefresh returns false until then.
     */
    private volatile boolean initialized;
    private Context context;
    private Handler handler;
    private AnalysisState state = new AnalysisState();
    private EventStore database = new DefaultEventStore();
    private Scheduler scheduler = new EventDbUploader();
    /**
     * Holds requests that arrive before initialization; refresh replays them, and enqueue trims
     * the buffer once it passes 512 entries.
     */
    private Vector<EventRequest> pendingRequests = new Vector<>(10);
    private InitCallback callback;
    /**
     * Wall-clock time of the last refresh request that was let through, used by onRefreshRequest
     * to drop bursts.
     */
    private long lastRefreshRequestTime;
    /**
     * In-memory customer id from setCustomerId; refresh reconciles it with the persisted value.
     */
    private String customerId;

    private UserIdManager userIdManager;
    private List<ConfigListener> listeners;

    /**
     * Once true it stays true; refresh then persists it instead of reading the stored flag.
     */
    private boolean disableAccessPrivacy;

    public static AnalysisController getInstance() {
        if (instance == null) {
            synchronized (AnalysisController.class) {
                if (instance == null) {
                    instance = new AnalysisController();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context so no Activity is retained, and creates the looper thread that
     * runs refresh and the delayed callback in setAppId. Failures are swallowed, which leaves
     * handler null.
     */
    private void initialize(Context context) {
        try {
            this.context = context.getApplicationContext();
            HandlerThread thread = new HandlerThread("analysis_controller");
            thread.start();
            handler = new Handler(thread.getLooper());
            scheduler.setDbSession(this);
            if (!UserIdStore.isInitialized()) {
                UserIdStore.init(this.context);
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Runs on the handler thread. The reset record is queued before the scheduler is kicked, so
     * rows left in another send state are eligible again on this run.
     */
    private void refresh(InitCallback callback) {
        if (!KeyConstants.isConfigComplete()) {
            Logger.log("freshValues failed, exist empty values.");
        }
        checkDataDir();


        resetSendState();

        if (!RequestManager.getInstance().isRunning()) {
            RequestManager.getInstance().start(context);
        }

        // If disableAccessPrivacy was called before refresh, the in-memory true is written to the
        // store; otherwise the stored value (1 means disabled) is adopted.
        if (!disableAccessPrivacy) {
            disableAccessPrivacy = UserIdStore.getInt(KeyConstants.KEY_DISABLE_ACCESS_PRIVACY) == 1;
        } else {
            UserIdStore.setInt(KeyConstants.KEY_DISABLE_ACCESS_PRIVACY, 1);
        }
        state.disableTracking = disableAccessPrivacy;
        String cus_id = UserIdStore.getString(KeyConstants.KEY_CUSTOMER_ID);
        // Reconciles the customer id. The stored value wins only when the in-memory one is empty
        // or equal. Example: stored "A" and memory "B" gives state "B", and "B" is written back to
        // the store. If both are empty, state.customerId stays empty.
        if (!TextUtils.isEmpty(cus_id)) {
            if (TextUtils.isEmpty(customerId) ||
                    cus_id.equals(customerId)) {
                customerId = cus_id;
            } else {
                cus_id = customerId;
                UserIdStore.putString(KeyConstants.KEY_CUSTOMER_ID, customerId);
            }
        } else {
            if (!TextUtils.isEmpty(customerId)) {
                cus_id = customerId;
                UserIdStore.putString(KeyConstants.KEY_CUSTOMER_ID, customerId);
            }
        }
        state.customerId = cus_id;
        if (LogConfig.debug) {
            Logger.log("===> xxx customerid: " + cus_id);
            Logger.log("===> xxx customerid: " + cus_id);
            Logger.log("===> xxx disableAccessPrivacyInfo: " + disableAccessPrivacy);
            Logger.log("===> xxx disableAccessPrivacyInfo: " + disableAccessPrivacy);
        }

        state.appId = UserIdStore.getString(KeyConstants.KEY_APP_ID);
        state.packageName = FileUtils.getPackageName(context);
        state.lastRefreshTime = UserIdStore.getTime(KeyConstants.KEY_LAST_REFRESH_TIME);

        // Any non-empty stored mark is replaced by "_CI".
        String ciMark = UserIdStore.getString(KeyConstants.KEY_CI_MARK);
        if (!TextUtils.isEmpty(ciMark)) {
            UserIdStore.putString(KeyConstants.KEY_CI_MARK, "_CI");
        }

        scheduler.addEventAndSchedule();

        if (userIdManager == null) {
            userIdManager = new UserIdManager();
        }

        // Device parameters are requested only when no app id has been cached yet.
        if (TextUtils.isEmpty(state.appId)) {
            userIdManager.requestDeviceParams();
        }

        // load config from local,
        // 每次冷启动的时候优先使用本地配置
        File dir = context.getFilesDir();
        // Loads the config cached for this process on a previous run. storeConfig rewrites the
        // same file and then parses it into state.configMap.
        if (dir.exists()) {
            File configFile = new File(dir, KeyConstants.CONFIG_FILE_PREFIX
                    + "_" + FileUtils.getProcessName(context)
                    + ".txt");
            String configJson = FileUtils.readFile(configFile);
            if (!TextUtils.isEmpty(configJson)) {
                storeConfig(configJson);
            }
        }

        userIdManager.requestBaseParams();

        // The init callback and the periodic sendAll run only in the main process. The first
        // shouldRefresh call also records the refresh time.
        if (FileUtils.isMainProcess(context)) {
            if (null != callback) {
                String sessionId = UserIdStore.getString(KeyConstants.KEY_SESSION_ID);
                callback.onResult(sessionId, state.appId);
            }
            if (shouldRefresh()) {
                RequestSender.sendAll();
            }
        }

        // Snapshots and clears the buffer. Because initialized is now true, each replayed enqueue
        // inserts into the database instead of buffering again. An exception abandons the rest of
        // the snapshot.
        if (pendingRequests.size() > 0) {
            try {
                Vector<EventRequest> list = new Vector<>(pendingRequests);
                pendingRequests.clear();

                int size = list.size();
                while (size > 0) {
                    enqueue(list.remove(0));
                    size--;
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Accepts keys of 1 to 128 characters made only of printable ASCII (0x20 to 0x7E). "feature a"
     * passes; a key with a tab or a non-ASCII letter fails.
     */
    private boolean isValidKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (key.length() > 128) {
            if (LogConfig.debug)
                Logger.log("the key's length: " + key.length());
            return false;
        }
        for (char c : key.toCharArray()) {
            if (c < 0x20 || c >= 0x7F) {
                if (LogConfig.debug)
                    Logger.log("the key invalid char: " + c);
                return false;
            }
        }
        return true;
    }

    private void checkDataDir() {
        // While debug is off, turns debug logging on when the marker file exists in the app data
        // directory. Once on, the check is skipped.
        if (!LogConfig.debug) {
            try {
                String dataDir = StorageDirs.getDataDir(context);
                Logger.log("xxx ==> dataDir: " + dataDir);
                if (!TextUtils.isEmpty(dataDir)) {
                    File f = new File(dataDir);
                    if (f.exists()) {
                        LogConfig.debug = new File(f, KeyConstants.DATA_FILE_NAME).exists();
                        Logger.log("xxx ==> dataDir exist: " + LogConfig.debug);
                    } else {
                        Logger.log("xxx ==> dataDir path not exist ");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void resetSendState() {
        // Returns every row with a sendState other than '1', or a non-zero failtime, to sendState
        // '1' with failtime 0. The statement is queued as a record through saveRecord rather than
        // run directly.
        String sql = "UPDATE " + KeyConstants.TABLE_NAME
                + " set sendState='1',failtime=0 WHERE sendState!='1' OR failtime!=0";
        saveRecord(RecordFactory.sqlRecord(sql, OrderType.ALYDBOrderTypeResetSendState));
    }

    private void notifyListeners() {
        // Does nothing until both a listener list exists and an app id is known. The list is
        // copied under its lock so callbacks run without holding it.
        if (listeners == null || TextUtils.isEmpty(state.appId)) {
            return;
        }
        try {
            ArrayList<ConfigListener> list = new ArrayList<>();
            synchronized (listeners) {
                list.addAll(listeners);
            }

            for (ConfigListener listener : list) {
                listener.onAppIdChanged(state.appId);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * String 转 map
     *
     * @param configItems 配置
     */
    private Map<String, JSONObject> parseConfigItems(String configItems) {
        // Each top-level value is turned into a string and reparsed as a JSON object; values that
        // are not objects are skipped one by one. Example: {"a":{"f":"1"},"b":5} yields a map
        // holding only "a". Malformed outer JSON returns whatever was collected, possibly nothing.
        Map<String, JSONObject> map = new ConcurrentHashMap<>();
        if (TextUtils.isEmpty(configItems)) {
            return map;
        }

        try {
            JSONObject obj = new JSONObject(configItems);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = obj.get(key).toString();
                try {
                    JSONObject tmpObj = new JSONObject(value);
                    map.put(key, tmpObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public void start(Context context, String appKey, String appPrivateKey,
                      boolean acceptPrivacyInfo, InitCallback callback) {
        // Repeated calls are ignored once initialization has succeeded.
        if (initialized) {
            return;
        }
        try {
            initialize(context);
            this.callback = callback;
            LogConfig.accessPrivacy = acceptPrivacyInfo;
            state.appName = appPrivateKey;
            state.appKey = appKey;

            String processName = FileUtils.getProcessName(this.context);
            // The process name is part of the file name, so each process writes its own database;
            // 4 is passed to open as the schema version.
            String dbFileName = KeyConstants.DB_FILE_PREFIX + processName + ".db";
            database.open(this.context, dbFileName, 4);
            database.register(KeyConstants.TABLE_NAME, this);
            initialized = true;

            // Posted onto the handler thread so that start returns without waiting for the disk
            // and network work in refresh.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        refresh(AnalysisController.this.callback);
                    } catch (Throwable e) {
                        // ignored
                    }
                }
            }, 0);
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * When the request is non-null but the controller is not initialized, the request is buffered.
     * Past 512 entries the loop (i from 1 to 7) removes the 7 oldest before adding. Example: 513
     * entries drop to 506, then become 507 with the new request.
     */
    public void enqueue(EventRequest request) {
        if (request == null || database == null || !initialized) {
            if (request != null) {
                // drop the oldest requests when the queue grows too large
                if (pendingRequests.size() > 512) {
                    for (int i = 1, N = 8; i < N; i++) {
                        pendingRequests.remove(0);
                    }
                }
                pendingRequests.add(request);
            }
            return;
        }

        // Once initialized, the request is converted to a record and handed to the store's insert.
        DbRecord record = RequestConverter.toRecord(request);
        database.insert(record);
    }

    public void saveRecord(DbRecord record) {
        if (record != null && database != null) {
            database.insert(record);
        }
    }

    @Override
    public boolean isReady() {
        // Before start there is no context, so the session reports ready; afterwards readiness
        // comes from FileUtils.isInitialized.
        if (context != null) {
            return FileUtils.isInitialized(context);
        }
        return true;
    }

    @Override
    public void onRecord(EventType orderType, Object order) {
        if (database != null) {
            // Builds a store record from the event type and payload supplied by the store or
            // scheduler.
            DbRecord record = RecordFactory.create(orderType, order);
            database.insert(record);
        }
    }

    @Override
    public void onRefreshRequest(String table) {
        // avoid too frequent request
        if (lastRefreshRequestTime > 0
                && System.currentTimeMillis() - lastRefreshRequestTime < 12) {
            return;
        }
        lastRefreshRequestTime = System.currentTimeMillis();

        if (null != scheduler) {
            scheduler.addEventAndSchedule();
        }
    }

    @Override
    public boolean hasCustomerId() {
        // Answers from state.appId, not from the customer id.
        return !TextUtils.isEmpty(getState().appId);
    }

    @Override
    public void runDbTask(DbCallback callback, Object data) {
        // Runs the callback with data through the store's execute.
        database.execute(callback, data);
    }

    @Override
    public boolean isNetworkConnected() {
        return Util.isNetworkAvailable(context);
    }

    public AnalysisState getState() {
        return state;
    }

    /**
     * Returns false for an invalid key, and true when no config is loaded or the key is absent.
     * When the item exists, it returns true only if its enabled flag is "1". optString yields ""
     * for a missing flag, so the null check always passes and an item with no flag returns false.
     */
    public boolean isSwitchOn(String key) {
        if (!isValidKey(key)) {
            return false;
        }
        if (null != state && null != state.configMap) {
            Object objItems = state.configMap.get(KeyConstants.KEY_CONFIG_ITEMS);
            if (objItems instanceof Map<?, ?>) {
                Map<String, JSONObject> itemsMap = (Map<String, JSONObject>) objItems;
                if (itemsMap.containsKey(key)) {
                    Object objItem = itemsMap.get(key);
                    if (objItem instanceof JSONObject) {
                        JSONObject itemObj = (JSONObject) objItem;
                        String enabledFlag = itemObj.optString(KeyConstants.KEY_ENABLED_FLAG);
                        if (null != enabledFlag) {
                            return enabledFlag.equals("1");
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Updates memory, the store and state together, so the flag takes effect now and survives the
     * next refresh.
     */
    public void disableAccessPrivacy() {
        disableAccessPrivacy = true;
        if (AnalysisController.getInstance().getState() != null) {
            UserIdStore.setInt(KeyConstants.KEY_DISABLE_ACCESS_PRIVACY, 1);
            AnalysisController.getInstance().getState().disableTracking = disableAccessPrivacy;
        }

    }

    /**
     * Prefers the reconciled value in state and falls back to the raw field when state has none.
     */
    public String getCustomerId() {
        if (AnalysisController.getInstance().getState() == null) {
            return customerId;
        } else {
            String cid = AnalysisController.getInstance().getState().customerId;
            return TextUtils.isEmpty(cid) ? customerId : cid;
        }
    }

    public void storeConfig(String json) {
        // Skips empty input and the literal text "null", so a cached config is never overwritten
        // by them.
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return;
        }
        try {
            File dir = context.getFilesDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File configFile = new File(dir, KeyConstants.CONFIG_FILE_PREFIX
                    + "_" + FileUtils.getProcessName(context)
                    + ".txt");
            // The raw JSON is written before parsing, so it is kept for the next cold start even
            // if parsing below fails.
            FileUtils.writeFile(json, configFile);

            JSONObject rootObj = new JSONObject(json);
            String configVersion = rootObj.optString(KeyConstants.JSON_VERSION);
            String configItems = rootObj.optString(KeyConstants.JSON_ITEMS);

            if (null == state.configMap) {
                state.configMap = new ConcurrentHashMap<String, Object>();
            }

            Map<String, JSONObject> configItemsMap = parseConfigItems(configItems);
            // Clears and refills under the map's monitor so that version and items are replaced
            // together for code that also locks it.
            synchronized (state.configMap) {
                state.configMap.clear();
                state.configMap.put(KeyConstants.KEY_CONFIG_VERSION, configVersion);
                state.configMap.put(KeyConstants.KEY_CONFIG_ITEMS, configItemsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores empty ids. A new or changed id is persisted, then the scheduler and the listeners
     * are told.
     */
    public void setAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (TextUtils.isEmpty(state.appId) || !state.appId.equals(appId)) {
            state.appId = appId;
            UserIdStore.putString(KeyConstants.KEY_APP_ID, appId);
            if (!TextUtils.isEmpty(appId)) {
                scheduler.onUserIdReady();
                notifyListeners();
            }
        }

        // Even when the id is unchanged, the callback runs on the handler thread 1 second later if
        // it is pending or a session id is stored.
        if (null != callback) {
            if (callback.isPending() ||
                    !TextUtils.isEmpty(UserIdStore.getString(KeyConstants.KEY_SESSION_ID))) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.run();

                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Always records the field. Only a non-empty id that differs from state is persisted, copied
     * into state, and followed by a new device-parameter request.
     */
    public void setCustomerId(String customer_id) {
        customerId = customer_id;
        String oldCusId = null;
        if (AnalysisController.getInstance().getState() != null && !TextUtils.isEmpty(customerId)) {
            oldCusId = AnalysisController.getInstance().getState().customerId;
            if (TextUtils.isEmpty(oldCusId) ? true : !oldCusId.equals(customerId)) {
                UserIdStore.putString(KeyConstants.KEY_CUSTOMER_ID, customerId);
                AnalysisController.getInstance().getState().customerId = customerId;
                if (null != userIdManager) {
                    userIdManager.requestDeviceParams();
                }
            }
        }
    }

    /**
     * Returns false before initialization. The first call (lastRefreshTime 0) returns true and
     * stamps the current time. Later calls return true once more than 21,595,000 ms have passed
     * since that stamp, which is 5 s short of six hours.
     */
    public boolean shouldRefresh() {
        boolean should = false;

        if (state != null && initialized) {
            if (state.lastRefreshTime == 0) {
                // first time
                should = true;

                markRefreshTime();
            } else {
                should = System.currentTimeMillis() - state.lastRefreshTime > 21595000L;
            }
        }

        return should;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Persists the time and mirrors it in state; the two clock reads can differ by a few
     * milliseconds.
     */
    public void markRefreshTime() {
        if (state != null) {
            UserIdStore.setTime(KeyConstants.KEY_LAST_REFRESH_TIME, System.currentTimeMillis());
            state.lastRefreshTime = System.currentTimeMillis();
        }
    }
}
