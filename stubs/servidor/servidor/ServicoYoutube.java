/*
 * Answers local requests on the YouTube paths from one JSON data file plus in-memory state kept in
 * static fields, so tokens, likes, subscriptions and new comments last only while the process
 * runs.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for YouTube on 127.0.0.1: the Data API v3 (/youtube/v3/channels, playlistItems, videos,
 * playlists, search, subscriptions), the GData comments feed (/gdata/feeds/api/videos/<id>/comments)
 * and Google's OAuth 2 sign-in (/oauth2/auth, /oauth2/token). Answers come from
 * stubs/dados/youtube.json (one channel: its videos, playlists and comments) and from what earlier
 * calls changed: likes (items of a user's likes playlist), subscriptions and comments.
 * The sign-in page signs in a new visitor account each time and sends the browser to the redirect
 * URI with a one-time code; a refresh issues a new access token and the old one is no longer taken.
 */
public class ServicoYoutube implements Servico {
	private static final String API = "/youtube/v3/";
	private static final String GDATA = "/gdata/feeds/api/videos/";

	/** A visitor signed in through the sign-in page: its channel, likes playlist and subscriptions. */
	private static class Usuario {
		int numero;
		List<JsonObject> curtidas = new ArrayList<>();
		List<JsonObject> inscricoes = new ArrayList<>();

		String canal() { return "UCvisitante" + numero; }
		String nome() { return "Visitante " + numero; }
		String playlistCurtidas() { return "LLvisitante" + numero; }
	}

	/** An error of the Data API, answered as {"error": {"errors": [...], "code", "message"}}. */
	private static class ErroApi extends Exception {
		final int status;
		final String motivo;

		ErroApi(int pStatus, String pMotivo, String pMensagem) {
			super(pMensagem);
			status = pStatus;
			motivo = pMotivo;
		}
	}

	private static JsonObject oDados;
	private static final List<Usuario> oUsuarios = new ArrayList<>();
	// Code -> {user number, redirect URI}; a code is taken once.
	private static final Map<String, String[]> oCodigos = new LinkedHashMap<>();
	private static final Map<String, Usuario> oTokensAcesso = new LinkedHashMap<>();
	private static final Map<String, Usuario> oTokensRenovacao = new LinkedHashMap<>();
	// Refresh token -> the access token last issued with it.
	private static final Map<String, String> oUltimoAcesso = new LinkedHashMap<>();
	// Comments made through the feed, by video, newest first.
	private static final Map<String, List<JsonObject>> oComentariosNovos = new LinkedHashMap<>();
	private static int ultimoId = 0;

	@Override
	public boolean atende(Requisicao pRequisicao) {
		String caminho = pRequisicao.getCaminho();
		return pRequisicao.ehLocal() && (caminho.startsWith(API) || caminho.startsWith(GDATA) || caminho.startsWith("/oauth2/"));
	}

	@Override
	public synchronized Resposta tratar(Requisicao pRequisicao) {
		if (oDados == null)
			oDados = Dados.ler("youtube");
		String caminho = pRequisicao.getCaminho();
		if (caminho.equals("/oauth2/auth"))
			return autorizar(pRequisicao);
		if (caminho.equals("/oauth2/token"))
			return emitirToken(pRequisicao);
		if (caminho.startsWith(GDATA))
			return comentarios(pRequisicao, caminho.substring(GDATA.length()));
		try {
			JsonElement oRetorno = dataApi(pRequisicao, caminho.substring(API.length()));
			// A removal answers 204 with no body.
			return oRetorno == null ? new Resposta(204, "application/json", new byte[0]) : Resposta.json(oRetorno);
		} catch (ErroApi e) {
			JsonObject oErro = new JsonObject();
			oErro.addProperty("domain", "youtube.api");
			oErro.addProperty("reason", e.motivo);
			oErro.addProperty("message", e.getMessage());
			JsonArray oErros = new JsonArray();
			oErros.add(oErro);
			JsonObject oCorpo = new JsonObject();
			oCorpo.add("errors", oErros);
			oCorpo.addProperty("code", e.status);
			oCorpo.addProperty("message", e.getMessage());
			JsonObject oRetorno = new JsonObject();
			oRetorno.add("error", oCorpo);
			return Resposta.json(e.status, oRetorno);
		}
	}

	// ---- Sign-in ----

