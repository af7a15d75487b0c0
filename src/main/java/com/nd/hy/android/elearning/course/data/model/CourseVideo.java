package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 课程里的一段视频
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseVideo extends CourseResource {
}
