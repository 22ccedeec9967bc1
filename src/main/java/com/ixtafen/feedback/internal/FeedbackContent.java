/*
 * Collects one feedback message. appId, channel and the user's locales are fixed at construction,
 * while the pages fill in the type id, description and images, and the dialog sets the version.
 * toJson turns all of it into the body that HttpUtils.feedback posts.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user is sending: the picked reason's type id, the description and images.
 */
public final class FeedbackContent {
    private final String appId;
    private final String channel;
    private final List<String> locales;
    /**
     * images() hands out this live list, so callers add and remove images in place.
     */
    private final List<String> images = new ArrayList<>();
    private String version;
    private String typeId;
    private String description;

    FeedbackContent(Context context, String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
        this.locales = Helper.getLocales(context);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    String getTypeId() {
        return typeId;
    }

    void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    List<String> images() {
        return images;
    }

    JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value drops the key. An unset version, type id or description
        // is therefore left out of the body rather than sent as null.
        return new JSONObject()
                .put("appId", appId)
                .put("channel", channel)
                .put("version", version)
                .put("typeId", typeId)
                .put("description", description)
                .put("locales", new JSONArray(locales))
                .put("images", new JSONArray(images));
    }
}
