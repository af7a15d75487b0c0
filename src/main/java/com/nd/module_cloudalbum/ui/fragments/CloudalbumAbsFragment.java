package com.nd.module_cloudalbum.ui.fragments;

public class CloudalbumAbsFragment {
}
