package com.qualatec.cloudcampus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest pictures of a user.
 */
public class ImageListResp {
    public List<ImageBean> list = new ArrayList<ImageBean>();
}
