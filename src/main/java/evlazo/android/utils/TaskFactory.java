package evlazo.android.utils;

import android.content.Context;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.util.Locale;

public class TaskFactory {

    /**
     * Same as the full overload, with a null icon.
     */
    public static ProgressTask create(String apiUrl, Locale locale,
                                      HttpClient client, String title, String message, Context context) {
        return create(apiUrl, locale, client, title, message, context, null);
    }

    public static ProgressTask create(String apiUrl, Locale locale,
                                      HttpClient client, String title, String message, Context context, Integer icon){
        // The returned task yields the string that Translator produces for the API path and
        // locale.
        return new JsonFetchTask(title, message, context, icon,
                apiUrl, locale, client);
    }

}
