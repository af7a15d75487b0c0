package com.nd.module_cloudalbum.analyze;

public class AnalyzeUtil {
}
