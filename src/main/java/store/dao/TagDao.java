package store.dao;

import model.MemberInfo;

import java.util.List;

/**
 * 已加入房间处理: 查询、增加、删除。
 */
public interface TagDao {

    /** 获取所有加入房间列表。 */
    List<MemberInfo> listAll();

    /**
     * 获取房间某一属性值。
     * @param room  房间名称
     * @return 属性值，不存在则为 null
     */
    String getValue(String room);

    /**
     * 探测房间记录是否存在。
     * @param room  房间名称
     * @return true: 存在。
     */
    boolean exists(String room);

    /** 增加房间记录。 */
    long insert(MemberInfo memberInfo);

    /** 更新房间某一属性值 */
    int setValue(String room, String stamp);

    /** 更新房间参与者数。 */
    int setCount(String room, int progress);

    /** 删除房间记录。 */
    int deleteTag(String room);

    /** 关闭存储 */
    void close();
}
