/*
 * Shows a song's bitrate, duration, size and source host, with download and share buttons.
 * onSongReady swaps in the new song and subscribes three callbacks for bitrate, length and size.
 * Each value is printed at once when it is already positive, and a loading text is shown
 * otherwise. The show methods format the values, and both buttons get new listeners for each song.
 */
package evlazo.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import evlazo.android.R;
import evlazo.android.ui.Mp3RelatedFragmentImpl;
import evlazo.android.utils.ActivityUtils;
import evlazo.core.async.BaseFuture;
import evlazo.core.models.Song;

public class SongDetailsFragment extends Mp3RelatedFragmentImpl
{
	private TextView bitrateLabel, durationLabel, sizeLabel, hostLabel;
	private ImageView shareButton, downloadButton;
	Song song;

	private void bindSong()
	{
		// Listeners are added on every bind, including a repeated bind of the same song.
		song.addBitrateListener(new SongDetailsBitrateCallback(this));
		song.addLengthListener(new SongDetailsDurationCallback(this));
		song.addSizeListener(new SongDetailsSizeCallback(this));

		// A value of zero or less counts as not yet known.
		if(song.getBitrate()>0)
			showBitrate();
		else
			bitrateLabel.setText(getString(R.string.loading));
		if(song.getLength()>0)
			showDuration();
		else
			durationLabel.setText(getString(R.string.loading));
		if(song.getSize()>0)
			showSize();
		else
			sizeLabel.setText(getString(R.string.loading));

		hostLabel.setText(song.getSource().getName());
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView=inflater.inflate(R.layout.song_details_fragment_layout, container, false);
		bitrateLabel=(TextView)contentView.findViewById(R.id.lblBitrate);
		durationLabel=(TextView)contentView.findViewById(R.id.lblDuration);
		sizeLabel=(TextView)contentView.findViewById(R.id.lblSize);
		hostLabel=(TextView)contentView.findViewById(R.id.lblHost);
		downloadButton=(ImageView)contentView.findViewById(R.id.imgDownload);
		shareButton=(ImageView)contentView.findViewById(R.id.imgShare);
		return contentView;
	}

	/**
	 * Divides by 1024 while the value exceeds 11264, then once more if it is still above 100. The
	 * decimal string is then cut, not rounded, one digit after the point. For example, 5,000,000
	 * becomes 4882.8 after the loop, then 4.768 after the extra division, and is shown as "4.7
	 * MB".
	 */
	protected void showSize()
	{
		double baseUnit=song.getSize();
		while(baseUnit>11*1024)
			baseUnit/=1024;
		if(baseUnit>100)
			baseUnit/=1024;
		String tempSize=Double.toString(baseUnit);
		int endIndex=tempSize.indexOf('.');
		endIndex+=2;
		if(endIndex>tempSize.length())
			endIndex=tempSize.length();
		sizeLabel.setText(tempSize.substring(0, endIndex)+" MB");
	}

	@Override
	public void onSongReady(Song selectedSong)
	{
		// Cancels the previous song's URL task only if it started and has not finished.
		if(song!=null && song!=selectedSong)
		{
			BaseFuture urlTask=song.getUrlTask();
			if(urlTask.isRunning() && !urlTask.isDone())
				urlTask.cancel();
		}
		song=selectedSong;
		bindSong();
		downloadButton.setOnClickListener(new SongDetailsDownloadListener(this));
		shareButton.setOnClickListener(new SongDetailsShareListener(this));
	}

	protected void showDuration()
	{
		// Splits the seconds into minutes and seconds and pads the seconds to two digits. For
		// example, 185 gives 3 minutes and 5 seconds, shown as "3:05".
		int total=song.getLength(), minutes=total/60;
		total-=minutes*60;
		durationLabel.setText(Integer.toString(minutes)+":"+(total<10?"0":"")+total);
	}

	protected void showBitrate() {
		bitrateLabel.setText(String.valueOf(song.getBitrate())+" Kbps");
	}

	@Override
	public String getTitle() {
		return ActivityUtils.getString(R.string.share);
	}
}
