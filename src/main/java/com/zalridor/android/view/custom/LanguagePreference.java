/*
 * Settings row whose flag image follows the language stored in app preferences. onCreateView
 * inflates preference_language, finds the flag view and picks a drawable from the lower-cased
 * language code, with the flag_gb image as the fallback for any code not listed.
 */
package com.zalridor.android.view.custom;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalridor.android.App;
import com.zalridor.android.R;

public class LanguagePreference extends Preference {
    public LanguagePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ImageView flagImage;

    public void setSelectedValue(String value) {
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.preference_language, parent, false);
        flagImage = (ImageView) view.findViewById(R.id.countryFlag);
        setSelectedValue(App.getApp().getAppComponent().getAppPreferences().getCurrency().getCode());

        // Lower-casing lets "RU" and "ru" reach the same case. An unlisted code such as "de" falls
        // to the default and shows flag_gb. Note that "uk" maps to flag_ua.
        switch (App.getApp().getAppComponent().getAppPreferences().getLanguage().toLowerCase()) {
            case "ru":
                flagImage.setImageResource(R.drawable.flag_ru);
                break;
            case "uk":
                flagImage.setImageResource(R.drawable.flag_ua);
                break;
            // The pt, es and fr flags come from mipmap resources; the others come from drawable.
            case "pt":
                flagImage.setImageResource(R.mipmap.flag_pt);
                break;
            case "es":
                flagImage.setImageResource(R.mipmap.flag_es);
                break;
            case "fr":
                flagImage.setImageResource(R.mipmap.flag_fr);
                break;
            default:
                flagImage.setImageResource(R.drawable.flag_gb);
        }
        return view;
    }
}
