/*
 * Turns media JSON responses into InstagramPublicacao items. buildAdapter reads each entry of the
 * root "data" array into an InstagramPublicacaoAdapter, then appends one trailing item that
 * carries the next-page cursor and the response "code". buildObjeto reads a single media object
 * from the root "data" field. Both methods catch JSONException and print it instead of rethrowing.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramPublicacao implements Serializable
{
	/**
	 * Fixed serialization version: changing it makes instances serialized with the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	// Variaveis
	private String Id;
	private String Legenda;
	private String ImagemPequena;
	private String ImagemGrande;
	private String Video;
	/**
	 * Stays false unless "user_has_liked" is present and not null.
	 */
	private boolean Curtiu;
	private int Curtidas;
	/**
	 * Set only on the trailing item built by buildAdapter, never on media entries.
	 */
	private String PaginacaoId;
	private String UsuarioImagem;
	private String UsuarioUsername;
	
	// Retorno
	private String CodigoRetorno;
	
	public String getId()
	{
		return Id;
	}

	public void setId(String pId)
	{
		Id = pId;
	}

	public String getLegenda()
	{
		return Legenda;
	}

	public void setLegenda(String pLegenda)
	{
		Legenda = pLegenda;
	}

	public String getImagemPequena()
	{
		return ImagemPequena;
	}

	public void setImagemPequena(String pImagemPequena)
	{
		ImagemPequena = pImagemPequena;
	}

	public String getImagemGrande()
	{
		return ImagemGrande;
	}

	public void setImagemGrande(String pImagemGrande)
	{
		ImagemGrande = pImagemGrande;
	}

	public String getVideo()
	{
		return Video;
	}

	public void setVideo(String pVideo)
	{
		Video = pVideo;
	}

	public boolean isCurtiu()
	{
		return Curtiu;
	}

	public void setCurtiu(boolean pCurtiu)
	{
		Curtiu = pCurtiu;
	}

	public int getCurtidas()
	{
		return Curtidas;
	}

	public void setCurtidas(int pCurtidas)
	{
		Curtidas = pCurtidas;
	}

	public String getPaginacaoId()
	{
		return PaginacaoId;
	}

	public void setPaginacaoId(String pPaginacaoId)
	{
		PaginacaoId = pPaginacaoId;
	}

	public String getUsuarioImagem()
	{
		return UsuarioImagem;
	}

	public void setUsuarioImagem(String pUsuarioImagem)
	{
		UsuarioImagem = pUsuarioImagem;
	}

	public String getUsuarioUsername()
	{
		return UsuarioUsername;
	}

	public void setUsuarioUsername(String pUsuarioUsername)
	{
		UsuarioUsername = pUsuarioUsername;
	}

	public String getCodigoRetorno()
	{
		return CodigoRetorno;
	}

	public void setCodigoRetorno(String pCodigoRetorno)
	{
		CodigoRetorno = pCodigoRetorno;
	}

	/**
	 * pIsHashTag selects which pagination key holds the cursor. If the root is not valid JSON, an
	 * empty adapter is returned.
	 */
	public static InstagramPublicacaoAdapter buildAdapter(String pJsonArray, Context pContext, boolean pIsHashTag)
	{
		InstagramPublicacaoAdapter oRetorno = new InstagramPublicacaoAdapter(pContext);
		try
		{
			JSONObject principal = new JSONObject(pJsonArray);
			if (principal != null)
			{
				// A missing or null "data" skips the loop, but the trailing item is still added.
				if (principal.has("data"))
				{
					if (!principal.isNull("data"))
					{
						JSONArray jsonArray = principal.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
							InstagramPublicacao oObjeto = new InstagramPublicacao();

							// The id and both image URLs are mandatory. A missing key throws,
							// stops the loop and also drops the trailing item.
							oObjeto.setId(jsonObjeto.getString("id"));
							oObjeto.setImagemPequena(jsonObjeto.getJSONObject("images").getJSONObject("low_resolution").getString("url"));
							oObjeto.setImagemGrande(jsonObjeto.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
							if (jsonObjeto.has("user_has_liked"))
								if (!jsonObjeto.isNull("user_has_liked"))
									oObjeto.setCurtiu(jsonObjeto.getBoolean("user_has_liked"));
							if (jsonObjeto.has("caption"))
								if (!jsonObjeto.isNull("caption"))
									oObjeto.setLegenda(jsonObjeto.getJSONObject("caption").getString("text"));
							
							// Only the low_resolution video URL is kept; other resolutions are
							// ignored.
							if (jsonObjeto.has("videos"))
								if (!jsonObjeto.isNull("videos"))
									oObjeto.setVideo(jsonObjeto.getJSONObject("videos").getJSONObject("low_resolution").getString("url"));

							if (jsonObjeto.has("likes"))
								if (!jsonObjeto.isNull("likes"))
									oObjeto.setCurtidas(jsonObjeto.getJSONObject("likes").getInt("count"));
							
							if (jsonObjeto.has("user"))
							{
								if (!jsonObjeto.isNull("user"))
								{
									oObjeto.setUsuarioImagem(jsonObjeto.getJSONObject("user").getString("profile_picture"));
									oObjeto.setUsuarioUsername(jsonObjeto.getJSONObject("user").getString("username"));
								}
							}

							oRetorno.add(oObjeto);
						}
					}
				}

				// Added whenever parsing reaches this point, even without pagination or code, so
				// its PaginacaoId or CodigoRetorno may be null.
				InstagramPublicacao oObjeto = new InstagramPublicacao();
				if (principal.has("pagination"))
				{
					if (!principal.isNull("pagination"))
					{
						// Hashtag feeds read next_max_tag_id and others read next_max_id. If the
						// chosen key is missing, getString throws and the trailing item is lost.
						if (pIsHashTag)
							oObjeto.setPaginacaoId(principal.getJSONObject("pagination").getString("next_max_tag_id"));
						else
							oObjeto.setPaginacaoId(principal.getJSONObject("pagination").getString("next_max_id"));
					}
				}
				
				if (principal.has("code"))
					if (!principal.isNull("code"))
						oObjeto.setCodigoRetorno(principal.getString("code"));				
				
				oRetorno.add(oObjeto);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return oRetorno;
	}
	
	/**
	 * Returns null when the text is not JSON or lacks a "data" object. Because the object is
	 * created before its fields are read, a later failure returns a partly filled object, for
	 * example one with an Id but no images.
	 */
	public static InstagramPublicacao buildObjeto(String pJsonArray, Context pContext)
	{
		InstagramPublicacao oObjeto = null;
		try
		{
			JSONObject jsonObjeto = new JSONObject(pJsonArray).getJSONObject("data");
			oObjeto = new InstagramPublicacao();

			oObjeto.setId(jsonObjeto.getString("id"));
			oObjeto.setImagemPequena(jsonObjeto.getJSONObject("images").getJSONObject("low_resolution").getString("url"));
			oObjeto.setImagemGrande(jsonObjeto.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
			if (jsonObjeto.has("user_has_liked"))
				if (!jsonObjeto.isNull("user_has_liked"))
					oObjeto.setCurtiu(jsonObjeto.getBoolean("user_has_liked"));
			if (jsonObjeto.has("caption"))
				if (!jsonObjeto.isNull("caption"))
					oObjeto.setLegenda(jsonObjeto.getJSONObject("caption").getString("text"));
			
			if (jsonObjeto.has("videos"))
				if (!jsonObjeto.isNull("videos"))
					oObjeto.setVideo(jsonObjeto.getJSONObject("videos").getJSONObject("low_resolution").getString("url"));

			if (jsonObjeto.has("likes"))
				if (!jsonObjeto.isNull("likes"))
					oObjeto.setCurtidas(jsonObjeto.getJSONObject("likes").getInt("count"));
			
			if (jsonObjeto.has("user"))
			{
				if (!jsonObjeto.isNull("user"))
				{
					oObjeto.setUsuarioImagem(jsonObjeto.getJSONObject("user").getString("profile_picture"));
					oObjeto.setUsuarioUsername(jsonObjeto.getJSONObject("user").getString("username"));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return oObjeto;
	}
}
