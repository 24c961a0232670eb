/*
 * Generic form of the callback base: empty default hooks typed by the result T, so subclasses
 * override only what they need.
 */
package com.zalritix.videoplus.client.screensdk.model;

public abstract class BaseModelCallBack<T> {

    public void onResponse(T t){
    }

    public void onDoNext(T event){

    }

    public void onFailure(String responseStr){

    }
}
