/*
 * Makes the first occurrence of a substring in a TextView clickable, with a chosen underline and
 * colour. linkifyUnderlined finds the substring and attaches a LinkSpan. If the view's text is
 * already Spannable, the span goes on that text; otherwise it goes on a SpannableString copy that
 * is set back on the view. It then installs LinkMovementMethod so taps reach the span. The span
 * forwards clicks to its SpanClickListener and applies its underline flag and colour in
 * updateDrawState.
 */
package com.zalridor.android.view.analyticsPermission;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkSpan extends ClickableSpan {
    private boolean underlined;
    private SpanClickListener listener;
    private Integer color;

    public interface SpanClickListener {
        void onSpanClick();
    }

    public LinkSpan(boolean underlined, SpanClickListener listener, Integer color) {
        this.underlined = underlined;
        this.listener = listener;
        this.color = color;
    }

    /**
     * Same as linkifyUnderlined with underlining turned on.
     */
    public static void linkify(TextView textView, String targetString, Integer color,
                                      SpanClickListener listener) {

        linkifyUnderlined(textView, targetString, true, color, listener);
    }

    public static void linkifyUnderlined(TextView textView, String targetString,
                                      boolean underlined, Integer color, SpanClickListener listener) {

        CharSequence textVal = textView.getText();

        String text = textVal.toString();

        LinkSpan span
                = new LinkSpan(underlined, listener, color);


        // Only the first match is linked; for example, target "terms" in "terms and terms" spans 0
        // to 5.
        int start = text.indexOf(targetString);


        int end = start + targetString.length();

        // If the target is absent, the text and movement method are left untouched.
        if (start == -1) return;

        if (textVal instanceof Spannable) {
            ((Spannable) textVal).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            SpannableString s = SpannableString.valueOf(textVal);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }

        MovementMethod m = textView.getMovementMethod();
        // A TextView without LinkMovementMethod does not pass taps on to a ClickableSpan, so one
        // is installed unless already present.
        if (!(m instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underlined);
        ds.setColor(color);
    }
}
