package com.netease.nieapp.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.AndroidModelFallbackEvent;
import com.netease.nieapp.analytics.event.AndroidModelInvalidEvent;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 参数检查工具类，校验失败时记录日志并上报统计
 */
public class ParamChecker {

    /**
     * 日志等级
     */
    private static final int LEVEL_WARNING = 0;
    /**
     * reportLog sends WARNING as AndroidModelInvalidEvent and ERROR as AndroidModelFallbackEvent.
     */
    private static final int LEVEL_ERROR = 1;

    /**
     * 可被检查的数据类型，可以校验自身字段是否有效
     *
     * @param <T>
     */
    public static interface Validatable<T> {
        /**
         * 校验函数，其中自行对自己进行深度校验或者只进行检查，
         *
         * @return 如果对象有效，返回过滤后的对象，可以直接返回自己；但如果对象无效，则必须返回 null，
         * 这样调用端才能够知道对象无效
         */
        public T validate();
    }

    /**
     * 外部可定义的校验函数，用于校验对象是否合法。 外部定义的校验函数，泛型应该是外部传入的数据类型，与对象无关
     *
     * @param <T>
     */
    public static interface Checker<T> {
        /**
         * 校验函数本身
         *
         * @param param 待校验的参数
         * @return 经过校验过滤的参数，可以直接返回自己，如果不满足校验规则，就返回 null 标示不合法；具体的过滤行为，可自由定义。
         */
        public T check(T param);
    }

    /**
     * 输出警告日志，至统计系统以及本地辅助 log
     *
     * @param tag 函数名称，例如 clamp
     * @param msg 参数信息
     */
    public static void logWarning(String tag, String msg) {
        reportLog(tag, msg, LEVEL_WARNING);
    }

    /**
     * 输出错误日志，至统计系统以及本地辅助 log
     *
     * @param tag 函数名称，例如 clamp
     * @param msg 参数信息
     */
    public static void logError(String tag, String msg) {
        reportLog(tag, msg, LEVEL_ERROR);
    }

    /**
     * 过滤为 null 的输入，保证其至少为空字符串 ""
     *
     * @param input 需要过滤的字符串
     * @param tag   函数名称，例如 clamp
     * @return 如果字符串为 null 则返回 ""
     */
    public static String nullToEmpty(String input, String tag) {
        if (input == null) {
            logError(tag, "null -> \"\"");
            return "";
        }
        return input;
    }

    /**
     * 保证目标字符串不为空，或者满足某些规则，如果为空，则返回预置默认实例
     *
     * @param input        需要检查的字符串
     * @param defaultValue 默认字符串
     * @param tag          函数名称，例如 clamp
     * @param allowed      如果需要检查多个可选字段，才能返回 true 的话，把这里加上各种 String 值，形如 "String1", "String2"...
     * @return 如果 input 为空或者在可选列表中不存在，则返回 defaultValue
     */
    public static String checkAllowed(String input, String defaultValue, String tag, String... allowed) {
        // A null input returns null without logging if allowed holds a null. Otherwise it returns
        // defaultValue.
        if (input == null) {
            for (String one : allowed) {
                if (one == null) {
                    return null;
                }
            }
            logWarning(tag, "null -> " + defaultValue);
            return defaultValue;
        } else {
            // Matching is exact and case-sensitive. With an empty allowed list, every input gets
            // defaultValue.
            for (String one : allowed) {
                if (input.equals(one)) {
                    return input;
                }
            }
            logWarning(tag, input + " -> " + defaultValue);
            return defaultValue;
        }
    }

    /**
     * 如果该字符串无效或者为空，则返回默认实例
     *
     * @param input        待校验的字符串
     * @param defaultValue 给定的默认值
     * @param tag          函数名称，例如 clamp
     * @return 如果 input 为空，则返回默认值
     */
    public static String defaultIfEmpty(String input, String defaultValue, String tag) {
        if (StringUtils.isEmpty(input)) {
            logError(tag, input + " -> " + defaultValue);
            return defaultValue;
        }
        return input;
    }

