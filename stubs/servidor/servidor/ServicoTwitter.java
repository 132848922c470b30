package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Twitter REST API 1.1 (host api.twitter.example, reached through the proxy
 * setting) that the Twitter Kit stand-in's API client calls: statuses/user_timeline,
 * favorites/create and destroy, statuses/retweet, destroy and update, friendships/create.
 * Users and tweets come from stubs/dados/twitter.json; likes, retweets, new tweets and follows
 * are kept in memory for the server's run. Every call needs a Bearer token that starts with
 * "token-twitter-"; the caller is the user of the JVM setting twitter.idUsuario, else 3001. Entities (hashtags, mentions, links, photos) are
 * computed from each tweet's text.
 */
public class ServicoTwitter implements Servico {
	private static final String PREFIXO = "/1.1/";
	private static final Pattern HASHTAG = Pattern.compile("(?U)#(\\w+)");
	private static final Pattern MENCAO = Pattern.compile("@(\\w{1,15})");
	private static final Pattern LINK = Pattern.compile("https?://\\S+");

	private static Map<String, JsonObject> oUsuarios;
	// Tweets by id, the data file's and the new ones; "user" and "retweeted_status" hold ids.
	private static Map<String, JsonObject> oTweets;
	// Ids of the users who liked each tweet; ids of the users each user follows.
	private static final Map<String, Set<String>> oCurtidas = new LinkedHashMap<>();
	private static final Map<String, Set<String>> oSeguidos = new LinkedHashMap<>();
	// The last id of the data file (later ones are this run's) and the last id given.
	private static long ultimoIdDados;
	private static long ultimoId;

	@Override
	public boolean atende(Requisicao pRequisicao) {
		return "api.twitter.example".equals(pRequisicao.getHost()) && pRequisicao.getCaminho().startsWith(PREFIXO);
	}

	@Override
	public synchronized Resposta tratar(Requisicao pRequisicao) {
		String autorizacao = pRequisicao.getCabecalho("Authorization");
		if (autorizacao == null || !autorizacao.startsWith("Bearer token-twitter-"))
			return erro(401, 89, "Invalid or expired token.");
		carregar();
		String idSessao = System.getProperty("twitter.idUsuario", "3001");
		String caminho = pRequisicao.getCaminho().substring(PREFIXO.length());
		Matcher oId = Pattern.compile("statuses/(retweet|destroy)/(\\d+)\\.json").matcher(caminho);
		if (caminho.equals("statuses/user_timeline.json"))
			return linhaDoTempo(pRequisicao, idSessao);
		if (caminho.equals("favorites/create.json") || caminho.equals("favorites/destroy.json"))
			return curtir(pRequisicao.getParametro("id", ""), caminho.startsWith("favorites/create"), idSessao);
		if (oId.matches() && oId.group(1).equals("retweet"))
			return retweetar(oId.group(2), idSessao);
		if (oId.matches())
			return excluir(oId.group(2), idSessao);
		if (caminho.equals("statuses/update.json"))
			return publicar(pRequisicao.getParametro("status", ""), pRequisicao.getParametro("in_reply_to_status_id"), idSessao);
		if (caminho.equals("friendships/create.json"))
			return seguir(pRequisicao.getParametro("user_id"), pRequisicao.getParametro("screen_name"), idSessao);
		return erro(404, 34, "Sorry, that page does not exist.");
	}

	private static void carregar() {
		if (oTweets != null)
			return;
		JsonObject oDados = Dados.ler("twitter");
		oUsuarios = new LinkedHashMap<>();
		for (JsonElement oUsuario : oDados.getAsJsonArray("usuarios"))
			oUsuarios.put(oUsuario.getAsJsonObject().get("id_str").getAsString(), oUsuario.getAsJsonObject());
		oTweets = new LinkedHashMap<>();
		for (JsonElement oTweet : oDados.getAsJsonArray("tweets")) {
			String id = oTweet.getAsJsonObject().get("id_str").getAsString();
			oTweets.put(id, oTweet.getAsJsonObject());
			ultimoId = Math.max(ultimoId, Long.parseLong(id));
		}
		ultimoIdDados = ultimoId;
	}

