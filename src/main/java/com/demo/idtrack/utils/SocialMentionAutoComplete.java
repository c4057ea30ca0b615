package com.demo.idtrack.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.demo.idtrack.models.MentionPerson;
import com.demo.idtrack.restapi.OnApiComplete;
import com.demo.idtrack.restapi.SuggestionApi;
import com.demo.idtrack.restapi.UsersResponse;

import java.util.ArrayList;

/**
 * A comment box that suggests people to mention. Typing "@" and at least one more character asks
 * the server (tracks/search_people through SuggestionApi) for people matching the text after the
 * "@", and the dropdown lists the MentionPerson items it returns. Picking one replaces "@partial"
 * with "@Name " and then calls the listener set with setOnItemClickListener as usual.
 */
public class SocialMentionAutoComplete extends MultiAutoCompleteTextView {

    public SocialMentionAutoComplete(Context context) {
        super(context);
        init();
    }

    public SocialMentionAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialMentionAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new MentionTokenizer());
        setThreshold(1);
        // An empty adapter is set up front because the view only asks for suggestions once it has
        // one.
        setAdapter(new ArrayAdapter<MentionPerson>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<MentionPerson>()));
    }

    /**
     * Picked mentions are already written into the text as "@Name", so this is the text as shown.
     */
    public String getProcessedString() {
        return getText().toString();
    }

    /**
     * Called as the user types, with start..end the text after "@". The server does the matching,
     * so instead of filtering the adapter locally this fetches a new list.
     */
    @Override
    protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
        final String searchText = text.subSequence(start, end).toString();
        SuggestionApi suggestionApi = new SuggestionApi(new OnApiComplete() {
            @Override
            public void OnPreExcecute() {
            }

            @Override
            public void OnPostExcecute(Object model) {
                UsersResponse usersResponse = (UsersResponse) model;
                // A reply for an older search text, or one arriving after the screen closed, is
                // dropped.
                if (getWindowToken() == null || !searchText.equals(currentMentionText())) {
                    return;
                }
                ArrayList<MentionPerson> people = usersResponse.getData() != null ? usersResponse.getData() : new ArrayList<MentionPerson>();
                // A new adapter for each reply: whenever no mention is being typed the view runs
                // its adapter's own filter with no text, and after that an ArrayAdapter no longer
                // shows items added to it.
                setAdapter(new ArrayAdapter<MentionPerson>(getContext(), android.R.layout.simple_dropdown_item_1line, people));
                if (!people.isEmpty()) {
                    showDropDown();
                } else {
                    dismissDropDown();
                }
            }

            @Override
            public void OnFail() {
                LogUtil.e("LOG_TAG", "Mention suggestions failed for " + searchText);
            }

            @Override
            public void showErrorMessage(String error) {
                LogUtil.e("LOG_TAG", "Mention suggestions: " + error);
            }
        });
        suggestionApi.callSuggestionApi(Pref.getValue(getContext(), "UserId", "", "Pref_IDTrack"), searchText, "0");
    }

    /**
     * The text between the "@" before the cursor and the cursor, or "" when there is none.
     */
    private String currentMentionText() {
        int end = getSelectionEnd();
        if (end < 0) {
            return "";
        }
        int start = new MentionTokenizer().findTokenStart(getText(), end);
        return getText().subSequence(start, end).toString();
    }

    /**
     * A token is "@" at the start of the text or after whitespace, followed by non-space
     * characters. Its text excludes the "@", and a picked name is followed by a space.
     */
    private static class MentionTokenizer implements Tokenizer {

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != '@' && !Character.isWhitespace(text.charAt(i - 1))) {
                i--;
            }
            if (i > 0 && text.charAt(i - 1) == '@' && (i == 1 || Character.isWhitespace(text.charAt(i - 2)))) {
                return i;
            }
            // No mention here: an empty token, which is too short to search for.
            return cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text + " ";
        }
    }
}
