/*
 * Holds the state of one download task as a plain mutable object. The request part is the url, an
 * optional POST body and the type, and the destination part is the file path, specified path,
 * file-system name and MIME type. Progress is kept as total and current bytes plus a percent,
 * along with a set of flags. DownloadTaskDatabase reads the protected fields directly to build
 * table rows, and DownloadBroadcast reads them through getters to fill Intent extras. No setter
 * checks its argument and no field is guarded, so sharing one instance across threads needs
 * outside coordination.
 */
package com.zendarel.utils.download.download;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    /**
     * A fixed value; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2535052746043793746L;

    /**
     * Row id from the task table; 0 until set through setId or loaded from a row.
     */
    protected long mId;

    protected int mType;
    protected String mUrl;
    /**
     * Null by default; stored in the post_data BLOB column.
     */
    protected byte[] mPostData = null;
    /**
     * Matched by DownloadTaskDatabase.queryByFsName.
     */
    protected String mFSName; //文件系统名字
    protected String mFilePath;
    protected String mSpecifiedPath;
    protected String mTitle;
    protected String mMimeType;
    /**
     * Status code; DownloadBroadcast.sendBroadcast picks the broadcast action from it.
     */
    protected int mStatus;
    protected int mErrorCode;
    protected boolean mCover;
    protected boolean mViewFlag;
    /**
     * Byte totals, exposed through getTotleBytes and setTotleBytes as spelled.
     */
    protected long mTotalBytes;
    protected long mCurrentBytes;
    protected boolean mVisibility;
    protected boolean mForeground;
    protected boolean mDeleteDB;
    /**
     * Saved as 0 or 1 in the range column and sent as the range extra on error.
     */
    protected boolean mRange;
    protected int mRetryCnt;

    protected String mETag;
    /**
     * Saved in the additional_info column and sent as the additional_info extra on finish.
     */
    protected String mRedirectUrl;

    /**
     * Kept only in memory: the task table has no column for it, so a task loaded from the database
     * starts at 0.
     */
    protected int mPercent;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public DownloadInfo() {
    }

    /**
     * The parameter order differs from the field order; DownloadTaskDatabase.obtainDBObject passes
     * columns positionally in this order, so adding a field means updating both places. mPercent
     * is not set here.
     */
    public DownloadInfo(long id, int type, String title, String url, String filePath, String specifiedPath, String mimeType, int status,
                        int errorCode, long totleBytes, long currentBytes, boolean visibility, String eTag, int retryCnt,
                        boolean foreground, boolean view, boolean range, boolean cover, boolean deleteDb, String redirectUrl, byte[] postData, String fsname) {
        mId = id;
        mType = type;
        mTitle = title;
        mUrl = url;
        mFilePath = filePath;
        mSpecifiedPath = specifiedPath;
        mMimeType = mimeType;
        mStatus = status;
        mTotalBytes = totleBytes;
        mCurrentBytes = currentBytes;
        mVisibility = visibility;
        mErrorCode = errorCode;
        mETag = eTag;
        mRange = range;
        mCover = cover;
        mDeleteDB = deleteDb;
        mRetryCnt = retryCnt;
        mForeground = foreground;
        mRedirectUrl = redirectUrl;
        mViewFlag = view;
        mPostData = postData;
        mFSName = fsname;
    }

    /**
     * Builds a new instance from another's getter values; primitive fields are independent, so
     * changing status or byte counts on the copy leaves the source unchanged.
     */
    public DownloadInfo(DownloadInfo downloadInfo) {
        mId = downloadInfo.getId();
        mType = downloadInfo.getType();
        mTitle = downloadInfo.getTitle();
        mUrl = downloadInfo.getUrl();
        mFilePath = downloadInfo.getFilePath();
        mMimeType = downloadInfo.getMimeType();
        mStatus = downloadInfo.getStatus();
        mTotalBytes = downloadInfo.getTotleBytes();
        mCurrentBytes = downloadInfo.getCurrentBytes();
        mVisibility = downloadInfo.isVisibility();
        mErrorCode = downloadInfo.getErrorCode();
        mETag = downloadInfo.getETag();
        mForeground = downloadInfo.isForeground();
        mCover = downloadInfo.isCover();
        mRange = downloadInfo.isRange();
        mDeleteDB = downloadInfo.isDeleteDB();
        mRetryCnt = downloadInfo.getRetryCnt();
        mRedirectUrl = downloadInfo.getRedirectUrl();
        mViewFlag = downloadInfo.isView();
        mFSName = downloadInfo.getFSName();
    }

    public void setCurrentBytes(long currentBytes) {
        mCurrentBytes = currentBytes;
    }

    public long getCurrentBytes() {
        return mCurrentBytes;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setETag(String tag) {
        mETag = tag;
    }

    public String getETag() {
        return mETag;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getSpecifiedPath() {
        return mSpecifiedPath;
    }

    public void setSpecifiedPath(String specifiedPath) {
        mSpecifiedPath = specifiedPath;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setFSName(String fsname) {
        mFSName = fsname;
    }

    public long getId() {
        return mId;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setRange(boolean supportRange) {
        mRange = supportRange;
    }

    public boolean isRange() {
        return mRange;
    }

    public void setCover(boolean agree) {
        mCover = agree;
    }

    public boolean isCover() {
        return mCover;
    }

    public void setRetryCnt(int retryCnt) {
        mRetryCnt = retryCnt;
    }

    public int getRetryCnt() {
        return mRetryCnt;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setTotleBytes(long totleBytes) {
        mTotalBytes = totleBytes;
    }

    public long getTotleBytes() {
        return mTotalBytes;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setVisibility(boolean visibility) {
        mVisibility = visibility;
    }

    public boolean isVisibility() {
        return mVisibility;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void setDeleteDB(boolean deleteDB) {
        mDeleteDB = deleteDB;
    }

    public boolean isDeleteDB() {
        return mDeleteDB;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    public boolean isView() {
        return mViewFlag;
    }

    public void setViewFlag(boolean viewFlag) {
        mViewFlag = viewFlag;
    }

    /**
     * Only for broadcasting; the value is not saved by DownloadTaskDatabase.
     */
    public void setPercent(int percent) {
        mPercent = percent;
    }

    public int getPercent() {
        return mPercent;
    }

    /**
     * Keeps the array reference, so later changes to the array are seen here.
     */
    public void setPostData(byte[] postData) {
        mPostData = postData;
    }

    public String getFSName() {
        return mFSName;
    }

    public byte[] getPostData() {
        return mPostData;
    }

}
