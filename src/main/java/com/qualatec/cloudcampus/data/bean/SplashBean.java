/*
 * Stores one splash-screen entry per splashId, copying the start time, end time and frequency out
 * of SplashInfo into plain columns beside the serialized SplashInfo, and tracks when it was last
 * shown.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.splashscreen.SplashInfo;

@DatabaseTable(tableName = "SplashBean")
public class SplashBean {
    @DatabaseField(columnName = "splashId",id = true)
    public long id;

    @DatabaseField(columnName = "splashInfo", dataType = DataType.SERIALIZABLE)
    public SplashInfo splashInfo;

    @DatabaseField(columnName = "startTime")
    public long startTime;

    @DatabaseField(columnName = "endTime")
    public long endTime;

    @DatabaseField(columnName = "freque")
    public int freque;

    /**
     * Held in the column named showTimes; makeBean starts it at 0.
     */
    @DatabaseField(columnName = "showTimes")
    public long lastShowTime;

    public SplashBean() {
    }

    public static SplashBean makeBean(SplashInfo splashInfo) {
        SplashBean bean = new SplashBean();
        bean.id=splashInfo.getSplashId();
        bean.splashInfo= splashInfo;
        bean.startTime =splashInfo.getStartTime();
        bean.endTime=splashInfo.getEndTime();
        // getFreque() must be non-null; its enum value is stored as an int.
        bean.freque=splashInfo.getFreque().getValue();
        bean.lastShowTime=0;

        return bean;
    }

    @Override
    public String toString() {
        // splashInfo must be non-null here, as toString is called on it directly.
        return "["+splashInfo.toString()+" lastShowTime:"+lastShowTime+"]";
    }
}
