/*
 * Makes Dentry usable where a Serializable is needed, adding no fields of its own.
 */
package com.nd.sdp.android.webstorm.model;

import com.nd.smartcan.content.model.Dentry;

import java.io.Serializable;

public class DentrySerializable extends Dentry implements Serializable {

}