	/** The sign-in page: a new visitor account, sent back to the redirect URI with a code. */
	private static Resposta autorizar(Requisicao pRequisicao) {
		if (!cliente("client_id").equals(pRequisicao.getParametro("client_id")))
			return Resposta.texto(400, "Error: invalid_client");
		String redirecionar = pRequisicao.getParametro("redirect_uri", "");
		if (redirecionar.isEmpty() || !"code".equals(pRequisicao.getParametro("response_type")))
			return Resposta.texto(400, "Error: invalid_request");
		Usuario oUsuario = new Usuario();
		oUsuario.numero = oUsuarios.size() + 1;
		oUsuarios.add(oUsuario);
		String codigo = "4-" + aleatorio();
		oCodigos.put(codigo, new String[] { String.valueOf(oUsuario.numero), redirecionar });
		// Only the code is appended to the redirect URI: a state parameter is not passed back,
		// unlike Google's OAuth 2, which returns state together with the code, and no sign-in or
		// consent page is ever shown.
		return Resposta.redirecionar(redirecionar + "?code=" + codigo);
	}

	/** Exchanges a code, or a refresh token, for an access token. */
	private static Resposta emitirToken(Requisicao pRequisicao) {
		if (!cliente("client_id").equals(pRequisicao.getParametro("client_id"))
				|| !cliente("client_secret").equals(pRequisicao.getParametro("client_secret")))
			return erroToken(401, "invalid_client");
		String tipo = pRequisicao.getParametro("grant_type", "");
		JsonObject oRetorno = new JsonObject();
		Usuario oUsuario;
		String renovacao;
		if (tipo.equals("authorization_code")) {
			String[] oCodigo = oCodigos.remove(pRequisicao.getParametro("code", ""));
			if (oCodigo == null)
				return erroToken(400, "invalid_grant");
			if (!oCodigo[1].equals(pRequisicao.getParametro("redirect_uri")))
				return erroToken(400, "redirect_uri_mismatch");
			oUsuario = oUsuarios.get(Integer.parseInt(oCodigo[0]) - 1);
			renovacao = "1-" + aleatorio();
			oTokensRenovacao.put(renovacao, oUsuario);
		} else if (tipo.equals("refresh_token")) {
			renovacao = pRequisicao.getParametro("refresh_token", "");
			oUsuario = oTokensRenovacao.get(renovacao);
			if (oUsuario == null)
				return erroToken(400, "invalid_grant");
			// A refresh here revokes the access token last issued for this refresh token, unlike
			// Google, where an earlier access token stays valid until it expires; no token in this
			// stub ever expires, whatever expires_in reports.
			oTokensAcesso.remove(oUltimoAcesso.get(renovacao));
		} else {
			return erroToken(400, "unsupported_grant_type");
		}
		String acesso = "ya29." + aleatorio();
		oTokensAcesso.put(acesso, oUsuario);
		oUltimoAcesso.put(renovacao, acesso);
		oRetorno.addProperty("access_token", acesso);
		oRetorno.addProperty("token_type", "Bearer");
		oRetorno.addProperty("expires_in", oDados.get("expiraEmSegundos").getAsInt());
		if (tipo.equals("authorization_code"))
			oRetorno.addProperty("refresh_token", renovacao);
		return Resposta.json(oRetorno);
	}

	private static Resposta erroToken(int pStatus, String pErro) {
		JsonObject oErro = new JsonObject();
		oErro.addProperty("error", pErro);
		return Resposta.json(pStatus, oErro);
	}

	private static String cliente(String pNome) {
		return oDados.getAsJsonObject("cliente").get(pNome).getAsString();
	}

	// ---- Data API ----

	private static JsonElement dataApi(Requisicao pRequisicao, String pRecurso) throws ErroApi {
		Usuario oUsuario = null;
		String token = pRequisicao.getParametro("access_token", "");
		String chave = pRequisicao.getParametro("key");
		if (!token.isEmpty()) {
			oUsuario = oTokensAcesso.get(token);
			if (oUsuario == null)
				throw new ErroApi(401, "authError", "Invalid Credentials");
		}
		if (chave != null && !chave.equals(oDados.get("chaveApi").getAsString()))
			throw new ErroApi(400, "keyInvalid", "Bad Request");
		if (chave == null && oUsuario == null)
			throw new ErroApi(403, "dailyLimitExceededUnreg", "Daily Limit for Unauthenticated Use Exceeded.");

		String metodo = pRequisicao.getMetodo();
		switch (pRecurso) {
		case "channels":
			return canais(pRequisicao, oUsuario);
		case "playlistItems":
			if (metodo.equals("POST"))
				return incluirItem(pRequisicao, usuario(oUsuario));
			if (metodo.equals("DELETE"))
				return excluirItem(pRequisicao, usuario(oUsuario));
			return itens(pRequisicao);
		case "videos":
			JsonArray oVideos = new JsonArray();
			for (String id : pRequisicao.getParametro("id", "").split(",")) {
				JsonObject oVideo = video(id);
				if (oVideo != null)
					oVideos.add(partes(recursoVideo(oVideo), pRequisicao));
			}
			return lista("youtube#videoListResponse", oVideos, null, oVideos.size(), oVideos.size());
		case "playlists":
			List<JsonObject> oPlaylists = new ArrayList<>();
			// Only channelId selects playlists in this stub; a request by id or mine, which the
			// Data API also accepts, gets an empty list.
			if (canal().get("id").getAsString().equals(pRequisicao.getParametro("channelId")))
				for (JsonElement oPlaylist : oDados.getAsJsonArray("playlists"))
					oPlaylists.add(recursoPlaylist(oPlaylist.getAsJsonObject()));
			return pagina("youtube#playlistListResponse", oPlaylists, pRequisicao);
		case "search":
			return buscar(pRequisicao);
		case "subscriptions":
			// Every method but POST lists subscriptions, so a DELETE, which the Data API uses to
			// unsubscribe, removes nothing here and answers with the list.
			if (metodo.equals("POST"))
				return inscrever(pRequisicao, usuario(oUsuario));
			return inscricoes(pRequisicao, usuario(oUsuario));
		default:
			throw new ErroApi(404, "notFound", "Not Found");
		}
	}

