/*
 * Describes one analytics report entry: a lifecycle or custom event type, a timestamp in seconds
 * and, for custom events, a type name and attributes. Fields are final once constructed. Builder
 * stamps the time when the builder is created, not when build is called, and eventBuilder copies
 * the custom type and attributes of an EventBuilder into an EVENT builder.
 */
package com.qualatec.cloudcampus.data.jsonBean;

import com.qualatec.cloudcampus.module.report2.EventBuilder;

import java.util.Map;

public class ReportSession {
    public final Type type;
    /**
     * Builder sets this in whole seconds since the epoch.
     */
    public final long timestamp;
    /**
     * only applies to {@link Type#EVENT} type, others should keep <code>null</code>.
     */
    public final String customType;

    /**
     * only applies to {@link Type#EVENT} type, others should keep <code>null</code>.
     */
    public final Map<String, String> customAttributes;

    public ReportSession(Type type, long timestamp, String customType,
                         Map<String, String> customAttributes) {
        this.type = type;
        this.timestamp = timestamp;
        this.customType = customType;
        this.customAttributes = customAttributes;
    }

    public static Builder eventBuilder(EventBuilder eventBuilder) {
        return new Builder(Type.EVENT)
                .customType(eventBuilder.getCustomType())
                .customAttributes(eventBuilder.getCustomAttributes());
    }

    @Override
    public String toString() {
        return "ReportSession{" +
                "customAttributes=" + customAttributes +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", customType='" + customType + '\'' +
                '}';
    }

    /**
     * Package-private, so code outside this package cannot name a type and reaches EVENT through
     * eventBuilder.
     */
    static enum Type {
        START, RESUME, PAUSE, STOP, CRASH, INSTALL, EVENT
    }

    public static class Builder {
        final Type type;
        final long timestamp;
        /**
         * only applies to {@link Type#EVENT} type, others should keep <code>null</code>.
         */
        String customType;
        /**
         * only applies to {@link Type#EVENT} type, others should keep <code>null</code>.
         */
        Map<String,String> customAttributes;

        public Builder(Type type) {
            this.type = type;
            // Integer division truncates to whole seconds, e.g. 12345678 ms gives 12345, and the
            // time is fixed here, so a builder kept and built later carries its creation time.
            this.timestamp = System.currentTimeMillis()/1000;
            this.customType = null;
            this.customAttributes = null;
        }

        public Builder customType(String customType) {
            this.customType = customType;
            return this;
        }

        public Builder customAttributes(Map<String, String> customAttributes) {
            this.customAttributes = customAttributes;
            return this;
        }

        /**
         * The attributes map is passed by reference, so later changes to it show in the built
         * session.
         */
        public ReportSession build() {
            return new ReportSession(type, timestamp, customType, customAttributes);
        }
    }
}
