package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the old AdMob SDK AdView: a plain "Anúncio" placeholder of the ad's size. No ad is
 * loaded.
 */
public class AdView extends TextView implements Ad
{
	public AdView(Activity pActivity, AdSize pTamanho, String pIdPropaganda)
	{
		super(pActivity);
		float densidade = pActivity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (pTamanho.largura * densidade));
		setMinimumHeight((int) (pTamanho.altura * densidade));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setText("Anúncio");
	}

	/**
	 * This body is empty. The SDK's AdView requests an ad here and reports the outcome to its
	 * listener.
	 */
	public void loadAd(AdRequest pRequisicao)
	{
	}
}
