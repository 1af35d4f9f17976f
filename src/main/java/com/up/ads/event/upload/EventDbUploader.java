/*
 * Reads pending event rows from the database in pages of up to 200 and hands them to a
 * BatchSender, then deletes or time-stamps those rows once a send succeeds or fails. Calls to
 * addEventAndSchedule queue a request and post sendTask on the handler. sendTask waits for a
 * customer id when a session is set, then runs loadPendingEvents inside a database task of that
 * session. loadPendingEvents prunes and caps the table, marks a page of rows, and posts another
 * request while eligible rows remain. The sender reports each outcome through sendEvents, which
 * updates the rows and may start another read.
 */
package com.up.ads.event.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up.ads.analysis.common.api.LogConfig;
import com.up.ads.analysis.scheduler.DbSession;
import com.up.ads.core.event.DbSessionClient;
import com.up.ads.core.event.upload.BaseUploader;
import com.up.ads.core.event.upload.batch.BatchListener;
import com.up.ads.core.event.upload.batch.BatchSender;
import com.up.ads.event.upload.batch.EventBatch;
import com.up.ads.core.storage.cursor.DbCursor;
import com.up.ads.core.storage.task.DbCallback;
import com.up.ads.core.storage.task.DbTask;
import com.up.ads.strings.KeyConstants;
import com.up.ads.analysis.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CLASS: 从数据库读取事件
 */
public class EventDbUploader extends BaseUploader<QueryRequest> implements BatchListener, DbSessionClient {

    /**
     * Set once a customer-id check has failed; later sendTask runs then skip the check and send
     * nothing until onUserIdReady clears it.
     */
    private boolean userIdRequested;
    private boolean userIdReady;
    /**
     * Counts loadPendingEvents passes that got a database; it drives the every-5th cleanup and the
     * every-10th trim, and both run on the first pass because it starts at 0.
     */
    private int dbOpCount;
    /**
     * Wall-clock time of the last dispatched query; a request whose own time lies within 20 ms of
     * it is dropped.
     */
    private long lastQueryTime;
    /**
     * True when the last page read left eligible rows in the table; sendEvents reads it to decide
     * whether to read again.
     */
    private boolean sentPending;
    private DbSession dbSession;
    private BatchSender batchStore;

