/*
 * Reports fixed build facts: a version string and a JSON description of player features.
 * playerVersion joins the fixed version constant with the module configuration value, and
 * queryPlayerFeatures puts that string into the JSON document. Everything is built from literals
 * on each call, with no shared state beyond the constants. On a JSONException, queryPlayerFeatures
 * returns an empty string.
 */
package com.ixvevik.player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGVersion {
    private static final String TAG = MGVersion.class.getName();

    private static final String sPlayerVer = "v9.9.4.6";
    private static final String sVRVer = "2.0.8-release";
    private static final String sCodecVer = "2.0.0";



    /**
     * SDK支持的终端类型
     */
    public enum SdkFlavor {
        MGSDK_UNKNOWN,
        MGSDK_PHONE,
        MGSDK_TV
    }

    public static SdkFlavor getSdkFlavor() {
        // The UNKNOWN default is overwritten straight away, so this method always returns
        // MGSDK_PHONE.
        SdkFlavor sdkFlavor = SdkFlavor.MGSDK_UNKNOWN;
        sdkFlavor = SdkFlavor.MGSDK_PHONE;
        return sdkFlavor;
    }

    private static String libVRVersion(){
       return sVRVer;
    }

    private static String libCodecVersion() {
        return sCodecVer;
    }

    // fixed module configuration of this build
    protected static long getMGModuleConfig() {
        // The value is also appended to playerVersion() and is cast to int at the start of
        // queryPlayerFeatures.
        return 29L;
    }

    public static String playerVersion() {
        // With the constants above this gives "v9.9.4.6.29-SNAPSHOT".
        return sPlayerVer + "." + getMGModuleConfig() + "-SNAPSHOT";
    }

    /**
     * Builds {"FeatureList":[{"version":..., "platform":"Android", "Features":[...]}]}. Each
     * category object has a name, a code and either a "support" flag or a "Subfeatures" array; the
     * Dolby audio and Formats categories also have no support flag.
     */
    public static String queryPlayerFeatures(){
        int mgModuleConfig = (int)getMGModuleConfig();

        // Stays empty unless the whole document is built, because toString is called only as the
        // last step inside the try.
        String featureJsonString = "";

        try{

            // featureList is the outer object. FeatureListJsonArray holds the single versionJson,
            // and FeaturesJsonArray collects the category lists.
            JSONObject featureList = new JSONObject();
            JSONArray FeatureListJsonArray = new JSONArray();
            JSONObject versionJson = new JSONObject();
            JSONArray FeaturesJsonArray = new JSONArray();

            // Uses the same string as playerVersion(), so the JSON and that method always agree.
            versionJson.put("version", playerVersion());
            versionJson.put("platform", "Android");

            JSONObject dolbySound = new JSONObject();
            JSONArray audioList = new JSONArray();
            dolbySound.put("name", "Dolby");
            // Category codes are multiples of 10000, and the subfeatures of a category count up
            // from its code by one (10001, 10002, 10003 here).
            dolbySound.put("code", 10000);
            JSONArray audioSubfeatures = new JSONArray();
            JSONObject dolbyDialogEnhancement = new JSONObject();
            dolbyDialogEnhancement.put("name", "DialogEnhancer");
            dolbyDialogEnhancement.put("support", true);
            dolbyDialogEnhancement.put("code", 10001);
            JSONObject dolbyEnvironmentalAudioMixing = new JSONObject();
            dolbyEnvironmentalAudioMixing.put("name", "Surround");
            dolbyEnvironmentalAudioMixing.put("support", true);
            dolbyEnvironmentalAudioMixing.put("code", 10002);
            JSONObject audioMultiplexing = new JSONObject();
            audioMultiplexing.put("name", "MultiplexedStreams");
            audioMultiplexing.put("support", true);
            audioMultiplexing.put("code", 10003);

            audioSubfeatures.put(dolbyDialogEnhancement);
            audioSubfeatures.put(dolbyEnvironmentalAudioMixing);
            audioSubfeatures.put(audioMultiplexing);
            dolbySound.put("Subfeatures", audioSubfeatures);

            audioList.put(dolbySound);


            // A category with no subfeatures carries "support" directly, and like every category
            // it is wrapped in its own one-element array.
            JSONObject FFT = new JSONObject();
            JSONArray FFTList = new JSONArray();
            FFT.put("name", "FFT");
            FFT.put("support", true);
            FFT.put("code", 20000);
            FFTList.put(FFT);


            // 加密
            JSONArray EncryptFeatureList = new JSONArray();
            // Two subfeatures, 30001 and 30002, under code 30000.
            JSONObject encryptFeature = new JSONObject();
            encryptFeature.put("name", "EncryptHls");
            encryptFeature.put("code", 30000);
            JSONArray encryptJsonArray = new JSONArray();
            JSONObject encryptChinaDrm = new JSONObject();
            encryptChinaDrm.put("name", "EncryptHLS_ChinaDRM");
            encryptChinaDrm.put("support", true);
            encryptChinaDrm.put("code", 30001);
            encryptJsonArray.put(encryptChinaDrm);
            JSONObject encryptMgDrm = new JSONObject();
            encryptMgDrm.put("name", "EncryptHLS_MGDRM");
            encryptMgDrm.put("support", true);
            encryptMgDrm.put("code", 30002);
            encryptJsonArray.put(encryptMgDrm);
            encryptFeature.put("Subfeatures", encryptJsonArray);
            EncryptFeatureList.put(encryptFeature);

            // 播放格式
            JSONObject PlayFormatsSupport = new JSONObject();
            JSONArray PlayFormatsSupportList = new JSONArray();
            PlayFormatsSupport.put("name", "Formats");
            PlayFormatsSupport.put("code", 40000);
            JSONArray PlayformatsJsonArray = new JSONArray();

                    JSONObject aacFormat = new JSONObject();
                    aacFormat.put("name", "aac");
                    aacFormat.put("support", true);
                    aacFormat.put("code", 40001);

                    JSONObject ac3Format = new JSONObject();
                    ac3Format.put("name", "ac3");
                    ac3Format.put("support", true);
                    ac3Format.put("code", 40002);

                    JSONObject flvFormat = new JSONObject();
                    flvFormat.put("name", "flv");
                    flvFormat.put("support", true);
                    flvFormat.put("code", 40003);

                    JSONObject hlsFormat = new JSONObject();
                    hlsFormat.put("name", "hls");
                    hlsFormat.put("support", true);
                    hlsFormat.put("code", 40004);

                    JSONObject mp4Format = new JSONObject();
                    mp4Format.put("name", "mp4");
                    mp4Format.put("support", true);
                    mp4Format.put("code", 40005);

            PlayformatsJsonArray.put(aacFormat);
            PlayformatsJsonArray.put(ac3Format);
            PlayformatsJsonArray.put(flvFormat);
            PlayformatsJsonArray.put(hlsFormat);
            PlayformatsJsonArray.put(mp4Format);
            PlayFormatsSupport.put("Subfeatures", PlayformatsJsonArray);
            PlayFormatsSupportList.put(PlayFormatsSupport);

            // Codec names repeat some format names (aac, ac3) but use the 50000 range, so a
            // consumer must use the code, not the name, to tell them apart.
            JSONObject AVCodecSupport = new JSONObject();
            JSONArray AVCodecSupportList = new JSONArray();
            AVCodecSupport.put("name", "Codec");
            AVCodecSupport.put("code", 50000);
            JSONArray AVCodecList = new JSONArray();

                JSONObject h264Codec = new JSONObject();
                h264Codec.put("name", "h264");
                h264Codec.put("support", true);
                h264Codec.put("code", 50001);
                JSONObject h265Codec = new JSONObject();
                h265Codec.put("name", "h265");
                h265Codec.put("support", true);
                h265Codec.put("code", 50002);
                JSONObject aacCodec = new JSONObject();
                aacCodec.put("name", "aac");
                aacCodec.put("support", true);
                aacCodec.put("code", 50003);
                JSONObject ac3Codec = new JSONObject();
                ac3Codec.put("name", "ac3");
                ac3Codec.put("support", true);
                ac3Codec.put("code", 50004);

            AVCodecList.put(h264Codec);
            AVCodecList.put(h265Codec);
            AVCodecList.put(aacCodec);
            AVCodecList.put(ac3Codec);
            AVCodecSupport.put("Subfeatures", AVCodecList);
            AVCodecSupportList.put(AVCodecSupport);

            // Like FFT, a flat entry with "support" and no subfeatures.
            JSONObject timeShiftSupported = new JSONObject();
            JSONArray timeShiftSupportedList = new JSONArray();
            timeShiftSupported.put("name", "TimeShift");
            timeShiftSupported.put("support", true);
            timeShiftSupported.put("code", 60000);
            timeShiftSupportedList.put(timeShiftSupported);

            // Two protocol subfeatures, 70001 and 70002.
            JSONObject TransProtocolType = new JSONObject();
            JSONArray TransProtocolTypeList = new JSONArray();
            TransProtocolType.put("name", "TransProtocol");
            TransProtocolType.put("code", 70000);
            JSONArray TransProtocols = new JSONArray();

                JSONObject httpProtocol = new JSONObject();
                httpProtocol.put("name", "HTTP");
                httpProtocol.put("support", true);
                httpProtocol.put("code", 70001);
                JSONObject rtmpProtocol = new JSONObject();
                rtmpProtocol.put("name", "RTMP");
                rtmpProtocol.put("support", true);
                rtmpProtocol.put("code", 70002);

            TransProtocols.put(httpProtocol);
            TransProtocols.put(rtmpProtocol);

            TransProtocolType.put("Subfeatures", TransProtocols);
            TransProtocolTypeList.put(TransProtocolType);

            // Hardware decoding is listed per codec, using upper-case names unlike the lower-case
            // names in the Codec category.
            JSONObject HWDecoderType = new JSONObject();
            JSONArray HWDecoderTypeList = new JSONArray();
            HWDecoderType.put("name", "HWDecoder");
            HWDecoderType.put("code", 80000);
            JSONArray HWVideoCodecList = new JSONArray();

                    JSONObject H264HWDecode = new JSONObject();
                    H264HWDecode.put("name", "H264");
                    H264HWDecode.put("support", true);
                    H264HWDecode.put("code", 80001);
                    JSONObject H265HWDecode = new JSONObject();
                    H265HWDecode.put("name", "H265");
                    H265HWDecode.put("support", true);
                    H265HWDecode.put("code", 80002);

            HWVideoCodecList.put(H264HWDecode);
            HWVideoCodecList.put(H265HWDecode);
            HWDecoderType.put("Subfeatures", HWVideoCodecList);
            HWDecoderTypeList.put(HWDecoderType);

            // One subfeature, 90001, under 90000.
            JSONObject VRVideoType = new JSONObject();
            JSONArray VRVideoTypeList = new JSONArray();
            VRVideoType.put("name", "VRVideo");
            VRVideoType.put("code", 90000);

            JSONArray VRVideoTypeFeatures = new JSONArray();
                JSONObject VRVideo360Panoramic = new JSONObject();
                VRVideo360Panoramic.put("name", "360 panoramic");
                VRVideo360Panoramic.put("support", true);
                VRVideo360Panoramic.put("code", 90001);
            VRVideoTypeFeatures.put(VRVideo360Panoramic);

            VRVideoType.put("Subfeatures", VRVideoTypeFeatures);
            VRVideoTypeList.put(VRVideoType);


            // The order of these eight puts sets the order in Features. Each element is itself an
            // array, so a consumer reads a category as Features[i][0].
            FeaturesJsonArray.put(FFTList);
            FeaturesJsonArray.put(EncryptFeatureList);
            FeaturesJsonArray.put(PlayFormatsSupportList);
            FeaturesJsonArray.put(AVCodecSupportList);
            FeaturesJsonArray.put(timeShiftSupportedList);
            FeaturesJsonArray.put(TransProtocolTypeList);
            FeaturesJsonArray.put(HWDecoderTypeList);
            FeaturesJsonArray.put(VRVideoTypeList);


            // Attached only after every category is complete, so a failure earlier in the block
            // leaves featureList without a "FeatureList" key.
            versionJson.put("Features", FeaturesJsonArray);
            FeatureListJsonArray.put(versionJson);

            featureList.put("FeatureList", FeatureListJsonArray);
            featureJsonString = featureList.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }

        return featureJsonString;
    }
}
