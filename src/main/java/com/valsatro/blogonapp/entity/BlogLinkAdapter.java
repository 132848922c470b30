/*
 * Shows BlogLink items in a list, one inflated row per item with the link text and a tinted arrow
 * icon. Tapping the text opens the item's URL in whatever app handles ACTION_VIEW. Items are
 * supplied through ArrayAdapter's own add methods. Resource 0 is passed to the constructor because
 * getView is overridden and never uses it.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.tazercraft.R;

public class BlogLinkAdapter extends ArrayAdapter<BlogLink> {
	
	public BlogLinkAdapter(Context context) {
		super(context, 0);
	}
	
	/**
	 * convertView is ignored, so a new row is inflated on every call, even when the list offers
	 * one to reuse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BlogLink oObjeto = getItem(position);
		return montarCelula(oObjeto);
	}
	
	public View montarCelula(final BlogLink pObjeto) {		
		
		// The row is inflated with a null parent, so the inflater does not apply layout params
		// from the row layout's root.
		_oLayout = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.maiscelulaparceiros, null);		
		
		final TextView lblParceiro = (TextView) _oLayout.findViewById(R.id.maiscelulaparceiro_lblparceiro);
		final ImageView imgSeta = (ImageView) _oLayout.findViewById(R.id.maiscelulaparceiro_imgseta);
				
		imgSeta.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.setinha));
					
		EstilosApp.estilizarCurtidas(getContext(), lblParceiro, pObjeto.getTexto());
		
		lblParceiro.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// pObjeto is final so the listener can read its URL when the click happens, long
				// after montarCelula has returned.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pObjeto.getUrl()));
				getContext().startActivity(browserIntent);
			}
		});
				
		return _oLayout;
	}
	
	/**
	 * Holds only the row built by the latest montarCelula call. Each call overwrites it.
	 */
	private LinearLayout _oLayout;

}
