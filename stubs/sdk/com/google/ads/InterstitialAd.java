package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the old AdMob SDK InterstitialAd: no ad is ever served, so loadAd reports NO_FILL
 * to the listener (on the main thread, after the current code has run) and nothing is shown.
 */
public class InterstitialAd implements Ad
{
	private AdListener oListener;

	public InterstitialAd(Activity pActivity, String pIdPropaganda)
	{
	}

	public void setAdListener(AdListener pListener)
	{
		oListener = pListener;
	}

	public void loadAd(AdRequest pRequisicao)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (oListener != null)
				{
					oListener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/**
	 * This body is empty. The SDK shows a loaded ad here, but none ever loads.
	 */
	public void show()
	{
	}
}
