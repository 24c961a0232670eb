/*
 * Caches DRM keys ahead of playback and initializes the DRM layer once per process. cacheDRMKey
 * builds a throwaway player from MGMediaFactory and hands it the secure key path with a
 * key-request session type. It then prepares the player asynchronously, reports success or failure
 * through IMGDRMCacheKeyListener, and releases it. initMGDrm, which MGMediaFactory calls before
 * creating each native player, loads the native DRM library with the factory's key and runs
 * DrmUtils.init. Static flags keep each step from repeating once it has succeeded.
 */
package com.ixvevik.player;

import android.content.Context;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.mgdrm.MGDRMNativeLoader;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.util.DrmUtils;
import com.ixvevik.player.view.MGTimedText;

public class MGDRM {

    public static final String TAG = "MGDRM";
    public static final String MGDRM_ERROR_KEY = "drm_error";
    public static final String MGDRM_ACTION_KEY = "drm_action";

    public static final int MGDRM_ACTION_INDIVIDUALIZATION = 1;
    public static final int MGDRM_ACTION_INIT = 2;
    public static final int MGDRM_ACTION_CREATESESSION = 3;
    public static final int MGDRM_ACTION_UPDATESESSION = 4;
    public static final int MGDRM_MODULE_NOT_SUPPORT = 5;

    public static final int CDRM_SESSION_PLAY_ONLINE     = 0;
    public static final int CDRM_SESSION_PLAY_OFFLINE    = 1;
    public static final int CDRM_SESSION_REQ_KEY         = 2;

    /**
     * Used only as tsDownloadCntPrepared in the config of the key-caching player.
     */
    private static final int TS_DOWNLOAD_CNT_PREPARED = 3;

    /**
     * Empty until the first initMGDrm call sets it to the application's package name.
     */
    private static String clientId = "";
    /**
     * The two flags are tracked separately, so a failed native load is retried on the next
     * initMGDrm while DrmUtils.init runs only once.
     */
    private static boolean drmInitialized = false;
    private static boolean nativeLibInitialized = false;

    /**
     * Detaches the listener before calling release. A null player is ignored.
     */
    private static void releasePlayer(IMGPlayer player) {
        if(player != null) {
            player.setPlayerEventLisenter(null);
            player.release();
        }
    }

    public interface IMGDRMCacheKeyListener {
        void onKeyResponse(int errCode, int errSubCode);
    }

    public static final int MGDRM_CacheKey_RET_FAIL = -1;
    public static final int MGDRM_CacheKey_RET_SUC = 0;

    public static void cacheDRMKey(Context context, String url, final IMGDRMCacheKeyListener listener) {
        MGLog.i(TAG, "cacheDRMKey " + url);

        try {
            final Context ctx = context.getApplicationContext();

            // getPlayer returns null when library verification has not succeeded, and it throws if
            // the native libraries failed to load. A throw lands in the catch below.
            final IMGPlayer player = MGMediaFactory.getPlayer(ctx);

            // Returning here calls no listener method, so the caller gets no response at all.
            if(player == null)
                return;

            player.setDataSource(url);

            // Only the native player is given an MGPlayerConfig. Other IMGPlayer types skip this
            // step.
            if(player instanceof MGMediaPlayer) {
                MGPlayerConfig playerConfig = new MGPlayerConfig();
                playerConfig.getPlayerPropertyConfig().tsDownloadCntPrepared = TS_DOWNLOAD_CNT_PREPARED;
                ((MGMediaPlayer)player).initConfig(playerConfig);
            }

            String path = DrmUtils.getSecurePath(ctx);
            // Passes the secure path from DrmUtils with CDRM_SESSION_REQ_KEY, not with either of
            // the play session types.
            player.setDrmKeyPath(path, CDRM_SESSION_REQ_KEY);

            player.prepareAsync();

            player.setPlayerEventLisenter(new IMGPlayerListener() {
                @Override
                public void onPrepared(IMGPlayer mp) {
                    // Success is reported only when the prepared stream has nonzero width and
                    // height. Otherwise the player is still released, but the listener hears
                    // nothing.
                    if(mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                        if(listener != null) {
                            listener.onKeyResponse(MGDRM_CacheKey_RET_SUC, 0);
                        }
                    }

                    releasePlayer(mp);
                }

                @Override
                public void onPreCompletion(IMGPlayer mp) {

                }

                @Override
                public void onCompletion(IMGPlayer mp,int error) {

                }

                @Override
                public void onDotSeekComplete(IMGPlayer mp) {

                }

                @Override
                public void onBufferingUpdate(IMGPlayer mp, int percent) {

                }

                @Override
                public void onSeekComplete(IMGPlayer mp) {

                }

                @Override
                public void onBufferSeek(IMGPlayer mp, int seekms) {

                }

                @Override
                public void onPlayPercent(IMGPlayer mp, int percent) {

                }

                @Override
                public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sar_num, int sar_den) {

                }


                // Failure is reported with impl_err as the sub-code. The four-argument onError
                // below does nothing, so an error that arrives only through that overload produces
                // no response.
                @Override
                public boolean onError(IMGPlayer mp, int framework_err, int impl_err) {
                    if(listener != null) {
                        listener.onKeyResponse(MGDRM_CacheKey_RET_FAIL, impl_err);
                    }

                    releasePlayer(mp);

                    return false;
                }

                @Override
                public boolean onError(IMGPlayer mp, int category, int type, int extra) {
                    return false;
                }

                @Override
                public boolean onInfo(IMGPlayer mp, int what, int extra) {
                    return false;
                }

                @Override
                public boolean onBitrateChangeReq(IMGPlayer mp, int category, int extra) {
                    return false;
                }

                @Override
                public boolean dataCallback(IMGPlayer mp, int what, int checksum, byte[] data) {
                    return false;
                }

                @Override
                public void onAIInfo(IMGPlayer mp, int what, String info) {

                }

                @Override
                public void onHttpProxyError(IMGPlayer mp, String url, int errCode) {

                }

                @Override
                public void onTimedText(IMGPlayer mp, MGTimedText text) {

                }

                @Override
                public void onSeiInfo(IMGPlayer mp, byte[] data){

                }

                @Override
                public void onIPv6FailedInfo() {

                }

                @Override
                public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) {

                }
            });
        }
        catch (Exception ex)
        {
            // Any exception during setup is only printed, and the listener is not called.
            ex.printStackTrace();
        }
    }

    public static String getClientId() {
        return clientId;
    }

    /**
     * Synchronized so that concurrent getPlayer calls cannot both run the native load or
     * DrmUtils.init.
     */
    public static synchronized void initMGDrm(Context context) {
        long startTimeMs = System.currentTimeMillis();
        MGLog.i(TAG, "before initMGDRM %lld ms" + startTimeMs);

        if(!nativeLibInitialized) {
            // Uses the key stored by MGMediaFactory.initLibrary. A false result leaves the flag
            // unset, so the next call tries the load again.
            nativeLibInitialized = MGDRMNativeLoader._initNativeLibrary(
                    context.getApplicationContext(), MGMediaFactory.libraryKey);
            MGLog.i(TAG, "MGDRM IsInit= " + nativeLibInitialized);
        }

        if(!drmInitialized) {
            DrmUtils.init(context);
            clientId = context.getPackageName();
            drmInitialized = true;
        }

        long endTimeMs = System.currentTimeMillis();
        MGLog.i(TAG, "end initMGDRM consume %lld ms " + (endTimeMs - startTimeMs));
    }
}
