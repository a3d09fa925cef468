package com.netease.mkeylibcore.util;

import com.netease.mkeylibcore.core.AsyncResult;

/**
 * 输入数据校验器
 */
public interface Validator {
    /**
     * 校验用户输入
     * @param input 用户输入
     * @return 校验结果
     */
    public AsyncResult<String> validate(String input);
}
