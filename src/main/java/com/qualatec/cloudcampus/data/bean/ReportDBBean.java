/*
 * Queues analytics report sessions in ORMLite as JSON text: make serializes a ReportSession with
 * Gson, and makeReportEvent parses it back into a ReportEvent carrying its type, timestamp and
 * custom attributes.
 */
package com.qualatec.cloudcampus.data.bean;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.cloudcampus.data.jsonBean.ReportSession;
import com.qualatec.thrift.analysis.ReportEvent;

@DatabaseTable(tableName = "ReportDBBean")
public class ReportDBBean {
    /**
     * Generated on insert; it is the row's only identity, since data is free-form text.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;

    @DatabaseField(columnName = "data")
    public String data;



    @Override
    public String toString() {
        return "ReportDBBean{" +
                "id=" + id +
                ", data='" + data + '\'' +
                '}';
    }

    public  static ReportDBBean make(ReportSession session){
        ReportDBBean dbBean=new ReportDBBean();
        dbBean.data =new Gson().toJson(session);
        return dbBean;
    }

    /**
     * Malformed JSON is caught and yields null instead of an exception.
     */
    @Nullable
    private static ReportSession JsonToObject(String session){
        ReportSession reportSession=null;
        Gson gson = new Gson();
        try {
            reportSession = gson.fromJson(session,ReportSession.class);
        }catch (JsonSyntaxException e){
        }
        return reportSession;
    }

    /**
     * Returns null when data cannot be parsed, so callers must check the result; customType,
     * timestamp and customAttributes are copied field by field.
     */
    public ReportEvent makeReportEvent(){
        ReportSession session = JsonToObject(data);
        ReportEvent reportEvent=null;
        if(session!=null){
            reportEvent=new ReportEvent();
            reportEvent.setType(session.customType);
            reportEvent.setTimestamp(session.timestamp);
            reportEvent.setCustomAttributes(session.customAttributes);
        }
        return reportEvent;
    }
}