	private static Usuario usuario(Usuario pUsuario) throws ErroApi {
		if (pUsuario == null)
			throw new ErroApi(401, "required", "Login Required");
		return pUsuario;
	}

	/** The channel by id, or the signed-in user's own channel (mine=true). */
	private static JsonObject canais(Requisicao pRequisicao, Usuario pUsuario) throws ErroApi {
		JsonArray oItens = new JsonArray();
		if ("true".equals(pRequisicao.getParametro("mine"))) {
			Usuario oUsuario = usuario(pUsuario);
			oItens.add(partes(recursoCanal(oUsuario.canal(), oUsuario.nome(), "", "UUvisitante" + oUsuario.numero,
					oUsuario.playlistCurtidas(), 0, 0, 0), pRequisicao));
		} else {
			JsonObject oCanal = canal();
			for (String id : pRequisicao.getParametro("id", "").split(",")) {
				if (!id.equals(oCanal.get("id").getAsString()))
					continue;
				long visualizacoes = 0;
				for (JsonElement oVideo : oDados.getAsJsonArray("videos"))
					visualizacoes += oVideo.getAsJsonObject().get("viewCount").getAsLong();
				int inscritos = oCanal.get("subscriberCount").getAsInt();
				for (Usuario oUsuario : oUsuarios)
					inscritos += inscricao(oUsuario, id) != null ? 1 : 0;
				JsonObject oRecurso = recursoCanal(id, oCanal.get("title").getAsString(), oCanal.get("description").getAsString(),
						oCanal.get("uploads").getAsString(), oCanal.get("likes").getAsString(), visualizacoes, inscritos,
						oDados.getAsJsonArray("videos").size());
				oRecurso.getAsJsonObject("snippet").addProperty("publishedAt", oCanal.get("publishedAt").getAsString());
				oItens.add(partes(oRecurso, pRequisicao));
			}
		}
		return lista("youtube#channelListResponse", oItens, null, oItens.size(), oItens.size());
	}

	private static JsonObject recursoCanal(String pId, String pTitulo, String pDescricao, String pEnvios, String pCurtidas,
			long pVisualizacoes, int pInscritos, int pVideos) {
		JsonObject oSnippet = new JsonObject();
		oSnippet.addProperty("title", pTitulo);
		oSnippet.addProperty("description", pDescricao);
		oSnippet.add("thumbnails", miniaturas("http://yt3.ggpht.example/" + pId + "/"));
		JsonObject oRelacionadas = new JsonObject();
		oRelacionadas.addProperty("likes", pCurtidas);
		oRelacionadas.addProperty("uploads", pEnvios);
		JsonObject oDetalhes = new JsonObject();
		oDetalhes.add("relatedPlaylists", oRelacionadas);
		JsonObject oEstatisticas = new JsonObject();
		oEstatisticas.addProperty("viewCount", String.valueOf(pVisualizacoes));
		// commentCount and hiddenSubscriberCount are fixed values here, where the Data API reports
		// the channel's own.
		oEstatisticas.addProperty("commentCount", "0");
		oEstatisticas.addProperty("subscriberCount", String.valueOf(pInscritos));
		oEstatisticas.addProperty("hiddenSubscriberCount", false);
		oEstatisticas.addProperty("videoCount", String.valueOf(pVideos));
		JsonObject oRecurso = recurso("youtube#channel", pId);
		oRecurso.add("snippet", oSnippet);
		oRecurso.add("contentDetails", oDetalhes);
		oRecurso.add("statistics", oEstatisticas);
		return oRecurso;
	}

