/*
 * Gives callbacks that take string results empty default bodies, so subclasses override only what
 * they need.
 */
package com.zalritix.videoplus.client.screensdk.migu;

public abstract class BaseCallBack {

    public void onResponse(String response){
    }

    public void onDoNext(String requestCode){

    }
    public void onFailure(String responseStr){

    }
}
