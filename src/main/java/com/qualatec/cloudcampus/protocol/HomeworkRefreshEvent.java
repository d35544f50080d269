package com.qualatec.cloudcampus.protocol;

/**
 * Posted when the homework changed; the homework list refreshes.
 */
public class HomeworkRefreshEvent {
}
