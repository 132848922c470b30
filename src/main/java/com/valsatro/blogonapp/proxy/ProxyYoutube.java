package com.valsatro.blogonapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valsatro.blogonapp.entity.AcaoPrincipal;
import com.valsatro.blogonapp.entity.Comentario;
import com.valsatro.blogonapp.entity.ComentarioAdapter;
import com.valsatro.blogonapp.entity.MenuDetalheAdapter;
import com.valsatro.blogonapp.entity.MenuLateral;
import com.valsatro.blogonapp.entity.YoutubePublicacao;
import com.valsatro.blogonapp.entity.YoutubePublicacaoAdapter;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the YouTube API for one channel. Public reads use the API key, while user actions use the
 * stored access token after a possible refresh.
 */
public class ProxyYoutube extends Proxy{
	
	private InfosAplicativoLocal oInfo;
	private String idCanal;

	public ProxyYoutube(Context pContexto, String pIdCanal) {
		super(pContexto);
		oInfo = new InfosAplicativoLocal(pContexto);
		
		idCanal = pIdCanal;
	}
	
	/**
	 * Obter Id da Playlists do Uploads do Canal
	 */
	public String ObterListaUploads()
	{		
		String apiKey = oInfo.obterYoutube_ApiKey();

		// The response is reduced to the id of the channel's uploads playlist.
		String retorno = efetuarChamadaServicoYoutube("channels?part=contentDetails" + "&id=" + idCanal + "&key=" + apiKey, "GET");
		
		return YoutubePublicacao.buildUploads(retorno, getContexto());
	}
	
	/**
	 * Obter os vídeos de uma playlist
	 * @param pPlaylistId
	 * @return
	 */
	public YoutubePublicacaoAdapter ObterListaVideos(String pPlaylistId, String pPaginacaoId, boolean pTodosItens)
	{		
		// Five items per page when the full list is wanted; otherwise only the most recent item is
		// fetched.
		int quantidadeRegistros = 5;
		
		if (!pTodosItens)
			quantidadeRegistros = 1;
		
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String retorno = "";
		
		// pPaginacaoId must not be null. An empty value requests the first page, and any other
		// value is sent as the pageToken.
		if (pPaginacaoId.isEmpty())
			retorno = efetuarChamadaServicoYoutube("playlistItems?part=snippet,contentDetails" + "&playlistId=" + pPlaylistId + "&key=" + apiKey + "&maxResults=" + String.valueOf(quantidadeRegistros), "GET");
		else
			retorno = efetuarChamadaServicoYoutube("playlistItems?part=snippet,contentDetails" + "&playlistId=" + pPlaylistId + "&key=" + apiKey + "&pageToken=" + pPaginacaoId + "&maxResults=" + String.valueOf(quantidadeRegistros), "GET");
		
		// The cast requires the context to be an Activity, because the message has to be shown on
		// the UI thread. The empty response still goes on to be built below.
		if (retorno == null || retorno.length() == 0)
		{
			// Executar mensagem no thread UI
			((Activity)getContexto()).runOnUiThread(new Runnable(){
		         @Override
		         public void run() {
		        	 ComumHelper.ExibirMensagemRapida(getContexto(), getContexto().getString(R.string.Msg_Erro), 1);
		         }
			});
		}
		
		YoutubePublicacaoAdapter colecaoRetorno = YoutubePublicacao.buildAdapter(retorno, getContexto(), idCanal);
		
		// Obter informações detalhadas de cada vídeo como likes e comentários
		return ObterInfoDetalhada(colecaoRetorno);
	}
	
