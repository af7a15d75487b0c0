package com.nd.module_cloudalbum.analyze.renrentong.http;

public class RenrentongCodeObservable {
}
