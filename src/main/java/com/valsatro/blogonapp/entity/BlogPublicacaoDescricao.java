/*
 * Holds one block of a post body: styled text as a Spannable, a TipoMidia kind, a media URL, a
 * width and height, and a Reducao value. All are set and read through plain accessors with no
 * checks.
 */
package com.valsatro.blogonapp.entity;

import android.text.Spannable;

public class BlogPublicacaoDescricao {
	
	public Spannable getTexto() {
		return Texto;
	}
	public void setTexto(Spannable texto) {
		this.Texto = texto;
	}
	
	public TipoMidia getTipoMidia() {
		return TipoMidia;
	}
	public void setTipoMidia(TipoMidia tipoMidia) {
		this.TipoMidia = tipoMidia;
	}
	
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	
	public int getLargura() {
		return Largura;
	}
	public void setLargura(int largura) {
		this.Largura = largura;
	}
	
	public int getAltura() {
		return Altura;
	}
	public void setAltura(int altura) {
		this.Altura = altura;
	}
	
	public double getReducao() {
		return this.Reducao;
	}
	public void setReducao(double reducao) {
		this.Reducao = reducao;
	}
		
	private Spannable Texto;
	private TipoMidia TipoMidia;
	private String Url;
	private int Largura;
	private int Altura;
	/**
	 * Defaults to 0.0 when never set, just as Largura and Altura default to 0.
	 */
	private double Reducao;
}
