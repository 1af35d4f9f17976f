/*
 * Uploads the lines of a cached report file as one encoded event, at most once per configured
 * number of days. sendReports reads the interval from the local config and, on a worker thread,
 * compares it with the last send time kept in preferences. uploadReports then reads the file,
 * joins its lines and encodes them through ByteScrambler and a byte table. It then reports them
 * through AdReporter and records the new send time.
 */
package com.up.ads.report2;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.PrefsHelper;
import com.up.ads.report.ThreadUtil;
import com.up.ads.request2.AdConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportSender {

    /**
     * Epoch milliseconds of the last upload, reloaded from preferences before each check; 0 means
     * none is recorded, which lets the first upload through.
     */
    private long lastSendTime;

    private static ReportSender instance;

    /**
     * The check is repeated inside the class lock so that concurrent first callers end up with one
     * shared instance.
     */
    public static ReportSender getInstance() {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender();
                }
            }
        }
        return instance;
    }

    private ReportSender() {
    }

    public void sendReports(final Context context) {
        if (context == null) {
            return;
        }

        // A non-positive interval turns uploads off entirely.
        int intervalDays = AdConfigManager.usingLocalConfig().intervalDays;
        if (intervalDays <= 0) {
            return;
        }

        ThreadUtil.postToWorker(new Runnable() {
            @Override
            public void run() {
                loadLastSendTime(context);
                if (lastSendTime > 0) {
                    // The interval is read again here, so a config change made between posting and
                    // running takes effect.
                    boolean expired = isIntervalExpired(AdConfigManager.usingLocalConfig().intervalDays);
                    if (!expired) {
                        return;
                    }
                }

                try {
                    uploadReports(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isIntervalExpired(int intervalDays) {
        // The trailing 1000L makes the last multiplication long; 7 days gives 604,800 × 1000 =
        // 604,800,000 ms.
        long intervalMillis = intervalDays * 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        return (now - lastSendTime) > intervalMillis;
    }

    private void uploadReports(Context context) {
        // readCachedLines returns null for a missing file, which joinWithSemicolon turns into
        // null, ending the upload.
        ArrayList<String> lines = readCachedLines(context);
        String payload = joinWithSemicolon(lines);
        if (payload == null) {
            return;
        }

        String encoded = encodePayload(payload);
        if (TextUtils.isEmpty(encoded)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(AdNetworkConstants.KEY_PAYLOAD, encoded);

        AdReporter.getInstance()
                .setEventName(AdNetworkConstants.EVENT_CACHED_REPORT)
                .putAllParams(params)
                .report(false);

        // The send time is saved only after a payload was reported, so an empty or missing cache
        // is checked again on the next call.
        saveLastSendTime(context);
    }

    private String joinWithSemicolon(ArrayList<String> lines) {
        // Lines "a", "b" and "c" become "a;b;c", with no separator after the last line.
        if (lines == null || lines.size() == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            buffer.append(lines.get(i));
            if (i < lines.size() - 1) {
                buffer.append(';');
            }
        }
        return buffer.toString();
    }

    private void loadLastSendTime(Context context) {
        lastSendTime = PrefsHelper.getLong(context, "SP_KEY_LAST_SEND_TIME");
    }

    private void saveLastSendTime(Context context) {
        lastSendTime = System.currentTimeMillis();
        PrefsHelper.putLong(context, "SP_KEY_LAST_SEND_TIME", lastSendTime);
    }

    // Replaces every byte by its entry in the table, offset by 33 (first printable character)
    private void translateBytes(byte[] bytes, byte[] table) {
        // Each byte must lie from 33 up to 32 plus the table length; any other value gives an
        // out-of-range index and throws, and sendReports catches it.
        for (int i = 0; i < bytes.length; i++) {
            int index = bytes[i] - 33;
            bytes[i] = table[index];
        }
    }

    // Prepends the key, scrambles the bytes, maps them through the table and URL-encodes the result
    private String encodePayload(String payload) {
        // getBytes uses the platform default charset, and so does new String below.
        byte[] bytes = payload.getBytes();
        byte[] key = ByteScrambler.getKey();

        byte[] combined = new byte[bytes.length + key.length];
        System.arraycopy(key, 0, combined, 0, key.length);
        System.arraycopy(bytes, 0, combined, key.length, bytes.length);

        // The key bytes go first so they are scrambled along with the payload; the second step
        // gets the upper half, for example 5 and 10 for a 10-byte array.
        ByteScrambler.mix(combined);
        ByteScrambler.swapRange(combined, combined.length / 2, combined.length);

        byte[] table = ByteScrambler.getTable();
        translateBytes(combined, table);

        String result = new String(combined);
        try {
            // If the encoding name is unsupported, the string is returned without URL encoding.
            result = URLEncoder.encode(result, IdentifierCache.ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private File getCacheFile(Context context) {
        // Creates the cache directory on demand; the file itself is not created here.
        File cacheDir = new File(context.getFilesDir(), AdNetworkConstants.CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, AdNetworkConstants.CACHE_FILE);
    }

    private ArrayList<String> readCachedLines(Context context) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            File file = getCacheFile(context);
            // A missing file yields null rather than an empty list.
            if (!file.exists()) {
                return null;
            }

            InputStreamReader inputReader = null;
            BufferedReader reader = null;
            try {
                inputReader = new InputStreamReader(new FileInputStream(file));
                reader = new BufferedReader(inputReader);

                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    lines.add(line);
                }
            } catch (IOException e) {
                // A read error deletes the file, yet the lines read before the error are still
                // returned.
                e.printStackTrace();
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                if (reader != null) {
                    // Closing the BufferedReader also closes the wrapped reader; an IOException
                    // from close is caught by the outer handler.
                    reader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return lines;
    }
}
