/*
 * Draws the main menu rows from MenuLateral entries, tinting each icon and styling each label by
 * the entry's own selection flag. A tap on the label or the row area either opens an external web
 * page, for the PoweredBy module, or tells the host PrincipalActivity which position was chosen.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.tazercraft.R;

public class MenuLateralAdapter extends ArrayAdapter<MenuLateral> {
	
	private String _valorSelecionado; 
	
	public String getValorSelecionado() {
		return _valorSelecionado;
	}

	public void setValorSelecionado(String _valorSelecionado) {
		this._valorSelecionado = _valorSelecionado;
	}

	public MenuLateralAdapter(Context context) {
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuLateral oObjeto = getItem(position);
		
		return montarCelula(oObjeto);
	}
	
	private LinearLayout _oLayout;
	/**
	 * Inflates a new cell on every call without reusing convertView. The children are made
	 * non-focusable so they do not take focus away from the list row.
	 */
	public View montarCelula(final MenuLateral pObjeto) {
			
			LayoutInflater layoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			_oLayout = (LinearLayout) layoutInflater.inflate(R.layout.celulamenu, null);
		
		
		View viewItem = _oLayout.findViewById(R.id.celulamenu_viewitem);
		TextView lblItem = (TextView) _oLayout.findViewById(R.id.celulamenu_lblitem);
		ImageView imgMenu = (ImageView) _oLayout.findViewById(R.id.celulamenu_imgmenu);
		
		viewItem.setFocusable(false);
		lblItem.setFocusable(false);
		imgMenu.setFocusable(false);
				
		_oLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
		viewItem.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
		EstilosApp.estilizarMenuLateral(getContext(), lblItem, pObjeto.getTexto(), pObjeto.isSelecionado());
		
		Drawable imagemIcone;
		
		// Selected entries use the default tint call and others pass false to it; mutate gives the
		// drawable its own state, so the tint does not spread to other drawables loaded from the
		// same resource.
		if(pObjeto.isSelecionado()){
		   imagemIcone = EstilosApp.alterarCorImagem(getContext(), pObjeto.getImagem());
		}else{
		   imagemIcone = EstilosApp.alterarCorImagem(getContext(), pObjeto.getImagem(), false);
		}
		imgMenu.setImageDrawable(imagemIcone.mutate());
				
		lblItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retornarValor(pObjeto);
			}
		});
							
		viewItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retornarValor(pObjeto);
			}
		});
		
		return _oLayout;
	}
	
	/**
	 * getPosition finds the entry through equals, which MenuLateral does not override, so it
	 * returns the position of this same instance. When the entry is not PoweredBy and the context
	 * is not exactly PrincipalActivity, a tap does nothing.
	 */
	private void retornarValor(MenuLateral pObjeto){
		if(pObjeto.getModulo() == EnumModulo.PoweredBy.getValue()){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
	        ((Activity)getContext()).startActivity(browserIntent);
		}else if (getContext().getClass().equals(PrincipalActivity.class)){
			PrincipalActivity oPrincipalActivity = (PrincipalActivity)getContext();			
			oPrincipalActivity.selecionarMenu(getPosition(pObjeto));
        }
	}
}