    /**
     * 过滤字符串列表，干掉为 null 或者为空字符串 "" 的 string item
     *
     * @param list 待校验的数组
     * @return 如果传入的 list == null，返回 null，否则返回过滤后的数组
     */
    public static ArrayList<String> filterNonEmpty(List<String> list) {
        // A null list gives null here, while filterNonEmptyWithTag gives an empty list.
        if (list == null) {
            return null;
        }
        ArrayList<String> array = new ArrayList<>();
        // Indices in the warning refer to positions in the input list, not the result.
        for (int i = 0; i < list.size(); ++i) {
            String item = list.get(i);
            if (TextUtils.isEmpty(item)) {
                logWarning("checkStringList", "list[" + i + "] string item is invalid: " + item);
            } else {
                array.add(item);
            }
        }
        return array;
    }

    /**
     * 验证数值是否在给定的界限内
     *
     * @param input 待检测数值
     * @param min   最小值, 不需要限制可以为 null
     * @param max   最大值, 不需要限制可以为 null
     * @param tag   函数名称，例如 clamp
     * @param <T>   数据类型
     * @return 是否满足条件
     */
    public static <T extends Comparable<T>> boolean isInRange(final T input, final T min, final T max, final String tag) {
        // Bounds are inclusive, so 5 passes with min 5 and max 10.
        if (input == null) {
            logError(tag, "null");
            return false;
        }
        if (min != null && input.compareTo(min) < 0) {
            logError(tag, input.toString());
            return false;
        }
        if (max != null && input.compareTo(max) > 0) {
            logError(tag, input.toString());
            return false;
        }
        return true;
    }

    /**
     * 自行对数值进行插值，如果超出了界限，则插值成最大值或者最小值
     *
     * @param input        待校验的数值
     * @param min          最小值，为 null 表示可选
     * @param max          最大值，为 null 表示可选
     * @param defaultValue 默认值，在传入数值为 null 时才需要
     * @param tag          函数名称，例如 clamp
     * @param <T>          数据类型
     * @return 校验过滤后的数值
     */
    public static <T extends Comparable<T>> T clamp(final T input, final T min, final T max, final T defaultValue, final String tag) {
        // defaultValue is returned as is and not checked against min or max.
        if (input == null) {
            logError(tag, "null");
            return defaultValue;
        }
        // min is tested first. With min 10, max 5 and input 7, the result is 10.
        if (min != null && input.compareTo(min) < 0) {
            logError(tag, String.format(Locale.ENGLISH, "%s -> %s", input, min));
            return min;
        }
        if (max != null && input.compareTo(max) > 0) {
            logError(tag, String.format(Locale.ENGLISH, "%s -> %s", input, max));
            return max;
        }
        return input;
    }

    /**
     * 判断字符串是否非空
     *
     * @param input 输入字符串
     * @return 不为 null、不为 ""
     */
    public static boolean isNotEmpty(String input) {
        return !TextUtils.isEmpty(input);
    }

    /**
     * 判断一些字符串是否有任意一个为 空，只要有一个为空就返回 true
     *
     * @param inputs 字符串列表
     * @return 是否有字符串为空
     */
    public static boolean hasEmpty(String... inputs) {
        // Stops at the first empty string. No inputs gives false.
        boolean hasEmpty = false;
        for (String input : inputs) {
            if (TextUtils.isEmpty(input)) {
                hasEmpty = true;
                break;
            }
        }
        return hasEmpty;
    }

    /**
     * 检查字符串是否空
     *
     * @param input 需要检查的字符串
     * @param tag   函数名称，例如 clamp
     * @return 如果为空返回 false
     */
    public static boolean checkNotEmpty(String input, String tag) {
        if (StringUtils.isEmpty(input)) {
            logWarning(tag, input);
            return false;
        }
        return true;
    }

    /**
     * 判断对象本身是否有效
     *
     * @param obj 待校验的对象
     * @param <T> 数据类型，必须继承 Validatable
     * @return 对象为 null 或者校验返回了 null，都会返回 true
     * @deprecated 建议使用 hasInvalid/checkOrDefault
     */
    @Deprecated
    public static <T extends Validatable> boolean isInvalid(T obj) {
        // validate() runs, but its filtered result is dropped; only whether it is null counts.
        return obj == null || obj.validate() == null;
    }

    /**
     * 判断多个对象是否包含无效对象
     *
     * @param objs 待测试的对象列表
     * @param <T>  数据类型，需要继承 Validatable
     * @return 是否有任意实例无效，如果有则返回 true
     */
    public static <T extends Validatable> boolean hasInvalid(T... objs) {
        boolean hasInvalid = false;
        for (T obj : objs) {
            // Stops at the first invalid element, so validate() is not run on later ones. No
            // arguments gives false.
            if (obj == null || obj.validate() == null) {
                hasInvalid = true;
                break;
            }
        }
        return hasInvalid;
    }

