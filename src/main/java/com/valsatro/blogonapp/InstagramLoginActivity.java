/*
 * Opens the Instagram authorization page in a WebView, building the request from the client id and
 * redirect URI in the app's local settings. AuthWebViewClient handles the page's navigation, and
 * the menu's close item finishes the screen.
 */
package com.valsatro.blogonapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.valsatro.blogonapp.util.AuthWebViewClient;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class InstagramLoginActivity extends BaseActivity {

		private WebView webView;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.instagramlogin);
			
			webView = (WebView)findViewById(R.id.instagramlogin_webview);
			
			InfosAplicativoLocal oInfo = new InfosAplicativoLocal(this);
			// response_type=token asks for the access token to come back on the redirect URI
			// rather than a code; the three scopes are joined with "+", the URL-encoded space.
			String authURLString = this.getString(R.string.instagram_autenticacao_url) + "?client_id=" + oInfo.obterInstagram_ClientId() + "&redirect_uri=" + oInfo.obterInstagram_RedirectUri() + "&response_type=token&display=touch&scope=likes+comments+relationships";

			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setWebViewClient(new AuthWebViewClient(this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(authURLString);
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.instagram_login, menu);
			return true;
		}

		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean retorno = true;
	        // Tratar os cliques dos itens no menu.
	        switch (item.getItemId()) {
	            case R.id.menu_instagramlogin_fechar:
	                finish();
	                break;
	            default:
	                // Any item other than close falls back to the base handling, whose result is
	                // returned; close always returns true.
	                retorno = super.onOptionsItemSelected(item);
	                break;
	        }
	        return retorno;
	    }
}