	/** The user's tweets, newest first: up to count, from max_id (inclusive) down, after since_id. */
	private static Resposta linhaDoTempo(Requisicao pRequisicao, String pIdSessao) {
		String idUsuario = pRequisicao.getParametro("user_id");
		for (JsonObject oUsuario : oUsuarios.values()) {
			if (oUsuario.get("screen_name").getAsString().equalsIgnoreCase(pRequisicao.getParametro("screen_name", "")))
				idUsuario = oUsuario.get("id_str").getAsString();
		}
		// With neither user_id nor screen_name this answers 404, where Twitter returns the
		// authenticating user's own timeline.
		if (idUsuario == null || !oUsuarios.containsKey(idUsuario))
			return erro(404, 34, "Sorry, that page does not exist.");
		int quantidade = Math.min(200, Integer.parseInt(pRequisicao.getParametro("count", "20")));
		long maxId = Long.parseLong(pRequisicao.getParametro("max_id", String.valueOf(Long.MAX_VALUE)));
		long sinceId = Long.parseLong(pRequisicao.getParametro("since_id", "0"));
		boolean comRetweets = !"false".equals(pRequisicao.getParametro("include_rts"));
		boolean semRespostas = "true".equals(pRequisicao.getParametro("exclude_replies"));
		List<JsonObject> oLista = new ArrayList<>();
		for (JsonObject oTweet : oTweets.values()) {
			long id = oTweet.get("id_str").getAsLong();
			if (oTweet.get("user").getAsString().equals(idUsuario) && id <= maxId && id > sinceId
					&& (comRetweets || !oTweet.has("retweeted_status"))
					&& (!semRespostas || !oTweet.has("in_reply_to_status_id_str")))
				oLista.add(oTweet);
		}
		oLista.sort((a, b) -> Long.compare(b.get("id_str").getAsLong(), a.get("id_str").getAsLong()));
		JsonArray oRetorno = new JsonArray();
		for (JsonObject oTweet : oLista.subList(0, Math.min(quantidade, oLista.size())))
			oRetorno.add(montarTweet(oTweet, pIdSessao));
		return Resposta.json(oRetorno);
	}

	/** Likes (or undoes the like of) the tweet; a retweet's like goes to the original, as on Twitter. */
	private static Resposta curtir(String pId, boolean pCurtir, String pIdSessao) {
		JsonObject oTweet = original(pId);
		if (oTweet == null)
			return erro(404, 144, "No status found with that ID.");
		Set<String> oQuem = oCurtidas.computeIfAbsent(oTweet.get("id_str").getAsString(), k -> new HashSet<>());
		if (pCurtir && !oQuem.add(pIdSessao))
			return erro(403, 139, "You have already favorited this status.");
		if (!pCurtir && !oQuem.remove(pIdSessao))
			return erro(404, 144, "No status found with that ID.");
		return Resposta.json(montarTweet(oTweet, pIdSessao));
	}

	/** A new tweet of the session's user that retweets the original; answers the new retweet. */
	private static Resposta retweetar(String pId, String pIdSessao) {
		JsonObject oTweet = original(pId);
		if (oTweet == null)
			return erro(404, 144, "No status found with that ID.");
		if (retweetDe(oTweet, pIdSessao) != null)
			return erro(403, 327, "You have already retweeted this Tweet.");
		JsonObject oRetweet = novoTweet(pIdSessao);
		oRetweet.addProperty("retweeted_status", oTweet.get("id_str").getAsString());
		return Resposta.json(montarTweet(oRetweet, pIdSessao));
	}

	/** Deletes a tweet of the session's user (a retweet of theirs included); another's is refused. */
	private static Resposta excluir(String pId, String pIdSessao) {
		JsonObject oTweet = oTweets.get(pId);
		if (oTweet == null)
			return erro(404, 144, "No status found with that ID.");
		if (!oTweet.get("user").getAsString().equals(pIdSessao))
			return erro(403, 183, "You may not delete another user's status.");
		JsonObject oRetorno = montarTweet(oTweet, pIdSessao);
		oTweets.remove(pId);
		return Resposta.json(oRetorno);
	}

	/** A new tweet of the session's user; a reply when it mentions the author of in_reply_to_status_id. */
	private static Resposta publicar(String pTexto, String pIdResposta, String pIdSessao) {
		if (pTexto.trim().isEmpty())
			return erro(403, 170, "Missing required parameter: status.");
		// The raw Java length is checked, so each link counts at its full length. Twitter counts
		// every link at the fixed length of its shortened form.
		if (pTexto.length() > 140)
			return erro(403, 186, "Status is over 140 characters.");
		JsonObject oTweet = novoTweet(pIdSessao);
		oTweet.addProperty("text", pTexto);
		JsonObject oRespondido = pIdResposta == null ? null : oTweets.get(pIdResposta);
		if (oRespondido != null && pTexto.toLowerCase().contains("@" + oUsuarios.get(oRespondido.get("user").getAsString()).get("screen_name").getAsString().toLowerCase()))
			oTweet.addProperty("in_reply_to_status_id_str", pIdResposta);
		return Resposta.json(montarTweet(oTweet, pIdSessao));
	}

