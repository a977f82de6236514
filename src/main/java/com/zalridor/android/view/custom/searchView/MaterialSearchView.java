package com.zalridor.android.view.custom.searchView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalridor.android.view.search.item.SearchRowItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain search view: a bar with a back icon and a text field, and below it the suggestion rows
 * (SuggestionsAdapter). Hidden until opened; it reports text, submit and row events to one listener.
 */
public class MaterialSearchView extends LinearLayout implements SuggestionsAdapter.SuggestionsListener {

    private final LinearLayout bar;
    private final ImageView backButton;
    private final EditText editText;
    private final RecyclerView suggestionsList;
    private final SuggestionsAdapter adapter;
    private SearchViewListener listener;
    private boolean open = false;
    // Set while setQuery writes the text, so the change is not reported as typing.
    private boolean settingQuery = false;
    // A layout that gives android:visibility keeps the bar on screen (the Search tab); closing then
    // hides only the suggestion rows.
    private final boolean persistent;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        backButton = new ImageView(context);
        backButton.setOnClickListener(v -> close());
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SuggestionsAdapter(context, this);
        suggestionsList.setAdapter(adapter);
        addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && !settingQuery) {
                    listener.onTextChanged(s.toString());
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submit();
            }
            return true;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                open();
                suggestionsList.setVisibility(VISIBLE);
            } else {
                // The rows give way to what the query found once the field lets go of the focus.
                suggestionsList.setVisibility(GONE);
                if (listener != null) {
                    listener.onSearchFocusLost();
                }
            }
        });
        persistent = attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "visibility") != null;
        if (!persistent) {
            setVisibility(GONE);
        }
    }

    private void submit() {
        if (listener != null) {
            String query = getText();
            listener.onQueryTextSubmit(query);
            listener.onQuerySubmit(query);
        }
    }

    public void setListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        setVisibility(VISIBLE);
        if (!open) {
            open = true;
            editText.requestFocus();
            if (listener != null) {
                listener.onSearchOpened();
                listener.onSearchViewShown();
                listener.onSearchAnimationEnd();
            }
        }
    }

    public void close() {
        if (open) {
            open = false;
            hideKeyboard();
            editText.clearFocus();
            suggestionsList.setVisibility(GONE);
            if (!persistent) {
                setVisibility(GONE);
            }
            if (listener != null) {
                listener.onSearchViewClosed();
            }
        }
    }

    /**
     * Opens the view and shows the suggestion rows; the given view is the one the search runs from.
     */
    public void showOn(View view) {
        open();
        showSuggestions(view);
    }

    public void showSuggestions(View view) {
        suggestionsList.setVisibility(VISIBLE);
    }

    /**
     * Shows or hides the suggestion rows; a bar the layout keeps on screen stays.
     */
    public void setSearchVisible(boolean visible) {
        if (persistent) {
            suggestionsList.setVisibility(visible ? VISIBLE : GONE);
        } else {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setQuery(String query, boolean submit) {
        settingQuery = true;
        editText.setText(query);
        if (query != null) {
            editText.setSelection(query.length());
        }
        settingQuery = false;
        if (submit) {
            submit();
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Empties the field and closes the search, as back does on the Search tab.
     */
    public void clearText() {
        editText.setText("");
        close();
    }

    public void setSuggestions(List<SearchRowItem> suggestions) {
        adapter.setItems(new ArrayList<>(suggestions));
        adapter.notifyDataSetChanged();
        // Rows that arrive after a submit stay hidden under the results.
        if (editText.hasFocus()) {
            suggestionsList.setVisibility(VISIBLE);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Colours the bar and the suggestion rows; the rest of the view stays clear, so the list under it shows.
     */
    @Override
    public void setBackgroundColor(int color) {
        bar.setBackgroundColor(color);
        suggestionsList.setBackgroundColor(color);
    }

    public void setBackIcon(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawable);
        } else {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.setInt(editText, drawable);
            } catch (Exception ignored) {
                // The platform keeps its own cursor.
            }
        }
    }

    @Override
    public void onSuggestionSelected(SearchRowItem item) {
        if (listener != null) {
            listener.onSuggestionClicked(item);
        }
    }

    @Override
    public void onHistoryCleared() {
        if (listener != null) {
            listener.onReload();
        }
    }

    @Override
    public void onAutocompleteSelected(String text) {
        if (listener != null) {
            listener.onAutocomplete(text);
            listener.setAutocomplete(text);
        }
    }

    @Override
    public void onHistoryItemRemoved(String text) {
        if (listener != null) {
            listener.refreshHistory();
        }
    }

    /**
     * Events of the search view. Every member has an empty default, so a screen overrides only
     * those it uses.
     */
    public interface SearchViewListener {
        default void onSearchOpened() {
        }

        default void onSearchViewShown() {
        }

        default void onSearchAnimationEnd() {
        }

        default void onSearchViewClosed() {
        }

        default void onSearchFocusLost() {
        }

        default void onTextChanged(String text) {
        }

        default boolean onQueryTextChange(String newText) {
            return false;
        }

        default boolean onQueryTextSubmit(String query) {
            return false;
        }

        default boolean onQuerySubmit(String query) {
            return false;
        }

        default void onSuggestionClicked(SearchRowItem item) {
        }

        default void onAutocomplete(String autocomplete) {
        }

        default void setAutocomplete(String autocomplete) {
        }

        default void onReload() {
        }

        default void refreshHistory() {
        }

        default void setRefreshingPlaceholder() {
        }
    }
}
