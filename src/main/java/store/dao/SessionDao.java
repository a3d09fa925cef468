/*
 * Declares session storage: add and update sessions, check for or count them, read and update a
 * value keyed by two strings, and clear.
 */
package store.dao;

import model.Session;

/**
 * 会话管理
 */
public interface SessionDao {

    /** 增加会话 */
    long insert(Session session);

    /** 探测会话否存在 */
    boolean exists(String value, String compare);

    /** 计算会话个数 */
    int countSessions(String value);

    /** 更新会话 */
    int update(Session session);

    /** 获取会话属性值 */
    String getValue(String value, String compare);

    /** 更新会话属性 */
    int updateValue(String value, String compare);

    void clear();
}
