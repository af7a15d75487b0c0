// Stand-in for MPAndroidChart 1.7 (not served on a registry): the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> mXVals;
    private final List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }
}
