/*
 * Finds one storage volume path and reads its total and available bytes through StatFs into public
 * static fields. The path is resolved once and cached in rootPath. On KitKat and above, it comes
 * from reflection on StorageManager's volume list, taking the first removable volume. On older
 * versions, it comes from running the mount command and choosing a vold-mounted filesystem outside
 * the app's external files directory. MemoryInfo reads totalBytes and rootPath to decide whether
 * its external figures duplicate this volume.
 */
package com.up.ads.stats;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class StorageInfo {
	public static long totalBytes;
	public static long availableBytes;
	protected static String rootPath;

	public static long getAvailableBytes() {
		return availableBytes;
	}

	public static long getTotalBytes() {
		return totalBytes;
	}

	public static void refresh(Context context) {
		// resolveRootPath caches only non-empty results, so a failed lookup is tried again on
		// every refresh.
		if (rootPath == null) {
			rootPath = resolveRootPath(context);
		}
		if (TextUtils.isEmpty(rootPath)) return;

		File dir = new File(rootPath);
		// With no path or a missing directory, the previous totals stay as they were.
		if (!dir.exists()) return;

		StatFs fs = new StatFs(dir.getPath());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			long total = fs.getBlockCountLong() * fs.getBlockSizeLong();
			long avail = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
			totalBytes = total;
			availableBytes = avail;
		} else {
			// The cast makes the product 64-bit; for example, 2,000,000 blocks of 4,096 bytes is
			// 8,192,000,000, beyond the int range.
			long total = (long) fs.getBlockCount() * fs.getBlockSize();
			long avail = (long) fs.getAvailableBlocks() * fs.getBlockSize();
			totalBytes = total;
			availableBytes = avail;
		}
	}

	public static String resolveRootPath(Context context) {
		if (rootPath != null) return rootPath;

		String path;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			path = findExternalPath(context);
		} else {
			path = findPathLegacy(context);
		}

		if (!TextUtils.isEmpty(path)) {
			rootPath = path;
		}
		return path;
	}

	private static String findExternalPath(Context context) {
		String path = getVolumePath(context, true);
		if (TextUtils.isEmpty(path)) return null;
		return path;
	}

	private static String findPathLegacy(Context context) {
		HashSet<String> mountPoints = findMountPoints();
		String result = null;

		File appDir = context.getExternalFilesDir(null);
		// Without an app-specific external directory there is nothing to compare against, so no
		// path is returned.
		if (appDir == null) return null;

		String appPath = appDir.getAbsolutePath();
		Iterator<String> it = mountPoints.iterator();
		while (it.hasNext()) {
			String mp = it.next();
			// Picks the first mount point, in HashSet iteration order, whose path is not a prefix
			// of the app directory. The loop keeps iterating but never replaces that choice.
			if (result == null && !appPath.startsWith(mp)) {
				result = mp;
			}
		}
		return result;
	}

	private static HashSet<String> findMountPoints() {
		HashSet<String> result = new HashSet<String>();
		String mountOutput = "";

		try {
			ProcessBuilder pb = new ProcessBuilder().command("mount").redirectErrorStream(true);
			Process process = pb.start();
			InputStream is = process.getInputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				mountOutput = mountOutput + new String(buf, 0, len);
			}
			is.close();
			// Waits for the process only after its output has been read to the end.
			process.waitFor();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		try {
			String[] lines = mountOutput.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				// The match ignores case: the line must contain vold, one of the listed filesystem
				// types, and rw after them, and must not mention asec.
				if (!line.toLowerCase(Locale.US).contains("asec")
						&& line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
					String[] parts = line.split(" ");
					for (int j = 0; j < parts.length; j++) {
						String part = parts[j];
						// Keeps every space-separated token that starts with a slash and does not
						// contain vold.
						if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
							result.add(part);
						}
					}
				}
			}
			return result;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	private static String getVolumePath(Context context, boolean removable) {
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			Class<?> volClass = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = sm.getClass().getMethod("getVolumeList");
			Method getPath = volClass.getMethod("getPath");
			Method isRemovable = volClass.getMethod("isRemovable");

			Object volumes = getVolumeList.invoke(sm);
			int length = Array.getLength(volumes);

			for (int i = 0; i < length; i++) {
				Object vol = Array.get(volumes, i);
				String path = (String) getPath.invoke(vol);
				boolean isRemovableVol = (Boolean) isRemovable.invoke(vol);
				// Returns the first volume whose removable flag equals the argument, in the order
				// the platform lists them.
				if (removable == isRemovableVol) {
					return path;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Null when no volume matches or any reflective step fails.
		return null;
	}
}