    /**
     * 逐个检查对象，看是否有一个无效
     *
     * @param array 对象数组
     * @return 只要有一个对象无效，就返回 true
     * @deprecated 建议使用 validateArray 替代
     */
    @Deprecated
    public static boolean hasInvalidArray(Validatable[] array) {
        boolean invalid = false;
        // Null elements count as invalid here, while validateArray skips them.
        for (Validatable element : array) {
            if (isInvalid(element)) {
                invalid = true;
                break;
            }
        }
        return invalid;
    }

    /**
     * 逐个检查对象，看数组中是否有对象无效
     *
     * @param arrays 二维数组
     * @return 只要有一个对象无效，就返回 true
     * @deprecated 不建议使用这么晦涩的方式检查二维数组的合法性
     */
    @Deprecated
    public static boolean hasInvalidMatrix(Validatable[][] arrays) {
        boolean invalid = false;
        for (Validatable[] array : arrays) {
            if (hasInvalidArray(array)) {
                invalid = true;
                break;
            }
        }
        return invalid;
    }

    /**
     * 逐个检查对象，看列表中是否有对象无效
     *
     * @param list 可检查的对象列表
     * @param <T>  数据类型，需要继承 Validatable
     * @return 只要有一个对象无效，就返回 true
     * @deprecated 建议使用 validateList，其可以自动过滤合法性失败的 item
     */
    @Deprecated
    public static <T extends Validatable> boolean hasInvalidList(List<T> list) {
        // list must not be null. The erasure of T is Validatable, so the Validatable[] cast holds
        // at runtime.
        @SuppressWarnings("unchecked") final T[] array = (T[]) list.toArray(new Validatable[list.size()]);
        return hasInvalidArray(array);
    }

    /**
     * 如果对象无效，则返回预先指定的默认对象，否则返回校验后的对象
     *
     * @param obj          待校验的对象
     * @param defaultValue 给定的默认值
     * @param tag          函数名称，例如 clamp
     * @param <T>          数据类型，需要继承 Validatable
     * @return 如果对象为空, 返回默认对象; 否则调用 validate 函数进行对象校验, 如果校验失败, 也返回默认对象
     */
    public static <T extends Validatable<T>> T checkOrDefault(T obj, T defaultValue, String tag) {
        // For an invalid object, validateOrNull logs its toString and this logs "invalid", so one
        // failure gives two reports.
        if (obj == null) {
            logWarning(tag, "null");
            return defaultValue;
        }
        T result = checkOrNull(obj, tag);
        if (result == null) {
            logWarning(tag, "invalid");
            return defaultValue;
        }
        return result;
    }

    /**
     * 补充版 checkOrDefault，配合校验函数使用，但是这里没有定义默认值，校验失败无可奈何只能返回 null
     *
     * @param obj 待校验的对象
     * @param tag 函数名称，例如 clamp
     * @param <T> 数据类型，需要继承 Validatable
     * @return 校验完成后的对象实例，校验失败返回 null，校验通过返回原有实例
     */
    public static <T extends Validatable<T>> T checkOrNull(T obj, String tag) {
        if (obj == null) {
            logWarning(tag, "null");
            return null;
        }
        return validateOrNull(obj, tag);
    }

    /**
     * 对象自己校验自己，如果没有默认对象，就调用它吧
     *
     * @param obj 待校验的对象
     * @param tag 函数名称，例如 clamp
     * @param <T> 数据类型，需要继承 Validatable
     * @return 校验完成后的对象实例，校验失败返回 null，校验通过返回原有实例
     */
    public static <T extends Validatable<T>> T validateOrNull(T obj, String tag) {
        if (obj == null) {
            return null;
        }
        T ret = obj.validate();
        if (ret == null) {
            logWarning(tag, obj.toString());
        }
        return ret;
    }

