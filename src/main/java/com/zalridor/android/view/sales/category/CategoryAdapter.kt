/*
 * Shows sales categories as buttons and tracks which one is selected. Each view holder binds a
 * CategoryViewModel into an emoji-plus-name label. A click on an unselected category calls back
 * into the adapter, which animates the old button off and the new one on, moves the selected flag
 * between view models, then notifies onCategorySelected with the position. bind replays each
 * model's selected flag without animation, so recycled buttons show the state of the category they
 * now hold.
 */
package com.zalridor.android.view.sales.category

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.drawable.TransitionDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.android.App
import com.zalridor.android.R
import com.zalridor.android.model.viewModel.CategoryViewModel
import com.zalridor.android.view.custom.FontSpan

class CategoryAdapter(private val onCategorySelected: ((position: Int) -> Unit)?) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

	/**
	 * Model currently flagged as selected; selectCategory clears its flag before flagging the new
	 * one.
	 */
	private var selectedCategory: CategoryViewModel? = null
	/**
	 * Button last animated to the selected look, kept only so it can be animated back when another
	 * category is picked.
	 */
	private var selectedButton: AppCompatButton? = null
	private val categories: MutableList<CategoryViewModel> = mutableListOf()

	override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
		holder.bind(categories[position], position)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
		// Selection is applied inside the adapter first, so onCategorySelected sees the flags
		// already moved.
		return CategoryViewHolder.createViewHolder(parent) { position, button ->
			selectCategory(position, button)
			onCategorySelected?.invoke(position)
		}
	}

	fun setCategories(categories: List<CategoryViewModel>) {
		// The first category becomes the tracked selection, or null for an empty list; its
		// selected flag is not changed here.
		selectedCategory = categories.firstOrNull()
		this.categories.clear()
		this.categories.addAll(categories)

		notifyDataSetChanged()
	}

	fun selectCategory(position: Int, btn: View?) {
		selectedButton?.let { CategoryViewHolder.updateSelectionAnimation(it, false, true) }

		// A view that is not an AppCompatButton leaves selectedButton null, so nothing is animated
		// for it now and nothing is reverted on the next pick.
		selectedButton = btn as? AppCompatButton
		selectedButton?.let { CategoryViewHolder.updateSelectionAnimation(it, true, true) }

		selectedCategory?.let { it.selected = false }

		// position must be a valid index into categories, or this throws
		// IndexOutOfBoundsException.
		selectedCategory = categories[position]
		selectedCategory?.let { it.selected = true }
	}

	override fun getItemCount(): Int = categories.size

	class CategoryViewHolder(
		view: View,
		private val onSelected: ((position: Int, button: AppCompatButton) -> Unit)?
	) : RecyclerView.ViewHolder(view) {

		companion object {
			// Converts a "U+XXXX" code point into its character
			private fun parseUnicode(unicode: String): String {
				val finalCode = unicode.replace("U+", "")
				// Parses the rest as hexadecimal, so "U+0041" gives 65 and the string "A"; non-hex
				// input throws NumberFormatException, and an invalid code point throws
				// IllegalArgumentException from toChars.
				val convertToNumber = finalCode.toLong(16).toInt()
				return String(Character.toChars(convertToNumber))
			}

			/**
			 * The button background must be a TransitionDrawable or the cast throws
			 * ClassCastException. Selecting fades the text from black_01 to white and reverses the
			 * background transition, and deselecting does the opposite.
			 */
			fun updateSelectionAnimation(button: AppCompatButton, selected: Boolean, animated: Boolean) {
				// Non-animated calls from bind still take 10 ms rather than zero.
				val duration = if (animated) 150 else 10

				(button.background as TransitionDrawable).let { bgAsTransitionDrawable ->
					if (selected) {
						(ObjectAnimator.ofInt(
							button,
							"textColor",
							ContextCompat.getColor(button.context, R.color.black_01),
							ContextCompat.getColor(button.context, R.color.white)
						)).apply {
							setDuration(duration.toLong())
							// ArgbEvaluator blends each colour channel separately; the default
							// integer evaluator would pass through unrelated colours.
							setEvaluator(ArgbEvaluator())
							start()
						}

						bgAsTransitionDrawable.reverseTransition(duration)
					} else {
						(ObjectAnimator.ofInt(
							button,
							"textColor",
							ContextCompat.getColor(button.context, R.color.white),
							ContextCompat.getColor(button.context, R.color.black_01)
						)).apply {
							setDuration(duration.toLong())
							setEvaluator(ArgbEvaluator())
							start()
						}

						bgAsTransitionDrawable.startTransition(duration)
					}
				}
			}

			fun createViewHolder(
				parent: ViewGroup,
				action: ((position: Int, button: AppCompatButton) -> Unit)?
			): CategoryViewHolder {
				val inflater = LayoutInflater.from(parent.context)
				val view = inflater.inflate(R.layout.category_sales_view, parent, false)
				return CategoryViewHolder(
					view,
					action
				)
			}
		}

		private val button = view as AppCompatButton

		fun bind(category: CategoryViewModel, position: Int) {

			// From KitKat on, the emoji gets the emoji font and the name gets OpenSans semibold
			// through separate FontSpans; older releases get the same text without spans.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				// A category without an emoji shows only its name.
				category.emoji?.let {
					button.text = SpannableStringBuilder(
						SpannableString(parseUnicode(it)).apply {
							setSpan(
								FontSpan(
									"Apple Color Emoji",
									ResourcesCompat.getFont(App.app, R.font.emoji)
								), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
							)
						}
					).append(
						SpannableString(" " + category.name).apply {
							setSpan(
								FontSpan(
									"OpenSans",
									ResourcesCompat.getFont(App.app, R.font.opensans_semibold)
								), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
							)
						}
					)
				} ?: run { button.text = category.name }
			} else {
				button.text = button.let {
					(category.emoji?.let { parseUnicode(it) + " " } ?: "") + category.name
				}
			}

			button.ellipsize = TextUtils.TruncateAt.END

			// Restores the stored selection state on every bind, because a recycled button may
			// still show another category's state.
			updateSelectionAnimation(button, category.selected, false)

			button.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View) {
					// Clicks on an already selected category are ignored, so tapping it again does
					// not notify the listener; the position passed is the one captured at bind
					// time.
					if (!category.selected) {
						onSelected?.invoke(position, button)
					}
				}
			})
		}
	}

}
