/*
 * Callback through which a clicked URL is handed to the implementer to open.
 */
package com.zendarel.video.components.widgets.util;

/**
 * 宿主拦截网页跳转：打开网页的动作交给实现此接口的 Context 处理
 */
public interface MGSVWebviewInterruptListener {
    void onMGSVUrlClick(String url);
}
