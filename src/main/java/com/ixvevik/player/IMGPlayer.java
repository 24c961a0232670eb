/*
 * Declares the contract for a media player. A caller registers a listener, gives a data source in
 * one of four forms, can set a start offset, calls prepareAsync, and then drives playback with
 * start, pause, seekTo and stop before reset or release. Beyond playback, the contract offers
 * queries for position, buffers, bitrates, frame rates and traffic, along with track selection,
 * Dolby audio controls, snapshots and recording. Most of the file is integer constants in separate
 * numeric ranges for info events, error codes, feature and codec groups, player states, bit flags
 * and AV-diff end reasons. A nested enum carries the quality-switch modes with their int values.
 */
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;

import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public interface IMGPlayer {
    /**
     * Register the listener before calling prepareAsync. Preparation is asynchronous and returns
     * nothing, so its outcome can reach the caller only through a callback, never through a return
     * value.
     */
    void setPlayerEventLisenter(IMGPlayerListener IMGPlayerEventListener);

    /*设置播放器数据源，这个方法只是设置数据源，实际播放前需要调用prepareAsync()*/
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Takes a plain URL string. It declares the same four exceptions as the Context and Uri form,
     * including the checked IOException, which every caller must catch or rethrow.
     */
    void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Takes a caller-supplied IMediaDataSource. This is the only setDataSource form that declares
     * no exception, so it raises no checked failure at the call site.
     */
    void setDataSource(IMediaDataSource mediaDataSource);

    /**
     * Takes a file descriptor. It lists IOException, IllegalArgumentException and
     * IllegalStateException but not SecurityException, unlike the two URL forms.
     */
    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * The offset is in milliseconds, the same unit that seekTo takes.
     */
    void setSeekAtStart(long msec);

    /**
     * Only IllegalStateException is declared, so calling it out of order is the failure a caller
     * handles here. Whether preparation succeeds is never returned by this call.
     */
    void prepareAsync() throws IllegalStateException;

    /**
     * The mode is one of MGChangeQualityMode's three constants. Its getValue gives 0, 1 or 2 when
     * the choice has to be passed on as an int.
     */
    void playQuality(String qualityName, MGChangeQualityMode mode);

    /**
     * The boolean result lets the caller tell whether the new URL was accepted.
     */
    boolean setNewGSLBUrl(String url);

    /**
     * start, stop and pause each declare IllegalStateException. Each one is therefore valid only
     * in some player states, which are named by the STATE_ constants near the end.
     */
    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    long getDuration();

    boolean isPlayable();

    long getCurrentPosition();

    int getDownloadSpeed();

    float getWatchedDur();

    int getBufferingPercentage();

    long getCurrentPTS();

    /**
     * Like the other playback controls, this can throw IllegalStateException. Whether seeking
     * works on a live source is also affected by setLiveSeek and setLivePlaySeekable, and the
     * MEDIA_INFO_NOT_SEEKABLE code exists for media that cannot seek.
     */
    void seekTo(long msec) throws IllegalStateException;

    void release();

    /**
     * The contract keeps reset separate from release, so a caller chooses between the two when
     * tearing down playback.
     */
    void reset();

    /**
     * Left and right volume are separate floats, so the two channels can be set independently.
     * setMutePlay is a distinct switch from volume.
     */
    void setVolume(float leftVolume, float rightVolume);

    void setMutePlay(boolean mute);

    void setSurface(Surface surface);

    void setAudioStreamType(int streamtype);

    boolean isPlaying();

    /**
     * Returns a boolean, so an unsupported rate can be refused instead of throwing.
     */
    boolean setPlaybackRate(float rate);

    boolean isLooping();

    /**
     * The caller chooses the bitmap's width and height for the snapshot.
     */
    Bitmap getCurrentSnapshot(int width, int height);

    /**
     * Takes a timeout in milliseconds, so this call can wait up to that long for the info Bundle.
     */
    Bundle getSnapshotInfo(int timeOutMs);

    String getDataSource();

    int getCurrentSeq();

    /**
     * Selection needs both an index and a track type, while deselectTrack takes only the index.
     * getSelectedTrack asks by type alone.
     */
    boolean selectTrack(int index, int type);

    boolean deselectTrack(int index);

    int getSelectedTrack(int trackType);

    int getVideoHeight();

    int getVideoWidth();

    /**
     * The sample aspect ratio is the pair SarNum over SarDen. The displayed width equals the coded
     * width times num divided by den. For example, 1440 by 1080 with a ratio of 4 over 3 displays
     * 1920 wide.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    void setLiveSeek(boolean linkSeek);

    void enableAccurateSeek(boolean isenable);

    /**
     * Four queries describe the buffer. Total, used and available are long sizes, and
     * getBufferAvailMSec gives the available amount as a duration in milliseconds.
     */
    long getBufferTotalSize();

    long getBufferUsedSize();

    long getBufferAvailSize();

    long getBufferAvailMSec();

    /**
     * Needs a Context in addition to the float brightness value.
     */
    void setBrightness(Context context, float value);

    /**
     * Takes the key path together with a length argument.
     */
    void setDrmKeyPath(String keyPath, int length);

    void setLivePlaySeekable(boolean seekable);

    /**
     * Two ints set how often bandwidth is calculated and how many samples go into each
     * calculation.
     */
    void setBandWidthCaclFreq(int Freq, int samples);

    void setFlvProbeSize(int probeSize);

    //将bitmap像素数据发送给native
    void sendBmpDataToNative(int width, int height, int[] pixels);

    /**
     * Video, audio and subtitle tracks come from three separate calls. Each returns an ITrackInfo
     * array for one kind.
     */
    ITrackInfo[] getVideoTracks();

    ITrackInfo[] getAudioTracks();

    ITrackInfo[] getSubtitleTracks();

    /**
     * Display and decoder rates are separate floats, so a caller can compare what is decoded with
     * what is shown.
     */
    float getDisplayFPS();

    float getDecoderFPS();

    Bundle getStatisticsPeriodDownloadInfos();

    /**
     * The audio/video drift is returned as a float. The AVDIFFEVENT codes and AVDIFF_END_REASON
     * values later in the file describe when a drift episode starts and ends.
     */
    float getAVDiff();

    double getAVq2dBaseTime();

    /**
     * The parameter is named Map, the same as its type. Java keeps variable names and type names
     * apart, so this compiles.
     */
    void addSQMParameter(Map<String, String> Map);

    //获取音/视频缓存时长（单位：ms）
    long getAudioCachedDuration();

    /**
     * Uses the millisecond unit stated for the audio counterpart.
     */
    long getVideoCachedDuration();

    //获取帧踢出次数
    long getFrameDropped();

    //获取码率（单位kb）
    int getAudioBitrate();

    /**
     * Uses the kb unit stated for the audio bitrate.
     */
    int getVideoBitrate();

    //回调输出音频解码数据时需要调用
    void setAudioRenderDataCallbackEnable(boolean audioCallbackEnable);

    /**
     * Tells whether the current audio goes through the Dolby codec. This is separate from whether
     * openDolby has been called.
     */
    boolean isUsingDolbyCodec();

    /**
     * openDolby takes a string parameter and closeDolby takes none. The DOLBY_OPEN and DOLBY_CLOSE
     * info codes are the matching event numbers.
     */
    void openDolby(String dolbyParam);

    void closeDolby();

    /**
     * Each Dolby setter here declares MGIllegalArgumentException for values it rejects. The
     * DLB_DECODE constants near the end give accepted values: dialog gain 0, 1, 6 or 12; DAP 0 or
     * 1; endpoint 1 or 2.
     */
    void setDolbyAssociatedIndex(int index) throws MGIllegalArgumentException;

    void setDolbyDapOnoff(int onoff) throws MGIllegalArgumentException;

    void setDolbyDialogEnhancementGain(int gain) throws MGIllegalArgumentException;

    void setDolbyEndpoint(int endpoint) throws MGIllegalArgumentException;

    void setDolbyMainAssoPref(int pref) throws MGIllegalArgumentException;

    void setDolbyMainIndex(int index) throws MGIllegalArgumentException;

    void setDolbyMixerSwitch(int mixerSwitch) throws MGIllegalArgumentException;

    /**
     * Unlike its neighbours, this takes a file path and declares no exception.
     */
    void setDolbyOutputWave(String wavePath);

    /*网络流量统计*/
    Bundle getTrafficDataStat(boolean isStop);

    /**
     * The map's keys and values are both strings. It is applied as a host redirect table.
     */
    void redirectHostSet(Map<String, String> ipMap);

    /**
     * Takes the total track count, the chosen index and a mix type. It can throw
     * MGIllegalArgumentException when these are rejected.
     */
    void mixAudioTracks(int AudioTrackCount, int audioTrackIndex, int mixType) throws MGIllegalArgumentException;

    /**
     * Lets a caller check whether an audio track switch is still in progress before starting
     * another.
     */
    boolean isSwitchingAudioTrack();

    int getAudioSession();

    Bundle getCurrentMediaInfo();

    /**
     * Returns an int status. stopRecording returns nothing, and MEDIA_INFO_RECORD_COMPLETE is the
     * event code for a finished recording.
     */
    int startRecording(String fileName);

    void stopRecording();

    void setRtmpLowLatencyEnable(boolean enable);

    /**
     * Each mode stores its own int instead of relying on ordinal(). Today the values 0, 1 and 2
     * equal the ordinals, but reordering the constants would not change what getValue returns.
     */
    enum MGChangeQualityMode {
        MG_SWITCH_AUTO(0),
        MG_SWITCH_PROGRESS(1),
        MG_SWITCH_INSTANT(2);

        /**
         * Assigned only in the constructor and never written again.
         */
        private int value;

        MGChangeQualityMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /*media info*/
    public static final int MEDIA_INFO_UNKNOWN = 1;
    /**
     * The player just pushed the very first video frame for rendering
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * The player just pushed the very first audio frame for rendering
     */
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    /**
     * The video is too complex for the decoder: it can't decode frames fast
     * enough. Possibly only the audio plays fine at this stage.
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    /**
     * Several MEDIA_INFO values, such as 1, 2, 3, 700, 701, 702, 800, 801 and 802, are the numbers
     * Android's MediaPlayer uses for info codes of the same names. Handlers written for that class
     * read them the same way.
     */
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;

    /**
     * The value 4 sits inside the low MediaPlayer-style range but has no counterpart there.
     */
    public static final int MEDIA_INFO_FIRST_VIDEO_PKT = 4;
    /**
     * MediaPlayer is temporarily pausing playback internally in order to
     * buffer more data.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /**
     * MediaPlayer is resuming playback after filling buffers.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * Bandwidth in recent past
     */
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    /**
     * The media cannot be seeked (e.g live stream)
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    /**
     * A new set of metadata is available.
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    /**
     * Failed to handle timed text track properly.
     */
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    /**
     * Subtitle track was not supported by the media framework.
     */
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    /**
     * Reading the subtitle track takes too long.
     */
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;
    /**
     * Declared after the 900-range codes, although its value 800 falls before them. Code order
     * does not follow numeric order here.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /**
     * Traffic statistics event
     */
    public static final int MGEVENT_TRAFFIC_STATISTICS = 27000000;

    /**
     * Origin HTML protocol at client side error
     */
    public static final int MGEVENT_STUCK_CLIENT_SLOWBANDWIDTH = 30000;
    /**
     * Origin HTML protocol at client side error
     */
    public static final int MGEVENT_STUCK_CLIENT_NOCONNECTION = 30001;
    /**
     * M3U8 update is stuck so video playback on ios, Android return error.
     */
    public static final int MGEVENT_STUCK_M3U8_NOT_UPDATE = 30002;
    /**
     * Origin HTML/Transcode protocol at  plantform error
     */
    public static final int MGEVENT_STUCK_PLANTFORM_ERROR = 30003;
    /**
     * VOD seek occour stuck
     */
    public static final int MGEVENT_STUCK_VOD_SEEK = 30004;
    /**
     * HLS media when quality changed
     */
    public static final int MGEVENT_STUCK_HLS_CHANGE_QUALITY = 30005;
    /**
     * VOD start play
     */
    public static final int MGEVENT_STUCK_START_PLAY = 30006;

    /**
     * VOD hit list stuck
     */
    public static final int MGEVENT_STUCK_VOD_BUTNO_ENDLIST = 30007;
    /**
     * RTMP\HLS resume play at background , when back to front cause play video stuck
     */
    public static final int MGEVENT_STUCK_RESUME_PLAY = 30008;
    /**
     * Ts update stuck error
     */
    public static final int MGEVENT_STUCK_TS_NOT_UPDATE = 30009;
    /**
     * Audio Switch stuck error
     */
    public static final int MGEVENT_STUCK_AUDIO_SWITCH = 30010;

    /**
     * local file may be corrupted.
     */
    public static final int MGEVENT_STUCK_LOCALFILE_MAY_CORRUPTION = 30011;

    /**
     * Dolby Switch
     */
    public static final int MGEVENT_STUCK_DOLBY_SWITCH = 30012;

    /**
     * 点播流量回报的会话标识
     */
    public static final int MGEVENT_TRAFFIC_SESSIONID = 27000010;

    /**
     * 点播流量回报的子会话标识
     */
    public static final int MGEVENT_TRAFFIC_SUD_SESSIONID = 27000011;
    /**
     * 点播流量回报的单次流量使用数据（B）
     */
    public static final int MGEVENT_TRAFFIC_DATAUSUAGE = 27000012;
    /**
     * 点播流量回报的开始时间
     */
    public static final int MGEVENT_TRAFFIC_BEGINTIME = 27000013;
    /**
     * 点播流量回报的结束时间
     */
    public static final int MGEVENT_TRAFFIC_ENDTIME = 27000014;
    /**
     * 点播流量回报的网络类型
     */
    public static final int MGEVENT_TRAFFIC_NETTYPE = 27000015;
    /**
     * 点播流量回报的播放时长
     */
    public static final int MGEVENT_TRAFFIC_PLAYDUR = 27000016;
    /**
     * 点播流量回报的主机IP
     */
    public static final int MGEVENT_TRAFFIC_HOSTIP = 27000017;
    /**
     * 点播流量回报的动作
     */
    public static final int MGEVENT_TRAFFIC_ACTION = 27000018;
    /**
     * 点播流量回报的码率
     */
    public static final int MGEVENT_TRAFFIC_RENDITION_TYPE = 27000019;
    /*MG错误码*/
    public static final int MG_MEDIA_ERROR_IO = 10000001;
    /**
     * The timed-out value 10000002 is distinct from ETIMEDOUT at 10000102. A handler that checks
     * for timeouts needs to test both.
     */
    public static final int MG_MEDIA_ERROR_TIMED_OUT = 10000002;
    public static final int MG_MEDIA_ERROR_UNKNOWN = 10000003;
    public static final int MG_MEDIA_ERROR_UNSUPPORTED = 10000004;
    /**
     * No constant covers 10000005 through 10000008, so a received code in that gap matches nothing
     * here.
     */
    public static final int MG_MEDIA_ERROR_DEMUXER = 10000009;
    public static final int MG_MEDIA_ERROR_INVALIDDATA = 10000010;
    public static final int MG_MEDIA_ERROR_NOMEM = 10000011;
    public static final int MG_MEDIA_ERROR_BSF = 10000012;
    public static final int MG_MEDIA_ERROR_BUFFER_TOO_SMALL = 10000013;
    public static final int MG_MEDIA_ERROR_EOF = 10000014;
    public static final int MG_MEDIA_ERROR_EXIT = 10000015;
    public static final int MG_MEDIA_ERROR_FILTER = 10000016;
    public static final int MG_MEDIA_ERROR_OPTION = 10000017;
    public static final int MG_MEDIA_ERROR_PATCHWELCOME = 10000018;
    public static final int MG_MEDIA_ERROR_PROTOCOL = 10000019;
    public static final int MG_MEDIA_ERROR_STREAM = 10000020;
    public static final int MG_MEDIA_ERROR_INPUT_CHANGED = 10000021;
    public static final int MG_MEDIA_ERROR_OUTPUT_CHANGED = 10000022;
    public static final int MG_MEDIA_ERROR_AMEDIACODEC = 10000023;
    public static final int MG_MEDIA_ERROR_BUG = 10000024;
    public static final int MG_MEDIA_ERROR_NO_DECODER = 10000025;
    public static final int MG_MEDIA_ERROR_NO_ENCODER = 10000026;
    public static final int MG_MEDIA_ERROR_NO_MUXER = 10000027;
    public static final int MG_MEDIA_ERROR_EXTERNAL = 10000028;
    /**
     * From E2BIG on, each code is one more than the one before, and the names run in alphabetical
     * order. For example, EACCES is 10000030 and EXDEV is 10000107.
     */
    public static final int MG_MEDIA_ERROR_E2BIG = 10000029;
    public static final int MG_MEDIA_ERROR_EACCES = 10000030;
    public static final int MG_MEDIA_ERROR_EADDRINUSE = 10000031;
    public static final int MG_MEDIA_ERROR_EADDRNOTAVAIL = 10000032;
    public static final int MG_MEDIA_ERROR_EAFNOSUPPORT = 10000033;
    public static final int MG_MEDIA_ERROR_EAGAIN = 10000034;
    public static final int MG_MEDIA_ERROR_EALREADY = 10000035;
    public static final int MG_MEDIA_ERROR_EBADF = 10000036;
    public static final int MG_MEDIA_ERROR_EBUSY = 10000037;
    public static final int MG_MEDIA_ERROR_ECANCELED = 10000038;
    public static final int MG_MEDIA_ERROR_ECHILD = 10000039;
    public static final int MG_MEDIA_ERROR_ECONNABORTED = 10000040;
    public static final int MG_MEDIA_ERROR_ECONNREFUSED = 10000041;
    public static final int MG_MEDIA_ERROR_ECONNRESET = 10000042;
    public static final int MG_MEDIA_ERROR_EDEADLK = 10000043;
    public static final int MG_MEDIA_ERROR_EDESTADDRREQ = 10000044;
    public static final int MG_MEDIA_ERROR_EDOM = 10000045;
    public static final int MG_MEDIA_ERROR_EDQUOT = 10000046;
    public static final int MG_MEDIA_ERROR_EEXIST = 10000047;
    public static final int MG_MEDIA_ERROR_EFAULT = 10000048;
    public static final int MG_MEDIA_ERROR_EFBIG = 10000049;
    public static final int MG_MEDIA_ERROR_EHOSTDOWN = 10000050;
    public static final int MG_MEDIA_ERROR_EHOSTUNREACH = 10000051;
    public static final int MG_MEDIA_ERROR_EIDRM = 10000052;
    public static final int MG_MEDIA_ERROR_EILSEQ = 10000053;
    public static final int MG_MEDIA_ERROR_EINPROGRESS = 10000054;
    public static final int MG_MEDIA_ERROR_EINTR = 10000055;
    public static final int MG_MEDIA_ERROR_EINVAL = 10000056;
    public static final int MG_MEDIA_ERROR_EIO = 10000057;
    public static final int MG_MEDIA_ERROR_EISCONN = 10000058;
    public static final int MG_MEDIA_ERROR_EISDIR = 10000059;
    public static final int MG_MEDIA_ERROR_ELOOP = 10000060;
    public static final int MG_MEDIA_ERROR_EMFILE = 10000061;
    public static final int MG_MEDIA_ERROR_EMLINK = 10000062;
    public static final int MG_MEDIA_ERROR_EMSGSIZE = 10000063;
    public static final int MG_MEDIA_ERROR_ENAMETOOLONG = 10000064;
    public static final int MG_MEDIA_ERROR_ENETDOWN = 10000065;
    public static final int MG_MEDIA_ERROR_ENETRESET = 10000066;
    public static final int MG_MEDIA_ERROR_ENETUNREACH = 10000067;
    public static final int MG_MEDIA_ERROR_ENFILE = 10000068;
    public static final int MG_MEDIA_ERROR_ENOBUFS = 10000069;
    public static final int MG_MEDIA_ERROR_ENODEV = 10000070;
    public static final int MG_MEDIA_ERROR_ENOENT = 10000071;
    public static final int MG_MEDIA_ERROR_ENOEXEC = 10000072;
    public static final int MG_MEDIA_ERROR_ENOLCK = 10000073;
    public static final int MG_MEDIA_ERROR_ENOMEM = 10000074;
    public static final int MG_MEDIA_ERROR_ENOMSG = 10000075;
    public static final int MG_MEDIA_ERROR_ENOPROTOOPT = 10000076;
    public static final int MG_MEDIA_ERROR_ENOSPC = 10000077;
    public static final int MG_MEDIA_ERROR_ENOSYS = 10000078;
    public static final int MG_MEDIA_ERROR_ENOTBLK = 10000079;
    public static final int MG_MEDIA_ERROR_ENOTCONN = 10000080;
    public static final int MG_MEDIA_ERROR_ENOTDIR = 10000081;
    public static final int MG_MEDIA_ERROR_ENOTEMPTY = 10000082;
    public static final int MG_MEDIA_ERROR_ENOTSOCK = 10000083;
    public static final int MG_MEDIA_ERROR_ENOTSUP = 10000084;
    public static final int MG_MEDIA_ERROR_ENOTTY = 10000085;
    public static final int MG_MEDIA_ERROR_ENXIO = 10000086;
    public static final int MG_MEDIA_ERROR_EOPNOTSUPP = 10000087;
    public static final int MG_MEDIA_ERROR_EOVERFLOW = 10000088;
    public static final int MG_MEDIA_ERROR_EPERM = 10000089;
    public static final int MG_MEDIA_ERROR_EPFNOSUPPORT = 10000090;
    public static final int MG_MEDIA_ERROR_EPIPE = 10000091;
    public static final int MG_MEDIA_ERROR_EPROTONOSUPPORT = 10000092;
    public static final int MG_MEDIA_ERROR_EPROTOTYPE = 10000093;
    public static final int MG_MEDIA_ERROR_ERANGE = 10000094;
    public static final int MG_MEDIA_ERROR_EREMOTE = 10000095;
    public static final int MG_MEDIA_ERROR_EROFS = 10000096;
    public static final int MG_MEDIA_ERROR_ESHUTDOWN = 10000097;
    public static final int MG_MEDIA_ERROR_ESOCKTNOSUPPORT = 10000098;
    public static final int MG_MEDIA_ERROR_ESPIPE = 10000099;
    public static final int MG_MEDIA_ERROR_ESRCH = 10000100;
    public static final int MG_MEDIA_ERROR_ESTALE = 10000101;
    public static final int MG_MEDIA_ERROR_ETIMEDOUT = 10000102;
    public static final int MG_MEDIA_ERROR_ETOOMANYREFS = 10000103;
    public static final int MG_MEDIA_ERROR_ETXTBSY = 10000104;
    public static final int MG_MEDIA_ERROR_EUSERS = 10000105;
    public static final int MG_MEDIA_ERROR_EWOULDBLOCK = 10000106;
    public static final int MG_MEDIA_ERROR_EXDEV = 10000107;
    public static final int MG_MEDIA_ERROR_CDRM = 10000108;
    /**
     * The codes after this one leave the 10000001 run. HTTP failures sit at 10001000 plus the
     * status, so 404 becomes 10001404. The values 10001499 and 10001599 catch other 4xx and 5xx
     * statuses.
     */
    public static final int MG_MEDIA_ERROR_CDRM_DETAIL = 10000109;

    /**
     * M3U8播放，刷新M3U8时发生错误
     */
    public static final int MG_MEDIA_ERROR_M3U8_UPDATE = 10000200;
    /**
     * M3U8播放，刷新TS时发生错误
     */
    public static final int MG_MEDIA_ERROR_TS_DOWNLOAD = 10000201;
    /**
     * FLV直播播放，socket连接建立阶段发生错误或者中断
     */
    public static final int MG_MEDIA_ERROR_HTTP_CONNECT_INTERRUPT = 10001000;
    /**
     * TCP连接指定Ip过程出错
     */
    public static final int MG_MEDIA_ERROR_TCP_OPEN_FAIL = 10005714;
    /**
     * 请求错误
     */
    public static final int MG_MEDIA_ERROR_HTTP_BAD_REQUEST = 10001400;
    /**
     * 需要用户进行认证
     */
    public static final int MG_MEDIA_ERROR_HTTP_UNAUTHORIZED = 10001401;
    /**
     * 资源不可用（该资源未获得授权）
     */
    public static final int MG_MEDIA_ERROR_HTTP_FORBIDDEN = 10001403;
    /**
     * 找不到请求的资源
     */
    public static final int MG_MEDIA_ERROR_HTTP_NOT_FOUND = 10001404;
    /**
     * 服务器已经禁止采用请求文档中指定的方法
     */
    public static final int MG_MEDIA_ERROR_HTTP_METHOD_FORBID = 10001405;
    /**
     * 根据请求文档中的参数，系统只能做出不接收消息的响应
     */
    public static final int MG_MEDIA_ERROR_HTTP_NOT_ACCEPT_FEATURE = 10001406;
    /**
     * 访问代理服务器时的授权需求
     */
    public static final int MG_MEDIA_ERROR_HTTP_NEED_PROXY_AUTHORIZE = 10001407;
    /**
     * 请求超时，可能原因是服务器或网络繁忙或故障
     */
    public static final int MG_MEDIA_ERROR_HTTP_REQUEST_TIMEOUT = 10001408;
    /**
     * 发送该请求时，文档资源状态发生冲突
     */
    public static final int MG_MEDIA_ERROR_HTTP_CONFLICT = 10001409;
    /**
     * 该请求URI所指定的资源已被删除或者已转移
     */
    public static final int MG_MEDIA_ERROR_HTTP_RESOURCE_DELETE = 10001410;
    /**
     * 表明请求实体标题域中有效的内容长度
     */
    public static final int MG_MEDIA_ERROR_HTTP_LACK_VALID_LENGTH = 10001411;
    /**
     * 系统认为只有当请求者满足一定的条件（请求文档中指定的先决条件），此请求才允许被完成
     */
    public static final int MG_MEDIA_ERROR_HTTP_UNSATISFY_PREREQUISITE = 10001412;
    /**
     * 发生请求实体过大的情况
     */
    public static final int MG_MEDIA_ERROR_HTTP_REQUEST_BODY_TOO_LARGE = 10001413;
    /**
     * 发生请求目标URI过长的情况
     */
    public static final int MG_MEDIA_ERROR_HTTP_REQUEST_URI_TOO_LONG = 10001414;
    /**
     * 已由请求的版本控制协议不支持的请求格式或消息格式组成
     */
    public static final int MG_MEDIA_ERROR_HTTP_UNSUPPORT_MEDIA_TYPE = 10001415;
    /**
     * 未满足的标头请求范围
     */
    public static final int MG_MEDIA_ERROR_HTTP_RANGE_NONSTANDARD = 10001416;
    /**
     * 表示服务器收到了请求，但是不同意执行这个请求
     */
    public static final int MG_MEDIA_ERROR_HTTP_UNSUPPORT_HEADER_LABEL = 10001417;
    /**
     * 其他 HTTP 4XX 错误
     */
    public static final int MG_MEDIA_ERROR_HTTP_OTHER_4XX = 10001499;
    /**
     * 服务器内部错误，无法完成请求
     */
    public static final int MG_MEDIA_ERROR_HTTP_SERVER_INTER_ERROR = 10001500;
    /**
     * 功能未实现（服务器无此功能）
     */
    public static final int MG_MEDIA_ERROR_HTTP_SERVER_UNIMPLEMENT = 10001501;
    /**
     * 作为网关或代理的服务器从远端服务器接收到无效响应
     */
    public static final int MG_MEDIA_ERROR_HTTP_SERVER_INVALID_GATEWAY = 10001502;
    /**
     * 服务器暂时过载，并且无法处理请求
     */
    public static final int MG_MEDIA_ERROR_HTTP_SERVICE_UNAVAILABLE = 10001503;
    /**
     * 代理服务未能及时响应请求的上投
     */
    public static final int MG_MEDIA_ERROR_HTTP_GATEWAY_TIMEOUT = 10001504;
    /**
     * HTTP 协议版本过低
     */
    public static final int MG_MEDIA_ERROR_HTTP_UNSUPPORT_VERSION = 10001505;
    /**
     * HTTP 协议功能未包含
     */
    public static final int MG_MEDIA_ERROR_HTTP_VARIABLE_NAVIGATION = 10001506;
    /**
     * 在线性空间(RAID存储)中存在数据保留位置
     */
    public static final int MG_MEDIA_ERROR_HTTP_SERVER_NOMEMORY = 10001507;
    /**
     * 其他 HTTP 5XX 错误
     */
    public static final int MG_MEDIA_ERROR_HTTP_SERVER_ERROR = 10001599;
    /**
     * CDN的客户化缓存加速权限认证错误(自定义错误码)
     */
    public static final int MG_MEDIA_ERROR_HTTP_CDN_FORBIDDEN = 10001600;
    /**
     * 访问权限认证错误（自定义错误码）
     */
    public static final int MG_ACCESS_RIGHT_FAILED = 10002000;
    /**
     * SEEK错误
     */
    public static final int MG_MEDIA_SEEK_FAILED = 10002001;
    /**
     * HTTP代理错误
     */
    public static final int MEDIA_HTTP_PROXY_FAILED = 600;
    /**
     * 初始化cdrm请求
     */
    public static final int MG_MEDIA_INFO_INIT_CDRM_REQ = 20000006;
    /**
     * 网络比较慢
     */
    public static final int MG_MEDIA_INFO_SLOW_BANDWIDTH = 20000001;
    /**
     * TS切片下载完成
     */
    public static final int MG_MEDIA_INFO_TS_DOWNLOAD_DONE = 20000002;
    /**
     * 获取Url无法播放要求用户重新请求播放地址
     */
    public static final int MG_MEDIA_INFO_REQ_RECONNECT = 20000003;
    /**
     * 网络请求间隔过长，疑似有用户操作时发送
     */
    public static final int MG_MEDIA_INFO_USER_OPERATION_START = 20000004;
    /**
     * 网络请求间隔结束，疑似有用户操作时发送
     */
    public static final int MG_MEDIA_INFO_USER_OPERATION_END = 20000005;
    /**
     * 动态码率请求切换到更高码率
     */
    public static final int MG_MEDIA_REQ_BITRATECHANGE_HIGHER = 28000001;
    /**
     * 动态码率请求切换到更低码率
     */
    public static final int MG_MEDIA_REQ_BITRATECHANGE_LOWER = 28000002;
    /**
     * Base code of the bitrate-change group. Higher and lower requests are this value plus 1 and
     * plus 2.
     */
    public static final int MG_MEDIA_REQ_BITRATECHANGE = 28000000;
    /**
     * 播放器创建
     */
    public static final int MG_MEDIA_INFO_PLAYER_CREATED = 26100000;
    /**
     * The 26100000 codes number the steps of starting playback in order: created is 0, set URL is
     * 1, start command is 2, and GSLB, DNS, TCP, M3U8 and TS requests follow.
     */
    public static final int MG_MEDIA_INFO_PLAYER_SETURL = 26100001;
    /**
     * 启动命令
     */
    public static final int MG_MEDIA_INFO_PLAYER_STARTCMD = 26100002;
    /**
     * GSLB请求
     */
    public static final int MG_MEDIA_INFO_PLAYER_GSLBREQ = 26100003;
    /**
     * DNS解析
     */
    public static final int MG_MEDIA_INFO_PLAYER_DNSPARSE = 26100004;
    /**
     * 建立TCP链接
     */
    public static final int MG_MEDIA_INFO_PLAYER_TCPOPEN = 26100005;
    /**
     * 开始播放m3u8请求
     */
    public static final int MG_MEDIA_INFO_PLAYER_M3U8REQ = 26100006;
    /**
     * m3u8解析
     */
    public static final int MG_MEDIA_INFO_PLAYER_M3U8PARSE = 26100007;
    /**
     * 开始播放ts请求
     */
    public static final int MG_MEDIA_INFO_PLAYER_TSREQ = 26100008;
    /**
     * Media open sits between the TS request at 26100008 and media info at 26100010.
     */
    public static final int MG_MEDIA_INFO_PLAYER_MEDIAOPEN = 26100009;
    /**
     * 媒体数据信息
     */
    public static final int MG_MEDIA_INFO_PLAYER_MEDIAINFO = 26100010;
    /**
     * 音视频解码器初始化
     */
    public static final int MG_MEDIA_INFO_PLAYER_DECODERINIT = 26100011;
    /**
     * 音视频连续seek
     */
    public static final int MG_MEDIA_INFO_PLAYER_CONTISEEK = 26100012;
    /**
     * 首帧解码完成
     */
    public static final int MG_MEDIA_INFO_PLAYER_FIRSTDECODE = 26100013;
    /**
     * 打开媒体文件
     */
    public static final int MG_MEDIA_INFO_TS_OPENINPUT = 26100014;
    /**
     * The END code is numbered below START. Code that sorts these events by value would put the
     * end first.
     */
    public static final int MG_MEDIA_INFO_PLAYER_AVDIFFEVENT_END = 26100015;
    public static final int MG_MEDIA_INFO_PLAYER_AVDIFFEVENT_START = 26100016;
    /**
     * http open耗时
     */
    public static final int MG_MEDIA_INFO_PLAYER_HTTP_OPEN = 26100017;
    /**
     * Falls between the HTTP open and HTTP header events without a comment of its own.
     */
    public static final int MG_MEDIA_INFO_PLAYER_DECODER_SWITCH = 26100018;
    /**
     * HTTP返回头的时间
     */
    public static final int MG_MEDIA_INFO_PLAYER_HTTP_HEADER = 26100019;
    /**
     * HTTP DNS请求
     */
    public static final int MG_MEDIA_INFO_PLAYER_HTTP_DNS_REQUEST = 26100020;
    /**
     * HTTP连接成功的时间
     */
    public static final int MG_MEDIA_INFO_PLAYER_HTTP_CONNECT = 26100021;

    /**
     * Dolby open and close events pair with openDolby and closeDolby. The buffer-seek code follows
     * them.
     */
    public static final int MG_MEDIA_INFO_PLAYER_DOLBY_OPEN = 26100022;
    public static final int MG_MEDIA_INFO_PLAYER_DOLBY_CLOSE = 26100023;
    public static final int MG_MEDIA_INFO_PLAYER_BUFFER_SEEK = 26100024;
    /**
     * ipv6连接失败
     */
    public static final int MG_MEDIA_INFO_CONNECT_IPV6_FAILED = 26100025;

    /**
     * Each category has a base value that names the group, and members are base plus n. The same
     * pattern holds for CODEC 50000, TRANSPROTOCOL 70000, HWDECODER 80000 and VRVIDEO 90000.
     * Dividing by 10000 and multiplying back recovers the group, so 50002 gives 50000.
     */
    public static final int FORMATS = 40000;
    public static final int FORMATS_AAC = 40001;
    public static final int FORMATS_AC3 = 40002;
    public static final int FORMATS_FLV = 40003;
    public static final int FORMATS_HLS = 40004;
    public static final int FORMATS_MP4 = 40005;

    /**
     * The connection-info group starts at 10100, which is UNKNOWN and is declared after these
     * members.
     */
    public static final int MEDIA_INFO_CONNEC_DNS = 10101;
    public static final int MEDIA_INFO_CONNEC_REDIRECT = 10102;
    /**
     * 命中缓存
     */
    public static final int MEDIA_INFO_CONNEC_HIT = 10103;
    /**
     * HLS播放列表
     */
    public static final int MEDIA_INFO_CONNEC_PLAYLIST = 10104;
    public static final int MEDIA_INFO_CONNEC_UNKNOWN = 10100;
    /**
     * HLS下载总字节数
     */
    public static final int MEDIA_INFO_HLSDOWNLOAD_BYTES = 10105;
    /**
     * HLS下载速率
     */
    public static final int MEDIA_INFO_HLSDOWNLOAD_SPEED = 10106;
    /**
     * 直播中断通知 最后一个seq切片
     */
    public static final int MEDIA_INFO_HLS_STOP_SEQ = 10202;
    /**
     * 录制完成
     */
    public static final int MEDIA_INFO_RECORD_COMPLETE = 10201;
    /**
     * Quality-switch completion is 10301. The CDN cache-status event is 10401, and its states are
     * the kCdnCacheStatus values below.
     */
    public static final int MEDIA_INFO_QUALITY_SWITCH_COMPLETE = 10301;
    public static final int MEDIA_INFO_GET_CDN_CACHE_STATUS = 10401;
    /**
     * tcp open
     */
    public static final int MEDIA_INFO_TCP_OPEN = 10108;
    /**
     * TCP read and timeout follow TCP open at 10108. 10107 has no constant.
     */
    public static final int MEDIA_INFO_TCP_READ = 10109;
    public static final int MEDIA_INFO_TCP_TIMEOUT = 10110;

    /**
     * 视频旋转角变化
     */
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    /**
     * Cache status runs from 0 to 3, so an unset int defaults to 0, which is the unknown status.
     */
    public static final int kCdnCacheStatusUnknown = 0;
    public static final int kCdnCacheStatusMiss = 1;
    public static final int kCdnCacheStatusHit = 2;
    public static final int kCdnCacheStatusMemHit = 3;
    /*杜比音效*/
    public static final int DOLBY = 10000;
    /**
     * The DOLBY group reuses 10000 to 10003. These numbers collide with
     * MEDIA_INFO_VIDEO_ROTATION_CHANGED at 10001 and MEDIA_INFO_AUDIO_RENDERING_START at 10002, so
     * the code's context decides which meaning applies.
     */
    public static final int DOLBY_DIALOG_ENHANCER = 10001;
    public static final int DOLBY_SURROUND = 10002;
    public static final int DOLBY_MULTIPLEXED_STREAMS = 10003;
    /**
     * Dialog-enhancement gains are not evenly spaced: off 0, default 1, medium 6, high 12.
     */
    public static final int DLB_DECODE_DIALOG_ENHANCEMENT_OFF = 0;
    public static final int DLB_DECODE_DIALOG_ENHANCEMENT_DEFAULT = 1;
    public static final int DLB_DECODE_DIALOG_ENHANCEMENT_MEDIUM = 6;
    public static final int DLB_DECODE_DIALOG_ENHANCEMENT_HIGH = 12;
    public static final int DLB_DECODE_DAP_OFF = 0;
    public static final int DLB_DECODE_DAP_ON = 1;
    /**
     * As the trailing comments show, endpoints are single bits, 1 and 2.
     */
    public static final int DLB_DECODE_ENDP_STEREO_SPEAKER = 1;// 0x01<<0
    public static final int DLB_DECODE_ENDP_STEREO_HEADPHONE = 2;// 0x01<<1
    public static final int FFT = 20000;
    public static final int TIME_SHIFT = 60000;
    public static final int CODEC = 50000;
    public static final int CODEC_H264 = 50001;
    public static final int CODEC_H265 = 50002;
    public static final int CODEC_AAC = 50003;
    public static final int CODEC_AC3 = 50004;
    public static final int TRANSPROTOCOL = 70000;
    public static final int TRANSPROTOCOLRTMP = 70002;
    /**
     * The encryption group's 30000 to 30002 are the same numbers as the first three stuck events.
     * The value alone cannot tell the two apart.
     */
    public static final int ENCRYPT_HLS = 30000;
    public static final int ENCRYPT_HLS_CHINA_DRM = 30001;
    public static final int ENCRYPT_HLS_MG_DRM = 30002;
    public static final int VRVIDEO = 90000;
    public static final int VRVIDEO_360 = 90001;
    public static final int HWDECODER = 80000;
    public static final int HWDECODER_H264 = 80001;
    public static final int HWDECODER_H265 = 80002;
    /**
     * This member of the 70000 group is declared apart from its base and from RTMP at 70002.
     */
    public static final int TRANSPROTOCOL_HTTP = 70001;
    /**
     * Error is the only negative state. A check such as state >= STATE_IDLE therefore excludes
     * only the error state, and the others run from 0 to 6.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETED = 6;
    /**
     * Each flag is a distinct power of two from 1 to 32, so flags combine with bitwise OR. For
     * example, DOLBY | CHINA_DRM is 1 | 8 = 9, and (mask & flag) != 0 tests for one flag.
     */
    public static final int MG_FEATURELIST_CONFIG_DOLBY = 1 << 0;
    public static final int MG_FEATURELIST_CONFIG_PW = 1 << 1;
    public static final int MG_FEATURELIST_CONFIG_OPENH264 = 1 << 2;
    public static final int MG_FEATURELIST_CONFIG_CHINA_DRM = 1 << 3;
    public static final int MG_FEATURELIST_CONFIG_MG_DRM = 1 << 4;
    public static final int MG_FEATURELIST_CONFIG_ANALITICS = 1 << 5;

    /**
     * Recovery is reason 0, so a zero reason means recovery rather than no reason. The other
     * reasons run from 1 to 5.
     */
    public static final int AVDIFF_END_REASON_RECOVERY = 0x00000000;
    public static final int AVDIFF_END_REASON_VARIANTSPEED = 0x00000001;
    public static final int AVDIFF_END_REASON_SEEK = 0x00000002;
    public static final int AVDIFF_END_REASON_CHANGEQUILATY = 0x00000003;
    public static final int AVDIFF_END_REASON_TIMESHIFT = 0x00000004;
    public static final int AVDIFF_END_REASON_EOF_USERCANCEL = 0x00000005;

}
