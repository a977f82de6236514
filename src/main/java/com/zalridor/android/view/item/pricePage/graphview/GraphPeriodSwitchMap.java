/*
 * Builds three ordinal-to-case tables in one static block: two for ChartRange and one for
 * CustomGraphView.ChartType. This ChartType table numbers COMBINED as 3, unlike the two-entry
 * tables in GraphLineBarSwitchMap and PricePageSwitchMap. Code that must branch on COMBINED
 * therefore has to read this table or GraphTypeSwitchMap. The tables without initializers are
 * assigned in the static block, so they are filled before any outside read.
 */
package com.zalridor.android.view.item.pricePage.graphview;

import com.zalridor.android.view.item.pricePage.ChartRange;

public final class GraphPeriodSwitchMap {

    /**
     * Both ChartRange tables number sixMonths 1, threeMonths 2 and oneMonth 3.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod = new int[ChartRange.values().length];
    /**
     * Sized from ChartType.values() in the static block, so a constant added later gets 0 instead
     * of an out-of-bounds index.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType;
    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod$;

    static {
        // The ChartRange constants are kept in locals so the second ChartRange table reuses the
        // same ordinals.
        ChartRange sixMonths = ChartRange.sixMonths;
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod[sixMonths.ordinal()] = 1;
        ChartRange threeMonths = ChartRange.threeMonths;
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod[threeMonths.ordinal()] = 2;
        ChartRange oneMonth = ChartRange.oneMonth;
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod[oneMonth.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType = new int[CustomGraphView.ChartType.values().length];
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.LINE.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.BAR.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[CustomGraphView.ChartType.COMBINED.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod$ = new int[ChartRange.values().length];
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod$[sixMonths.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod$[threeMonths.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$item$pricePage$GraphPeriod$[oneMonth.ordinal()] = 3;
    }
}
