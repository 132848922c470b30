package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the Facebook Graph API, under /graph/ on 127.0.0.1 (facebook_api_url): the page of
 * stubs/dados/facebook.json with its posts, photos, comments and replies, and what the app's users
 * did during the server's run (likes, comments, posts to their feed). Every call but a picture
 * carries access_token: the page's token of the data file, or a signed-in user's token (the
 * Facebook SDK stand-in gives "token-facebook-..."; each token is one user). A user's actions
 * need a user's token. Other calls are refused with a Graph error.
 */
public class ServicoFacebook implements Servico {
	private static final String PREFIXO = "/graph/";
	private static final String PREFIXO_TOKEN_USUARIO = "token-facebook-";

	private static JsonObject oPagina;
	private static final List<JsonObject> oPublicacoes = new ArrayList<>();
	// Posts, comments, replies and photos by id
	private static final Map<String, JsonObject> oObjetos = new HashMap<>();
	// Comments by the id of the post or comment they answer, oldest first; and the reverse
	private static final Map<String, List<JsonObject>> oComentarios = new HashMap<>();
	private static final Map<String, String> oPais = new HashMap<>();
	// Tokens of the users who liked each post or comment
	private static final Map<String, Set<String>> oCurtidas = new HashMap<>();
	// Users ({id, name}) by token
	private static final Map<String, JsonObject> oUsuarios = new HashMap<>();
	// Posts made to the users' feeds (the share dialog)
	private static final List<JsonObject> oFeed = new ArrayList<>();
	private static long ultimoId = 8000000;

	@Override
	public boolean atende(Requisicao pRequisicao) {
		return pRequisicao.ehLocal() && pRequisicao.getCaminho().startsWith(PREFIXO);
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return responder(pRequisicao);
	}

	private static synchronized Resposta responder(Requisicao pRequisicao) {
		carregar();
		String[] partes = pRequisicao.getCaminho().substring(PREFIXO.length()).split("/");
		String id = partes[0];
		// The picture edge answers any id, even one absent from the data, with a fixed 100x100
		// solid-colour image and ignores any size asked for, while the Graph redirects to the
		// node's own picture at the requested type or size.
		String aresta = partes.length > 1 ? partes[1] : "";
		// Pictures are public: a redirect to a solid image of a colour drawn from the id
		if (aresta.equals("picture"))
			return Resposta.redirecionar(String.format("http://127.0.0.1:%d/img/100x100/%06x.png", ServidorStub.PORTA, (id.hashCode() * 0x9E3779B1) >>> 8));

		String token = pRequisicao.getParametro("access_token", "");
		JsonObject oUsuario = usuario(token);
		// Any token that starts with token-facebook- and has more after it is taken as a valid
		// user, a new one on its first use, while the Graph accepts only tokens it issued and
		// answers others with this code 190 error.
		if (oUsuario == null && !token.equals(oPagina.get("token").getAsString()))
			return erro(400, "Invalid OAuth access token.", "OAuthException", 190);
		String metodo = pRequisicao.getMetodo();
		if (!metodo.equals("GET") && oUsuario == null)
			return erro(403, "(#200) The user hasn't authorized the application to perform this action", "OAuthException", 200);
		if (id.equals("me") && oUsuario != null)
			id = oUsuario.get("id").getAsString();

		if (metodo.equals("POST") && aresta.equals("feed") && id.equals(oUsuario.get("id").getAsString()))
			return publicarFeed(oUsuario, pRequisicao);
		if (aresta.equals("posts") && metodo.equals("GET") && ehPagina(id))
			return Resposta.json(pagina(oPublicacoes, pRequisicao, 25, token));
		if (!oObjetos.containsKey(id) && !ehPagina(id))
			return erro(400, "Unsupported get request. Object with ID '" + id + "' does not exist", "GraphMethodException", 100);
		switch (metodo + " " + aresta) {
		case "GET ":
			return Resposta.json(objeto(id, token));
		case "GET comments":
			return Resposta.json(pagina(comentarios(id), pRequisicao, 25, token));
		case "POST comments":
			return comentar(id, oUsuario, pRequisicao.getParametro("message", ""));
		case "POST likes":
		case "DELETE likes":
			Set<String> oTokens = oCurtidas.computeIfAbsent(id, k -> new LinkedHashSet<>());
			if (metodo.equals("POST"))
				oTokens.add(token);
			else
				oTokens.remove(token);
			JsonObject oRetorno = new JsonObject();
			oRetorno.addProperty("success", true);
			return Resposta.json(oRetorno);
		default:
			return erro(400, "Unsupported " + metodo.toLowerCase() + " request.", "GraphMethodException", 100);
		}
	}

	/** Reads the data file once: the page, its posts, their comments and replies, the photos. */
	private static void carregar() {
		if (oPagina != null)
			return;
		JsonObject oDados = Dados.ler("facebook");
		oPagina = oDados.getAsJsonObject("pagina");
		for (JsonElement oFoto : oDados.getAsJsonArray("fotos"))
			oObjetos.put(oFoto.getAsJsonObject().get("id").getAsString(), oFoto.getAsJsonObject());
		for (JsonElement oPublicacao : oDados.getAsJsonArray("publicacoes")) {
			oPublicacoes.add(oPublicacao.getAsJsonObject());
			guardar(oPublicacao.getAsJsonObject());
		}
	}

