package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 课程里的一篇文档
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseDoc extends CourseResource {
}
