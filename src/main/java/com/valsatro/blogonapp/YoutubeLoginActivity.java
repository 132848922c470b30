/*
 * Shows the YouTube OAuth sign-in page in a WebView. The authorization URL is built from a
 * configured base and the locally stored client id and redirect uri, and page navigation is
 * handled by YoutubeAuthWebViewClient. A menu item closes the activity.
 */
package com.valsatro.blogonapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.blogonapp.util.YoutubeAuthWebViewClient;
import com.valsatro.tazercraft.R;

public class YoutubeLoginActivity extends BaseActivity {
	private WebView webView;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.youtubelogin);
	    webView = (WebView) findViewById(R.id.youtubelogin_webview);
	    	    	    
	    InfosAplicativoLocal oInfo = new InfosAplicativoLocal(this);
	    
	    // Asks for an authorization code for the YouTube scope. access_type=offline also requests
	    // a refresh token, and approval_prompt=force shows the consent screen every time.
	    String authURLString = this.getString(R.string.youtube_auth_url) + "?client_id=" + oInfo.obterYoutube_ClientId() + "&redirect_uri=" + oInfo.obterYoutube_RedirectUri()
	        + "&approval_prompt=force&response_type=code&access_type=offline&scope=https://www.googleapis.com/auth/youtube";
	    
	    webView.setVerticalScrollBarEnabled(false);
	    webView.setHorizontalScrollBarEnabled(false);
	    
	    webView.setWebViewClient(new YoutubeAuthWebViewClient(this));
	    webView.getSettings().setJavaScriptEnabled(true);
	    	    
	    webView.loadUrl(authURLString);
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.youtube_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    // Closing only finishes this activity, so the user returns to the previous screen.
	    case R.id.menu_youtubelogin_fechar:
	        finish();
	        return true;		    
	    }
	
	    return super.onOptionsItemSelected(item);
	}
}
