/*
 * Sends HTTP requests with the Apache HttpClient and returns each response body as a String, and
 * adds helpers that read one "<method>Result" value from a JSON reply. The request methods build a
 * URL either from a base URL in the Context's string resources plus a path, or from a full URL the
 * caller gives. All but the SocialBox call choose POST or DELETE on an exact match of the method
 * name and use GET otherwise. Each sets a content-type header and executes on a new
 * DefaultHttpClient. An IOException is printed and yields "", the same as a response with no body.
 */
package com.valsatro.blogonapp.proxy;

import android.content.Context;
import android.util.Log;

import com.valsatro.tazercraft.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {
	
	// Variáveis
	private Context oContexto;
	
	public Proxy(Context pContexto)
	{
		oContexto = pContexto;
	}
		
	/**
	 * Copies the stream into memory in 1 KB chunks until read returns -1, then returns all the
	 * bytes. The stream itself stays open, and the caller's finally block closes it.
	 */
	private byte[] readBytes(InputStream in) throws IOException
	{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try 
        {
        	byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
        	    baos.write(buf, 0, len);
            }
            return baos.toByteArray();
        }
        finally
        {
            baos.close();
        }
    }
	
	/**
	 * Passes an empty body, so a POST from here goes out with no entity.
	 */
	public String efetuarChamadaServicoInstagram(String pUrlComplementar,String pHttpMethod)
	{
		return efetuarChamadaServicoInstagram(pUrlComplementar,pHttpMethod,"");
	}
	
	/**
	 * Appends pUrlComplementar after a slash to the instagram_api_url resource. The body is sent
	 * only with POST and ignored for DELETE and GET.
	 */
	public String efetuarChamadaServicoInstagram(String pUrlComplementar,String pHttpMethod,String pBody)
	{
		InputStream in = null;
    	String jsonRetorno = "";
    	try
    	{
    		
    		// A new client is built for each call, so no connection or cookie state carries over
    		// between calls.
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpResponse httpResponse = null;
    		String urlServico = oContexto.getString(R.string.instagram_api_url) + "/" + pUrlComplementar;
    		Log.d("InstaUrl", urlServico);
    		// The comparison is exact and case-sensitive: "post", null or any other value falls
    		// through to GET.
    		if("POST".equals(pHttpMethod)){
    			HttpPost httpPostObject = new HttpPost(urlServico);
    			httpPostObject.setHeader("content-type", "application/json");
    			if(pBody != null && !pBody.isEmpty())
    				httpPostObject.setEntity(new StringEntity(pBody,"UTF8"));
    			httpResponse = httpClient.execute(httpPostObject);
    		}
    		else
    		{
    			if("DELETE".equals(pHttpMethod)){
    				HttpDelete httpDeleteObject = new HttpDelete(urlServico);
    				httpDeleteObject.setHeader("content-type", "application/json");
        			httpResponse = httpClient.execute(httpDeleteObject);
    			}
    			else
    			{
    				HttpGet httpGetObject = new HttpGet(urlServico);
    				httpGetObject.setHeader("content-type", "application/json");
    				httpResponse = httpClient.execute(httpGetObject);
    			}
    		}
    		
    		// A response with no body (such as 204 No Content) has no entity and gives ""
    		HttpEntity httpEntity = httpResponse.getEntity();
    		if (httpEntity != null)
    		{
	            in = httpEntity.getContent();
	        	        	
	            // Bytes are decoded with the platform default charset, not any charset the
	            // response declares.
	            jsonRetorno = new String(readBytes(in));          
    		}
    	}
    	catch (IOException e)
        {
    		e.printStackTrace();
        }
    	finally
    	{
    		if (in != null)
    		{
                try
                {
                	in.close();
                }
                catch (IOException e) {}
    		}
    	}
    	return jsonRetorno;  	
	}
	
	public String efetuarChamadaServicoYoutube(String pUrlComplementar,String pHttpMethod)
	{
		return efetuarChamadaServicoYoutube(pUrlComplementar,pHttpMethod,"");
	}
	
	/**
	 * Same flow as the Instagram call, but with the youtube_api_url resource, and the body is
	 * logged before a POST.
	 */
	public String efetuarChamadaServicoYoutube(String pUrlComplementar,String pHttpMethod,String pBody)
	{
		InputStream in = null;
    	String jsonRetorno = "";
    	try
    	{   		
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpResponse httpResponse = null;
    		String urlServico = oContexto.getString(R.string.youtube_api_url) + "/" + pUrlComplementar;
    		Log.d("YoutubeUrl", urlServico);
    		if("POST".equals(pHttpMethod)){
    			HttpPost httpPostObject = new HttpPost(urlServico);
    			httpPostObject.setHeader("content-type", "application/json");
    			if(pBody != null && !pBody.isEmpty()){
    				Log.d("body - youtube", pBody);
    				httpPostObject.setEntity(new StringEntity(pBody,"UTF8"));
    				
    			}
    			httpResponse = httpClient.execute(httpPostObject);
    		}
    		else
    		{
    			if("DELETE".equals(pHttpMethod)){
    				HttpDelete httpDeleteObject = new HttpDelete(urlServico);
    				httpDeleteObject.setHeader("content-type", "application/json");
        			httpResponse = httpClient.execute(httpDeleteObject);
    			}
    			else
    			{
    				HttpGet httpGetObject = new HttpGet(urlServico);
    				httpGetObject.setHeader("content-type", "application/json");
    				httpResponse = httpClient.execute(httpGetObject);
    			}
    		}
    		if (httpResponse != null)
    		{
	    		HttpEntity httpEntity = httpResponse.getEntity();
	    		if (httpEntity != null)
	    		{
		            in = httpEntity.getContent();
		        	        	
		            jsonRetorno = new String(readBytes(in));      
	    		}
    		}
    	}
    	catch (IOException e)
        {
    		e.printStackTrace();
        }
    	finally
    	{
    		if (in != null)
    		{
                try
                {
                	in.close();
                }
                catch (IOException e) {}
    		}
    	}
    	return jsonRetorno;  	
	}

	/**
	 * Passes an empty body and a JSON content-type, so a POST from here has no entity.
	 */
	public String efetuarChamadaServico(String pUrl,String pHttpMethod)
	{
		return efetuarChamadaServico(pUrl,pHttpMethod,"",true);
	}
	
	/**
	 * Takes a full URL. pJson picks the content-type header for every method: application/json
	 * when true, application/atom+xml when false. Only POST carries pBody.
	 */
	public String efetuarChamadaServico(String pUrl,String pHttpMethod,String pBody, boolean pJson)
	{
		InputStream in = null;
    	String jsonRetorno = "";
    	try
    	{
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpResponse httpResponse = null;
    		if("POST".equals(pHttpMethod)){
    			HttpPost httpPostObject = new HttpPost(pUrl);
    			if(pJson)
    				httpPostObject.setHeader("content-type", "application/json");
    			else
    				httpPostObject.setHeader("content-type", "application/atom+xml");
    			
    			if(pBody != null && !pBody.isEmpty())
    				httpPostObject.setEntity(new StringEntity(pBody,"UTF8"));
    			httpResponse = httpClient.execute(httpPostObject);
    		}
    		else
    		{
    			if("DELETE".equals(pHttpMethod)){
    				HttpDelete httpDeleteObject = new HttpDelete(pUrl);
    				if(pJson)
    					httpDeleteObject.setHeader("content-type", "application/json");
    				else
    					httpDeleteObject.setHeader("content-type", "application/atom+xml");
        			httpResponse = httpClient.execute(httpDeleteObject);
    			}
    			else
    			{
    				HttpGet httpGetObject = new HttpGet(pUrl);
    				if(pJson)
    					httpGetObject.setHeader("content-type", "application/json");
    				else
    					httpGetObject.setHeader("content-type", "application/atom+xml");
    				httpResponse = httpClient.execute(httpGetObject);
    			}
    		}
    		
    		// A response with no body (such as 204 No Content) has no entity and gives ""
    		HttpEntity httpEntity = httpResponse.getEntity();
    		if (httpEntity != null)
    		{
	            in = httpEntity.getContent();
	        	
	        	jsonRetorno = new String(readBytes(in));
    		}
    	}
    	catch (IOException e)
        {
    		e.printStackTrace();
        }
    	finally
    	{
    		if (in != null)
    		{
                try
                {
                	in.close();
                }
                catch (IOException e) {}
    		}
    	}
    	return jsonRetorno;  	
	}
	
	/**
	 * When pPaginacao is true, pUrlComplementar is used as the complete URL; otherwise it is
	 * appended to the facebook_api_url resource. No body is sent, even for POST.
	 */
	public String efetuarChamadaServicoFacebook(String pUrlComplementar,boolean pPaginacao,String pHttpMethod)
	{
		InputStream in = null;
    	String jsonRetorno = "";
    	try
    	{
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpResponse httpResponse = null;
    		String urlServico = pUrlComplementar;    
    		if(!pPaginacao)
    			urlServico = oContexto.getString(R.string.facebook_api_url) + "/" + pUrlComplementar; 
    		Log.d("FacebookUrl", urlServico);
    		
    		if("POST".equals(pHttpMethod)){
    			HttpPost httpPostObject = new HttpPost(urlServico);
    			httpPostObject.setHeader("content-type", "application/json");    			
    			httpResponse = httpClient.execute(httpPostObject);
    		}
    		else if("DELETE".equals(pHttpMethod)){
				HttpDelete httpDeleteObject = new HttpDelete(urlServico);
				httpDeleteObject.setHeader("content-type", "application/json");
    			httpResponse = httpClient.execute(httpDeleteObject);
			}
			else
			{
				HttpGet httpGetObject = new HttpGet(urlServico);
				httpGetObject.setHeader("content-type", "application/json");
				httpResponse = httpClient.execute(httpGetObject);
			}
    		
    		// A response with no body (such as 204 No Content) has no entity and gives ""
    		HttpEntity httpEntity = httpResponse.getEntity();
    		if (httpEntity != null)
    		{
	            in = httpEntity.getContent();
	        	
	        	jsonRetorno = new String(readBytes(in));
    		}
    	}
    	catch (IOException e)
        {
    		e.printStackTrace();
        }
    	finally
    	{
    		if (in != null)
    		{
                try
                {
                	in.close();
                }
                catch (IOException e) {}
    		}
    	}
    	return jsonRetorno;  	
	}
	
	/**
	 * Sends to a full URL with a form-urlencoded content-type. pBody goes out unchanged on POST,
	 * so it needs to be encoded already as key=value pairs joined by &.
	 */
	public String efetuarChamadaTokenYoutube(String pUrl,String pHttpMethod,String pBody)
	{
		InputStream in = null;
    	String jsonRetorno = "";
    	try
    	{
    		HttpClient httpClient = new DefaultHttpClient();
    		HttpResponse httpResponse = null;
    		
    		if("POST".equals(pHttpMethod)){
    			HttpPost httpPostObject = new HttpPost(pUrl);
    			httpPostObject.setHeader("content-type", "application/x-www-form-urlencoded");
    			if(pBody != null && !pBody.isEmpty())
    				httpPostObject.setEntity(new StringEntity(pBody,"UTF8"));
    			httpResponse = httpClient.execute(httpPostObject);
    		}
    		else
    		{
    			if("DELETE".equals(pHttpMethod)){
    				HttpDelete httpDeleteObject = new HttpDelete(pUrl);
    				httpDeleteObject.setHeader("content-type", "application/x-www-form-urlencoded");
        			httpResponse = httpClient.execute(httpDeleteObject);
    			}
    			else
    			{
    				HttpGet httpGetObject = new HttpGet(pUrl);
    				httpGetObject.setHeader("content-type", "application/x-www-form-urlencoded");
    				httpResponse = httpClient.execute(httpGetObject);
    			}
    		}
    		
    		// A response with no body (such as 204 No Content) has no entity and gives ""
    		HttpEntity httpEntity = httpResponse.getEntity();
    		if (httpEntity != null)
    		{
	            in = httpEntity.getContent();
	        	
	        	jsonRetorno = new String(readBytes(in));
    		}
    	}
    	catch (IOException e)
        {
    		e.printStackTrace();
        }
    	finally
    	{
    		if (in != null)
    		{
                try
                {
                	in.close();
                }
                catch (IOException e) {}
    		}
    	}
    	return jsonRetorno;  	
	}

	// Métodos Get/Set
	public Context getContexto() {
		return oContexto;
	}

	/**
	 * Replacing the Context changes which resources later calls read their base URLs from.
	 */
	public void setContexto(Context oContexto) {
		this.oContexto = oContexto;
	}


	/**
	 * Always POSTs to the socialbox_api_url resource followed by /pNomeServico/pNomeMetodo, with
	 * pParametros serialised as UTF-8 JSON. A null pParametros sends no body.
	 */
	public String efetuarChamadaServicoSocialBox(String pNomeServico, String pNomeMetodo, JSONObject pParametros) {
		InputStream in = null;
    	String jsonRetorno = "";
    	try
    	{
    		HttpClient httpClient = new DefaultHttpClient();
    		
    		String urlServico = oContexto.getString(R.string.socialbox_api_url) + "/" + pNomeServico + "/" +  pNomeMetodo;    		
    		HttpPost httpPostObject = new HttpPost(urlServico);
    		if(pParametros != null){
    			httpPostObject.setEntity(new StringEntity(pParametros.toString(), "UTF-8"));
    		}
    		httpPostObject.setHeader("content-type", "application/json");
    		
    		HttpResponse httpResponse = httpClient.execute(httpPostObject);
    		
    		// A response with no body (such as 204 No Content) has no entity and gives ""
    		HttpEntity httpEntity = httpResponse.getEntity();
    		if (httpEntity != null)
    		{
	            in = httpEntity.getContent();
	        	
	        	jsonRetorno = new String(readBytes(in));
    		}
    	}
    	catch (IOException e)
        {
    		e.printStackTrace();
        }
    	finally
    	{
    		if (in != null)
    		{
                try
                {
                	in.close();
                }
                catch (IOException e) {}
    		}
    	}
    	return jsonRetorno;  	
	}
	
	/**
	 * Reads the integer under the key pNomeMetodo plus "Result"; for method "Salvar" the key is
	 * "SalvarResult". Text that isn't a JSON object, such as the "" a failed request returns, or a
	 * missing key gives -1, so a real -1 can't be told apart from a failure.
	 */
	public int jsonIntegerRetorno(String pJsonArray,String pNomeMetodo)
	{
		int nRetorno = -1;
		try 
		{
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			// RECUPERA O OBJETO DO JSON
			nRetorno = jsonMainObject.getInt(pNomeMetodo + "Result");
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
			nRetorno = -1;
		}
		return nRetorno;
	}
	
	/**
	 * Same lookup as jsonIntegerRetorno, read as a long, with -1L on any JSON failure.
	 */
	public long jsonLongRetorno(String pJsonArray,String pNomeMetodo)
	{
		long nRetorno = -1L;
		try 
		{
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			// RECUPERA O OBJETO DO JSON
			nRetorno = jsonMainObject.getLong(pNomeMetodo + "Result");
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
			nRetorno = -1L;
		}
		return nRetorno;
	}
	
	/**
	 * Same lookup, returning the value as text; a missing key or unreadable JSON gives "".
	 */
	public String jsonStringRetorno(String pJsonArray,String pNomeMetodo)
	{
		String retorno = "";
		try 
		{
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			// RECUPERA O OBJETO DO JSON
			retorno = jsonMainObject.getString(pNomeMetodo + "Result");
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
			retorno = "";
		}
		return retorno;
	}
}
