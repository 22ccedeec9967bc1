/*
 * Parses one reason from the server's JSON and picks its title for the user's locales. The titles
 * keep insertion order, so the fallback title is stable.
 */
package com.ixtafen.feedback.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One reason the user can pick: a type id and its title in each language the server gives.
 */
final class FeedbackReason {
    final String typeId;
    private final Map<String, String> titles = new LinkedHashMap<>();

    private FeedbackReason(String typeId) {
        this.typeId = typeId;
    }

    static FeedbackReason fromJson(JSONObject json) throws JSONException {
        // getString and getJSONObject throw JSONException when id or title is missing, and
        // HttpUtils.reasons wraps that as IOException.
        FeedbackReason reason = new FeedbackReason(json.getString("id"));
        JSONObject titles = json.getJSONObject("title");
        for (Iterator<String> keys = titles.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reason.titles.put(key, titles.getString(key));
        }
        return reason;
    }

    /**
     * The title in the first of the locales that it has, else its first title.
     */
    String title(List<String> locales) {
        // Example: locales [de-DE, de, en] with titles {en: Bug, fr: Bogue} skip both German
        // entries and return Bug.
        for (String locale : locales) {
            String title = titles.get(locale);
            if (title != null) return title;
        }
        // When no locale matches, it takes the first title inserted. A reason with no titles at
        // all shows its type id.
        return titles.isEmpty() ? typeId : titles.values().iterator().next();
    }
}
