package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Facebook SDK 3 Request: a real HTTP call to the Graph stand-in of the stub
 * server, made on a background thread with the session's token as "access_token". GET and DELETE
 * send the parameters in the query, POST sends them form-encoded. The callback runs on the main
 * thread.
 */
public class Request
{
	/**
	 * Base URL of the Graph stand-in, the same as facebook_api_url in res/values/servicos.xml.
	 */
	private static final String URL_GRAPH = "http://127.0.0.1:8089/graph";

	private Session oSessao;
	private String caminhoGraph;
	private Bundle oParametros;
	private HttpMethod oMetodo;
	private Callback oCallback;

	public interface Callback
	{
		void onCompleted(Response response);
	}

	public Request(Session pSessao, String pCaminhoGraph, Bundle pParametros, HttpMethod pMetodo, Callback pCallback)
	{
		oSessao = pSessao;
		caminhoGraph = pCaminhoGraph;
		oParametros = pParametros;
		oMetodo = pMetodo;
		oCallback = pCallback;
	}

	public void executeAsync()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				final Response oResposta = executar();
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					public void run()
					{
						if (oCallback != null)
						{
							oCallback.onCompleted(oResposta);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The SDK's Response also carries the parsed GraphObject of a successful answer, but this stub
	 * keeps only an error, so a successful body is read and then dropped.
	 */
	private Response executar()
	{
		try
		{
			StringBuilder parametros = new StringBuilder("access_token=" + URLEncoder.encode(oSessao.getAccessToken(), "UTF-8"));
			if (oParametros != null)
			{
				for (String chave : oParametros.keySet())
				{
					parametros.append("&").append(URLEncoder.encode(chave, "UTF-8")).append("=")
							.append(URLEncoder.encode(String.valueOf(oParametros.get(chave)), "UTF-8"));
				}
			}

			String url = URL_GRAPH + (caminhoGraph.startsWith("/") ? "" : "/") + caminhoGraph;
			if (oMetodo != HttpMethod.POST)
			{
				url += "?" + parametros;
			}

			HttpURLConnection oConexao = (HttpURLConnection) new URL(url).openConnection();
			oConexao.setRequestMethod(oMetodo.name());
			if (oMetodo == HttpMethod.POST)
			{
				oConexao.setDoOutput(true);
				oConexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream oSaida = oConexao.getOutputStream();
				oSaida.write(parametros.toString().getBytes("UTF-8"));
				oSaida.close();
			}

			int codigo = oConexao.getResponseCode();
			InputStream oEntrada = codigo < 400 ? oConexao.getInputStream() : oConexao.getErrorStream();
			ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
			if (oEntrada != null)
			{
				byte[] buffer = new byte[1024];
				int lidos;
				while ((lidos = oEntrada.read(buffer)) > 0)
				{
					oBytes.write(buffer, 0, lidos);
				}
				oEntrada.close();
			}
			oConexao.disconnect();

			// The Graph answers errors as {"error": {"message": ...}}; other answers are not read.
			String texto = oBytes.toString("UTF-8").trim();
			Object oJson = texto.isEmpty() ? null : new JSONTokener(texto).nextValue();
			if (oJson instanceof JSONObject && ((JSONObject) oJson).optJSONObject("error") != null)
			{
				return new Response(new FacebookRequestError(((JSONObject) oJson).getJSONObject("error").optString("message")));
			}
			if (codigo < 200 || codigo >= 300)
			{
				return new Response(new FacebookRequestError("HTTP " + codigo));
			}
			return new Response(null);
		}
		catch (Exception e)
		{
			return new Response(new FacebookRequestError(String.valueOf(e.getMessage())));
		}
	}
}
