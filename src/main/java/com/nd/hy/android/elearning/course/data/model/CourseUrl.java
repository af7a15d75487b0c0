package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 课程里的一个链接
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseUrl extends CourseResource {
}
