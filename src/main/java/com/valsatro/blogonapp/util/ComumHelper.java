/*
 * Static helpers shared by the screens: AdMob banner and interstitial ads, toasts, required-field
 * checks, progress and confirmation dialogs, link-span swapping and timestamped image file paths.
 * The ad and field methods read their settings from a new InfosAplicativoLocal built from the
 * given Context, so nothing is kept between calls.
 */
package com.valsatro.blogonapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.valsatro.tazercraft.R;

import java.io.File;

public class ComumHelper 
{
	/**
	 * Adds a banner to pLayout, pinned to the bottom and centred, and starts loading it right
	 * away.
	 */
	public static void IncluirPropaganda(Activity pActivity, RelativeLayout pLayout)
	{
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(pActivity);
		
		String idPropaganda = oInfo.obterPropaganda_GoogleAdSenseBannerAndroid();
		
		AdRequest oRequest = new AdRequest();
		
		AdView oAdView = new AdView(pActivity, AdSize.BANNER, idPropaganda);
		// The fixed id 1004 lets other views in the same RelativeLayout position themselves
		// relative to the banner.
		oAdView.setId(1004);
		oAdView.loadAd(oRequest);

		RelativeLayout.LayoutParams layoutParamsAd = new 	RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsAd.addRule(RelativeLayout.CENTER_HORIZONTAL);      
		oAdView.setLayoutParams(layoutParamsAd);
		    
        pLayout.addView(oAdView);
	}
	
	/**
	 * Only one view gets the font: when txt is non-null it wins and lbl is ignored. arial.ttf is
	 * read from assets again on every call.
	 */
	public static void AlterarFonte(Context contexto, EditText txt, TextView lbl)
	{
		Typeface typface = Typeface.createFromAsset(contexto.getAssets(), "arial.ttf");
		 
		if (txt != null)
			txt.setTypeface(typface, Typeface.NORMAL);
		else if (lbl != null)
			lbl.setTypeface(typface);
	}
	
