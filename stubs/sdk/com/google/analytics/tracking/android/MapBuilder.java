package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3 MapBuilder: builds the field map of one hit ("&t" hit type,
 * "&ec", "&ea", "&el", "&ev" for events).
 */
public class MapBuilder
{
	private Map<String, String> oCampos = new HashMap<String, String>();

	public static MapBuilder createAppView()
	{
		MapBuilder oBuilder = new MapBuilder();
		oBuilder.oCampos.put("&t", "appview");
		return oBuilder;
	}

	public static MapBuilder createEvent(String pCategoria, String pAcao, String pRotulo, Long pValor)
	{
		MapBuilder oBuilder = new MapBuilder();
		oBuilder.oCampos.put("&t", "event");
		oBuilder.oCampos.put("&ec", pCategoria);
		oBuilder.oCampos.put("&ea", pAcao);
		oBuilder.oCampos.put("&el", pRotulo);
		if (pValor != null)
		{
			oBuilder.oCampos.put("&ev", pValor.toString());
		}
		return oBuilder;
	}

	public Map<String, String> build()
	{
		return new HashMap<String, String>(oCampos);
	}
}
