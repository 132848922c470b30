package com.google.ads;

/**
 * Stand-in for the old AdMob SDK AdSize: the size in dp that an AdView placeholder takes.
 */
public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	int largura;
	int altura;

	private AdSize(int pLargura, int pAltura)
	{
		largura = pLargura;
		altura = pAltura;
	}
}
