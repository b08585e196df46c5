package com.numetriclabz.numandroidcharts;

/*
 * Stand-in for com.numetriclabz.numandroidcharts.ChartData of the numAndroidCharts library,
 * which is not served to this build. The app only uses it as the value of one donut sector:
 * it is created empty, given its value with setSectorValue and handed to the donut chart view,
 * which reads the value back to size the sector.
 */
public class ChartData {

    private float sectorValue;

    public ChartData() {
    }

    public void setSectorValue(float sectorValue) {
        this.sectorValue = sectorValue;
    }

    public float getSectorValue() {
        return sectorValue;
    }
}