	/** The session's user follows the user (by user_id, else screen_name); answers that user. */
	private static Resposta seguir(String pIdUsuario, String pNome, String pIdSessao) {
		JsonObject oAlvo = pIdUsuario == null ? null : oUsuarios.get(pIdUsuario);
		for (JsonObject oUsuario : oUsuarios.values()) {
			if (pIdUsuario == null && oUsuario.get("screen_name").getAsString().equalsIgnoreCase(String.valueOf(pNome)))
				oAlvo = oUsuario;
		}
		if (oAlvo == null)
			return erro(404, 50, "User not found.");
		if (oAlvo.get("id_str").getAsString().equals(pIdSessao))
			return erro(403, 158, "You can't follow yourself.");
		oSeguidos.computeIfAbsent(pIdSessao, k -> new HashSet<>()).add(oAlvo.get("id_str").getAsString());
		return Resposta.json(montarUsuario(oAlvo.get("id_str").getAsString(), pIdSessao));
	}

	private static JsonObject novoTweet(String pIdSessao) {
		SimpleDateFormat oFormato = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		oFormato.setTimeZone(TimeZone.getTimeZone("UTC"));
		JsonObject oTweet = new JsonObject();
		// Ids are sequential, one above the highest id given so far, unlike Twitter's time-based
		// ids.
		oTweet.addProperty("id_str", String.valueOf(++ultimoId));
		oTweet.addProperty("created_at", oFormato.format(new Date()));
		oTweet.addProperty("user", pIdSessao);
		oTweets.put(oTweet.get("id_str").getAsString(), oTweet);
		return oTweet;
	}

	/** The tweet, or the original when it is a retweet; null for an unknown id. */
	private static JsonObject original(String pId) {
		JsonObject oTweet = oTweets.get(pId);
		return oTweet != null && oTweet.has("retweeted_status") ? oTweets.get(oTweet.get("retweeted_status").getAsString()) : oTweet;
	}

	/** The user's retweet of the original, or null. */
	private static JsonObject retweetDe(JsonObject pOriginal, String pIdUsuario) {
		for (JsonObject oTweet : oTweets.values()) {
			if (oTweet.get("user").getAsString().equals(pIdUsuario) && pOriginal.get("id_str").getAsString().equals(oTweet.has("retweeted_status") ? oTweet.get("retweeted_status").getAsString() : null))
				return oTweet;
		}
		return null;
	}

	/**
	 * The tweet as the API gives it to the session's user. Counts and flags are the original's:
	 * the data's counts plus this run's likes and retweets.
	 */
	private static JsonObject montarTweet(JsonObject pTweet, String pIdSessao) {
		JsonObject oOriginal = pTweet.has("retweeted_status") ? oTweets.get(pTweet.get("retweeted_status").getAsString()) : pTweet;
		String idOriginal = oOriginal.get("id_str").getAsString();
		int retweets = 0;
		for (JsonObject oTweet : oTweets.values()) {
			if (oTweet.has("retweeted_status") && oTweet.get("retweeted_status").getAsString().equals(idOriginal) && oTweet.get("id_str").getAsLong() > ultimoIdDados)
				retweets++;
		}
		Set<String> oQuem = oCurtidas.getOrDefault(idOriginal, new HashSet<>());
		JsonObject oRetorno = new JsonObject();
		oRetorno.addProperty("id", pTweet.get("id_str").getAsLong());
		oRetorno.add("id_str", pTweet.get("id_str"));
		oRetorno.add("created_at", pTweet.get("created_at"));
		oRetorno.add("user", montarUsuario(pTweet.get("user").getAsString(), pIdSessao));
		oRetorno.addProperty("favorite_count", numero(oOriginal, "favorite_count") + oQuem.size());
		oRetorno.addProperty("favorited", oQuem.contains(pIdSessao));
		oRetorno.addProperty("retweet_count", numero(oOriginal, "retweet_count") + retweets);
		oRetorno.addProperty("retweeted", retweetDe(oOriginal, pIdSessao) != null);
		if (pTweet.has("in_reply_to_status_id_str"))
			oRetorno.add("in_reply_to_status_id_str", pTweet.get("in_reply_to_status_id_str"));
		String texto;
		if (pTweet.has("retweeted_status")) {
			oRetorno.add("retweeted_status", montarTweet(oOriginal, pIdSessao));
			texto = "RT @" + oUsuarios.get(oOriginal.get("user").getAsString()).get("screen_name").getAsString() + ": " + oOriginal.get("text").getAsString();
		}
		else
			texto = pTweet.get("text").getAsString();
		oRetorno.addProperty("text", texto);
		oRetorno.add("entities", montarEntidades(texto, pTweet));
		return oRetorno;
	}

