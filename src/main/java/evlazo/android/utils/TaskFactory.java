/*
 * Builds progress tasks that translate text. The shorter overload delegates to the full one with
 * no icon.
 */
package evlazo.android.utils;

import android.content.Context;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.util.Locale;

public class TaskFactory {

    /**
     * Same as the full overload, with icon passed as null.
     */
    public static ProgressTask create(String text, Locale locale,
                                      HttpClient client, String title, String message, Context context) {
        return create(text, locale, client, title, message, context, null);
    }

    public static ProgressTask create(String text, Locale locale,
                                      HttpClient client, String title, String message, Context context, Integer icon){
        // The returned task yields the string that Translator produces for the text and
        // locale.
        return new TranslateTask(title, message, context, icon,
                text, locale, client);
    }

}
