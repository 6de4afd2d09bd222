package com.android.abfw.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 用于操作list中的元素的工具类
 */
public class ListUtils {

    /**
     * 带条件拷贝
     * 
     * @param list 元素来源
     * @param result 操作后的元素集合
     * @param cp 过滤条件
     */
    public static <T> void copyListWithCondition(T[] list, List<T> result, ConditionChecker<T> cp) {
        // The array is wrapped as a list, and matching items are appended to result.
        copyListWithCondition(Arrays.asList(list), result, cp);
    }

    /**
     * 带条件拷贝
     * 
     * @param list 元素来源
     * @param result 操作后的元素集合
     * @param cp 过滤条件
     */
    public static <T> void copyListWithCondition(List<T> list, List<T> result,
            ConditionChecker<T> cp) {
        // With a null checker, every element is copied.
        if (cp == null) {
            result.addAll(list);
            return;
        }
        for (T t : list) {
            if (cp.check(t)) {
                result.add(t);
            }
        }
    }

    /**
     * 过滤列表的元素
     * 
     * @param list 要过滤的元素集合
     * @param cp 过滤条件
     */
    public static <T> void filterList(List<T> list, ConditionChecker<T> cp) {
        // The sense here is the reverse of copying: true removes the element. The list must
        // support iterator removal.
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (cp.check(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * 过滤条件
     * 
     * @param <T>
     */
    public interface ConditionChecker<T> {

        /**
         * 过滤条件
         * 
         * @param t 要检查的元素
         * @return 返回true是删除该元素,false为保留
         */
        boolean check(T t);

    }
}
