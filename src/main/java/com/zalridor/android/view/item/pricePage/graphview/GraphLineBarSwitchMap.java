package com.zalridor.android.view.item.pricePage.graphview;

public final class GraphLineBarSwitchMap {

    /**
     * Only LINE and BAR are mapped. COMBINED reads 0, so a switch using this table treats it as
     * unmatched.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType = new int[CustomGraphView.ChartType.values().length];

    static {
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.LINE.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.BAR.ordinal()] = 2;
    }
}
