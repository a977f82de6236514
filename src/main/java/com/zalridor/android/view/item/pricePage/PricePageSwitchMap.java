package com.zalridor.android.view.item.pricePage;

import com.zalridor.android.model.PriceChange;
import com.zalridor.android.view.item.pricePage.graphview.CustomGraphView;

public final class PricePageSwitchMap {

    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType = new int[CustomGraphView.ChartType.values().length];
    /**
     * Has no initializer; the static block allocates it only after the first ChartType table is
     * filled.
     */
    public static final int[] $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType$;
    public static final int[] $SwitchMap$com$zalridor$android$model$item$PriceChange;
    public static final int[] $SwitchMap$com$zalridor$android$model$item$PriceChange$;

    static {
        // The constants are held in locals so each pair of tables reuses the same ordinals.
        CustomGraphView.ChartType line = CustomGraphView.ChartType.LINE;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[line.ordinal()] = 1;
        CustomGraphView.ChartType bar = CustomGraphView.ChartType.BAR;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType[bar.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType$ = new int[CustomGraphView.ChartType.values().length];
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType$[line.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$view$item$pricePage$graphview$CustomGraphView$GraphType$[bar.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$item$PriceChange = new int[PriceChange.values().length];
        PriceChange up = PriceChange.Up;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[up.ordinal()] = 1;
        PriceChange down = PriceChange.Down;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[down.ordinal()] = 2;
        PriceChange neutral = PriceChange.Neutral;
        $SwitchMap$com$zalridor$android$model$item$PriceChange[neutral.ordinal()] = 3;
        // Same numbering as the table above, so a switch reading either one sees Up 1, Down 2,
        // Neutral 3.
        $SwitchMap$com$zalridor$android$model$item$PriceChange$ = new int[PriceChange.values().length];
        $SwitchMap$com$zalridor$android$model$item$PriceChange$[up.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$item$PriceChange$[down.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$item$PriceChange$[neutral.ordinal()] = 3;
    }
}
