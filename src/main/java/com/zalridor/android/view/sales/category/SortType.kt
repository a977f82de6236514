/*
 * Lists the sort orders with numeric codes that double as sort spinner positions; fromCode throws
 * NoSuchElementException for a code with no entry.
 */
package com.zalridor.android.view.sales.category

enum class SortType(val code: Int) {
	Popular(0x00),
	LowestPrice(0x01),
	LargestDiscount(0x02),
	HighestPrice(0x03),
	SellerRating(0x04);

	companion object {
		fun fromCode(code: Int): SortType {
			return SortType.values().first { it.code == code }
		}
	}
}
