// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * What a resolved link carries; handed to activities as the "lmLinkProperties" extra.
 */
public class LinkProperties implements Parcelable {
    private final String channel;
    private final HashMap<String, String> controlParams;
    private final String lmLink;
    private final boolean lmNewUser;

    public LinkProperties(String channel, HashMap<String, String> controlParams, String lmLink, boolean lmNewUser) {
        this.channel = channel;
        this.controlParams = controlParams;
        this.lmLink = lmLink;
        this.lmNewUser = lmNewUser;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeSerializable(controlParams);
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        @SuppressWarnings("unchecked")
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in.readString(), (HashMap<String, String>) in.readSerializable(), in.readString(), in.readInt() == 1);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
