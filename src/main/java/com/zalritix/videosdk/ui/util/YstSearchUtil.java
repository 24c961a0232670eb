/*
 * Helpers for search input: one moves an EditText cursor to the end of its text, the other removes
 * duplicates from a string list in place and reverses it.
 */
package com.zalritix.videosdk.ui.util;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索公共方法
 */
public class YstSearchUtil {

    /**
     * 将光标移到最后的位置
     */
    public static void SelectionLast(EditText edit) {
        CharSequence text = edit.getText();
        // Only Spannable text can carry a selection; any other text is left unchanged.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * list集合去重，去重后将顺序反转
     * <p>
     * <p>
     * 描述:可以针对list<String> 集合去重 其它类型list集合,与之类似
     *
     * @param srcList 原集合，会被直接修改
     * @return 去重并反转后的原集合
     */
    public static List<String>  distinct(List<String> srcList) {
        List<String> tempList = new ArrayList<String>(srcList.size());
        for (String str : srcList) {
            // contains scans linearly with equals, so the first occurrence is kept and the pass is
            // quadratic in list size.
            if (!tempList.contains(str)) {
                tempList.add(str);
            }
        }
        srcList.clear();
        srcList.addAll(tempList);
        // Reversal follows deduplication: [a, b, a, c] becomes [a, b, c], then [c, b, a].
        Collections.reverse(srcList);
        return srcList;
    }
}
