/*
 * Builds the language choices: one label per ISO language code that some available locale uses,
 * sorted, with an "Any language" entry whose code is empty placed first. Each label's order is set
 * to its index in the array.
 */
package net.pelnenex.android.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LanguageList {
    private SortableLabel[] languages;

    public LanguageList() {
        ArrayList<SortableLabel> list = new ArrayList<SortableLabel>();

        Locale[] localeList = Locale.getAvailableLocales();
        String[] languages = Locale.getISOLanguages();
        for (String language : languages) {
            for (Locale locale : localeList) {
                if (locale.getLanguage() != null && locale.getLanguage().equals(language)) {
                    list.add(new SortableLabel(locale.getDisplayLanguage(), language));
                    // Only the first matching locale names each code, so a code never appears
                    // twice.
                    break;
                }
            }
        }
        Collections.sort(list);
        list.add(new SortableLabel("Any language", ""));
        // Rotating by one moves the just-appended "Any language" entry from the end to index 0.
        Collections.rotate(list, 1);

        this.languages = list.toArray(new SortableLabel[list.size()]);
        for (int i=0; i < this.languages.length; i++) {
            this.languages[i].setOrder(i);
        }
    }

    public SortableLabel findByCode(String code) {
        for (SortableLabel lang : languages) {
            // Matches the code against each label's description; a null or unknown code matches
            // nothing.
            if (lang.getDescription().equals(code)) {
                return lang;
            }
        }
        // With no match, the first entry, "Any language", is returned.
        return languages[0];
    }

    public SortableLabel[] getLanguages() {
        return languages;
    }
}
