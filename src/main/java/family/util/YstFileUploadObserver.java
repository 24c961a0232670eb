/*
 * RxJava observer base class for uploads. It maps onNext to onUpLoadSuccess and onError to
 * onUpLoadFail, and turns byte counts into a percentage for onProgress. It holds the Retrofit Call
 * set by setUploadCall and drops it on error or completion.
 */
package family.util;

import io.reactivex.observers.DefaultObserver;

import retrofit2.Call;

public abstract class YstFileUploadObserver<T> extends DefaultObserver<T> {
    private Call<?> uploadCall = null;

    /**
     * 上传成功的回调
     *
     * @param t             上传返回结果
     */
    public abstract void onUpLoadSuccess(T t);

    /**
     * 上传失败回调
     *
     * @param e       异常信息
     */
    public abstract void onUpLoadFail(Throwable e);

    /**
     * 进度
     *
     * @param progress 进度
     */
    public abstract void onProgress(int progress);

    @Override
    public void onNext(T t) {
        onUpLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (uploadCall != null)
            uploadCall = null;
        onUpLoadFail(e);

    }

    @Override
    public void onComplete() {
        if (uploadCall != null)
            uploadCall = null;
    }

    public void onProgressChange(long byteCount, long contentLength) {
        // Multiplies in long before dividing and casting, which avoids int overflow for large
        // files; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
        onProgress((int) ((byteCount * 100) / contentLength));
    }

    public void setUploadCall(Call<?> uploadCall) {
        this.uploadCall = uploadCall;
    }

}
