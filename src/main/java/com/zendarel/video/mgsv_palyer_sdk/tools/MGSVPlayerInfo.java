/*
 * Builds the player configuration objects handed to the player library, keeping one static
 * MGPlayerConfig as a cache. onlineConfig fills that cache from the "config" string kept by
 * MGSVSharedPreferUtil. That string is parsed into an MGSVConfigBean and copied field by field
 * into the property, CDN, Dolby and optional logo sections. initPlayingVideoConfig returns the
 * cached config, or a fresh one with hard-coded defaults while the cache is still null, so
 * onlineConfig must run first for stored settings to apply. LogoConfigAutoChange separately builds
 * a standalone logo sequence with one banner logo entry.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVConfigBean;
import com.ixvevik.player.playerConfig.MGCDNConfig;
import com.ixvevik.player.playerConfig.MGDolbyConfig;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGPlayerPropertyConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

public class MGSVPlayerInfo
{
    /**
     * Null until onlineConfig parses a stored config, then replaced by a new object on each
     * successful parse; both getters share it.
     */
    private static MGPlayerConfig mOnlineConfig;

    public static MGPlayerConfig initPlayingVideoConfig()
    {
        MGPlayerConfig mgPlayerConfig = null;
        // instanceof is false for null, so this branch runs exactly when onlineConfig has not yet
        // produced a config.
        if(!(mOnlineConfig instanceof MGPlayerConfig))
        {
            mgPlayerConfig = new MGPlayerConfig();
            mgPlayerConfig.getPlayerPropertyConfig().hlsQuickStart = true;
            mgPlayerConfig.getPlayerPropertyConfig().isHlsQuickSeek = true;
            mgPlayerConfig.getPlayerPropertyConfig().isHwDecoder = true;
            // Both timeouts get the same value; its unit is whatever the player library defines
            // for these fields.
            mgPlayerConfig.getPlayerPropertyConfig().bufferingTimeout = 6000000;
            mgPlayerConfig.getPlayerPropertyConfig().loadingTimeout = 6000000;
        }
        else
        {
            // Returns the shared instance itself, so changes a caller makes to it are seen by
            // later callers.
            mgPlayerConfig =  mOnlineConfig;
        }

        return mgPlayerConfig;
    }


    public static MGPlayerConfig onlineConfig(Context context, boolean isNeedLogoConfig){
        // When the stored string is empty or fails to parse, the method returns the existing
        // cached config unchanged, which may still be null.
        String  config = MGSVSharedPreferUtil.read(context, "config");

        if(!TextUtils.isEmpty(config)){
            MGSVConfigBean bean =  MGSVPlayerParseTool.parseMGSVConfigBean(config,context,false);

            if(bean != null){
                mOnlineConfig = new MGPlayerConfig();
                MGPlayerPropertyConfig pp = mOnlineConfig.getPlayerPropertyConfig();
                if(pp != null){
                    pp.addrFamilyPriority = bean.getAddrFamilyPriority();
                    // Values outside 0..2 are clamped to 2: for example 5 or -1 both become 2,
                    // while 0, 1 and 2 pass through.
                    if(bean.getAddrFamilyPriority() > 2 || bean.getAddrFamilyPriority() < 0){
                        pp.addrFamilyPriority = 2;
                    }
                    pp.hlsKeyPath = bean.getHlsKeyPath();
                    pp.isHwDecoder = bean.isHwDecoder();
                    pp.dnsCache =  bean.getDnsCache();
                    pp.hlsQuickStart = bean.isHlsQuickStart();
                    pp.httpKeepAlive = bean.isHttpKeepAlive();
                    pp.playbackRate = bean.getPlaybackRate();
                    pp.bufferingTimeLimit = bean.getBufferingTimeLimit();
                    pp.loadingTimeout = bean.getLoadingTimeout();
                    pp.bufferingTimeout = bean.getBufferingTimeout();
                    pp.rtmpLowLatency = bean.isHlsQuickStart();
                    pp.reconnectTimeout = bean.getReconnectTimeout();
                    pp.mutePlay= bean.isMutePlay();
                    pp.flvProbeSize =bean.getFlvProbeSize();
                    pp.isHlsQuickSeek = bean.isHlsQuickSeek();
                    pp.downloadRate= bean.getDownloadRate();
                    pp.tsDownloadCntPrepared = bean.getTsDownloadCntPrepared();

                    pp.minCachedMilliSecondWhenSeeking = bean.getMinCachedMSecWhenSeeking();

                    pp.hlsVodCacheEnabled = bean.isHlsVodCacheEnabled();

                    pp.bufferDataPrepared = bean.isBufferDataPrepared();
                    MGSVLogUtil.i("VIDEO_CONFIG","Set Player Config == "+pp.toString());
                }

                MGCDNConfig cdn = mOnlineConfig.getCDNConfig();
                if(cdn  != null){
                    // A null map from the bean leaves the cdnDomain set by MGPlayerConfig's
                    // constructor.
                    if(bean.getCdnMap() != null){
                        cdn.cdnDomain= bean.getCdnMap();
                    }
                    MGSVLogUtil.i("VIDEO_CONFIG","Set CDN Config == "+cdn.toString());

                }
                MGDolbyConfig dolby = mOnlineConfig.getDolbyConfig();
                if(dolby  != null){
                    // A bean value of -2 is replaced by a default, 1 for the first three Dolby
                    // fields and 0 for the main index; for example a DapOnOff of -2 gives 1, while
                    // 0 stays 0.
                    dolby.mDolbyDapOnOff= bean.getDolbyDapOnOff() != -2?bean.getDolbyDapOnOff():1;
                    dolby.mDolbyDialogEnhancementGain= bean.getDolbyDialogEnhancementGain()!= -2?bean.getDolbyDialogEnhancementGain():1;
                    dolby.mDolbyEndPoint= bean.getDolbyEndPoint()!= -2?bean.getDolbyEndPoint():1;
                    dolby.mDolbyMainIndex= bean.getDolbyMainIndex()!= -2?bean.getDolbyMainIndex():0;
                    MGSVLogUtil.i("VIDEO_CONFIG","Set Dolby Config == "+dolby.toString());

                }

                // When false, the logo section keeps whatever MGPlayerConfig's constructor set.
                if(isNeedLogoConfig) {
                    MGSequenceConfig logo = mOnlineConfig.getLogoConfig();
                    if (logo != null) {
                        if (bean.getLogoSeqInfoList() != null) {
                            logo.logoInfos = bean.getLogoSeqInfoList();
                        }
                        MGSVLogUtil.i("VIDEO_CONFIG", "Set Logo Config == " + logo.logoInfos.toString());
                    }
                }

            }
        }


        return mOnlineConfig;
    }

    /**
     * Builds a new MGSequenceConfig on each call without touching the cached config, so the caller
     * must apply the result. It holds exactly one banner-logo entry anchored top-right, with the
     * three scale arguments copied unchanged and the image path looked up from MGSVLocalImage
     * under "BANNER_LOGO".
     */
    public static MGSequenceConfig LogoConfigAutoChange(Context context,double scaleH,double scaleV,double scale){
        MGSVLogUtil.d("VIDEO_CONFIG","scaleH="+scaleH+"scaleV=="+scaleV+"  scale="+scale);

        MGSequenceConfig logoConfig =  new MGSequenceConfig();
        MGSequenceConfig.SeqInfo info = new MGSequenceConfig.SeqInfo();
        info.paddingScaleH = scaleH;
        info.paddingScaleV = scaleV;
        info.scale = scale;
        info.type = MGSequenceConfig.SeqType.BANNER_LOGO;
        // The path lookup runs twice, once for this log line and once for the assignment below.
        MGSVLogUtil.i("BANNER_LOGO","MGSVPlayerInfo LogoConfigAutoChange: getPath "+ MGSVLocalImage.getPath(context,"BANNER_LOGO"));
        info.path =  MGSVLocalImage.getPath(context,"BANNER_LOGO");
        info.alignment = MGSequenceConfig.SeqAlignment.TOP_RIGHT;
        logoConfig.logoInfos.add(info);

        return logoConfig;

    }


    /**
     * Returns a fixed string literal rather than reading it from build metadata.
     */
    public static String getMGSVSDKVersion(){
        return "v11.5.9.1";
    }

}
