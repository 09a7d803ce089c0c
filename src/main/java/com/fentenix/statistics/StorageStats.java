/*
 * Takes a snapshot of the free and total bytes on a directory's filesystem through StatFs. It
 * falls back to zero for both values when the query fails.
 */
package com.fentenix.statistics;

import android.os.StatFs;

import java.io.File;

public final class StorageStats {
    private long availableBytes;
    private long totalBytes;
    private File dir;

    public static StorageStats of(File dir) {
        StorageStats stats = new StorageStats();
        stats.dir = dir;

        try {
            // A null dir throws inside the try as well, so it also yields zero bytes.
            StatFs statfs = new StatFs(dir.getAbsolutePath());
            long size = statfs.getBlockSize();
            long total = statfs.getBlockCount();
            long available = statfs.getAvailableBlocks();
            // Sizes are block counts times block size; for example, 1000 available blocks of 4096
            // bytes give 4096000 bytes.
            stats.totalBytes = total * size;
            stats.availableBytes = available * size;
            return stats;
        } catch (Exception e) {
            stats.availableBytes = 0;
            stats.totalBytes = 0;
            return stats;
        }
    }

    public final long getAvailableBytes() {
        return availableBytes;
    }

    @Override
    public final String toString() {
        return String.format("[%s : %d / %d]", this.dir == null ? "NULL" : this.dir.getAbsolutePath(), this.availableBytes, this.totalBytes);
    }
}
