/*
 * Fixed set of category groups, with None as its first entry, before the named product groups.
 */
package com.zalridor.android.model.viewModel

enum class CategoryGroup {

   None,
   Phones,
   Earphones,
   Nails,
   Auto,
   Fishing,
   WomenClothes,
   SmartWatchesAndWristbands,
   VacuumCleaners,
   PowerBanks,

   PC,
   Tools,
}
