/*
 * Runs one sampling session per instance. start sends a snapshot of total and available storage in
 * KB, then samples available storage repeatedly through ThreadUtil.postDelayed. Samples are
 * buffered and sent through UpAnalysis.log in batches. The sample interval, batch size and
 * stopping rule all depend on time elapsed since start. Sampling ends after four consecutive
 * stable readings or three minutes; at that point the remaining samples are flushed and the
 * completion listener is called once. Storage figures come from the static state in MemoryInfo and
 * StorageInfo, which is refreshed only in sampleMemory, so the opening snapshot uses whatever
 * earlier loads left there.
 */
package com.up.ads.stats;

import static com.up.ads.constants.AdNetworkConstants.EVENT_END;
import static com.up.ads.constants.AdNetworkConstants.EVENT_SAMPLES;
import static com.up.ads.constants.AdNetworkConstants.EVENT_SNAPSHOT;
import static com.up.ads.constants.AdNetworkConstants.EVENT_STARTUP;
import static com.up.ads.constants.AdNetworkConstants.KEY_AVAILABLE;
import static com.up.ads.constants.AdNetworkConstants.KEY_CHANNEL_ID;
import static com.up.ads.constants.AdNetworkConstants.KEY_EXTRA;
import static com.up.ads.constants.AdNetworkConstants.KEY_SESSION_ID;
import static com.up.ads.constants.AdNetworkConstants.KEY_TIME;
import static com.up.ads.constants.AdNetworkConstants.KEY_TOTAL;
import static com.up.ads.constants.AdNetworkConstants.KEY_URL;

