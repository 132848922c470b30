/*
 * Lists MenuLateral options on a detail screen and marks the option whose value matches
 * _valorSelecionado with a check icon and selected text styling. Tapping an option's text or icon
 * ends the hosting activity with that option's value as its result, so the screen that opened it
 * receives the choice.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.tazercraft.R;

public class MenuDetalheAdapter extends ArrayAdapter<MenuLateral> {
	
	private String _valorSelecionado; 
	
	public String getValorSelecionado() {
		return _valorSelecionado;
	}

	public void setValorSelecionado(String _valorSelecionado) {
		this._valorSelecionado = _valorSelecionado;
	}

	public MenuDetalheAdapter(Context context) {
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuLateral oObjeto = getItem(position);
		return montarCelula(oObjeto);
	}
	
	private LinearLayout _oLayout;
	/**
	 * Inflates a new cell on every call and ignores convertView, so _oLayout only ever holds the
	 * latest cell. The value match ignores case; a null _valorSelecionado matches nothing, while a
	 * null option value throws.
	 */
	public View montarCelula(final MenuLateral pObjeto) {
			
			LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			_oLayout = (LinearLayout) layoutInflater.inflate(R.layout.celulamenudetalhe, null);
		
		
		View viewItem = _oLayout.findViewById(R.id.celulamenudetalhe_viewitem);
		TextView lblDescricao = (TextView) _oLayout.findViewById(R.id.celulamenudetalhe_lbldescricao);
		ImageView imgSelecionado = (ImageView) _oLayout.findViewById(R.id.celulamenudetalhe_imgselecionado);
				
		_oLayout.setBackgroundColor(getContext().getResources().getColor(R.color.CorBranco));
		viewItem.setBackgroundColor(getContext().getResources().getColor(R.color.CorBranco));
		EstilosApp.estilizarMenuDetalheItem(getContext(), lblDescricao, pObjeto.getTexto(), pObjeto.getValor().equalsIgnoreCase(_valorSelecionado));
		
		if( pObjeto.getValor().equalsIgnoreCase(_valorSelecionado)){
			imgSelecionado.setVisibility(View.VISIBLE);
			imgSelecionado.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.ok));
		}else{
			// INVISIBLE keeps the icon's space, so selected and unselected rows line up.
			imgSelecionado.setVisibility(View.INVISIBLE);
		}
		
		lblDescricao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retornarValor(pObjeto);
			}
		});
		
		imgSelecionado.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retornarValor(pObjeto);
			}
		});
				
		return _oLayout;
	}
	
	/**
	 * The context must be an Activity. The value goes back under the key valorSelecionado with
	 * RESULT_OK, and finish closes the screen right after.
	 */
	private void retornarValor(MenuLateral pObjeto){
		Intent returnIntent = new Intent();
		returnIntent.putExtra("valorSelecionado", pObjeto.getValor());
		((Activity) getContext()).setResult(Activity.RESULT_OK,returnIntent);
		((Activity) getContext()).finish();
	}
}
