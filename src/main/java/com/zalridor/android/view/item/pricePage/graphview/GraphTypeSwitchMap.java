package com.zalridor.android.view.item.pricePage.graphview;

public final class GraphTypeSwitchMap {

    /**
     * Covers all three graph types: LINE is 1, BAR is 2 and COMBINED is 3. Any constant added
     * later reads 0.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType = new int[CustomGraphView.ChartType.values().length];

    static {
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.LINE.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.BAR.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.COMBINED.ordinal()] = 3;
    }
}