	private static void guardar(JsonObject pObjeto) {
		String id = pObjeto.get("id").getAsString();
		oObjetos.put(id, pObjeto);
		List<JsonObject> oLista = comentarios(id);
		if (pObjeto.has("comentarios")) {
			for (JsonElement oComentario : pObjeto.getAsJsonArray("comentarios")) {
				oLista.add(oComentario.getAsJsonObject());
				oPais.put(oComentario.getAsJsonObject().get("id").getAsString(), id);
				guardar(oComentario.getAsJsonObject());
			}
		}
	}

	private static List<JsonObject> comentarios(String pId) {
		return oComentarios.computeIfAbsent(pId, k -> new ArrayList<>());
	}

	/** The user of a "token-facebook-" token (made on its first call), or null. */
	private static JsonObject usuario(String pToken) {
		if (!pToken.startsWith(PREFIXO_TOKEN_USUARIO) || pToken.length() == PREFIXO_TOKEN_USUARIO.length())
			return null;
		return oUsuarios.computeIfAbsent(pToken, k -> {
			JsonObject oUsuario = new JsonObject();
			oUsuario.addProperty("id", String.valueOf(100009000000000L + oUsuarios.size() + 1));
			oUsuario.addProperty("name", "Visitante " + (oUsuarios.size() + 1));
			return oUsuario;
		});
	}

	private static boolean ehPagina(String pId) {
		return pId.equals(oPagina.get("id").getAsString()) || pId.equalsIgnoreCase(oPagina.get("username").getAsString());
	}

	/** A node as the Graph shows it: the page, a photo, a post or a comment. */
	private static JsonObject objeto(String pId, String pToken) {
		if (ehPagina(pId)) {
			JsonObject oRetorno = oPagina.deepCopy();
			oRetorno.remove("token");
			return oRetorno;
		}
		JsonObject oObjeto = oObjetos.get(pId);
		if (oObjeto.has("width"))
			return oObjeto.deepCopy();
		return oObjeto.has("type") ? publicacao(oObjeto) : comentario(oObjeto, pToken);
	}

	/** A post with its author, its first comment and comment, like and share counts. */
	private static JsonObject publicacao(JsonObject pPublicacao) {
		JsonObject oRetorno = pPublicacao.deepCopy();
		String id = oRetorno.get("id").getAsString();
		oRetorno.remove("comentarios");
		oRetorno.remove("likes");
		oRetorno.remove("shares");
		JsonObject oAutor = new JsonObject();
		oAutor.add("name", oPagina.get("name"));
		oAutor.add("id", oPagina.get("id"));
		oRetorno.add("from", oAutor);
		List<JsonObject> oLista = comentarios(id);
		JsonArray oPrimeiro = new JsonArray();
		if (!oLista.isEmpty())
			oPrimeiro.add(comentario(oLista.get(0), ""));
		oRetorno.add("comments", resumo(oPrimeiro, oLista.size()));
		oRetorno.add("likes", resumo(new JsonArray(), totalCurtidas(id)));
		if (pPublicacao.has("shares")) {
			JsonObject oCompartilhamentos = new JsonObject();
			oCompartilhamentos.add("count", pPublicacao.get("shares"));
			oRetorno.add("shares", oCompartilhamentos);
		}
		return oRetorno;
	}

	private static JsonObject resumo(JsonArray pDados, int pTotal) {
		JsonObject oSumario = new JsonObject();
		oSumario.addProperty("total_count", pTotal);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("data", pDados);
		oRetorno.add("summary", oSumario);
		return oRetorno;
	}

	/** A comment or reply; user_likes tells whether the caller's user liked it. */
	private static JsonObject comentario(JsonObject pComentario, String pToken) {
		String id = pComentario.get("id").getAsString();
		JsonObject oRetorno = new JsonObject();
		oRetorno.addProperty("id", id);
		oRetorno.add("from", pComentario.get("from"));
		oRetorno.add("message", pComentario.get("message"));
		// Only comments on a post take replies
		oRetorno.addProperty("can_comment", oObjetos.get(oPais.get(id)).has("type"));
		oRetorno.addProperty("comment_count", comentarios(id).size());
		oRetorno.add("created_time", pComentario.get("created_time"));
		oRetorno.addProperty("like_count", totalCurtidas(id));
		oRetorno.addProperty("user_likes", oCurtidas.getOrDefault(id, new LinkedHashSet<>()).contains(pToken));
		if (pComentario.has("attachment"))
			oRetorno.add("attachment", pComentario.get("attachment"));
		return oRetorno;
	}

