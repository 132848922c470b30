/*
 * A clickable text span with no underline: a link containing the blog's main URL opens inside the
 * app in BlogDetalheActivity, and any other link opens through ACTION_VIEW.
 */
package com.valsatro.blogonapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valsatro.blogonapp.BlogDetalheActivity;
import com.valsatro.tazercraft.R;

public class ClickableSpanSemUnderline extends ClickableSpan
{
	String _url;
	Context _contexto;
	
	public ClickableSpanSemUnderline(Context pContexto, String pUrl)
	{
		_url = pUrl;    
		_contexto = pContexto;
	}
	
	         
	    /**
	     * Only the underline is switched off; the span's other drawing settings are left as they
	     * are.
	     */
	    @Override
	    public void updateDrawState(TextPaint ds) 
	    {
	        ds.setUnderlineText(false);
	    }
	    
	    @Override
	    public void onClick(View view) 
	    {
	    	// indexOf matches the main URL anywhere in _url, and replace removes every copy of it,
	    	// so "<main URL>post/1" passes "post/1" as subUrl.
	    	if (_url.indexOf(_contexto.getString(R.string.blog_url_principal)) > -1)
	    	{
	    		Intent oIntent = new Intent(_contexto, BlogDetalheActivity.class);
				oIntent.putExtra("subUrl", _url.replace(_contexto.getString(R.string.blog_url_principal), ""));
				_contexto.startActivity(oIntent);     		
	    	}
	    	else
	    	{
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
		    	_contexto.startActivity(browserIntent);
	    	}
	    }  


}
