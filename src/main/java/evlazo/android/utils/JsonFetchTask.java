package evlazo.android.utils;

import android.content.Context;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

import evlazo.core.lookup.Translator;

import org.json.JSONException;

/**
 * Progress task whose result is Translator.translate for the stored path, locale and client.
 */
class JsonFetchTask extends ProgressTask {

    private final Locale locale;
    private final String path;
    private final HttpClient client;

    JsonFetchTask(String title, String message, Context context, Integer icon,
                  String apiUrl, Locale locale, HttpClient client) {
        super(title, message, context, icon);
        this.path = apiUrl;
        this.locale = locale;
        this.client = client;
    }

    @Override
    protected Object compute() throws IOException, URISyntaxException, JSONException {
        return dismissDialog();
    }

    /**
     * Any IOException, URISyntaxException or JSONException from the translation propagates to
     * compute.
     */
    protected String dismissDialog() throws IOException, URISyntaxException, JSONException {
        return Translator.translate(path, locale, client);
    }

}
