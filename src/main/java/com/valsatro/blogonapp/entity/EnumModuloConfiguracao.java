/*
 * Identifies each module setting by a fixed integer code, and each name starts with the module it
 * belongs to. The 44 codes cover 1 to 44 once each, but not in declaration order. Codes 34 to 44
 * sit inside the module groups rather than at the end, e.g. 34 here and 41 below. As a result
 * ordinal() differs from getValue(): Geral_GoogleAnalytics has ordinal 8 and code 38.
 */
package com.valsatro.blogonapp.entity;

public enum EnumModuloConfiguracao
{
	Geral_Nome(1),
	Geral_IdiOS(2),
	Geral_IdAndroid(3),
	Geral_VersaoiOS(4),
	Geral_VersaoAndroid(5),
	Geral_CorPrincipal(6),
	Geral_CorBarraSuperior(7),
	Geral_CorMenuLateral(8),
	Geral_GoogleAnalytics(38),
	
	Propaganda_GoogleAdSenseBanneriOS(9),
	Propaganda_GoogleAdSenseInterstialiOS(10),
	Propaganda_GoogleAdSenseBanneriAndroid(11),
	Propaganda_GoogleAdSenseInterstialiAndroid(12),
	
	Notificacao_GmcSenderId(13),
	Notificacao_GmcApiKey(14),
	Notificacao_ApnsCertificado(15),
		
	Youtube_IdCanal(16),
	Youtube_ApiKey(17),
	Youtube_ClientId(18),
	Youtube_ClientSecret(19),
	Youtube_RedirectUri(20),
	Youtube_UltimoIdYoutube(34),
	Youtube_Nome(41),
	
	Instagram_IdUsuario(21),
	Instagram_Hashtags(22),
	Instagram_ClientId(23),
	Instagram_ClientSecret(24),
	Instagram_RedirectUri(25),
	Instagram_UltimoIdInstagram(35),
	Instagram_Username(42),
		
	Facebook_IdPagina(26),
	Facebook_ApiToken(27),
	Facebook_IdAplicativo(28),
	Facebook_UltimoIdFacebook(36),
	Facebook_Nome(43),
	
	Twitter_IdUsuario(29),
	Twitter_ClientId(30),
	Twitter_ClientSecret(31),
	Twitter_RedirectUri(32),
	Twitter_Username(44),
	
	Desafios_IdUsuario(33),
	Desafios_UltimoIdDesafio(37),
	
	Contatos_Email(39),
	Contatos_Site(40);	
	
    private final int value;

    private EnumModuloConfiguracao(final int newValue)
    {
        value = newValue;
    }

    /**
     * Use this code, not ordinal(), wherever a numeric key is needed.
     */
    public int getValue()
    {
    	return value;
    }
}
