/*
 * Builds two lookup tables, indexed by RecyclerItemViewModelType ordinal, that turn a row type
 * into a small case number from 1 to 8 for switch dispatch. Both tables are filled once in the
 * static initializer when the class is first loaded and are not reassigned afterward. They cover
 * the same eight constants but differ in the first two slots: the first table gives RateThisApp 1
 * and SortSpinner 2, and the second swaps them.
 */
package com.zalridor.android.view.history;

import com.zalridor.android.model.viewModel.RecyclerItemViewModelType;

// Maps RecyclerItemViewModelType ordinals to switch case indices
public final class RecyclerItemSwitchMap {
    /**
     * Sized by values().length, so every ordinal is a valid index; a constant not assigned below
     * keeps Java's default 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType = new int[RecyclerItemViewModelType.values().length];
    /**
     * Blank final, assigned inside the static block after the first table is filled; for
     * SortSpinner it holds 1 where the first table holds 2.
     */
    public static final int[] $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$;

    static {
        RecyclerItemViewModelType rateThisApp = RecyclerItemViewModelType.RateThisApp;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[rateThisApp.ordinal()] = 1;
        RecyclerItemViewModelType sortSpinner = RecyclerItemViewModelType.SortSpinner;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[sortSpinner.ordinal()] = 2;
        RecyclerItemViewModelType historyItem = RecyclerItemViewModelType.HistoryItem;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[historyItem.ordinal()] = 3;
        RecyclerItemViewModelType spinningProgress = RecyclerItemViewModelType.SpinningProgress;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[spinningProgress.ordinal()] = 4;
        RecyclerItemViewModelType searchHeader = RecyclerItemViewModelType.SearchHeader;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[searchHeader.ordinal()] = 5;
        RecyclerItemViewModelType searchItem = RecyclerItemViewModelType.SearchItem;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[searchItem.ordinal()] = 6;
        RecyclerItemViewModelType searchFooter = RecyclerItemViewModelType.SearchFooter;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[searchFooter.ordinal()] = 7;
        RecyclerItemViewModelType searchNoResults = RecyclerItemViewModelType.SearchNoResults;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType[searchNoResults.ordinal()] = 8;
        // Reuses the constants fetched above; HistoryItem through SearchNoResults get the same
        // numbers 3 to 8 here as in the first table.
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$ = new int[RecyclerItemViewModelType.values().length];
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[sortSpinner.ordinal()] = 1;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[rateThisApp.ordinal()] = 2;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[historyItem.ordinal()] = 3;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[spinningProgress.ordinal()] = 4;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[searchHeader.ordinal()] = 5;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[searchItem.ordinal()] = 6;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[searchFooter.ordinal()] = 7;
        $SwitchMap$com$zalridor$android$model$viewModel$RecyclerItemViewModelType$[searchNoResults.ordinal()] = 8;
    }
}
