/*
 * Maps the three notification kinds to codes 6, 7 and 8 through getValue.
 */
package com.valsatro.blogonapp.entity;

public enum EnumNotificacao
{
	Youtube(6),
	Facebook(7),
	Instagram(8);
	
    private final int value;

    private EnumNotificacao(final int newValue)
    {
        value = newValue;
    }

    public int getValue()
    {
    	return value;
    }
}
