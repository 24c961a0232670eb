package com.zendarel;

/**
 * Size of a banner, full-screen or interstitial ad in pixels. A size is valid for a kind when it
 * keeps that kind's aspect ratio (width / height within 10 %); the interstitial takes only its
 * own size.
 */
public class MIGUAdSize {
    public static final MIGUAdSize BANNER = new MIGUAdSize(640, 100);
    public static final MIGUAdSize FULLSCREEN = new MIGUAdSize(640, 960);
    public static final MIGUAdSize INTERSTITIAL = new MIGUAdSize(600, 500);

    private final int mWidth;
    private final int mHeight;

    public MIGUAdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isSizeValid(MIGUAdSize kind) {
        if (mWidth <= 0 || mHeight <= 0 || kind == null) {
            return false;
        }
        float ratio = (float) mWidth / mHeight;
        float kindRatio = (float) kind.mWidth / kind.mHeight;
        // Tolerance is relative to the kind's ratio: BANNER is 6.4, so ratios 5.76–7.04 pass and
        // 600×100 (6.0) is valid.
        return Math.abs(ratio - kindRatio) <= kindRatio * 0.1f;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MIGUAdSize)) {
            return false;
        }
        MIGUAdSize other = (MIGUAdSize) o;
        return mWidth == other.mWidth && mHeight == other.mHeight;
    }

    @Override
    public int hashCode() {
        // Equal sizes give equal hashes, matching equals.
        return mWidth * 31 + mHeight;
    }
}
