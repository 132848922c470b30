/*
 * Holds one YouTube video's display data and turns YouTube Data API JSON responses into a
 * YoutubePublicacaoAdapter filled with these objects. Each builder reads the response's "items"
 * array, creates one object per item and adds it to the adapter in response order; buildAdapter
 * and buildAdapterFavoritos then add one more object that carries only the nextPageToken in
 * PaginacaoId. Only buildAdapterFavoritos fills titles, images, dates, counts and durations, and
 * it marks favorites against the list kept by InfosAplicativoLocal. buildUploads returns a single
 * playlist id string instead. JSON errors are printed, and whatever was added before the failure
 * is returned.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import com.valsatro.blogonapp.util.InfosAplicativoLocal;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubePublicacao implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String Id;
	private String Titulo;
	/**
	 * Set only on the trailing paging object that the builders append; item objects leave it null.
	 */
	private String PaginacaoId;
	private String Imagem;
	private String Descricao;
	private String DataPublicacao;
	private String TempoDoVideo;
	private int QuantidadeVisualizacoes;
	private int TotalCurtidas;
	private int TotalComentarios;
	/**
	 * Defaults to false; buildAdapterFavoritos sets it when the Id appears in the stored
	 * comma-separated list.
	 */
	private boolean Favorito;
	private boolean Curtiu;
	private AcaoPrincipal AcaoPrincipal;
	
	public AcaoPrincipal getAcaoPrincipal() {
		return AcaoPrincipal;
	}
	public void setAcaoPrincipal(AcaoPrincipal acaoPrincipal) {
		AcaoPrincipal = acaoPrincipal;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitulo() {
		return Titulo;
	}
	public void setTitulo(String titulo) {
		Titulo = titulo;
	}
	public String getPaginacaoId() {
		return PaginacaoId;
	}
	public void setPaginacaoId(String paginacaoId) {
		PaginacaoId = paginacaoId;
	}
	public String getImagem() {
		return Imagem;
	}
	public void setImagem(String imagem) {
		Imagem = imagem;
	}
	public String getDescricao() {
		return Descricao;
	}
	public void setDescricao(String descricao) {
		Descricao = descricao;
	}
	public String getDataPublicacao() {
		return DataPublicacao;
	}
	public void setDataPublicacao(String dataPublicacao) {
		DataPublicacao = dataPublicacao;
	}
	public boolean isFavorito() {
		return Favorito;
	}
	public void setFavorito(boolean favorito) {
		Favorito = favorito;
	}
	public String getTempoDoVideo() {
		return TempoDoVideo;
	}
	public void setTempoDoVideo(String tempoDoVideo) {
		TempoDoVideo = tempoDoVideo;
	}
	public int getQuantidadeVisualizacoes() {
		return QuantidadeVisualizacoes;
	}
	public void setQuantidadeVisualizacoes(int quantidadeVisualizacoes) {
		QuantidadeVisualizacoes = quantidadeVisualizacoes;
	}
	public boolean isCurtiu() {
		return Curtiu;
	}
	public void setCurtiu(boolean curtiu) {
		Curtiu = curtiu;
	}
	public int getTotalCurtidas() {
		return TotalCurtidas;
	}
	public void setTotalCurtidas(int totalCurtidas) {
		TotalCurtidas = totalCurtidas;
	}
	public int getTotalComentarios() {
		return TotalComentarios;
	}
	public void setTotalComentarios(int totalComentarios) {
		TotalComentarios = totalComentarios;
	}
	/**
	 * Each item contributes only its contentDetails.videoId as Id. If nextPageToken is absent,
	 * getString throws, the catch runs, and the adapter comes back without the trailing paging
	 * object. A malformed item likewise stops the loop, but earlier items stay in the adapter.
	 */
	public static YoutubePublicacaoAdapter buildAdapter(String pJsonArray,Context pContext,String pIdCanal)
	{		
		YoutubePublicacaoAdapter oRetorno = new YoutubePublicacaoAdapter(pContext,pIdCanal);
		try 
		{
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			JSONArray jsonArray = jsonMainObject.getJSONArray("items");					
			for(int i = 0;i < jsonArray.length(); i++)
			{
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				// CRIA O OBJETO SINCRONIZADO COM O JSON
				YoutubePublicacao oObjeto = new YoutubePublicacao();
				oObjeto.setId(jsonObjeto.getJSONObject("contentDetails").getString("videoId"));
				oRetorno.add(oObjeto);
			}
			
			YoutubePublicacao oObjeto = new YoutubePublicacao();
			// Parses the whole text a second time only to read nextPageToken; jsonMainObject
			// already held the same data.
			jsonMainObject = new JSONObject(pJsonArray);
			oObjeto.setPaginacaoId(jsonMainObject.getString("nextPageToken"));
			oRetorno.add(oObjeto);
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return oRetorno;
	}
	
	/**
	 * Returns contentDetails.relatedPlaylists.uploads of the first item only, since the loop
	 * returns on its first pass. An empty items array or any JSON error gives "".
	 */
	public static String buildUploads(String pJsonArray,Context pContext)
	{		
		try 
		{
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			JSONArray jsonArray = jsonMainObject.getJSONArray("items");					
			for(int i = 0;i < jsonArray.length(); i++)
			{
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				return jsonObjeto.getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("uploads");
			}
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Builds fully filled objects from items that each have snippet, statistics and
	 * contentDetails. A missing key throws JSONException, and a publishedAt the pattern can't read
	 * throws ParseException. Either one ends the loop, so the adapter keeps the items added so far
	 * and gets no paging object.
	 */
	public static YoutubePublicacaoAdapter buildAdapterFavoritos(String pJsonArray,Context pContext,String pIdCanal)
	{		
		YoutubePublicacaoAdapter oRetorno = new YoutubePublicacaoAdapter(pContext,pIdCanal);
		try 
		{
			String[] lista = null;
			InfosAplicativoLocal infosAplicativoLocal = new InfosAplicativoLocal(pContext);
			// Favorite ids come as one comma-separated string; null or empty leaves lista null, so
			// no item is a favorite. Split pieces keep any spaces, so an id must match a piece
			// exactly.
			String favoritosWs = infosAplicativoLocal.obterYoutube_Favoritos();
			if(favoritosWs != null && !favoritosWs.isEmpty())
				lista = favoritosWs.split(",");
			
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			JSONArray jsonArray = jsonMainObject.getJSONArray("items");					
			for(int i = 0;i < jsonArray.length(); i++)
			{
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				// CRIA O OBJETO SINCRONIZADO COM O JSON
				YoutubePublicacao oObjeto = new YoutubePublicacao();
				oObjeto.setId(jsonObjeto.getString("id"));
				oObjeto.setTitulo(jsonObjeto.getJSONObject("snippet").getString("title"));
				oObjeto.setImagem(jsonObjeto.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
				oObjeto.setDescricao(jsonObjeto.getJSONObject("snippet").getString("description"));
				oObjeto.setDataPublicacao(jsonObjeto.getJSONObject("snippet").getString("publishedAt"));
				// The pattern needs the milliseconds part. parse reads from the start and ignores
				// text after the match, such as a trailing Z.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"); 
			    df.setTimeZone(TimeZone.getTimeZone("UTC")); 
			    Date data = df.parse(oObjeto.getDataPublicacao());
			    // No time zone is set here, so the UTC instant is printed as a date in the
			    // device's default zone, which can differ by a day near midnight.
			    DateFormat formato = new SimpleDateFormat("dd.MM.yyyy"); 
				oObjeto.setDataPublicacao(formato.format(data));
				
				oObjeto.setFavorito(false);
				if(lista != null && lista.length > 0)
				{
					// The scan stops at the first equal id, so duplicates in the list change
					// nothing.
					for (int j=0;j<lista.length;j++)
					{
						if(oObjeto.getId().equals(lista[j]))
						{
							oObjeto.setFavorito(true);
							break;
						}
					}
				}
								
				// A missing statistics field throws here and ends parsing at this item.
				oObjeto.setQuantidadeVisualizacoes(jsonObjeto.getJSONObject("statistics").getInt("viewCount"));
				oObjeto.setTotalCurtidas(jsonObjeto.getJSONObject("statistics").getInt("likeCount"));
				oObjeto.setTotalComentarios(jsonObjeto.getJSONObject("statistics").getInt("commentCount"));
				
				// Strips only the "PT" prefix; the rest is split by unit below.
				oObjeto.setTempoDoVideo(jsonObjeto.getJSONObject("contentDetails").getString("duration").replace("PT",""));
				String tempoDoVideo = oObjeto.getTempoDoVideo();
				int horas = 0;
				int minutos = 0;
				int segundos = 0;
				// Example: "PT1H2M3S" becomes "1H2M3S", giving horas 1 and rest "2M3S", then
				// minutos 2 and rest "3S", then segundos 3, so "01:02:03". "PT4M13S" gives "04:13"
				// and "PT45S" gives "00:45". The -1 limit keeps the empty piece after a last unit,
				// so "PT5M" gives "05:00" and "PT2H" gives "02:00:00".
				String[] dados = tempoDoVideo.split("H", -1);
				if(dados != null && dados.length > 1)
				{
					// A non-numeric piece makes Integer.valueOf throw NumberFormatException, which
					// neither catch handles, so it reaches the caller.
					horas = Integer.valueOf(dados[0]);
					tempoDoVideo = dados[1];
					
				}
				
				dados = tempoDoVideo.split("M", -1);
				if(dados != null && dados.length > 1)
				{
					minutos = Integer.valueOf(dados[0]);
					tempoDoVideo = dados[1];
				}
				
				// Seconds are read only if an S remains, so "5M" leaves segundos at 0.
				if(tempoDoVideo.indexOf("S") > -1)				
					segundos = Integer.valueOf(tempoDoVideo.replace("S", ""));
				
				// Hours select the three-part form; otherwise minutes select "MM:SS", and zero
				// minutes give "00:SS".
				if(horas > 0)
					oObjeto.setTempoDoVideo(String.format("%02d:%02d:%02d",horas,minutos,segundos));
				else if(minutos > 0)
					oObjeto.setTempoDoVideo(String.format("%02d:%02d",minutos,segundos));
				else
					oObjeto.setTempoDoVideo(String.format("00:%02d",segundos));
				
				oRetorno.add(oObjeto);
			}
			
			YoutubePublicacao oObjeto = new YoutubePublicacao();
			jsonMainObject = new JSONObject(pJsonArray);
			oObjeto.setPaginacaoId(jsonMainObject.getString("nextPageToken"));
			oRetorno.add(oObjeto);
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return oRetorno;
	}	
	
	/**
	 * Search items nest the video id as id.videoId. No paging object is appended here, and an item
	 * whose id lacks videoId throws and stops the loop.
	 */
	public static YoutubePublicacaoAdapter buildAdapterPesquisa(String pJsonArray,Context pContext,String pIdCanal)
	{		
		YoutubePublicacaoAdapter oRetorno = new YoutubePublicacaoAdapter(pContext,pIdCanal);
		try 
		{
			JSONObject jsonMainObject = new JSONObject(pJsonArray);
			JSONArray jsonArray = jsonMainObject.getJSONArray("items");					
			for(int i = 0;i < jsonArray.length(); i++)
			{
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				// CRIA O OBJETO SINCRONIZADO COM O JSON
				YoutubePublicacao oObjeto = new YoutubePublicacao();
				oObjeto.setId(jsonObjeto.getJSONObject("id").getString("videoId"));
				oRetorno.add(oObjeto);
			}
		} 			
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return oRetorno;
	}
}
