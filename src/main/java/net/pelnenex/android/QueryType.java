/*
 * Enumerates the query types with one format string each. takesText and describe both work from
 * that string, and fromPosition maps a spinner position to a type by ordinal.
 */
package net.pelnenex.android;

import java.util.Locale;

/**
 * The kinds of Twitter query, in the order of the type spinner's entries. A description with %s
 * takes the query text; USERTIMELINE and MYTWEETS take no text or language.
 */
enum QueryType {
    SEARCH("Tweets matching \"%s\""),
    HASHTAG("Tweets tagged #%s"),
    USER("Tweets from @%s"),
    USERTIMELINE("Your home timeline"),
    MYTWEETS("Your tweets");

    private final String description;

    QueryType(String description) {
        this.description = description;
    }

    static QueryType fromPosition(int position) {
        // The position is the ordinal, so 1 gives HASHTAG; a position outside 0 to 4 throws.
        return values()[position];
    }

    boolean takesText() {
        // Example: HASHTAG's description holds %s, so it takes text; USERTIMELINE's does not.
        return description.contains("%s");
    }

    String describe(String text) {
        // For a type without %s, the format has no placeholder and the text is ignored.
        return String.format(description, text);
    }

    /**
     * The value the query text field carries as its tag while this type is selected.
     */
    String getTagValue() {
        // Locale.US keeps lower-casing independent of the device locale, so HASHTAG gives
        // "hashtag".
        return name().toLowerCase(Locale.US);
    }
}
