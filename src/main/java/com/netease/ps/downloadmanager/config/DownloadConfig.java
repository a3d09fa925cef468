/*
 * Holds three download tuning values and is built only through the static factories, since the
 * constructor is private; create stores its arguments without checking them, and defaultConfig
 * passes preset values.
 */
package com.netease.ps.downloadmanager.config;

public class DownloadConfig {
    public int parallelDownloadCount;
    public int blockSize;
    public int redirectLimit;
    
    private DownloadConfig() {
    }
    
    public static DownloadConfig defaultConfig() {
        // The block size here is 1536 * 1024 = 1,572,864.
        return create(3, 1536 * 1024, 20);
    }
    
    public static DownloadConfig create(int count, int size, int redirectLimit) {
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.parallelDownloadCount = count;
        downloadConfig.blockSize = size;
        downloadConfig.redirectLimit = redirectLimit;
        return downloadConfig;
    }

    @Override
    public String toString() {
        return super.toString() + "(ParallelDownloadCount: " + parallelDownloadCount + ", BlockSize: " + blockSize + ", RedirectLimit: " + redirectLimit + ")";
    }
}