	/**
	 * One page of posts or comments: "limit" items after the one named by "after"; paging.next,
	 * while more remain, is this same address (token as received) with the next "after".
	 */
	private static JsonObject pagina(List<JsonObject> pItens, Requisicao pRequisicao, int pLimitePadrao, String pToken) {
		int inicio = 0;
		// Here after is the id of the last item of the previous page and paging holds only next,
		// while the Graph's after is an opaque cursor and its paging also carries cursors.before
		// and cursors.after.
		String depois = pRequisicao.getParametro("after", "");
		for (int i = 0; i < pItens.size() && !depois.isEmpty(); i++) {
			if (pItens.get(i).get("id").getAsString().equals(depois))
				inicio = i + 1;
		}
		int fim = Math.min(pItens.size(), inicio + Integer.parseInt(pRequisicao.getParametro("limit", String.valueOf(pLimitePadrao))));
		JsonArray oDados = new JsonArray();
		for (int i = inicio; i < fim; i++)
			oDados.add(pItens.get(i).has("type") ? publicacao(pItens.get(i)) : comentario(pItens.get(i), pToken));
		JsonObject oPaginacao = new JsonObject();
		if (fim < pItens.size()) {
			StringBuilder proxima = new StringBuilder("http://127.0.0.1:" + ServidorStub.PORTA + pRequisicao.getCaminho() + "?");
			for (Map.Entry<String, String> oParametro : pRequisicao.getParametros().entrySet()) {
				if (!oParametro.getKey().equals("after"))
					proxima.append(oParametro.getKey()).append("=")
							.append(oParametro.getKey().equals("access_token") ? oParametro.getValue() : codificar(oParametro.getValue())).append("&");
			}
			oPaginacao.addProperty("next", proxima.append("after=").append(codificar(pItens.get(fim - 1).get("id").getAsString())).toString());
		}
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("data", oDados);
		oRetorno.add("paging", oPaginacao);
		return oRetorno;
	}

	/** A new comment (or reply) of the user, last of the list; answers its id. */
	private static Resposta comentar(String pId, JsonObject pUsuario, String pMensagem) {
		if (pMensagem.trim().isEmpty())
			return erro(400, "(#100) Missing message or attachment", "OAuthException", 100);
		JsonObject oComentario = new JsonObject();
		oComentario.addProperty("id", pId.substring(pId.indexOf('_') + 1) + "_" + (++ultimoId));
		oComentario.add("from", pUsuario);
		oComentario.addProperty("message", pMensagem);
		oComentario.addProperty("created_time", agora());
		oComentario.addProperty("likes", 0);
		comentarios(pId).add(oComentario);
		oObjetos.put(oComentario.get("id").getAsString(), oComentario);
		oPais.put(oComentario.get("id").getAsString(), pId);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("id", oComentario.get("id"));
		return Resposta.json(oRetorno);
	}

	/** What the share dialog posts to the user's feed (link, name, caption, ...); answers its id. */
	private static Resposta publicarFeed(JsonObject pUsuario, Requisicao pRequisicao) {
		JsonObject oPublicacao = new JsonObject();
		oPublicacao.addProperty("id", pUsuario.get("id").getAsString() + "_" + (++ultimoId));
		oPublicacao.add("from", pUsuario);
		for (Map.Entry<String, String> oParametro : pRequisicao.getParametros().entrySet()) {
			if (!oParametro.getKey().equals("access_token"))
				oPublicacao.addProperty(oParametro.getKey(), oParametro.getValue());
		}
		oPublicacao.addProperty("created_time", agora());
		oFeed.add(oPublicacao);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("id", oPublicacao.get("id"));
		return Resposta.json(oRetorno);
	}

	private static Resposta erro(int pStatus, String pMensagem, String pTipo, int pCodigo) {
		JsonObject oErro = new JsonObject();
		oErro.addProperty("message", pMensagem);
		oErro.addProperty("type", pTipo);
		oErro.addProperty("code", pCodigo);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("error", oErro);
		return Resposta.json(pStatus, oRetorno);
	}

	private static String agora() {
		SimpleDateFormat oFormato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		oFormato.setTimeZone(TimeZone.getTimeZone("UTC"));
		return oFormato.format(new Date());
	}

	private static String codificar(String pTexto) {
		try {
			return URLEncoder.encode(pTexto, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** For tests: the likes of a post or comment, from the data and from the users. */
	public static synchronized int totalCurtidas(String pId) {
		carregar();
		JsonObject oObjeto = oObjetos.get(pId);
		return (oObjeto.has("likes") ? oObjeto.get("likes").getAsInt() : 0) + oCurtidas.getOrDefault(pId, new LinkedHashSet<>()).size();
	}

	/** For tests: the messages of the comments on a post or comment, oldest first. */
	public static synchronized List<String> mensagens(String pId) {
		carregar();
		List<String> oRetorno = new ArrayList<>();
		for (JsonObject oComentario : comentarios(pId))
			oRetorno.add(oComentario.get("message").getAsString());
		return oRetorno;
	}

	/** For tests: the links posted to the users' feeds, in order. */
	public static synchronized List<String> linksFeed() {
		List<String> oRetorno = new ArrayList<>();
		for (JsonObject oPublicacao : oFeed)
			oRetorno.add(oPublicacao.has("link") ? oPublicacao.get("link").getAsString() : "");
		return oRetorno;
	}
}
