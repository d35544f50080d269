/*
 * Carries one AmusementFeedBean in a public mutable field.
 */
package com.qualatec.cloudcampus.event;

import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;

public class AmusementEvent {

    public AmusementFeedBean feed;

    public AmusementEvent(AmusementFeedBean feed) {
        this.feed = feed;
    }
}
