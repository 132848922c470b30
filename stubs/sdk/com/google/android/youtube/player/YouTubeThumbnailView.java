package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the YouTube Android Player API YouTubeThumbnailView: an ImageView whose
 * initialisation always succeeds, on the main thread, with a YouTubeThumbnailLoader for it.
 * The API key is not checked.
 */
public class YouTubeThumbnailView extends ImageView
{
	public interface OnInitializedListener
	{
		void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

		void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
	}

	public YouTubeThumbnailView(Context pContexto)
	{
		super(pContexto);
	}

	public YouTubeThumbnailView(Context pContexto, AttributeSet pAtributos)
	{
		super(pContexto, pAtributos);
	}

	public void initialize(String pChave, final OnInitializedListener pListener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				pListener.onInitializationSuccess(YouTubeThumbnailView.this, new YouTubeThumbnailLoader(YouTubeThumbnailView.this));
			}
		});
	}
}
