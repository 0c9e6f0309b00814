/*
 * Wraps one call to Translator.translate in a ProgressTask. Title, message, context and icon go to
 * the superclass, while text, locale and client are kept for the computation.
 */
package evlazo.android.utils;

import android.content.Context;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

import evlazo.core.lookup.Translator;

import org.json.JSONException;

/**
 * Progress task whose result is Translator.translate for the stored text, locale and client.
 */
class TranslateTask extends ProgressTask {

    private final Locale locale;
    private final String text;
    private final HttpClient client;

    TranslateTask(String title, String message, Context context, Integer icon,
                  String text, Locale locale, HttpClient client) {
        super(title, message, context, icon);
        this.text = text;
        this.locale = locale;
        this.client = client;
    }

    /**
     * compute only delegates to translate, so the task's result is the translated string, and any
     * IO, URI or JSON exception from Translator leaves compute unchanged.
     */
    @Override
    protected Object compute() throws IOException, URISyntaxException, JSONException {
        return translate();
    }

    protected String translate() throws IOException, URISyntaxException, JSONException {
        return Translator.translate(text, locale, client);
    }

}
