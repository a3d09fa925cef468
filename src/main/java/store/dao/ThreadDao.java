package store.dao;

import android.support.annotation.Nullable;

import model.ListenerBinding;

import java.util.Comparator;
import java.util.List;

/**
 * 会话管理。
 */
public interface ThreadDao {

    /**
     * 获取会话列表。
     * @param byTime  会话排序方法
     * @param unreadOnly  只统计未读消息
     * @return 会话列表
     */
    List<ListenerBinding> listThreads(Comparator<ListenerBinding> byTime, boolean unreadOnly);

    /**
     * 获取某一个会话。
     * @param conversationId  会话 Id
     * @param unreadOnly  只统计未读消息
     * @return 会话信息，可能为 null。
     */
    @Nullable ListenerBinding getThread(String conversationId, boolean unreadOnly);

    /**
     * 设置会话为已读。
     * @param conversationId  会话 Id
     * @return 修改的消息数量
     */
    int markRead(String conversationId);

    /**
     * 清除某一个会话。
     * @param conversationId  会话 Id
     * @return 删除的消息个数。
     */
    int deleteThread(String conversationId);
}