    /**
     * 校验对象，如果对象校验无效，就返回预置的默认实例
     *
     * @param obj          待校验对象
     * @param defaultValue 默认实例，调用端保证这是一个有效实例
     * @param tag          函数名称，例如 clamp
     * @param <T>          数据类型，需要继承 Validatable
     * @return 校验成功返回校验后实例，校验失败返回传入的默认实例
     */
    public static <T extends Validatable<T>> T validateOrDefault(T obj, T defaultValue, String tag) {
        // A null obj returns defaultValue without logging, unlike checkOrDefault.
        if (obj == null) {
            return defaultValue;
        }
        T ret = obj.validate();
        if (ret == null) {
            logWarning(tag, obj.toString());
        } else {
            // The object returned by validate() is used, not obj, since validate may return a
            // filtered instance.
            defaultValue = ret;
        }
        return defaultValue;
    }

    /**
     * 校验对象列表，将无效对象过滤出去
     *
     * @param list 待校验对象列表
     * @param <T>  数据类型，需要继承 Validatable
     * @return 一定不空，且不含有 null 的对象列表
     */
    public static <T extends Validatable<T>> ArrayList<T> validateNullableList(List<T> list) {
        // Never returns null. A null list gives a new empty list.
        ArrayList<T> target = new ArrayList<>();
        if (list == null) {
            return target;
        }
        for (int i = 0; i < list.size(); ++i) {
            T item = list.get(i);
            if (item == null) {
                logWarning("checkNullableList", "list[" + i + "] is null in " + list.toString());
            } else {
                T element = item.validate();
                if (element == null) {
                    // Invalid items are logged through JsonHelper.toJson rather than toString.
                    logWarning("checkNullableList", "list[" + i + "] is invalid: " + new JsonHelper().toJson(item));
                } else {
                    target.add(element);
                }
            }
        }
        return target;
    }

