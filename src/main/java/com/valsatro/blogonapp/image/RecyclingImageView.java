/*
 * An ImageView that only exposes the constructors used from code and from layout XML, adding no
 * behaviour of its own.
 */
package com.valsatro.blogonapp.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the list cells and layouts that ImageFetcher fills.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context pContexto) {
		super(pContexto);
	}

	public RecyclingImageView(Context pContexto, AttributeSet pAtributos) {
		super(pContexto, pAtributos);
	}
}
