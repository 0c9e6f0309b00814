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
        LyricsFragment.showingOriginal = !LyricsFragment.showingOriginal;
        if(LyricsFragment.showingOriginal) {
            fragment.showTranslation();
            // Reuse a finished translation, and request a new one only when none is running, so
            // repeated taps never start duplicate requests.
            if(BaseFuture.isDoneNonNull(fragment.translationRequest))
                fragment.lyricText.setText((CharSequence)fragment.translationRequest.getResultIfDone());
            else
            if(!BaseFuture.isRunningNonNull(fragment.translationRequest))
                fragment.translateLyric();
        } else {
            fragment.showOriginal();
            fragment.lyricText.setText(fragment.lyric.getName());
        }
    }
}