import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.ThreadUtil;
import com.up.ads.tool.utils.StringUtils;
import com.up.channel.UpAnalysis;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StatsReporter implements ReportSession {
	/**
	 * MD5 of a random UUID; it tags every event and sample of this session.
	 */
	private String sessionId;
	private String pageUrl;
	private String sessionTag;
	private String channelId;

	private MemoryChangeListener memoryListener;
	private CompletionListener completionListener;

	private boolean started = false;
	/**
	 * Makes reportStartup log at most once per instance.
	 */
	private boolean startReported;

	private List<Map<String, String>> samples;
	/**
	 * Counts consecutive stable samples; it drops back to 0 on any unstable sample and on every
	 * sample taken in the first minute.
	 */
	private int stableCount = 0;
	/**
	 * 0 means no earlier sample yet, so the first sample can never count as stable.
	 */
	private long previousKb = 0;
	/**
	 * Available KB at the first sample; 0 means unset, so a first reading of 0 leads to re-basing
	 * on the next sample.
	 */
	private long baseMemoryKb = 0;
	private long startTime = System.currentTimeMillis();

	protected StatsReporter(String url) {
		this.pageUrl = url;
		this.samples = new ArrayList<Map<String, String>>();
		this.sessionId = StringUtils.getMd5Value(UUID.randomUUID().toString());
	}

	protected String getSessionId() {
		return this.sessionId;
	}

	protected String getSessionTag() {
		return this.sessionTag;
	}

	protected void setSessionTag(String tag) {
		this.sessionTag = tag;
	}

	protected void setChannelId(String id) {
		this.channelId = id;
	}

	protected void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	public void setMemoryListener(MemoryChangeListener listener) {
		this.memoryListener = listener;
	}

	public void start() {
		// start is one-shot, so a second call does not post a second sampling chain.
		if (this.started) return;
		this.started = true;
		this.startTime = System.currentTimeMillis();
		this.reportSnapshot();
		ThreadUtil.postDelayed(sampleTask, 3000);
	}

	/**
	 * Rescheduling happens at the end of sampleMemory, so an exception caught here ends the
	 * sampling chain without completion being notified.
	 */
	private Runnable sampleTask = new Runnable() {
		public void run() {
			try {
				sampleMemory();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};

	protected void reportStartup() {
		if (!this.startReported) {
			this.startReported = true;
			logEvent(EVENT_STARTUP, this.sessionId, "1");
		}
	}

	protected void reportEnd() {
		logEvent(EVENT_END, this.sessionId, null);
	}

	private static String getTotalStorageKb() {
		long total = MemoryInfo.getTotalBytes() + StorageInfo.getTotalBytes();
		return String.valueOf(total / 1024);
	}

	private void sampleMemory() {
		// Order matters: resetIfChanged compares the fresh MemoryInfo figures with the fresh
		// StorageInfo figures.
		MemoryInfo.load();
		StorageInfo.refresh(UPAdsSdk.getContext());
		MemoryInfo.resetIfChanged();

		long available = MemoryInfo.getAvailableBytes() + StorageInfo.getAvailableBytes();
		long availKb = available / 1024;

		if (this.baseMemoryKb == 0) this.baseMemoryKb = availKb;

		// For example, a base of 2,000,000 KB and 1,994,000 KB now gives a drift of 6,000, which
		// exceeds 5,120, so the listener fires. It is then cleared, so it fires at most once.
		if (Math.abs(this.baseMemoryKb - availKb) > 5 * 1024 && this.memoryListener != null) {
			this.memoryListener.onMemoryChanged(this.channelId, this.baseMemoryKb, availKb);
			this.memoryListener = null;
		}

		// Positive when available space shrank since the last sample.
		long diff = previousKb - availKb;
		if (previousKb > 0 && isMemoryStable(diff) && System.currentTimeMillis() - startTime >= 60_000) {
			stableCount++;
		} else {
			stableCount = 0;
		}

		this.previousKb = availKb;

		String memStr = String.valueOf(availKb);
		String time = System.currentTimeMillis() + "";
		Map<String, String> item = new HashMap<String, String>();
		item.put(KEY_SESSION_ID, this.sessionId);
		item.put(KEY_AVAILABLE, memStr);
		item.put(KEY_TIME, time);
		this.samples.add(item);

		// In the first minute, three samples are buffered per send; after that, every sample is
		// sent at once.
		int batch = this.batchSize();
		if (this.samples.size() >= batch) this.flushReports(false);
		this.scheduleNextSample();
	}

	private boolean isMemoryStable(long diffKb) {
		return Math.abs(diffKb) <= 128;
	}

	private int batchSize() {
		return System.currentTimeMillis() - startTime <= 60_000 ? 3 : 1;
	}

	private int sampleIntervalMs() {
		long elapsed = System.currentTimeMillis() - startTime;
		// For example, 90 s elapsed gives a 5 s interval, and 150 s elapsed gives 10 s.
		return elapsed < 60_000 ? 3000 : (elapsed < 120_000 ? 5000 : 10000);
	}

	// Sampling ends after four stable samples in a row or three minutes in total.
	private void scheduleNextSample() {
		// stableCount rises by one per sample and is checked after every sample, so it reaches
		// exactly 4.
		if (this.stableCount == 4) {
			this.flushReports(true);
			this.notifyCompletion();
			return;
		}
		if (System.currentTimeMillis() - this.startTime >= 180_000) {
			this.flushReports(true);
			this.notifyCompletion();
			return;
		}
		ThreadUtil.postDelayed(sampleTask, sampleIntervalMs());
	}

	private void notifyCompletion() {
		if (this.completionListener != null) {
			this.completionListener.onComplete(this);
			this.completionListener = null;
		}
	}

	/**
	 * Removes samples oldest first. When force is set it drains them all; otherwise it takes at
	 * most batchSize(). For example, with four buffered in the first minute, three are sent and
	 * one waits.
	 */
	private void flushReports(boolean force) {
		List<Map<String, String>> batch = new ArrayList<Map<String, String>>(3);
		int count = 0;
		while (this.samples.size() > 0) {
			batch.add(this.samples.remove(0));
			if (force) continue;
			count++;
			if (count >= batchSize()) break;
		}
		if (batch.size() > 0) {
			UpAnalysis.log(null, EVENT_SAMPLES, batch);
		}
	}

	private void reportSnapshot() {
		// The empty string is stored back into the field, so later uses see it too.
		if (this.channelId == null) this.channelId = "";
		Map<String, String> params = new HashMap<String, String>(8);
		params.put(KEY_SESSION_ID, this.sessionId);
		params.put(KEY_CHANNEL_ID, this.channelId);

		String total = getTotalStorageKb();
		long available = MemoryInfo.getAvailableBytes() + StorageInfo.getAvailableBytes();
		String availStr = String.valueOf(available / 1024);
		String time = System.currentTimeMillis() + "";
		params.put(KEY_TOTAL, total);
		params.put(KEY_AVAILABLE, availStr);
		params.put(KEY_TIME, time);

		if (this.pageUrl != null) {
			try {
				// If encoding throws, the snapshot is sent without the URL.
				params.put(KEY_URL, URLEncoder.encode(this.pageUrl, IdentifierCache.ENCODING));
			} catch (Exception e) {}
		}

		AdReporter.create().setEvent(EVENT_SNAPSHOT).withEventParams().setParams(params).send();
	}

	/**
	 * Static and uses the current MemoryInfo and StorageInfo figures without refreshing them. The
	 * extra value is added only when non-empty, so reportEnd sends none.
	 */
	public static void logEvent(String event, String sessionId, String extra) {
		Map<String, String> item = new HashMap<String, String>(8);
		item.put(KEY_SESSION_ID, sessionId);
		long available = MemoryInfo.getAvailableBytes() + StorageInfo.getAvailableBytes();
		String availStr = String.valueOf(available / 1024);
		String time = System.currentTimeMillis() + "";
		item.put(KEY_AVAILABLE, availStr);
		item.put(KEY_TIME, time);
		if (!TextUtils.isEmpty(extra)) {
			item.put(KEY_EXTRA, extra);
		}
		UpAnalysis.log(null, event, item);
	}
}
