package com.valsatro.blogonapp.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AuthWebViewClient extends WebViewClient { 

    Activity _activity; 

    public AuthWebViewClient(Activity pActivity) { 
        _activity = pActivity; 
    } 

    // If we dont override this method, the redirect uri wont be captured! 
    @Override 
    public boolean shouldOverrideUrlLoading (WebView view, String url) 
    {
    	// Returning true means this client handled the URL and the WebView does not load it. False
    	// lets the WebView load it as usual.
    	boolean bRetorno = true;
    
    	InfosAplicativoLocal oInfo = new InfosAplicativoLocal(_activity);
    	
        if (url.startsWith(oInfo.obterInstagram_RedirectUri())) 
        {
            // The token is the text after the first '=', e.g. "…#access_token=abc" gives "abc". A
            // redirect without a token (the user denied access) stores nothing.
            String[] urlParts = url.split("="); 
            
            if (url.indexOf("access_token=") > -1)
            	oInfo.setarInstagram_TokenUsuario(urlParts[1]);
            
            _activity.finish();
        } 
        else 
        	bRetorno = false;
        
        return bRetorno; 
   } 
}
