/*
 * Measures three filesystems through StatFs and keeps total, available and used bytes for each in
 * static fields: the system root directory, the data directory, and primary external storage when
 * it is mounted. load fills these fields, and resetIfChanged may then zero the external figures,
 * so the two sums returned by the getters can leave out a volume that was already counted.
 * resetIfChanged compares against StorageInfo's static figures, so StorageInfo.refresh has to run
 * between load and resetIfChanged. All state is static and shared, and nothing here synchronizes
 * it.
 */
package com.up.ads.stats;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class MemoryInfo {
	/**
	 * Set only by load, when external storage is mounted; while it is null or empty,
	 * resetIfChanged changes nothing.
	 */
	private static String externalPath;

	private static long internalTotal;
	private static long internalAvailable;
	private static long internalUsed;

	private static long externalTotal;
	private static long externalAvailable;
	private static long externalUsed;

	private static long dataTotal;
	private static long dataAvailable;
	private static long dataUsed;

	// Drops the external storage figures when they appear to duplicate another volume already counted.
	public static void resetIfChanged() {
		if (TextUtils.isEmpty(externalPath)) return;

		// Sizes that fall in the same 100,000-byte bucket count as equal. For example,
		// 64,000,050,000 and 64,000,000,000 both divide to 640000, so the external figures are
		// dropped.
		if (externalTotal == StorageInfo.totalBytes 
				|| externalTotal / 100000 == StorageInfo.totalBytes / 100000) {
			resetCounters();
			return;
		}

		// This check only applies when external is no larger than data, so a bigger external
		// volume whose size is close to data is kept here.
		if (externalTotal <= dataTotal 
				&& (externalTotal / 100000 == dataTotal / 100000 
				|| externalTotal / 10000 == dataTotal / 10000)) {
			resetCounters();
			return;
		}
		// The whole-GiB comparison below runs only when StorageInfo found a volume path that
		// differs from the external path.
		if (TextUtils.isEmpty(StorageInfo.rootPath) 
				|| externalPath.equals(StorageInfo.rootPath)) {
			return;
		}

		// 1 << 30 is one GiB. For example, data of 25.3 GiB and external of 25.9 GiB both divide
		// to 25, so external is dropped, as long as StorageInfo's volume holds at least 1 GiB.
		if (dataTotal / (1 << 30) == externalTotal / (1 << 30) 
				&& StorageInfo.getTotalBytes() / (1 << 30) >= 1) {
			resetCounters();
		}
	}

	private static void resetCounters() {
		externalTotal = 0;
		externalAvailable = 0;
		externalUsed = 0;
	}

	public static long getTotalBytes() {
		// External adds zero after resetCounters or before any mounted load.
		return internalTotal + externalTotal + dataTotal;
	}

	public static long getAvailableBytes() {
		return internalAvailable + externalAvailable + dataAvailable;
	}

	public static void load() {
		StatFs rootFs = new StatFs(Environment.getRootDirectory().getPath());
		File dataDir = Environment.getDataDirectory();
		StatFs dataFs = new StatFs(dataDir.getPath());
		StatFs extFs = null;

		// When external storage is not mounted, extFs stays null and the external fields keep
		// whatever values an earlier call left.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File extDir = Environment.getExternalStorageDirectory();
			externalPath = extDir.getAbsolutePath();
			extFs = new StatFs(extDir.getPath());
		}

		// On API 18 and above, the long getters are used. Below that, the int results are assigned
		// to long locals before multiplying, so blocks * blockSize is computed in 64 bits.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			long total = rootFs.getBlockCountLong() * rootFs.getBlockSizeLong();
			long avail = rootFs.getAvailableBlocksLong() * rootFs.getBlockSizeLong();
			internalTotal = total;
			internalAvailable = avail;
			internalUsed = total - avail;

			long dtotal = dataFs.getBlockCountLong() * dataFs.getBlockSizeLong();
			long davail = dataFs.getAvailableBlocksLong() * dataFs.getBlockSizeLong();
			dataTotal = dtotal;
			dataAvailable = davail;
			dataUsed = dtotal - davail;

			if (extFs != null) {
				long etotal = extFs.getBlockCountLong() * extFs.getBlockSizeLong();
				long eavail = extFs.getAvailableBlocksLong() * extFs.getBlockSizeLong();
				externalTotal = etotal;
				externalAvailable = eavail;
				externalUsed = etotal - eavail;
			}
		} else {
			long blocks = rootFs.getBlockCount();
			long blockSize = rootFs.getBlockSize();
			long avail = rootFs.getAvailableBlocks();
			long total = blocks * blockSize;
			long availBytes = avail * blockSize;
			internalTotal = total;
			internalAvailable = availBytes;
			internalUsed = total - availBytes;

			blocks = dataFs.getBlockCount();
			blockSize = dataFs.getBlockSize();
			avail = dataFs.getAvailableBlocks();
			total = blocks * blockSize;
			availBytes = avail * blockSize;
			dataTotal = total;
			dataAvailable = availBytes;
			dataUsed = total - availBytes;

			if (extFs != null) {
				blocks = extFs.getBlockCount();
				blockSize = extFs.getBlockSize();
				avail = extFs.getAvailableBlocks();
				total = blocks * blockSize;
				availBytes = avail * blockSize;
				externalTotal = total;
				externalAvailable = availBytes;
				externalUsed = total - availBytes;
			}
		}
	}
}
