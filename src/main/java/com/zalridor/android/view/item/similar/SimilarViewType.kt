package com.zalridor.android.view.item.similar

enum class SimilarViewType(val value: Int) {
    LIST(0),
    GRID(1),
    GRID_SMALL(2) }
