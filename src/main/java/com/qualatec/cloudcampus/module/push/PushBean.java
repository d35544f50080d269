/*
 * Stores one row per message type (keyed by the type's int value) recording whether new messages
 * arrived and how many, and gives static helpers that read and reset that row. Each helper goes
 * through findOrCreate, which loads the row or falls back to a fresh in-memory bean set to false
 * and zero. Only save and clearNewMsg write back, so reading an absent type never creates a row.
 */
package com.qualatec.cloudcampus.module.push;

import com.google.common.base.Optional;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.thrift.cloudcampus.MsgType;

import java.sql.SQLException;

@DatabaseTable(tableName = "PushBean")
public class PushBean {
    @DatabaseField(id = true, columnName = "MsgTypeValue")
    public	int	msgTypeValue;
    @DatabaseField(columnName = "hasNewMsg")
    public boolean hasNewMsg;
    @DatabaseField(columnName = "count")
    public int count;

    public PushBean() {
    }

    public PushBean(int msgTypeValue) {
        this.msgTypeValue = msgTypeValue;
        this.hasNewMsg = false;
        this.count = 0;
    }

    /**
     * 查找当前MsgType对应的PushBean表记录
     * 如果表中不存在对应数据，则create一个新的。
     */
    public static Optional<PushBean> findOrCreate(MsgType msgType) {
        PushBean topTabBean = null;
        try {
            // A SQLException is printed and swallowed, leaving the bean null so the default branch
            // below still runs.
            topTabBean = (PushBean) DatabaseHelper.getInstance().getDao(PushBean.class).queryForId(msgType.getValue());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (topTabBean == null) {
            // The fallback bean is returned without being stored; it is written only if a caller
            // later passes it to save.
            topTabBean = new PushBean(msgType.getValue());
        }
        // The Optional is always present here, because a null result was replaced just above.
        return Optional.of(topTabBean);
    }

    /**
     * 保存新的PushBean
     */
    public static void save(PushBean pushBean) {
        try {
            // Inserts when no row has this msgTypeValue and updates it otherwise, so repeated
            // saves keep one row per type.
            DatabaseHelper.getInstance().getDao(PushBean.class).createOrUpdate(pushBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有新通知
     */
    public static boolean hasNewMsg(MsgType msgType) {
        return findOrCreate(msgType).get().hasNewMsg;
    }

    /**
     * 获取通知条数
     */
    public static int getCount(MsgType msgType) {
        return findOrCreate(msgType).get().count;
    }

    /**
     * 清除新消息状态
     */
    public static void clearNewMsg(MsgType msgType) {
        Optional<PushBean> topTabBeanOptional = findOrCreate(msgType);
        // Writes only when the flag is set; a stored count with hasNewMsg false is left unchanged.
        if (topTabBeanOptional.isPresent() && topTabBeanOptional.get().hasNewMsg) {
            topTabBeanOptional.get().hasNewMsg = false;
            topTabBeanOptional.get().count = 0;
            save(topTabBeanOptional.get());
        }
    }
}
