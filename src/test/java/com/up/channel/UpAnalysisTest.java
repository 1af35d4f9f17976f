package com.up.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.analysis.util.FileUtils;
import com.up.ads.internal.util.prefs.UserIdStore;
import com.up.ads.strings.KeyConstants;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpAnalysisTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(context);
    }

    private long rows() {
        String name = KeyConstants.DB_FILE_PREFIX + FileUtils.getProcessName(context) + ".db";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + KeyConstants.TABLE_NAME, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            db.close();
        }
    }

    private String uploaded() {
        StringBuilder sb = new StringBuilder();
        for (StandInBackend.Request request : backend.requests("/analysis/upload")) {
            sb.append(request.body);
        }
        return sb.toString();
    }

    @Test
    public void loggedEventsAreStoredUploadedInABatchAndDeleted() throws Exception {
        UpAnalysis.init(context, "app-key", "channel");
        UpAnalysis.log(context, "level_start", Collections.singletonMap("level", "3"));
        UpAnalysis.count(context, "coin");

        Waits.until(() -> uploaded().contains("level_start") && uploaded().contains("coin"));
        List<StandInBackend.Request> uploads = backend.requests("/analysis/upload");
        assertTrue(uploaded(), uploaded().contains("\"level\":\"3\""));
        assertEquals("app_id=user-1", uploads.get(0).query);
        assertEquals("user-1", UserIdStore.getString(KeyConstants.KEY_APP_ID));
        assertTrue(Waits.until(() -> rows() == 0));
    }
}