	/** Items of a playlist (optionally only those of one video), paged. */
	private static JsonObject itens(Requisicao pRequisicao) throws ErroApi {
		String idPlaylist = pRequisicao.getParametro("playlistId", "");
		List<JsonObject> oItens = itensPlaylist(idPlaylist);
		if (oItens == null)
			throw new ErroApi(404, "playlistNotFound", "Playlist not found");
		String idVideo = pRequisicao.getParametro("videoId");
		List<JsonObject> oRecursos = new ArrayList<>();
		for (JsonObject oItem : oItens) {
			if (idVideo == null || idVideo.equals(oItem.get("videoId").getAsString()))
				oRecursos.add(recursoItem(idPlaylist, oItem, oItens.indexOf(oItem)));
		}
		return pagina("youtube#playlistItemListResponse", oRecursos, pRequisicao);
	}

	/** The items {id, videoId, publishedAt} of a playlist, or null for an unknown one. */
	private static List<JsonObject> itensPlaylist(String pIdPlaylist) {
		JsonObject oCanal = canal();
		List<JsonObject> oItens = new ArrayList<>();
		if (pIdPlaylist.equals(oCanal.get("uploads").getAsString())) {
			for (JsonElement oVideo : oDados.getAsJsonArray("videos"))
				oItens.add(item(pIdPlaylist + "." + oVideo.getAsJsonObject().get("id").getAsString(),
						oVideo.getAsJsonObject().get("id").getAsString(), oVideo.getAsJsonObject().get("publishedAt").getAsString()));
			return oItens;
		}
		if (pIdPlaylist.equals(oCanal.get("likes").getAsString()))
			return oItens;
		for (JsonElement oPlaylist : oDados.getAsJsonArray("playlists")) {
			if (!oPlaylist.getAsJsonObject().get("id").getAsString().equals(pIdPlaylist))
				continue;
			for (JsonElement oId : oPlaylist.getAsJsonObject().getAsJsonArray("videos"))
				oItens.add(item(pIdPlaylist + "." + oId.getAsString(), oId.getAsString(), oPlaylist.getAsJsonObject().get("publishedAt").getAsString()));
			return oItens;
		}
		for (Usuario oUsuario : oUsuarios) {
			if (oUsuario.playlistCurtidas().equals(pIdPlaylist))
				return oUsuario.curtidas;
		}
		return null;
	}

	private static JsonObject item(String pId, String pIdVideo, String pData) {
		JsonObject oItem = new JsonObject();
		oItem.addProperty("id", pId);
		oItem.addProperty("videoId", pIdVideo);
		oItem.addProperty("publishedAt", pData);
		return oItem;
	}

	private static JsonObject recursoItem(String pIdPlaylist, JsonObject pItem, int pPosicao) {
		String idVideo = pItem.get("videoId").getAsString();
		JsonObject oVideo = video(idVideo);
		JsonObject oIdRecurso = new JsonObject();
		oIdRecurso.addProperty("kind", "youtube#video");
		oIdRecurso.addProperty("videoId", idVideo);
		JsonObject oSnippet = new JsonObject();
		oSnippet.addProperty("publishedAt", pItem.get("publishedAt").getAsString());
		oSnippet.addProperty("channelId", canal().get("id").getAsString());
		oSnippet.addProperty("title", oVideo.get("title").getAsString());
		oSnippet.addProperty("description", oVideo.get("description").getAsString());
		oSnippet.add("thumbnails", miniaturas("http://i.ytimg.com/vi/" + idVideo + "/"));
		oSnippet.addProperty("channelTitle", canal().get("title").getAsString());
		oSnippet.addProperty("playlistId", pIdPlaylist);
		oSnippet.addProperty("position", pPosicao);
		oSnippet.add("resourceId", oIdRecurso);
		JsonObject oDetalhes = new JsonObject();
		oDetalhes.addProperty("videoId", idVideo);
		JsonObject oRecurso = recurso("youtube#playlistItem", pItem.get("id").getAsString());
		oRecurso.add("snippet", oSnippet);
		oRecurso.add("contentDetails", oDetalhes);
		return oRecurso;
	}

	/** Adds a video to the user's likes playlist (the only playlist a visitor owns): a like. */
	private static JsonObject incluirItem(Requisicao pRequisicao, Usuario pUsuario) throws ErroApi {
		JsonObject oSnippet = corpo(pRequisicao).getAsJsonObject("snippet");
		if (oSnippet == null || !oSnippet.has("playlistId") || !oSnippet.has("resourceId"))
			throw new ErroApi(400, "invalidValue", "Bad Request");
		if (!pUsuario.playlistCurtidas().equals(oSnippet.get("playlistId").getAsString()))
			throw new ErroApi(403, "playlistItemsNotAccessible", "Forbidden");
		String idVideo = oSnippet.getAsJsonObject("resourceId").get("videoId").getAsString();
		if (video(idVideo) == null)
			throw new ErroApi(404, "videoNotFound", "Video not found.");
		JsonObject oItem = item("LI" + (++ultimoId), idVideo, agora());
		pUsuario.curtidas.add(0, oItem);
		return recursoItem(pUsuario.playlistCurtidas(), oItem, 0);
	}

