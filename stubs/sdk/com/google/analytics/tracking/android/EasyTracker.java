package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3 EasyTracker: one shared tracker that keeps its hits in memory
 * and logs them; nothing is sent. Fields given to set are added to every later hit.
 */
public class EasyTracker
{
	private static EasyTracker oInstancia;

	private Map<String, String> oCampos = new HashMap<String, String>();
	private List<Map<String, String>> oHits = new ArrayList<Map<String, String>>();

	public static synchronized EasyTracker getInstance(Context pContexto)
	{
		if (oInstancia == null)
		{
			oInstancia = new EasyTracker();
		}
		return oInstancia;
	}

	public synchronized void set(String pChave, String pValor)
	{
		oCampos.put(pChave, pValor);
	}

	public synchronized void send(Map<String, String> pParametros)
	{
		Map<String, String> oHit = new HashMap<String, String>(oCampos);
		oHit.putAll(pParametros);
		oHits.add(oHit);
		Log.i("EasyTracker", oHit.toString());
	}
}