	/** Hashtags, mentions, links and photos found in the text, with their indices in it. */
	private static JsonObject montarEntidades(String pTexto, JsonObject pTweet) {
		JsonObject oEntidades = new JsonObject();
		JsonArray oHashtags = new JsonArray();
		for (Matcher oAchado = HASHTAG.matcher(pTexto); oAchado.find();) {
			JsonObject oHashtag = entidade(oAchado);
			oHashtag.addProperty("text", oAchado.group(1));
			oHashtags.add(oHashtag);
		}
		JsonArray oMencoes = new JsonArray();
		for (Matcher oAchado = MENCAO.matcher(pTexto); oAchado.find();) {
			JsonObject oMencao = entidade(oAchado);
			oMencao.addProperty("screen_name", oAchado.group(1));
			oMencoes.add(oMencao);
		}
		JsonArray oLinks = new JsonArray();
		JsonArray oMidias = new JsonArray();
		for (Matcher oAchado = LINK.matcher(pTexto); oAchado.find();) {
			JsonObject oLink = entidade(oAchado);
			// Both url and expanded_url are the link as written, and display_url is absent.
			// Twitter sets url to its own shortened link and also adds display_url.
			oLink.addProperty("url", oAchado.group());
			oLink.addProperty("expanded_url", oAchado.group());
			JsonObject oMidia = midia(pTweet, oAchado.group());
			if (oMidia == null) {
				oLinks.add(oLink);
				continue;
			}
			// Photos: /media/<w>x<h>/... names the size, which ServicoImagens draws
			Matcher oTamanho = Pattern.compile("/(\\d+)x(\\d+)/").matcher(oMidia.get("media_url").getAsString());
			oTamanho.find();
			JsonObject oGrande = new JsonObject();
			oGrande.addProperty("w", Integer.parseInt(oTamanho.group(1)));
			oGrande.addProperty("h", Integer.parseInt(oTamanho.group(2)));
			oGrande.addProperty("resize", "fit");
			JsonObject oTamanhos = new JsonObject();
			// Only the large size is listed, where Twitter also gives thumb, small and medium.
			oTamanhos.add("large", oGrande);
			oLink.addProperty("expanded_url", "http://twitter.com/" + oUsuarios.get(pTweet.get("user").getAsString()).get("screen_name").getAsString() + "/status/" + pTweet.get("id_str").getAsString() + "/photo/1");
			oLink.add("media_url", oMidia.get("media_url"));
			oLink.addProperty("type", "photo");
			oLink.add("sizes", oTamanhos);
			oMidias.add(oLink);
		}
		oEntidades.add("hashtags", oHashtags);
		oEntidades.add("user_mentions", oMencoes);
		oEntidades.add("urls", oLinks);
		if (oMidias.size() > 0)
			oEntidades.add("media", oMidias);
		return oEntidades;
	}

	private static JsonObject midia(JsonObject pTweet, String pUrl) {
		if (pTweet.has("media")) {
			for (JsonElement oMidia : pTweet.getAsJsonArray("media")) {
				if (oMidia.getAsJsonObject().get("url").getAsString().equals(pUrl))
					return oMidia.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject entidade(Matcher pAchado) {
		JsonArray oIndices = new JsonArray();
		oIndices.add(pAchado.start());
		oIndices.add(pAchado.end());
		JsonObject oEntidade = new JsonObject();
		oEntidade.add("indices", oIndices);
		return oEntidade;
	}

	/** The user with its followers: the data's count plus this run's follows. */
	private static JsonObject montarUsuario(String pId, String pIdSessao) {
		JsonObject oUsuario = oUsuarios.get(pId).deepCopy();
		int seguidores = 0;
		for (Set<String> oSeguidosPor : oSeguidos.values()) {
			if (oSeguidosPor.contains(pId))
				seguidores++;
		}
		oUsuario.addProperty("id", Long.parseLong(pId));
		oUsuario.addProperty("followers_count", oUsuario.get("followers_count").getAsInt() + seguidores);
		oUsuario.addProperty("following", oSeguidos.getOrDefault(pIdSessao, new HashSet<>()).contains(pId));
		return oUsuario;
	}

	private static int numero(JsonObject pObjeto, String pNome) {
		return pObjeto.has(pNome) ? pObjeto.get(pNome).getAsInt() : 0;
	}

	private static Resposta erro(int pStatus, int pCodigo, String pMensagem) {
		JsonObject oErro = new JsonObject();
		oErro.addProperty("code", pCodigo);
		oErro.addProperty("message", pMensagem);
		JsonArray oErros = new JsonArray();
		oErros.add(oErro);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("errors", oErros);
		return Resposta.json(pStatus, oRetorno);
	}
}