	private static JsonObject excluirItem(Requisicao pRequisicao, Usuario pUsuario) throws ErroApi {
		for (JsonObject oItem : pUsuario.curtidas) {
			if (oItem.get("id").getAsString().equals(pRequisicao.getParametro("id"))) {
				pUsuario.curtidas.remove(oItem);
				return null;
			}
		}
		throw new ErroApi(404, "playlistItemNotFound", "Playlist item not found.");
	}

	private static JsonObject recursoPlaylist(JsonObject pPlaylist) {
		JsonArray oVideos = pPlaylist.getAsJsonArray("videos");
		JsonObject oSnippet = new JsonObject();
		oSnippet.addProperty("publishedAt", pPlaylist.get("publishedAt").getAsString());
		oSnippet.addProperty("channelId", canal().get("id").getAsString());
		oSnippet.addProperty("title", pPlaylist.get("title").getAsString());
		oSnippet.addProperty("description", pPlaylist.get("description").getAsString());
		oSnippet.add("thumbnails", miniaturas(oVideos.size() > 0 ? "http://i.ytimg.com/vi/" + oVideos.get(0).getAsString() + "/"
				: "http://s.ytimg.com/yts/img/no_thumbnail/"));
		oSnippet.addProperty("channelTitle", canal().get("title").getAsString());
		JsonObject oDetalhes = new JsonObject();
		oDetalhes.addProperty("itemCount", oVideos.size());
		JsonObject oRecurso = recurso("youtube#playlist", pPlaylist.get("id").getAsString());
		oRecurso.add("snippet", oSnippet);
		oRecurso.add("contentDetails", oDetalhes);
		return oRecurso;
	}

	/** The channel's videos whose title or description holds every word of q. */
	private static JsonObject buscar(Requisicao pRequisicao) throws ErroApi {
		List<JsonObject> oResultados = new ArrayList<>();
		String[] palavras = pRequisicao.getParametro("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		if (canal().get("id").getAsString().equals(pRequisicao.getParametro("channelId", canal().get("id").getAsString()))) {
			for (JsonElement oElemento : oDados.getAsJsonArray("videos")) {
				JsonObject oVideo = oElemento.getAsJsonObject();
				String texto = (oVideo.get("title").getAsString() + " " + oVideo.get("description").getAsString()).toLowerCase(Locale.ROOT);
				boolean achou = true;
				for (String palavra : palavras)
					achou &= texto.contains(palavra);
				if (!achou)
					continue;
				JsonObject oId = new JsonObject();
				oId.addProperty("kind", "youtube#video");
				oId.addProperty("videoId", oVideo.get("id").getAsString());
				JsonObject oResultado = new JsonObject();
				oResultado.addProperty("kind", "youtube#searchResult");
				oResultado.add("id", oId);
				oResultado.add("snippet", recursoVideo(oVideo).get("snippet"));
				oResultados.add(oResultado);
			}
		}
		return pagina("youtube#searchListResponse", oResultados, pRequisicao);
	}

	private static JsonObject inscricoes(Requisicao pRequisicao, Usuario pUsuario) {
		JsonArray oItens = new JsonArray();
		String canais = pRequisicao.getParametro("forChannelId");
		for (JsonObject oInscricao : pUsuario.inscricoes) {
			String idCanal = oInscricao.getAsJsonObject("snippet").getAsJsonObject("resourceId").get("channelId").getAsString();
			if (canais == null || ("," + canais + ",").contains("," + idCanal + ","))
				oItens.add(partes(oInscricao, pRequisicao));
		}
		return lista("youtube#subscriptionListResponse", oItens, null, oItens.size(), oItens.size());
	}

	private static JsonObject inscrever(Requisicao pRequisicao, Usuario pUsuario) throws ErroApi {
		JsonObject oSnippet = corpo(pRequisicao).getAsJsonObject("snippet");
		String idCanal = oSnippet == null || !oSnippet.has("resourceId") ? "" : oSnippet.getAsJsonObject("resourceId").get("channelId").getAsString();
		if (!idCanal.equals(canal().get("id").getAsString()))
			throw new ErroApi(404, "publisherNotFound", "Publisher not found.");
		if (inscricao(pUsuario, idCanal) != null)
			throw new ErroApi(400, "subscriptionDuplicate", "Subscription already exists.");
		JsonObject oIdRecurso = new JsonObject();
		oIdRecurso.addProperty("kind", "youtube#channel");
		oIdRecurso.addProperty("channelId", idCanal);
		JsonObject oSnippetNovo = new JsonObject();
		oSnippetNovo.addProperty("publishedAt", agora());
		oSnippetNovo.addProperty("title", canal().get("title").getAsString());
		oSnippetNovo.addProperty("description", canal().get("description").getAsString());
		oSnippetNovo.add("resourceId", oIdRecurso);
		oSnippetNovo.addProperty("channelId", pUsuario.canal());
		oSnippetNovo.add("thumbnails", miniaturas("http://yt3.ggpht.example/" + idCanal + "/"));
		JsonObject oDetalhes = new JsonObject();
		oDetalhes.addProperty("totalItemCount", oDados.getAsJsonArray("videos").size());
		oDetalhes.addProperty("newItemCount", 0);
		oDetalhes.addProperty("activityType", "all");
		JsonObject oInscricao = recurso("youtube#subscription", "SB" + (++ultimoId));
		oInscricao.add("snippet", oSnippetNovo);
		oInscricao.add("contentDetails", oDetalhes);
		pUsuario.inscricoes.add(oInscricao);
		return oInscricao;
	}

