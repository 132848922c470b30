/*
 * Watches WebView navigation for the configured YouTube redirect URI and ends the host activity
 * when it is reached. It reads the value after the first "=" in the query and, unless that value
 * is "access_denied", passes it to ProxyYoutube on a background thread to fetch and store token
 * information. Any other URL loads normally.
 */
package com.valsatro.blogonapp.util;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsatro.blogonapp.proxy.ProxyYoutube;

public class YoutubeAuthWebViewClient extends WebViewClient {
	Activity _activity = null;

	public YoutubeAuthWebViewClient(Activity pActivity) {
		this._activity = pActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean retorno = true;
		final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(_activity);
		if (url.startsWith(oInfo.obterYoutube_RedirectUri())) {
			String[] urlParameters = url.split("\\?");
			if (urlParameters != null && urlParameters.length > 1) {

				// For a query "code=abc", codigo becomes "abc"; only the first parameter's value
				// is read.
				String[] codeParameter = urlParameters[1].split("=");
				if (codeParameter != null && codeParameter.length > 1) {
					final String codigo = codeParameter[1];
					if (codigo.equalsIgnoreCase("access_denied")) {

					} else {
						Log.d("pCode", codigo);

						// Runs the proxy call off the UI thread; finish must then be posted back
						// through runOnUiThread.
						Thread oThread = new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									ProxyYoutube proxy = new ProxyYoutube(
											_activity, "");
									proxy.ObterGravarInfosToken(codigo);
								} finally {
									// The activity closes once the token has been fetched
									// and stored, or the fetch failed
									_activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											_activity.finish();
										}
									});
								}
							}
						});
						oThread.start();
						// Returning true keeps the WebView from loading the redirect URL itself.
						return retorno;
					}
				}

			}
			// Runs for a denied or missing code; with a code, the token thread closes it.
			_activity.finish();
		} else {
			// False lets the WebView load every non-redirect URL normally.
			retorno = false;
		}
		return retorno;
	}
}
