/*
 * Routes share requests from anywhere in the app to one registered listener, held by a lazily
 * created shared instance.
 */
package com.zendarel.video.components.share;

public class MGSVShareTools {
    private static MGSVShareTools instance;
    private MGSVShareListener mMGSVShareListener;

    public static MGSVShareTools getInstance(){
        if(instance==null){
            instance=new MGSVShareTools();
        }
        return instance;
    }

    public void setShareInterface(MGSVShareListener mMGSVShareListener){
        this.mMGSVShareListener = mMGSVShareListener;
    }

    /**
     * Does nothing when no listener has been set, so the share data is dropped.
     */
    public void share(MGSVShareData shareData){
        if(mMGSVShareListener!=null){
            mMGSVShareListener.OnShareClickListener(shareData);
        }
    }
}