	private static JsonObject inscricao(Usuario pUsuario, String pIdCanal) {
		for (JsonObject oInscricao : pUsuario.inscricoes) {
			if (oInscricao.getAsJsonObject("snippet").getAsJsonObject("resourceId").get("channelId").getAsString().equals(pIdCanal))
				return oInscricao;
		}
		return null;
	}

	/** A video with its statistics: the data's likes plus the visitors' likes, its comments counted. */
	private static JsonObject recursoVideo(JsonObject pVideo) {
		String id = pVideo.get("id").getAsString();
		int curtidas = pVideo.get("likeCount").getAsInt();
		for (Usuario oUsuario : oUsuarios) {
			for (JsonObject oItem : oUsuario.curtidas)
				curtidas += oItem.get("videoId").getAsString().equals(id) ? 1 : 0;
		}
		JsonObject oSnippet = new JsonObject();
		oSnippet.addProperty("publishedAt", pVideo.get("publishedAt").getAsString());
		oSnippet.addProperty("channelId", canal().get("id").getAsString());
		oSnippet.addProperty("title", pVideo.get("title").getAsString());
		oSnippet.addProperty("description", pVideo.get("description").getAsString());
		oSnippet.add("thumbnails", miniaturas("http://i.ytimg.com/vi/" + id + "/"));
		oSnippet.addProperty("channelTitle", canal().get("title").getAsString());
		oSnippet.addProperty("liveBroadcastContent", "none");
		JsonObject oDetalhes = new JsonObject();
		oDetalhes.addProperty("duration", pVideo.get("duration").getAsString());
		// dimension, definition and caption are fixed for every video, as are dislikeCount and
		// favoriteCount below, where the Data API gives each video's own values.
		oDetalhes.addProperty("dimension", "2d");
		oDetalhes.addProperty("definition", "hd");
		oDetalhes.addProperty("caption", "false");
		JsonObject oEstatisticas = new JsonObject();
		oEstatisticas.addProperty("viewCount", pVideo.get("viewCount").getAsString());
		oEstatisticas.addProperty("likeCount", String.valueOf(curtidas));
		oEstatisticas.addProperty("dislikeCount", "0");
		oEstatisticas.addProperty("favoriteCount", "0");
		oEstatisticas.addProperty("commentCount", String.valueOf(comentariosVideo(id).size()));
		JsonObject oRecurso = recurso("youtube#video", id);
		oRecurso.add("snippet", oSnippet);
		oRecurso.add("contentDetails", oDetalhes);
		oRecurso.add("statistics", oEstatisticas);
		return oRecurso;
	}

	// ---- Comments (GData) ----

