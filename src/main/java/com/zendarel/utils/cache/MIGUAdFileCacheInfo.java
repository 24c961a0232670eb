package com.zendarel.utils.cache;

/**
 * One cached ad file (video, picture or zipped page): where it came from, its md5, its suffix,
 * its state, where it lies and when it was saved.
 */
public class MIGUAdFileCacheInfo {
    /**
     * Public fields with no checks; each may be null or zero.
     */
    public String url;
    public String md5;
    public String fileSuffix;
    public int cacheState;
    public String filePath;
    public long saveTime;
}
