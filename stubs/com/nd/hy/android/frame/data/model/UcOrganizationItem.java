// Stand-in for the ND library com.nd.hy.android.frame: a UC organisation's e-learning project, as events carry it.
package com.nd.hy.android.frame.data.model;

import java.io.Serializable;

public class UcOrganizationItem implements Serializable {
}
