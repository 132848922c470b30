/*
 * Maps each app module to the fixed integer code returned by getValue.
 */
package com.valsatro.blogonapp.entity;

public enum EnumModulo
{
	Geral(1),
	Propaganda(2),
	Notificacao(3),
	Youtube(4),
	Instagram(5), 
	Facebook(6), 
	Twitter(7), 
	Desafios(8),
	Contatos(9),
	Blog(10), 
	Configuracoes(11),
	/**
	 * Breaks the sequence: the code is 99, not 12.
	 */
	PoweredBy(99);

    private final int value;

    private EnumModulo(final int newValue)
    {
        value = newValue;
    }

    public int getValue()
    {
    	return value;
    }
}
