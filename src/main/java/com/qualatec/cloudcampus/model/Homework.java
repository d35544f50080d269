package com.qualatec.cloudcampus.model;

import java.io.Serializable;

/**
 * A student of a class as the older homework and behaviour screens list it.
 */
public class Homework implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String seatName;

    public Homework() {
    }

    public Homework(long id, String name, String seatName) {
        this.id = id;
        this.name = name;
        this.seatName = seatName;
    }
}
