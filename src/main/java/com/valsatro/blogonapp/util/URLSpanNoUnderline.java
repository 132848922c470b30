/*
 * Keeps URLSpan's click handling and drawing but turns the underline off after the superclass has
 * set the draw state.
 */
package com.valsatro.blogonapp.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link that opens its URL like URLSpan but is drawn without underline.
 */
public class URLSpanNoUnderline extends URLSpan {
	public URLSpanNoUnderline(String pUrl) {
		super(pUrl);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Called first so the link colour is applied; the underline is cleared afterwards because
		// the superclass turns it on.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