	/**
	 * Obter o detalhe como qunatidade likes e comentários
	 * @param pColecao
	 * @return
	 */
	public YoutubePublicacaoAdapter ObterInfoDetalhada(YoutubePublicacaoAdapter pColecao)
	{
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String ids = "";
		
		if (pColecao != null && pColecao.getCount() > 0)
		{
			for(int index = 0; index < pColecao.getCount(); index++)
			{
				// Se obrigatorimanete a lista tem de vir com ID 
				if (pColecao.getItem(index).getId() != null && !pColecao.getItem(index).getId().isEmpty())
				{
					// Ids are joined with commas, so "a", "b" and "c" become "a,b,c". Items
					// without an id are skipped, so only real videos go into the single videos
					// request.
					if (ids.isEmpty())
						ids = pColecao.getItem(index).getId();
					else
						ids = ids + "," + pColecao.getItem(index).getId();
				}
			}			
				
			String retorno = efetuarChamadaServicoYoutube("videos?part=snippet,contentDetails,statistics" + "&id=" + ids + "&key=" + apiKey, "GET");
			
			YoutubePublicacaoAdapter adapter = YoutubePublicacao.buildAdapterFavoritos(retorno, getContexto(), idCanal);
			
			// When the detail request returns items, this adapter replaces the incoming
			// collection, and the incoming last item is appended at the end if it has no id, since
			// that id-less item is the paging control for the next page.
			if (adapter != null && adapter.getCount() > 0)
			{
				ObterListaLikes();
				
				for (int index = 0; index < adapter.getCount(); index++)
				{
					if (adapter.getItem(index).getId() != null && !adapter.getItem(index).getId().isEmpty())
					{
						adapter.getItem(index).setCurtiu(VerificarCurtiuVideo(adapter.getItem(index).getId()));
					}
				}
				
				// Adicionar no último elemento o controle de proximas listas de favoritos
				if (pColecao.getItem(pColecao.getCount() - 1).getId() == null || pColecao.getItem(pColecao.getCount() - 1).getId().isEmpty())
					adapter.add(pColecao.getItem(pColecao.getCount() - 1));
			}
			
			// Once the incoming collection had items, the detail result is returned even when it
			// is null or empty; the incoming collection is not used as a fallback.
			return adapter;
		}
		
		// A null or empty collection is passed back unchanged and no request is made.
		return pColecao;
	}
	
	/**
	 * Obter os vídeos favoritos pelos ids
	 * @param pIds
	 * @return
	 */
	public YoutubePublicacaoAdapter ObterFavoritos(String pIds)
	{				
		String apiKey = oInfo.obterYoutube_ApiKey();		
		
		String retorno = efetuarChamadaServicoYoutube("videos?part=snippet,contentDetails,statistics" + "&id=" + pIds + "&key=" + apiKey, "GET");
		
		YoutubePublicacaoAdapter colecaoRetorno = YoutubePublicacao.buildAdapterFavoritos(retorno, getContexto(), idCanal);
		
		if (colecaoRetorno != null && colecaoRetorno.getCount() > 0)
		{
			ObterListaLikes();
			
			for (int index = 0; index < colecaoRetorno.getCount(); index++)
			{
				if (colecaoRetorno.getItem(index).getId() != null && !colecaoRetorno.getItem(index).getId().isEmpty())
					colecaoRetorno.getItem(index).setCurtiu(VerificarCurtiuVideo(colecaoRetorno.getItem(index).getId())); 				
			}
		}
		
		return colecaoRetorno;
	}

	/**
	 * Obter as playlists do Canal
	 * @return
	 */
	public MenuDetalheAdapter ObterListas()
	{		
		int quantidadeRegistros = 50;
		
		String apiKey = oInfo.obterYoutube_ApiKey();

		String retorno = efetuarChamadaServicoYoutube("playlists?part=id,snippet,contentDetails" + "&channelId=" + idCanal + "&key=" + apiKey + "&maxResults=" + String.valueOf(quantidadeRegistros), "GET");
		
		// The adapter must not be null, because items are inserted into it right away.
		MenuDetalheAdapter oRetornoLista = MenuLateral.buildAdapterYoutube(retorno, getContexto());
		
		// Uploads goes at index 0 with an empty value, and Favoritos goes at index 1 with
		// "favoritos". The channel playlists start at index 2, so the order of these two inserts
		// matters.
		MenuLateral oMenuUploads = new MenuLateral();
		oMenuUploads.setTexto("Uploads");
		oMenuUploads.setValor("");
		oRetornoLista.insert(oMenuUploads, 0);
		
		// Adicionar o item fixo Favoritos
		MenuLateral oMenuFavoritos = new MenuLateral();
		oMenuFavoritos.setTexto(getContexto().getString(R.string.MeusFavoritos));
		oMenuFavoritos.setValor("favoritos");
		oRetornoLista.insert(oMenuFavoritos, 1);
		
		return oRetornoLista;
	}
	
