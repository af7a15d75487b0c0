// Stand-in for the brite library com.velsavan.android.brite (not served): DBFlow tables observed as Rx streams.
package com.velsavan.android.brite.dbflow;

public class DbflowBrite {
}
