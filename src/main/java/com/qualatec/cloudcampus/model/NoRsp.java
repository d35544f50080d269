package com.qualatec.cloudcampus.model;

/**
 * Answer of a request whose reply carries no data.
 */
public class NoRsp {
}