	/**
	 * Obter os comentários
	 * @return
	 */
	public ComentarioAdapter ObterComentarios(String pIdVideo, String pUrl)
	{
		int quantidadeRegistros = 20;
		
		String url = super.getContexto().getString(R.string.youtube_gdata_api_url);
		
		String retorno;
		// A non-empty pUrl is a ready-made page URL and is used as given. Otherwise the first page
		// of 20 comments for pIdVideo is requested.
		if (pUrl != null && !pUrl.isEmpty())
			retorno = efetuarChamadaServico(pUrl, "GET");
		else
			retorno = efetuarChamadaServico(url + "/" + pIdVideo + "/comments?alt=json&max-results=" + String.valueOf(quantidadeRegistros), "GET");
		
		return Comentario.buildAdapterYoutube(retorno, getContexto());
	}
	
	/**
	 * Verificar se o canal já teve incricão do usuário
	 * @return
	 */
	public boolean VerificarInscritoCanal()
	{
		boolean retorno = false;
		
		String accessToken = oInfo.obterYoutube_TokenUsuario();
		
		if (accessToken != null && !accessToken.isEmpty())
		{
			// Efetuar a verificação se o token está vencido para então poder executar m,étodo verdadeiro
			VerificarTokenValido();
			accessToken = oInfo.obterYoutube_TokenUsuario();
						
			String retornoConsultarInscrito = efetuarChamadaServicoYoutube("subscriptions?part=id,snippet,contentDetails&mine=true&forChannelId=" + this.idCanal + "&access_token=" + accessToken + "&maxResults=50", "GET");
			
			try {				
				JSONObject objeto = new JSONObject(retornoConsultarInscrito);
				
				if (objeto != null)
				{				
					JSONArray jsonArray = objeto.getJSONArray("items");
						
					// Any returned subscription for this channel counts as subscribed. A parse
					// failure or missing "items" leaves the result false.
					if (jsonArray != null && jsonArray.length() > 0)
						retorno = true;
				}				
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
		
		return retorno;
	}
	
	/**
	 * Efetuar a incrição do canal pelo usuário
	 */
	public void InscreverCanal()
	{		
		String accessToken = oInfo.obterYoutube_TokenUsuario();
		
		if (accessToken != null && !accessToken.isEmpty())
		{
			// Efetuar a verificação se o token está vencido para então poder executar método verdadeiro
			VerificarTokenValido();
			accessToken = oInfo.obterYoutube_TokenUsuario();
						
			// The body names only the channel, for example
			// {"snippet":{"resourceId":{"channelId":"<idCanal>"}}}.
			String retornoInscrever = efetuarChamadaServicoYoutube("subscriptions?part=snippet&access_token=" + accessToken, "POST", "{\"snippet\":{\"resourceId\":{\"channelId\":\"" + this.idCanal + "\"}}}");
			
			// Para verificar qualquer problema de retorno
			Log.d("retorno - inscrever", retornoInscrever);
		}
	}
	
	/**
	 * Obter e Gravar o token temporário do usuário
	 */
	public void ObterGravarInfosToken(String pCodigo)
	{
		String clientId = oInfo.obterYoutube_ClientId();		
		String clientSecret = oInfo.obterYoutube_ClientSecret();		
		String redirectUri = oInfo.obterYoutube_RedirectUri();	
		
		String urlAuthToken = super.getContexto().getString(R.string.youtube_auth_token);
				
		// Exchanges the authorization code for tokens, sent as a form-encoded body.
		String retorno = efetuarChamadaTokenYoutube(urlAuthToken, "POST", "code=" + pCodigo + "&client_id=" + clientId + "&client_secret=" + clientSecret + "&redirect_uri=" + redirectUri + "&grant_type=authorization_code");
		
		if (retorno != null && !retorno.isEmpty())
		{
			try {
				JSONObject objeto = new JSONObject(retorno);
				
				if (objeto != null)
				{					
					// Each field is stored only when it is present and not null, so a field
					// missing from the response leaves the previously stored value in place.
					if (objeto.has("access_token") && !objeto.isNull("access_token"))
					{
						// Gravar as informações retornadas de token
						oInfo.setarYoutube_TokenUsuario(objeto.getString("access_token"));
					}
					if (objeto.has("refresh_token") && !objeto.isNull("refresh_token"))
					{
						// Gravar as informações retornadas de token
						oInfo.setarYoutube_TokenRefresh(objeto.getString("refresh_token"));
					}
					// Expiry is stored as now plus expires_in seconds, in the device's local time.
					// For example, 10:00:00 plus 3600 becomes "yyyy-MM-dd 11:00:00". The pattern
					// must stay the same as the one VerificarTokenValido parses.
					if (objeto.has("expires_in") && !objeto.isNull("expires_in"))
					{
						int expiraEmSegundos = objeto.getInt("expires_in");
						
						Date dataAtual = Calendar.getInstance().getTime();
						
						Calendar calendario = Calendar.getInstance();						
						calendario.setTime(dataAtual);
						calendario.add(Calendar.SECOND, expiraEmSegundos);
						
						DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						
						// Gravar as informações retornadas de token
						oInfo.setarYoutube_ExpiraEm(inputFormat.format(calendario.getTime()));	
						
						Log.d("expires_in", inputFormat.format(calendario.getTime()));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Método auxiliar para verificar se o token do usuário já expirou para então atualizar
	 */
	public void VerificarTokenValido()
	{
		Date dataAtual = Calendar.getInstance().getTime();
		
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String dataExpiraEmYoutubeString = oInfo.obterYoutube_ExpiraEm();
		
		if (dataExpiraEmYoutubeString != null && !dataExpiraEmYoutubeString.isEmpty())
		{
			Date dataExpiraEmYoutube;
			try {
				dataExpiraEmYoutube = inputFormat.parse(dataExpiraEmYoutubeString);
				
				// The token is refreshed only when the stored expiry is strictly earlier than now.
				// If no expiry is stored, or it does not parse, nothing is refreshed.
				if (dataExpiraEmYoutube.before(dataAtual))
				{
					Log.d("expirado", "entrou");
					
					String clientId = oInfo.obterYoutube_ClientId();		
					String clientSecret = oInfo.obterYoutube_ClientSecret();		
					String refreshToken = oInfo.obterYoutube_TokenRefresh();	
					
					String urlAuthToken = super.getContexto().getString(R.string.youtube_auth_token);
					
					// Uses the stored refresh token to get a new access token.
					String retorno = efetuarChamadaTokenYoutube(urlAuthToken, "POST", "client_id=" + clientId + "&client_secret=" + clientSecret + "&refresh_token=" + refreshToken + "&grant_type=refresh_token");
					
					if (retorno != null && !retorno.isEmpty())
					{
						try {
							JSONObject objeto = new JSONObject(retorno);
							
							if (objeto != null)
							{					
								// Only the access token and its expiry are replaced here, so the
								// stored refresh token is kept for later refreshes.
								if (objeto.has("access_token") && !objeto.isNull("access_token"))
								{
									// Gravar as informações retornadas de token
									oInfo.setarYoutube_TokenUsuario(objeto.getString("access_token"));
								}
								if (objeto.has("expires_in") && !objeto.isNull("expires_in"))
								{
									int expiraEmSegundos = objeto.getInt("expires_in");
									
									Date dataAtualExpira = Calendar.getInstance().getTime();
									
									Calendar calendario = Calendar.getInstance();						
									calendario.setTime(dataAtualExpira);
									calendario.add(Calendar.SECOND, expiraEmSegundos);
									
									// Gravar as informações retornadas de token
									oInfo.setarYoutube_ExpiraEm(inputFormat.format(calendario.getTime()));	
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}						
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Efetuar o comentário do usuário no vídeo
	 */
	public void Comentar(String pIdVideo, String pComentario)
	{
		String accessToken = oInfo.obterYoutube_TokenUsuario();
		
		String url = super.getContexto().getString(R.string.youtube_gdata_api_url);
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		if (accessToken != null && !accessToken.isEmpty())
		{
			// Efetuar a verificação se o token está vencido para então poder executar método verdadeiro
			VerificarTokenValido();
			accessToken = oInfo.obterYoutube_TokenUsuario();
			
			// Escapar o texto do comentário para o XML
			String comentarioXml = pComentario != null ? TextUtils.htmlEncode(pComentario) : pComentario;
						
			String retornoComentar = super.efetuarChamadaServico(url + "/" + pIdVideo + "/comments?alt=json&access_token=" + accessToken + "&key=" + apiKey, "POST", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"><content>" + comentarioXml + "</content></entry>", false);
			
			// Para verificar qualquer problema de retorno
			Log.d("retorno - comentar", retornoComentar);
		}
	}
	
	/**
	 * Buscacar o Array das Listas de vídeos que foram curtidos
	 */
	public void ObterListaLikes()
	{		
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String playListLikes = oInfo.obterYoutube_PlaylistLikes();
		
		// The likes playlist id is fetched once and cached. Once it is stored, later calls make no
		// request.
		if (playListLikes == null || playListLikes.isEmpty())
		{
			String accessToken = oInfo.obterYoutube_TokenUsuario();
			
			if (accessToken != null && !accessToken.isEmpty())
			{
				// Efetuar a verificação se o token está vencido para então poder executar m,étodo verdadeiro
				VerificarTokenValido();
				accessToken = oInfo.obterYoutube_TokenUsuario();
							
				String retornoListaLikes = super.efetuarChamadaServicoYoutube("channels?part=contentDetails&&mine=true&key=" + apiKey + "&access_token=" + accessToken, "GET");
				
				// Para verificar qualquer problema de retorno
				Log.d("retorno - listalikes", retornoListaLikes);
				
				if (retornoListaLikes != null && !retornoListaLikes.isEmpty())
				{
					try {
						
						JSONObject objeto = new JSONObject(retornoListaLikes);
						
						JSONArray jsonArray = objeto.getJSONArray("items");							
						
						if (jsonArray != null && jsonArray.length() > 0)
						{
							JSONObject jsonObjeto;
							
							for(int index = 0; index < jsonArray.length(); index++)
							{			
								jsonObjeto = (JSONObject) jsonArray.get(index);
								
								// The first channel item that has a likes playlist wins. If
								// relatedPlaylists is missing, a JSONException is thrown and
								// caught below, so nothing is stored.
								if (jsonObjeto.has("contentDetails") && !jsonObjeto.isNull("contentDetails"))
									if (jsonObjeto.getJSONObject("contentDetails").getJSONObject("relatedPlaylists").has("likes") && !jsonObjeto.getJSONObject("contentDetails").getJSONObject("relatedPlaylists").isNull("likes"))
									{
										// Gravar o id da playlist de likes
										oInfo.setarYoutube_PlaylistLikes(jsonObjeto.getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("likes"));
										
										break;
									}
							}
						}
					} 
					catch (JSONException e) {				
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Verificar se o vídeo está na lista de likes gravada
	 * @param pVideoId
	 */
	public boolean VerificarCurtiuVideo(String pVideoId)
	{		
		// The stored likes are a comma-separated list of video ids, matched exactly. With "a,b",
		// "a" matches but "ab" does not. pVideoId must not be null.
		String likes = oInfo.obterYoutube_Likes();
		
		if (likes != null && !likes.isEmpty())
		{
			String[] likesArray = likes.split(",");
			
			if (likesArray != null && likesArray.length > 0)
			{
				for (int j = 0; j < likesArray.length; j++)
				{
					if (pVideoId.equals(likesArray[j]))
					{
						return true;					
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Efetuar a gravação do elemento no like
	 * @param pVideoId
	 */
	public void EfetuarLikeVideo(String pVideoId)
	{		
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String playListLikes = oInfo.obterYoutube_PlaylistLikes();
		
		// Liking does nothing until ObterListaLikes has cached the likes playlist id.
		if (playListLikes != null && !playListLikes.isEmpty())
		{
			String accessToken = oInfo.obterYoutube_TokenUsuario();
			
			if (accessToken != null && !accessToken.isEmpty())
			{
				// Efetuar a verificação se o token está vencido para então poder executar m,étodo verdadeiro
				VerificarTokenValido();
				accessToken = oInfo.obterYoutube_TokenUsuario();
										
				// A like is made by adding the video as an item of the user's likes playlist.
				String retornoIncluirLike = super.efetuarChamadaServicoYoutube("playlistItems?part=snippet&access_token=" + accessToken + "&key=" + apiKey, "POST", "{\"snippet\": {\"playlistId\": \"" + playListLikes + "\",\"resourceId\": {\"videoId\":\"" + pVideoId + "\",\"kind\": \"youtube#video\"}}}");
				
				// Para verificar qualquer problema de retorno
				Log.d("verificar - like", retornoIncluirLike);
			}
		}
	}
	
	/**
	 * Efetuar a exclusãodo elemento no like
	 * @param pVideoId
	 */
	public void ExcluirLikeVideo(String pVideoId)
	{		
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		// Obter o ID do like para excluir
		String idLike = ObterIdLikeVideo(pVideoId);
		
		if (idLike != null && !idLike.isEmpty())
		{
			String accessToken = oInfo.obterYoutube_TokenUsuario();
			
			if (accessToken != null && !accessToken.isEmpty())
			{
				// Efetuar a verificação se o token está vencido para então poder executar m,étodo verdadeiro
				VerificarTokenValido();
				accessToken = oInfo.obterYoutube_TokenUsuario();
										
				String retornoExcluirLike = super.efetuarChamadaServicoYoutube("playlistItems?id=" + idLike + "&access_token=" + accessToken + "&key=" + apiKey, "DELETE", "");
				
				// Para verificar qualquer problema de retorno
				Log.d("verificar - unlike", retornoExcluirLike);
			}
		}
	}
	
	/**
	 * Retornar o ID para poder executar a exclusão
	 */
	public String ObterIdLikeVideo(String pVideoId)
	{
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String playListLikes = oInfo.obterYoutube_PlaylistLikes();
		
		if (playListLikes != null && !playListLikes.isEmpty())
		{
			// The first matching playlist item's id is returned. An empty string means there is no
			// cached playlist, no match, or the response could not be parsed.
			String retornoVerificarLike = super.efetuarChamadaServicoYoutube("playlistItems?part=id&maxResults=50&playlistId=" + playListLikes + "&videoId=" + pVideoId + "&key=" + apiKey, "GET");
			
			// Para verificar qualquer problema de retorno
			Log.d("verificar - idlike", retornoVerificarLike);
			
			try {
				JSONObject objeto = new JSONObject(retornoVerificarLike);
				
				JSONArray jsonArray = objeto.getJSONArray("items");					
				
				if (jsonArray != null && jsonArray.length() > 0)
				{
					JSONObject jsonObjeto = (JSONObject) jsonArray.get(0);
					
					return jsonObjeto.getString("id");
				}					
			} 
			catch (JSONException e) {				
				e.printStackTrace();
			}
		}
		
		return "";
	}
	
	/**
	 * Pesquisar vídeos do canal
	 * @param pPesquisa
	 * @return
	 */
	public YoutubePublicacaoAdapter ProcurarVideo(String pPesquisa)
	{		
		// A search returns at most 10 videos from this channel, which then get the same detail
		// lookup as playlist items. The text is URL-encoded but for the "+" that joins its words.
		int quantidadeRegistros = 10;
		
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String retorno = efetuarChamadaServicoYoutube("search?part=id,snippet&channelId=" + idCanal + "&q=" + Uri.encode(pPesquisa, "+") + "&key=" + apiKey + "&maxResults=" + String.valueOf(quantidadeRegistros), "GET");
		
		YoutubePublicacaoAdapter colecaoRetorno = YoutubePublicacao.buildAdapterPesquisa(retorno, getContexto(), idCanal);
		
		// Obter informações detalhadas de cada vídeo como likes e comentários
		return ObterInfoDetalhada(colecaoRetorno);
	}
	
	/**
	 * Obter o canal
	 * @return
	 */
	public AcaoPrincipal ObterCanal()
	{
		AcaoPrincipal oAcaoPrincipal = new AcaoPrincipal();
		
		String apiKey = oInfo.obterYoutube_ApiKey();
		
		String retorno = efetuarChamadaServicoYoutube("channels?part=snippet,statistics&id=" + idCanal + "&key=" + apiKey, "GET");
		
		if (retorno != null && !retorno.isEmpty())
		{
			try {				
				JSONObject objeto = new JSONObject(retorno);
				
				JSONArray jsonArray = objeto.getJSONArray("items");								
				
				// Only the first item is read. With no items or an empty response, a blank
				// AcaoPrincipal is returned.
				for(int index = 0; index < jsonArray.length(); index++)
				{					
					JSONObject jsonObjeto = (JSONObject) jsonArray.get(index);
										
					oAcaoPrincipal.setId(idCanal);
					oAcaoPrincipal.setNome(jsonObjeto.getJSONObject("snippet").getString("title"));					
					// Shown as the subscriber count, a space, then the localized Inscritos label,
					// for example "1234 Inscritos".
					oAcaoPrincipal.setQuantidade(jsonObjeto.getJSONObject("statistics").getString("subscriberCount") + " " + getContexto().getString(R.string.Inscritos));
					
					break;
				}							
			} 
			catch (JSONException e) {				
				e.printStackTrace();
			}
		}
				
		return oAcaoPrincipal;
	}
}
