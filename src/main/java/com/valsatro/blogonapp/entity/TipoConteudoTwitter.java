/*
 * Kinds of content a tweet can carry, each with a fixed int code from 0 to 5, returned by
 * getValue.
 */
package com.valsatro.blogonapp.entity;

public enum TipoConteudoTwitter {
	
	Nenhum(0),
	Imagem(1),
	InstagramFoto(2),
	InstagramVideo(3),
	Youtube(4),
	Vine(5);
		
	
	private final int value;
	TipoConteudoTwitter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
