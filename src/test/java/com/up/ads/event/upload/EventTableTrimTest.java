package com.up.ads.event.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.analysis.db.record.DbRecord;
import com.up.ads.analysis.db.record.OrderType;
import com.up.ads.analysis.db.record.RecordFactory;
import com.up.ads.analysis.db.store.DefaultEventStore;
import com.up.ads.analysis.util.FileUtils;
import com.up.ads.strings.KeyConstants;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;
import com.up.channel.UpAnalysis;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTableTrimTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(context);
    }

    private static DbRecord rows(int count, String key, int level, long date) {
        return RecordFactory.sqlRecord("INSERT INTO " + KeyConstants.TABLE_NAME + " (key, value, level, date)"
                + " WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x+1 FROM n WHERE x<" + count + ")"
                + " SELECT '" + key + "', '{}', " + level + ", " + date + " FROM n", OrderType.ALYDBOrderTypeResetSendState);
    }

    @Test
    public void moreThanSixThousandPendingRowsAreTrimmedLowestLevelAndOldestFirst() throws Exception {
        DefaultEventStore store = new DefaultEventStore();
        store.open(context, KeyConstants.DB_FILE_PREFIX + FileUtils.getProcessName(context) + ".db", 4);
        store.insert(rows(10, "low_new", 0, 2000));
        store.insert(rows(10, "low_old", 0, 1000));
        store.insert(rows(5990, "high_old", 1, 1000));
        backend.failNext("/analysis/upload", Integer.MAX_VALUE);

        UpAnalysis.init(context, "app-key", "channel");

        assertTrue(Waits.until(() -> EventTables.count(context, "key='low_old'") == 0));
        assertEquals(6000, EventTables.count(context, "1"));
        assertEquals(10, EventTables.count(context, "key='low_new'"));
    }
}
