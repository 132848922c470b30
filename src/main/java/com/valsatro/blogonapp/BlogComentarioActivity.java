/*
 * Shows a Facebook comments widget for one page URL inside a WebView. onCreate reads the URL from
 * the "urlComentario" extra and calls CarregarComentarios, which fills a fixed HTML template and
 * loads it. The WebView client reloads that template after a Facebook login redirect so the widget
 * renders again.
 */
package com.valsatro.blogonapp;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsatro.tazercraft.R;

public class BlogComentarioActivity extends BaseActivity {
	private WebView comentarioWeb;
	private String urlComentario;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.blogcomentario);
		
		comentarioWeb = (WebView) findViewById(R.id.blogcomentario_webview);
		comentarioWeb.setWebViewClient(new FaceBookClient()); 
		// JavaScript must be on, because the template's only content is the SDK script that builds
		// the comments box.
		comentarioWeb.getSettings().setJavaScriptEnabled(true);
		
		urlComentario = getIntent().getStringExtra("urlComentario");
		
		CarregarComentarios();
	}
	
	public void CarregarComentarios()
	{
		String htmlComentarios = "<!DOCTYPE html>";
		htmlComentarios += "<html>";
		htmlComentarios += "<head>";
		htmlComentarios += "<meta http-equiv=\"Content-type\" content=\"text/html; charset=utf-8\">";
		htmlComentarios += "</head>";
		htmlComentarios += "<body>";
		htmlComentarios += "<div id=\"fb-root\"></div>";
		htmlComentarios += "<script>(function(d, s, id) {";
		htmlComentarios += "var js, fjs = d.getElementsByTagName(s)[0];";
		htmlComentarios += "if (d.getElementById(id)) return;";
		htmlComentarios += "js = d.createElement(s); js.id = id;";
		htmlComentarios += "js.src = \"//connect.facebook.net/pt_BR/sdk.js#xfbml=1&appId=[APPID]&version=v2.0\";";
		htmlComentarios += "fjs.parentNode.insertBefore(js, fjs);";
		htmlComentarios += "}(document, 'script', 'facebook-jssdk'));</script>";
		htmlComentarios += "<div class=\"fb-comments\" data-href=\"[PAGEURL]\" data-width=\"[WIDGETWIDTH]\" data-numposts=\"10\" data-colorscheme=\"light\"></div>";
		htmlComentarios += "</body>";
		htmlComentarios += "</html>";
		
		// Each placeholder is swapped with a plain string replace. The page URL is HTML-encoded
		// because it lands inside a quoted attribute.
		htmlComentarios = htmlComentarios.replace("[PAGEURL]", TextUtils.htmlEncode(this.urlComentario));
		htmlComentarios = htmlComentarios.replace("[APPID]", getString(R.string.facebook_app_id));

		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		
		// The widget width is the screen width minus 20 pixels, so a 720-pixel-wide display gives
		// data-width 700.
		htmlComentarios = htmlComentarios.replace("[WIDGETWIDTH]", String.valueOf(size.x - 20));
		// Using the page URL as the base lets the protocol-relative SDK script src take that URL's
		// scheme.
		comentarioWeb.loadDataWithBaseURL(this.urlComentario, htmlComentarios, "text/html", null, null);
	}

	private class FaceBookClient extends WebViewClient {
     @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	 // Any navigation to the login_success endpoint rebuilds and reloads the template.
    	 // Returning false lets the WebView load every URL itself.
    	 if (url.contains("facebook.com/plugins/login_success.php?")){
    		 CarregarComentarios();
    	 }
         return false;
     }
	}
}