    /**
     * All three branches build a LENGTH_LONG toast, so pTipo does not change the result.
     */
    public static void ExibirMensagemRapida(Context pContexto, String pMensagem, int pTipo)
    {
		Toast meuToast;
		if(pTipo ==1)
			meuToast =  Toast.makeText(pContexto, pMensagem, Toast.LENGTH_LONG);
		else if(pTipo == 2)
			meuToast =  Toast.makeText(pContexto, pMensagem, Toast.LENGTH_LONG);
		else 
			meuToast =  Toast.makeText(pContexto, pMensagem, Toast.LENGTH_LONG);
		
		// The toast sits at the top centre, 40 pixels down from the top edge.
		meuToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 40);
		meuToast.show();
    }
	
    /**
     * The field's background is tinted with the main colour first, so a field marked red by an
     * earlier failed check goes back to normal once it is filled. Only an empty string fails: a
     * field holding only spaces passes.
     */
    public static boolean VerificarCampoObrigatorio(Context pContexto, EditText txt, String pMensagem)
    {
    	boolean valido = true;
    	
    	InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
    	
    	txt.getBackground().setColorFilter(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()), PorterDuff.Mode.SRC_ATOP);
    	
		if(txt.getText().toString().equals("")) 
		{
			txt.getBackground().setColorFilter(pContexto.getResources().getColor(R.color.CorVermelho), PorterDuff.Mode.SRC_ATOP);
			ComumHelper.ExibirMensagemRapida(pContexto, pMensagem, 1);
			valido = false;
		}
		return valido;
    }
	
    /**
     * The dialog is indeterminate and can be cancelled with the back button; the caller must keep
     * the returned dialog to dismiss it.
     */
    public static ProgressDialog ExibirCarregandoInformacoes(Activity pActivity, String pTitulo, String pMensagem)
    {
		return ProgressDialog.show(pActivity, pTitulo, pMensagem, true, true);
    }

    /**
     * Builds only a path, "<millis>.jpg" in a WhatTheHellImages folder, and does not create the
     * file. The folder is on external storage when it is mounted, otherwise under the app's files
     * directory. Two calls in the same millisecond get the same name.
     */
    public static Uri CriarArquivoVazio(Activity pActivity)
    {
    	Uri imageUri = null;
        String timeStamp = Long.toString((System.currentTimeMillis()));
        String nomeArquivo = timeStamp + ".jpg";
        
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (isSDPresent) 
        {
            File whatTheHellDirectory = new File(android.os.Environment.getExternalStorageDirectory().toString() + "/WhatTheHellImages");
            whatTheHellDirectory.mkdirs();
            if (!whatTheHellDirectory.exists()) {
                whatTheHellDirectory.mkdirs();
            }
            File f = new File(whatTheHellDirectory, nomeArquivo);
            imageUri = Uri.fromFile(f);
        } 
        else 
        {
            File whatTheHellDirectory = new File(pActivity.getFilesDir() + "/WhatTheHellImages");
            if (!whatTheHellDirectory.exists())
            {
                whatTheHellDirectory.mkdirs();
            }
            File f = new File(whatTheHellDirectory, nomeArquivo);
            imageUri = Uri.fromFile(f);
        }
        
        return imageUri;
    }
    
    /**
     * Same path rules as CriarArquivoVazio, but returns the File itself instead of a file Uri.
     */
    public static File CriarArquivoVazioFile(Activity pActivity)
    {
    	File oArquivoRetorno = null;
        String timeStamp = Long.toString((System.currentTimeMillis()));
        String nomeArquivo = timeStamp + ".jpg";
        
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (isSDPresent) 
        {
            File whatTheHellDirectory = new File(android.os.Environment.getExternalStorageDirectory().toString() + "/WhatTheHellImages");
            whatTheHellDirectory.mkdirs();
            if (!whatTheHellDirectory.exists()) {
                whatTheHellDirectory.mkdirs();
            }
            oArquivoRetorno = new File(whatTheHellDirectory, nomeArquivo);

        } 
        else 
        {
            File whatTheHellDirectory = new File(pActivity.getFilesDir() + "/WhatTheHellImages");
            if (!whatTheHellDirectory.exists())
            {
                whatTheHellDirectory.mkdirs();
            }
            oArquivoRetorno = new File(whatTheHellDirectory, nomeArquivo);
        }
        
        return oArquivoRetorno;
    }
    
    /**
     * "Cancelar" has no listener, so it only closes the dialog.
     */
    public static void MontarAlertaConfirmacao(Context pContext, String pTitulo, String pMensagem, DialogInterface.OnClickListener pMetodoConfirmacao)
    {
    	new AlertDialog.Builder(pContext).setIcon(android.R.drawable.ic_dialog_alert).setTitle(pTitulo)
                .setMessage(pMensagem).setPositiveButton("Sim", pMetodoConfirmacao).setNegativeButton("Cancelar", null).show();
    }	
    
    /**
     * Same as the three-argument form, with pMetodoCancelar called when "Cancelar" is pressed.
     */
    public static void MontarAlertaConfirmacao(Context pContext, String pTitulo, String pMensagem, DialogInterface.OnClickListener pMetodoConfirmacao, DialogInterface.OnClickListener pMetodoCancelar)
    {
    	new AlertDialog.Builder(pContext).setIcon(android.R.drawable.ic_dialog_alert).setTitle(pTitulo)
                .setMessage(pMensagem).setPositiveButton("Sim", pMetodoConfirmacao).setNegativeButton("Cancelar", pMetodoCancelar).show();
    }
    
    /**
     * A single "OK" button; pMetodo may be null, in which case the button only closes the dialog.
     */
    public static void MontarAlerta(Context pContext, String pTitulo, String pMensagem, DialogInterface.OnClickListener pMetodo)
    {
    	new AlertDialog.Builder(pContext).setIcon(android.R.drawable.ic_dialog_alert).setTitle(pTitulo)
                .setMessage(pMensagem).setNeutralButton("OK", pMetodo).show();
    }

    /**
     * The TextView's text must be a Spannable or the cast throws. Each URLSpan is replaced by a
     * URLSpanNoUnderline with the same URL over the same start and end, and setText then applies
     * the changed text.
     */
    public static void stripUnderlines(TextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            URLSpan noUnderlineSpan = new URLSpanNoUnderline(span.getURL());
            s.setSpan(noUnderlineSpan, start, end, 0);
        }
        textView.setText(s);
    }
    
	/**
	 * Does nothing when no interstitial id is configured.
	 */
	public static void exibirPropagandaTelaInteira(final Activity pContext) 
	{
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(pContext);
		String googleId = oInfo.obterPropaganda_GoogleAdSenseInterstialAndroid();
		
		if(googleId != null && !googleId.isEmpty())
		{
			final InterstitialAd interstitial = new InterstitialAd(pContext,	googleId);
			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
	
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onReceiveAd(Ad ad) {
					// The ad is shown as soon as it is received; a failed load or any other
					// callback does nothing.
					interstitial.show();
				}
	
				@Override
				public void onPresentScreen(Ad ad) {
	
				}
	
				@Override
				public void onLeaveApplication(Ad ad) {
	
				}
	
				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	
				}
	
				@Override
				public void onDismissScreen(Ad ad) {
	
				}
			});
		}
	}	    
}
