package com.qualatec.cloudcampus.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Behaviour reports by class id.
 */
public class BehaviorRsp {
    public Map<Long, List<ReportGroup>> rspValue = new HashMap<Long, List<ReportGroup>>();
}
