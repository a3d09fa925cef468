package store.dao;

import model.NamedTokens;

import java.util.List;

/**
 * 属性处理：保存、读取、删除。
 */
public interface PropertyDao {

    /** 存储属性 */
    boolean put(String jid, String property, String membership);

    /** 获取所有属性 */
    List<NamedTokens> listAll();

    /** 删除属性 */
    int deleteByKey(String jid);

    /** 关闭存储 */
    void close();
}
