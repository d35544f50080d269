/*
 * Holds the list of flag-tagged server entries offered for selection, given at construction and
 * returned as the same reference by getOptionList.
 */
package com.qualatec.cloudcampus.module.privatization.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualatec.cloudcampus.data.section.FlaggedValue;

import java.util.List;

/**
 * ServerOptions包含了服务器选择的数据列表
 */

public class ServerOptions implements Parcelable {

    private List<FlaggedValue<ServerItemEntity>> mOptionList;

    public ServerOptions(List<FlaggedValue<ServerItemEntity>> optionList) {
        mOptionList = optionList;
    }

    public List<FlaggedValue<ServerItemEntity>> getOptionList() {
        return mOptionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ServerOptions(Parcel in) {
    }

    /**
     * Builds instances through the protected Parcel constructor; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Parcelable.Creator<ServerOptions> CREATOR = new Parcelable.Creator<ServerOptions>() {
        @Override
        public ServerOptions createFromParcel(Parcel source) {
            return new ServerOptions(source);
        }

        @Override
        public ServerOptions[] newArray(int size) {
            return new ServerOptions[size];
        }
    };
}