	/** GET: the video's comments, newest first, paged by start-index with a next link; POST: adds one. */
	private static Resposta comentarios(Requisicao pRequisicao, String pResto) {
		String[] partes = pResto.split("/");
		if (partes.length != 2 || !partes[1].equals("comments") || video(partes[0]) == null)
			return Resposta.texto(404, "Video not found");
		String idVideo = partes[0];
		if (pRequisicao.getMetodo().equals("POST")) {
			Usuario oUsuario = oTokensAcesso.get(pRequisicao.getParametro("access_token", ""));
			if (oUsuario == null)
				return Resposta.texto(401, "Token invalid");
			String texto = pRequisicao.getCorpo().replaceAll("(?s).*<content>(.*)</content>.*", "$1");
			if (texto.equals(pRequisicao.getCorpo()) || texto.trim().isEmpty())
				return Resposta.texto(400, "Content is required");
			texto = texto.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
			JsonObject oComentario = new JsonObject();
			oComentario.addProperty("id", "cnovo" + (++ultimoId));
			oComentario.addProperty("autor", oUsuario.nome());
			oComentario.addProperty("canal", oUsuario.canal());
			oComentario.addProperty("texto", texto);
			oComentario.addProperty("publishedAt", agora());
			oComentariosNovos.computeIfAbsent(idVideo, k -> new ArrayList<>()).add(0, oComentario);
			JsonObject oRetorno = new JsonObject();
			oRetorno.add("entry", entrada(idVideo, oComentario));
			return Resposta.json(201, oRetorno);
		}

		List<JsonObject> oTodos = comentariosVideo(idVideo);
		int quantidade = Math.min(50, Math.max(1, inteiro(pRequisicao.getParametro("max-results"), 25)));
		int inicio = Math.max(1, inteiro(pRequisicao.getParametro("start-index"), 1));
		String enderecoFeed = "http://127.0.0.1:" + ServidorStub.PORTA + GDATA + idVideo + "/comments";
		JsonArray oLinks = new JsonArray();
		oLinks.add(link("self", enderecoFeed + "?alt=json&start-index=" + inicio + "&max-results=" + quantidade));
		if (inicio - 1 + quantidade < oTodos.size())
			oLinks.add(link("next", enderecoFeed + "?alt=json&start-index=" + (inicio + quantidade) + "&max-results=" + quantidade));
		JsonObject oFeed = new JsonObject();
		oFeed.add("id", texto(enderecoFeed));
		oFeed.add("updated", texto(agora()));
		oFeed.add("title", texto("Comments on '" + video(idVideo).get("title").getAsString() + "'"));
		oFeed.add("link", oLinks);
		oFeed.add("openSearch$totalResults", numero(oTodos.size()));
		oFeed.add("openSearch$startIndex", numero(inicio));
		oFeed.add("openSearch$itemsPerPage", numero(quantidade));
		JsonArray oEntradas = new JsonArray();
		for (int i = inicio - 1; i < Math.min(oTodos.size(), inicio - 1 + quantidade); i++)
			oEntradas.add(entrada(idVideo, oTodos.get(i)));
		// Like the feed, an empty page has no "entry".
		if (oEntradas.size() > 0)
			oFeed.add("entry", oEntradas);
		JsonObject oRetorno = new JsonObject();
		oRetorno.addProperty("version", "1.0");
		oRetorno.addProperty("encoding", "UTF-8");
		oRetorno.add("feed", oFeed);
		return Resposta.json(oRetorno);
	}

	private static List<JsonObject> comentariosVideo(String pIdVideo) {
		List<JsonObject> oTodos = new ArrayList<>(oComentariosNovos.getOrDefault(pIdVideo, new ArrayList<>()));
		JsonArray oDaBase = oDados.getAsJsonObject("comentarios").getAsJsonArray(pIdVideo);
		if (oDaBase != null) {
			for (JsonElement oComentario : oDaBase)
				oTodos.add(oComentario.getAsJsonObject());
		}
		return oTodos;
	}

	private static JsonObject entrada(String pIdVideo, JsonObject pComentario) {
		String autor = pComentario.get("autor").getAsString();
		String canalAutor = pComentario.has("canal") ? pComentario.get("canal").getAsString() : "UC" + autor.replace(" ", "");
		JsonObject oAutor = new JsonObject();
		oAutor.add("name", texto(autor));
		oAutor.add("uri", texto("http://gdata.youtube.com/feeds/api/users/" + canalAutor));
		oAutor.add("yt$userId", texto(canalAutor.substring(2)));
		JsonArray oAutores = new JsonArray();
		oAutores.add(oAutor);
		JsonObject oEntrada = new JsonObject();
		oEntrada.add("id", texto("http://gdata.youtube.com/feeds/api/videos/" + pIdVideo + "/comments/" + pComentario.get("id").getAsString()));
		oEntrada.add("published", texto(pComentario.get("publishedAt").getAsString()));
		oEntrada.add("updated", texto(pComentario.get("publishedAt").getAsString()));
		oEntrada.add("title", texto(""));
		oEntrada.add("content", texto(pComentario.get("texto").getAsString()));
		oEntrada.add("author", oAutores);
		oEntrada.add("yt$channelId", texto(canalAutor));
		oEntrada.add("yt$googlePlusUserId", texto("1" + Math.abs(autor.hashCode())));
		oEntrada.add("yt$replyCount", numero(0));
		oEntrada.add("yt$videoid", texto(pIdVideo));
		return oEntrada;
	}

	private static JsonObject link(String pRel, String pHref) {
		JsonObject oLink = new JsonObject();
		oLink.addProperty("rel", pRel);
		oLink.addProperty("type", "application/atom+xml");
		oLink.addProperty("href", pHref);
		return oLink;
	}

	private static JsonObject texto(String pValor) {
		JsonObject oTexto = new JsonObject();
		oTexto.addProperty("$t", pValor);
		return oTexto;
	}

	private static JsonObject numero(int pValor) {
		JsonObject oNumero = new JsonObject();
		oNumero.addProperty("$t", pValor);
		return oNumero;
	}

	// ---- Common ----

