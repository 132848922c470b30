package com.valsatro.blogonapp.entity;

/**
 * Text of a blog page element with the address it links to (empty when it links nowhere).
 */
public class BlogLink {

	private String Texto;
	private String Url;

	public String getTexto() {
		return Texto;
	}

	public void setTexto(String texto) {
		Texto = texto;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
