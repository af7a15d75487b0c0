package com.nd.module_cloudalbum.ui.album;

public interface TaskStatusContract {
}
