package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.core.async.BaseFuture;

class LyricsToggleListener implements android.view.View.OnClickListener {
    final LyricsFragment fragment;

    LyricsToggleListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is static, so the toggle state is shared by every LyricsFragment instance.
        LyricsFragment.showingTranslation = !LyricsFragment.showingTranslation;
        if(LyricsFragment.showingTranslation) {
            fragment.showTranslation();
            // Reuse a finished translation, and request a new one when none is running or the last
            // one failed, so repeated taps never start duplicate requests.
            if(BaseFuture.isDoneNonNull(fragment.translationRequest)
                    && fragment.translationRequest.getResultIfDone()!=null)
                fragment.lyricText.setText((CharSequence)fragment.translationRequest.getResultIfDone());
            else
            if(!BaseFuture.isRunningNonNull(fragment.translationRequest)
                    || fragment.translationRequest.isDone())
                fragment.translateLyric();
        } else {
            fragment.showOriginal();
            fragment.lyricText.setText(fragment.lyric.getText());
        }
    }
}
