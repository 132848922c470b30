package com.valsatro.blogonapp.entity;

/**
 * Names are lowercase, so valueOf matches only exact lowercase input.
 */
public enum TipoPostFacebook {
	/*Link para uma página http*/
	link,
	/*Mensagem do usuario*/
	status,
	/*Foto*/
	photo,	
	/*Video*/
	video
	
}
