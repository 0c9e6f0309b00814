/*
 * Receives the lyric translation result on the UI thread and puts it in the fragment's lyric text.
 */
package evlazo.android.ui.fragments;

import android.widget.Toast;

import evlazo.android.R;
import evlazo.android.utils.UiFutureCallback;

class TranslateCallback extends UiFutureCallback {
    final LyricsFragment fragment;

    TranslateCallback(LyricsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onFailure(Exception exception) {
        // A failure only shows a toast and leaves the visible text unchanged.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.unable_to_translate), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSuccess(Object obj) {
        // The result must be a String, or this cast throws.
        showLyrics((String)obj);
    }

    protected void showLyrics(String s) {
        // Translation mode is switched on before the text is set, even if the user toggled back to
        // the original in the meantime.
        fragment.showTranslation();
        fragment.lyricText.setText(s);
    }
}
