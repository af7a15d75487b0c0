package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 课程里的一个 VR 资源
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseVR extends CourseResource {
}
