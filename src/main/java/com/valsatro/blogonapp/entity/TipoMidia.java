/*
 * Media kinds a post may hold; their ordinals follow the declaration order.
 */
package com.valsatro.blogonapp.entity;

public enum TipoMidia{
    Texto,
	Imagem,
	Video,
	ConteudoHtml,
	Gif;
}
