package com.google.android.youtube.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the YouTube Android Player API YouTubeThumbnailLoader: setVideo loads the video's
 * thumbnail over HTTP (http://i.ytimg.com/vi/<id>/hqdefault.jpg, which reaches the stub server
 * through the JVM proxy setting) on a background thread, then sets it on the view and reports to
 * the listener on the main thread.
 */
public final class YouTubeThumbnailLoader
{
	private YouTubeThumbnailView oView;
	private OnThumbnailLoadedListener oListener;

	public interface OnThumbnailLoadedListener
	{
		void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

		void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
	}

	public enum ErrorReason
	{
		NETWORK_ERROR,
		INTERNAL_ERROR
	}

	YouTubeThumbnailLoader(YouTubeThumbnailView pView)
	{
		oView = pView;
	}

	public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener pListener)
	{
		oListener = pListener;
	}

	/** Drops the view and the listener: a released loader reports nothing more. */
	public void release()
	{
		oView = null;
		oListener = null;
	}

	/**
	 * Release is not checked. The API throws IllegalStateException when a released loader is used,
	 * but here the load still runs and its result is dropped at the oView check.
	 */
	public void setVideo(final String pIdVideo)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				Bitmap oImagem = null;
				ErrorReason oErro = null;
				try
				{
					InputStream oEntrada = new URL("http://i.ytimg.com/vi/" + pIdVideo + "/hqdefault.jpg").openStream();
					oImagem = BitmapFactory.decodeStream(oEntrada);
					oEntrada.close();
					if (oImagem == null)
					{
						oErro = ErrorReason.INTERNAL_ERROR;
					}
				}
				catch (Exception e)
				{
					oErro = ErrorReason.NETWORK_ERROR;
				}

				final Bitmap oImagemCarregada = oImagem;
				final ErrorReason oErroCarga = oErro;
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					public void run()
					{
						if (oView == null)
						{
							return;
						}
						if (oErroCarga == null)
						{
							oView.setImageBitmap(oImagemCarregada);
						}
						if (oListener == null)
						{
							return;
						}
						if (oErroCarga == null)
						{
							oListener.onThumbnailLoaded(oView, pIdVideo);
						}
						else
						{
							oListener.onThumbnailError(oView, oErroCarga);
						}
					}
				});
			}
		}).start();
	}
}