    /**
     * Drains the request queue on the handler thread; each dequeued request not dropped by the 20
     * ms rule starts one database task, and with no session the queue is still emptied, only
     * logging.
     */
    private Runnable sendTask = new Runnable() {
        public void run() {
            boolean canSend;
            QueryRequest event = null;
            lock();
            // scheduled and running are flipped together under the lock, so addEventAndSchedule
            // sees a run in progress and leaves new requests for this loop instead of posting
            // again.
            scheduled = false;
            running = true;
            unlock();
            // Without a session there is no id to wait for; with one, sending waits for
            // hasCustomerId, which is asked only while no earlier check has failed.
            if (dbSession == null || userIdReady) {
                canSend = true;
            } else {
                if (!userIdRequested) {
                    userIdReady = dbSession.hasCustomerId();
                }
                if (!userIdReady) {
                    userIdRequested = true;
                    if (LogConfig.debug) {
                        Logger.log("tryExeQueryRequest, userid，未获取");
                    }
                }
                canSend = userIdReady;
            }
            while (canSend) {
                lock();
                if (queue.size() > 0) {
                    event = queue.remove(0);
                } else {
                    event = null;
                    canSend = false;
                }
                unlock();
                if (event == null) {
                    // An empty queue has already set canSend to false, so continue ends the loop.
                    continue;
                }
                // skip requests issued within 20 ms of the last query
                if (lastQueryTime > 0 && event.time > 0 && Math.abs(event.time - lastQueryTime) < 20) {
                    continue;
                }
                if (dbSession != null) {
                    lastQueryTime = System.currentTimeMillis();
                    dbSession.runDbTask(new DbCallback() {

                                        @Override
                                        public void onExecute(DbTask dataSession, SQLiteDatabase writableDb) {
                                            try {
                                                loadPendingEvents(writableDb);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onQueryResult(DbTask dataSession, DbCursor cursorWrapper) {

                                        }

                                        @Override
                                        public void onComplete(DbTask dataSession, boolean v) {

                                        }
                                    }, null);
                } else {
                    if (LogConfig.debug) {
                        Logger.log("tryExeQueryRequest, 未设置_dbSessionCallback，无法查询发送数据");
                    }
                }
            }
            lock();
            running = false;
            unlock();
        }
    };

    /**
     * Registering as listener makes the sender report batch outcomes back through sendEvents.
     */
    public EventDbUploader() {
        batchStore = new BatchSender();
        batchStore.setListener(this);
    }

    /**
     * Stamps the selected rows with the current time as their fail time, which keeps them out of
     * the pending condition in loadPendingEvents for the next 20 s; a clause shorter than 3
     * characters is ignored.
     */
    private void markRowsWithTime(SQLiteDatabase sQLiteDatabase, String str) {
        if (str == null || str.length() < 3) {
            return;
        }
        long currTime = System.currentTimeMillis();
        String sql = "UPDATE  " + KeyConstants.EVENT_TABLE + KeyConstants.SET_FAIL_TIME + currTime + str;
        sQLiteDatabase.execSQL(sql);
    }

    private void deleteRows(SQLiteDatabase sQLiteDatabase, String str) {
        String sql = KeyConstants.DELETE_FROM + KeyConstants.EVENT_TABLE + str;
        sQLiteDatabase.execSQL(sql);
    }

    @Override
    public void addEventAndSchedule() {
        // Drops the request while the sender's queued count is above 16.
        if (batchStore != null && batchStore.getQueuedCount() > 16) {
            return;
        }
        QueryRequest item = QueryRequest.create();
        lockQueue();
        queue.add(item);
        // Only one run is posted at a time; a request added while a run is pending or in progress
        // is picked up by that run's loop.
        boolean canScheduleLocally = !running && !scheduled;
        if (canScheduleLocally) {
            scheduled = true;
        }
        unlockQueue();
        if (canScheduleLocally) {
            handler.postDelayed(sendTask, 10);
        }
    }

    void loadPendingEvents(SQLiteDatabase conn) {
        if (conn == null) {
            return;
        }
        boolean needTrim = false;
        int failCount = 0;
        needTrim = (dbOpCount % 10 == 0);
        if ((dbOpCount % 5 == 0)) {
            String sql = KeyConstants.DELETE_FROM + KeyConstants.EVENT_TABLE + " WHERE extra_int > 16";
            conn.execSQL(sql);
        }
        long currTime = System.currentTimeMillis();
        // Eligible rows match the pending clause and have a fail time more than 20 s before now.
        String cond = KeyConstants.PENDING_WHERE + currTime + "-failtime>20*1000)";
        String sql = KeyConstants.SELECT_COUNT_FROM + KeyConstants.EVENT_TABLE + cond;
        Cursor cursorMaxId = conn.rawQuery(sql, null);
        DbCursor wrapperMaxId = new DbCursor();
        wrapperMaxId.setCursor(cursorMaxId);
        if (wrapperMaxId.hasRow()) {
            wrapperMaxId.moveToFirst();
            failCount = wrapperMaxId.getIntAt(0, 0);
        }
        wrapperMaxId.close();
        dbOpCount++;
        // keep at most 6000 pending rows, removing the surplus in level and date order
        if (needTrim && failCount > 6000) {
            String trimCond = cond + " ORDER  BY level ASC, date ASC LIMIT " + (failCount - 6000) + " OFFSET 0 ";
            String idQuery = "SELECT id FROM " + KeyConstants.EVENT_TABLE + trimCond;
            sql = KeyConstants.DELETE_FROM + KeyConstants.EVENT_TABLE + " WHERE ID in (" + idQuery + ")";
            conn.execSQL(sql);
            sql = KeyConstants.SELECT_COUNT_FROM + KeyConstants.EVENT_TABLE;
            wrapperMaxId = new DbCursor();
            wrapperMaxId.setCursor(conn.rawQuery(sql, null));
            if (wrapperMaxId.hasRow()) {
                wrapperMaxId.moveToFirst();
                failCount = wrapperMaxId.getIntAt(0, 0);
                wrapperMaxId.close();
            }
        }
        if (failCount > 0) {
            // One page holds at most 200 rows.
            String pageCond = cond + KeyConstants.ORDER_LIMIT + "200  OFFSET 0 ";
            sql = "SELECT ID,key,value FROM " + KeyConstants.EVENT_TABLE + pageCond;
            wrapperMaxId = new DbCursor();
            wrapperMaxId.setCursor(conn.rawQuery(sql, null));
            if (wrapperMaxId.hasRow()) {
                wrapperMaxId.moveToFirst();
                List<Map<String, Object>> pendingList = new ArrayList<>();
                wrapperMaxId.moveToFirst();
                StringBuilder idsBuilder = new StringBuilder();
                // Collects the page's ids, e.g. rows 7, 8 and 9 give " ( 7,8,9 ) " once the last
                // comma is swapped for the closing bracket.
                idsBuilder.append(" ( ");
                while (wrapperMaxId.hasRow()) {
                    Map<String, Object> row = new HashMap<>();
                    row.put(KeyConstants.COLUMN_ID, wrapperMaxId.getLong(KeyConstants.COLUMN_ID));
                    row.put(KeyConstants.COLUMN_KEY, wrapperMaxId.getString(KeyConstants.COLUMN_KEY));
                    row.put(KeyConstants.COLUMN_VALUE, wrapperMaxId.getString(KeyConstants.COLUMN_VALUE));
                    pendingList.add(row);
                    idsBuilder.append(wrapperMaxId.getLong(KeyConstants.COLUMN_ID));
                    idsBuilder.append(",");
                    wrapperMaxId.moveToNext();
                }
                wrapperMaxId.close();
                if (pendingList.size() > 0) {
                    idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                    idsBuilder.append(" ) ");
                    // The page's rows get sendState 2 before they are handed to the sender.
                    sql = "UPDATE " + KeyConstants.EVENT_TABLE + " set sendState='2' WHERE ID IN " + idsBuilder.toString();
                    conn.execSQL(sql);
                    // Example: 450 eligible rows leave 250 after this page, so sentPending turns
                    // true and another read is posted if the sender is idle and the network is up.
                    failCount -= pendingList.size();
                    batchStore.addRows(pendingList);
                } else if (LogConfig.verbose) {
                    Logger.log("doQueryEventInDBGcd, 当前表中没有符合条件的数据: ");
                }
                if (failCount > 0) {
                    sentPending = true;
                    if (!batchStore.isSending()) {
                        if (dbSession.isNetworkConnected()) {
                            handler.postDelayed(new Runnable() {

                                public void run() {
                                    addEventAndSchedule();
                                }

                            }, 10);
                        } else {
                            if (LogConfig.debug) {
                                Logger.log("网络未连接，放弃本次数据库轮循");
                            }
                        }
                    }
                } else {
                    sentPending = false;
                }
            }
        }
    }

    @Override
    public void sendEvents(final EventBatch batch, final boolean success) {
        if (dbSession == null) {
            return;
        }
        dbSession.runDbTask(new DbCallback() {

                    @Override
                    public void onExecute(DbTask dataSession, SQLiteDatabase writableDb) {
                        String ids = null;
                        if (batch != null && (ids = (String) dataSession.data) != null) {
                            if (!success) {
                                ids = batch.getRemainingIds();
                            }
                            // Ids from EventBatch end with a comma, which the IN list cannot hold.
                            if (ids.endsWith(",")) {
                                ids = ids.substring(0, ids.length() - 1);
                            }
                            ids = " WHERE ID IN (" + ids + ")";
                            if (!success) {
                                markRowsWithTime(writableDb, ids);
                            } else {
                                deleteRows(writableDb, ids);
                            }
                        }
                        // Reads again when the sender has no active work, or when rows remain and
                        // the sender is idle.
                        if ((!sentPending || batchStore.isSending()) && batchStore.getActiveCount() != 0) {
                            return;
                        }
                        addEventAndSchedule();
                    }

                    @Override
                    public void onQueryResult(DbTask dataSession, DbCursor cursorWrapper) {

                    }

                    @Override
                    public void onComplete(DbTask dataSession, boolean v) {

                    }
                }, batch.getIdsPart());
    }

    @Override
    public void setDbSession(DbSession dbSession) {
        this.dbSession = dbSession;
    }

    @Override
    public void onUserIdReady() {
        if (userIdRequested) {
            userIdRequested = false;
            addEventAndSchedule();
        }
    }

    @Override
    public boolean isNetworkConnected() {
        return dbSession.isNetworkConnected();
    }
}
