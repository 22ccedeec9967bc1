/*
 * Turns the configuration's locale list into the lookup keys that reason titles are matched
 * against.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Helper {
    private Helper() {
    }

    /**
     * The user's locales in order of preference, each as a language tag then as its bare language.
     */
    static List<String> getLocales(Context context) {
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        List<String> locales = new ArrayList<>();
        for (int i = 0; i < localeList.size(); i++) {
            Locale locale = localeList.get(i);
            // Example: en-US then en-GB gives [en-US, en, en-GB]; the second bare en is skipped as
            // a duplicate.
            for (String tag : new String[]{locale.toLanguageTag(), locale.getLanguage()}) {
                if (!locales.contains(tag)) locales.add(tag);
            }
        }
        return locales;
    }
}
