/*
 * Static helpers for null-tolerant emptiness checks, string membership, list-based union,
 * intersection and difference, sublist copying and index bounds checks; the class cannot be
 * instantiated.
 */
package com.zalritix.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YstCollectionUtils {
    /**
     * 私有构造方法，防止被实例化
     */
    private YstCollectionUtils() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * 检查变量vstr是否在集合filterArr中
     *
     * @param vstr      待检查的字符串
     * @param filterArr 集合
     * @return true|false
     */
    public static boolean isContain(String vstr, ArrayList<String> filterArr) {
        // Returns false for a null or empty list, or when YstStringUtils.isEmpty accepts vstr,
        // before scanning.
        if (isEmpty(filterArr) || YstStringUtils.isEmpty(vstr)) {
            return false;
        }
        for (String temp : filterArr) {
            if (YstStringUtils.equals(vstr, temp)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断集合是否为空
     * <p>
     * 当集合为null或size=0时返回true
     *
     * @param input 集合
     * @return 集合为空时true,否则返回false
     */
    public static boolean isEmpty(java.util.Collection input) {
        return input == null || input.isEmpty();
    }

    /**
     * 判断集合是否不为空
     * <p>
     * 当集合不为null且size>0时返回true
     *
     * @param input 集合
     * @return 集合不为空时true,否则返回false
     */
    public static boolean isNotEmpty(java.util.Collection input) {
        return !isEmpty(input);
    }

    /**
     * 返回两个集合的并集
     */
    public static <T> List<T> union(Collection<T> a, Collection<T> b) {
        // Duplicates are kept, e.g. a=[1,2], b=[2,3] gives [1,2,2,3]; a null argument throws.
        List<T> list = new ArrayList<>(a);
        list.addAll(b);
        return list;
    }

    /**
     * 返回两个集合的交集
     */
    public static <T> List<T> intersection(Collection<T> a, Collection<T> b) {
        List<T> list = new ArrayList<T>();

        // Keeps a's order and repeats, e.g. a=[1,1,2], b=[1] gives [1,1].
        for (T item : a) {
            if (b.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 返回两个集合的差集
     */
    public static <T> List<T> subtract(Collection<T> a, Collection<T> b) {
        List<T> list = new ArrayList<>(a);
        for (T item : b) {
            // remove(Object) drops only the first match per element of b, e.g. a=[1,1,2], b=[1]
            // gives [1,2].
            list.remove(item);
        }

        return list;
    }

    public static List<Integer> getNewList(List<Integer> lists, int from, int to) {
        List<Integer> mList = new ArrayList<>();
        // from is inclusive and to exclusive; from >= to gives an empty list, and indexes outside
        // lists throw IndexOutOfBoundsException.
        for (int i = from; i < to; i++) {
            mList.add(lists.get(i));
        }
        return mList;

    }

    public static boolean isInner(List mList, int index) {
        // True only for indexes in [0, size), e.g. size 3 accepts 0 to 2; null or empty lists are
        // always false.
        return isNotEmpty(mList) && index >= 0 && mList.size() > index;
    }
}
