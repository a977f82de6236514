/*
 * Builds two lookup tables, indexed by CategoryGroup ordinal, that turn a category into a case
 * number for switch dispatch, from Phones as 1 through Tools as 11. Both are filled once in the
 * static initializer when the class loads, and they receive identical values for the same eleven
 * constants.
 */
package com.zalridor.android.view.sales;

import com.zalridor.android.model.viewModel.CategoryGroup;

// Maps CategoryGroup ordinals to switch case indices
public final class CategoryGroupSwitchMap {
    /**
     * Sized from values().length so any ordinal indexes safely; a constant not assigned below
     * keeps the default 0 and matches no case. For example, reading this table at Tools.ordinal()
     * yields 11.
     */
    public static final int[] $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup = new int[CategoryGroup.values().length];
    /**
     * Blank final, set later in the static block to a second, separately allocated table; reading
     * either table at PC.ordinal() yields 10.
     */
    public static final int[] $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$;

    static {
        CategoryGroup phones = CategoryGroup.Phones;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[phones.ordinal()] = 1;
        CategoryGroup earphones = CategoryGroup.Earphones;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[earphones.ordinal()] = 2;
        CategoryGroup nails = CategoryGroup.Nails;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[nails.ordinal()] = 3;
        CategoryGroup auto = CategoryGroup.Auto;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[auto.ordinal()] = 4;
        CategoryGroup fishing = CategoryGroup.Fishing;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[fishing.ordinal()] = 5;
        CategoryGroup womenClothes = CategoryGroup.WomenClothes;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[womenClothes.ordinal()] = 6;
        CategoryGroup smartWatches = CategoryGroup.SmartWatchesAndWristbands;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[smartWatches.ordinal()] = 7;
        CategoryGroup vacuumCleaners = CategoryGroup.VacuumCleaners;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[vacuumCleaners.ordinal()] = 8;
        CategoryGroup powerBanks = CategoryGroup.PowerBanks;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[powerBanks.ordinal()] = 9;
        CategoryGroup pc = CategoryGroup.PC;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[pc.ordinal()] = 10;
        CategoryGroup tools = CategoryGroup.Tools;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup[tools.ordinal()] = 11;
        // Reuses the eleven constants fetched above, so both tables are written from the same enum
        // values and end with equal contents.
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$ = new int[CategoryGroup.values().length];
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[phones.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[earphones.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[nails.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[auto.ordinal()] = 4;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[fishing.ordinal()] = 5;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[womenClothes.ordinal()] = 6;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[smartWatches.ordinal()] = 7;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[vacuumCleaners.ordinal()] = 8;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[powerBanks.ordinal()] = 9;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[pc.ordinal()] = 10;
        $SwitchMap$com$zalridor$android$model$viewModel$CategoryGroup$[tools.ordinal()] = 11;
    }
}
