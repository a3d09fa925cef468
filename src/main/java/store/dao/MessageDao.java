package store.dao;

import android.support.annotation.Nullable;

import model.ChatMessage;

import java.util.List;

/**
 * 消息处理：保存、读取、删除。
 */
public interface MessageDao {

    /**
     * 存储消息。
     *
     * @param messageData  待保存消息
     * @return 若成功则为保存记录 id，失败则为 -1。
     */
    long insert(ChatMessage messageData);

    /**
     * 读取一条消息。
     *
     * @param messageId  需读取消息的 id
     * @return 消息数据，不存在则返回 null。
     */
    @Nullable
    ChatMessage getMessage(String messageId);

    /**
     * 获取消息列表。
     *
     * @param conversationId  会话 Id
     * @param start  查询起始偏移
     * @param limit  查询最大个数
     * @return 消息列表，不存在则返回空白列表。
     */
    List<ChatMessage> getMessages(String conversationId, int start, int limit);

    /**
     * 删除消息。
     *
     * @param messageId  需删除消息的 id
     * @return 删除记录个数
     */
    int delete(String messageId);

    /**
     * 更新消息状态。
     *
     * @param  messageId  需要更新的消息 id
     * @param  newStatus  新的状态
     * @return 更新记录条数
     */
    int updateStatus(String messageId, int newStatus);

    /**
     * 读取会话统计消息数量
     *
     * @param conversationId  会话 Id
     * @return 消息数
     */
    int countThreadMessages(String conversationId);

    /**
     * 统计全部消息数量。
     *
     * @param unreadOnly  只统计未读消息
     * @return 消息数
     */
    int countAll(boolean unreadOnly);

    /**
     * 统计某一会话的消息数量。
     *
     * @param conversationId  会话 Id
     * @param unreadOnly  只统计未读消息
     * @return 消息数
     */
    int countInThread(String conversationId, boolean unreadOnly);

    /**
     * 关闭存储
     */
    void close();
}