	private static JsonObject canal() {
		return oDados.getAsJsonObject("canal");
	}

	private static JsonObject video(String pId) {
		for (JsonElement oVideo : oDados.getAsJsonArray("videos")) {
			if (oVideo.getAsJsonObject().get("id").getAsString().equals(pId))
				return oVideo.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject recurso(String pTipo, String pId) {
		JsonObject oRecurso = new JsonObject();
		oRecurso.addProperty("kind", pTipo);
		oRecurso.addProperty("etag", "\"" + Integer.toHexString((pTipo + pId).hashCode()) + "\"");
		oRecurso.addProperty("id", pId);
		return oRecurso;
	}

	/** The resource with only the parts the request names in "part" (kind, etag and id always). */
	private static JsonObject partes(JsonObject pRecurso, Requisicao pRequisicao) {
		// With no part parameter only kind, etag and id come back here, unlike the Data API, which
		// rejects a request that lacks part.
		String pedidas = "," + pRequisicao.getParametro("part", "").replace(" ", "") + ",";
		JsonObject oParcial = new JsonObject();
		for (Map.Entry<String, JsonElement> oParte : pRecurso.entrySet()) {
			if (oParte.getKey().equals("kind") || oParte.getKey().equals("etag") || oParte.getKey().equals("id")
					|| pedidas.contains("," + oParte.getKey() + ","))
				oParcial.add(oParte.getKey(), oParte.getValue());
		}
		return oParcial;
	}

	/** One page of the list: maxResults (5 unless given, 50 at most) from the pageToken on. */
	private static JsonObject pagina(String pTipo, List<JsonObject> pItens, Requisicao pRequisicao) throws ErroApi {
		int quantidade = Math.min(50, Math.max(0, inteiro(pRequisicao.getParametro("maxResults"), 5)));
		String token = pRequisicao.getParametro("pageToken", "");
		int inicio = 0;
		if (!token.isEmpty()) {
			inicio = token.matches("CA[0-9]+") ? Integer.parseInt(token.substring(2)) : -1;
			if (inicio < 0 || inicio > pItens.size())
				throw new ErroApi(400, "invalidPageToken", "The request specifies an invalid page token.");
		}
		JsonArray oItens = new JsonArray();
		for (int i = inicio; i < Math.min(pItens.size(), inicio + quantidade); i++)
			oItens.add(partes(pItens.get(i), pRequisicao));
		JsonObject oLista = lista(pTipo, oItens, inicio + quantidade < pItens.size() ? "CA" + (inicio + quantidade) : null,
				pItens.size(), quantidade);
		if (inicio > 0)
			oLista.addProperty("prevPageToken", "CA" + Math.max(0, inicio - quantidade));
		return oLista;
	}

	private static JsonObject lista(String pTipo, JsonArray pItens, String pProxima, int pTotal, int pPorPagina) {
		JsonObject oLista = new JsonObject();
		oLista.addProperty("kind", pTipo);
		oLista.addProperty("etag", "\"" + Integer.toHexString(pItens.toString().hashCode()) + "\"");
		if (pProxima != null)
			oLista.addProperty("nextPageToken", pProxima);
		JsonObject oInfo = new JsonObject();
		oInfo.addProperty("totalResults", pTotal);
		oInfo.addProperty("resultsPerPage", pPorPagina);
		oLista.add("pageInfo", oInfo);
		oLista.add("items", pItens);
		return oLista;
	}

	private static JsonObject miniaturas(String pBase) {
		JsonObject oMiniaturas = new JsonObject();
		String[][] tamanhos = { { "default", "default.jpg", "120", "90" }, { "medium", "mqdefault.jpg", "320", "180" },
				{ "high", "hqdefault.jpg", "480", "360" } };
		for (String[] tamanho : tamanhos) {
			JsonObject oMiniatura = new JsonObject();
			oMiniatura.addProperty("url", pBase + tamanho[1]);
			oMiniatura.addProperty("width", Integer.parseInt(tamanho[2]));
			oMiniatura.addProperty("height", Integer.parseInt(tamanho[3]));
			oMiniaturas.add(tamanho[0], oMiniatura);
		}
		return oMiniaturas;
	}

	private static JsonObject corpo(Requisicao pRequisicao) throws ErroApi {
		try {
			return JsonParser.parseString(pRequisicao.getCorpo()).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new ErroApi(400, "parseError", "Parse Error");
		}
	}

	private static int inteiro(String pTexto, int pPadrao) {
		try {
			return Integer.parseInt(pTexto);
		} catch (NumberFormatException e) {
			return pPadrao;
		}
	}

	private static String agora() {
		SimpleDateFormat oFormato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		oFormato.setTimeZone(TimeZone.getTimeZone("UTC"));
		return oFormato.format(new Date());
	}

	private static String aleatorio() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
