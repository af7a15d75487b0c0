// Stand-in for the ND platform library com.nd.smartcan.core: how ClientResource sends its fields, as a JSON body or as a multipart form.
package com.nd.smartcan.core.restful;

public enum ParamsType {
    JSON, FORM
}