    /**
     * 校验函数，针对列表校验，调用传入的校验函数进行检查，只用于非 null 对象自己的 validate 函数无法进行校验的时候
     *
     * @param list 待校验对象列表
     * @param c    外部校验函数
     * @param <T>  数据类型
     * @return 传入的列表为 null 时返回 null，否则返回校验过滤后的列表
     */
    public static <T> ArrayList<T> validateNullableListWith(List<T> list, Checker<T> c) {
        // A null list gives null, unlike validateNullableList. Items are logged with toString.
        if (list == null) {
            return null;
        }
        ArrayList<T> arr = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            T item = list.get(i);
            String tag = "checkNullableList with external checker";
            if (item == null) {
                logWarning(tag, "list[" + i + "] is null in: " + list.toString());
            } else {
                T element = c.check(item);
                if (element == null) {
                    logWarning(tag, "list[" + i + "] is invalid: " + item);
                } else {
                    arr.add(element);
                }
            }
        }
        return arr;
    }

    /**
     * 校验函数，针对数组校验，调用传入的校验函数进行检查，只用于非 null 对象自己的 validate 函数无法进行校验的时候
     *
     * @param a   待校验对象数组
     * @param c   外部校验函数
     * @param <T> 数据类型
     * @return 传入的对象为 null 或者 校验后的对象数组为空，返回一个长度为 0 的新对象，否则返回校验后的对象数组
     */
    private static <T> T[] validateArrayWith(T[] a, Checker<T> c, Class<T> type) {
        // A null array is treated as empty. The result is always a new array holding only accepted
        // items, so {"a", "", null} gives {"a"}.
        List<T> elements;
        if (a == null) {
            elements = new ArrayList<>();
        } else {
            elements = new ArrayList<>(Arrays.asList(a));
        }
        ArrayList<T> arr = new ArrayList<>();
        for (int i = 0; i < elements.size(); ++i) {
            T item = elements.get(i);
            String tag = "checkArray with external checker and class";
            if (item == null) {
                logWarning(tag, "array[" + i + "] item is null in " + elements.toString());
            } else {
                T element = c.check(item);
                if (element == null) {
                    logWarning(tag, "array[" + i + "] item is invalid: " + item);
                } else {
                    arr.add(element);
                }
            }
        }
        // Array.newInstance creates an array of the real element type, so the T[] cast holds at
        // runtime.
        return arr.toArray((T[]) Array.newInstance(type, arr.size()));
    }

    /**
     * 校验集合元素是否全部合法
     *
     * @param a   待校验对象数组
     * @param <T> 数据类型，需要继承 Validatable
     * @return 传入为 null 时返回 null，否则返回校验完成的对象列表
     */
    public static <T extends Validatable<T>> ArrayList<T> validateList(List<T> a) {
        // Keeps null for a null list. Otherwise this is the same as validateNullableList.
        if (a == null) {
            return null;
        }
        return validateNullableList(a);
    }

    /**
     * 过滤为 null 或者为 "" 的字符串
     *
     * @param a   待校验对象数组
     * @param tag 函数名称，例如 clamp
     * @return 校验完成的对象列表
     */
    public static ArrayList<String> filterNonEmptyWithTag(List<String> a, String tag) {
        if (a == null) {
            return new ArrayList<>();
        }
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < a.size(); ++i) {
            String item = a.get(i);
            if (TextUtils.isEmpty(item)) {
                logWarning(tag, "list[" + i + "] string item is invalid: " + item);
            } else {
                array.add(item);
            }
        }
        return array;
    }

    /**
     * 过滤数组中为空或者为 null 的字符串
     *
     * @param a 待校验对象数组
     * @return 校验完成的对象数组
     */
    public static String[] validateNonEmptyArray(String[] a) {
        // Empty strings are logged twice, once by this checker and once as invalid by
        // validateArrayWith. Null items skip the checker.
        return validateArrayWith(a, new Checker<String>() {
            @Override
            public String check(String item) {
                if (TextUtils.isEmpty(item)) {
                    logWarning("checkNonEmptyStringArray", "invalid value: " + item);
                    return null;
                }
                return item;
            }
        }, String.class);
    }

    /**
     * 校验数组元素是否全部合法，为 null 的元素直接跳过
     *
     * @param a   待校验对象数组
     * @param <T> 数据类型，需要继承 Validatable
     * @return 校验完成的对象列表
     */
    public static <T extends Validatable<T>> T[] validateArray(T[] a, Class<T> type) {
        List<T> elements;
        if (a == null) {
            elements = new ArrayList<>();
        } else {
            elements = new ArrayList<>(Arrays.asList(a));
        }
        ArrayList<T> arr = new ArrayList<>();
        for (int i = 0; i < elements.size(); ++i) {
            T item = elements.get(i);
            String tag = "checkArray with class";
            // Null elements are skipped without logging, unlike validateArrayWith.
            if (item != null) {
                T element = item.validate();
                if (element == null) {
                    logWarning(tag, "array[" + i + "] item is invalid: " + item);
                } else {
                    arr.add(element);
                }
            }
        }
        return arr.toArray((T[]) Array.newInstance(type, arr.size()));
    }

    /**
     * 日志上报函数，找到调用本类的外部栈帧，记录日志到辅助 log 里，并按等级上报统计事件
     *
     * @param tag   函数名称，例如 clamp
     * @param msg   参数打印
     * @param level 日志等级
     */
    private static void reportLog(String tag, String msg, int level) {
        // Finds the first frame after a ParamChecker frame. For [getStackTrace, reportLog,
        // logWarning, nullToEmpty, Caller.x], index is 4. Frames of the anonymous checker in
        // validateNonEmptyArray have a different class name, so logs from it point at that inner
        // class.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        int index = -1;
        for (int i = 1; i < traces.length; ++i) {
            if (traces[i - 1].getClassName().equals(ParamChecker.class.getName()) &&
                    !traces[i].getClassName().equals(ParamChecker.class.getName())) {
                index = i;
                break;
            }
        }
        // If no outside caller is found, nothing is logged locally or reported.
        if (index == -1) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("c", traces[index].getClassName());
        json.addProperty("l", traces[index].getLineNumber());
        json.addProperty("f2", tag);
        // A null msg becomes "(empty)" in both the report and the local log.
        json.addProperty("i", msg == null ? "(empty)" : msg);
        final String LOG_FORMAT = "%s(%d).%s: %s";
        AppLogger.logWarning(String.format(Locale.getDefault(), LOG_FORMAT, traces[index].getClassName(), traces[index].getLineNumber(), tag, msg == null ? "(empty)" : msg));
        // Any other level is only written to the local log.
        switch (level) {
            case LEVEL_WARNING:
                AnalyticsTracker.trackEvent(new AndroidModelInvalidEvent(json.toString()));
                break;
            case LEVEL_ERROR:
                AnalyticsTracker.trackEvent(new AndroidModelFallbackEvent(json.toString()));
                break;
        }
    }
}
