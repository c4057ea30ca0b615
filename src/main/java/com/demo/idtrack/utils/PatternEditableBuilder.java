package com.demo.idtrack.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours every match of the added patterns in a TextView's text and makes each match clickable.
 * The listener receives the whole match, leading symbol included. Clicks only reach the spans
 * when the TextView has a LinkMovementMethod.
 */
public class PatternEditableBuilder {

    private ArrayList<SpannablePatternItem> patterns = new ArrayList<>();

    public interface SpannableClickedListener {
        void onSpanClicked(String text);
    }

    private static class SpannablePatternItem {
        Pattern pattern;
        int color;
        SpannableClickedListener listener;

        SpannablePatternItem(Pattern pattern, int color, SpannableClickedListener listener) {
            this.pattern = pattern;
            this.color = color;
            this.listener = listener;
        }
    }

    public PatternEditableBuilder addPattern(Pattern pattern, int color, SpannableClickedListener listener) {
        patterns.add(new SpannablePatternItem(pattern, color, listener));
        return this;
    }

    /**
     * Applies the patterns to the text the TextView shows now and sets the styled text back.
     */
    public void into(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        String text = builder.toString();
        for (final SpannablePatternItem item : patterns) {
            Matcher matcher = item.pattern.matcher(text);
            while (matcher.find()) {
                final String match = matcher.group();
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (item.listener != null) {
                            item.listener.onSpanClicked(match);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Only the colour is set, so the match is not underlined.
                        ds.setColor(item.color);
                    }
                };
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
