package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Instagram API v1 (instagram_api_url, /instagram/v1/...) and its sign-in page
 * (instagram_autenticacao_url, /instagram/oauth/authorize/). The profiles, posts and their tags come
 * from stubs/dados/instagram.json; the tokens the sign-in page gave, likes and follows are kept in
 * memory for the server's run. Each sign-in is a new visitor, so a new token starts with no likes
 * and no follows. While anonymous calls are refused ("recusaAnonimo" in the data file, or
 * recusarAnonimo), a call with only client_id gets the rate-limit answer, code 429. Post pictures
 * are on scontent.instagram.example, which ServicoImagens answers.
 */
public class ServicoInstagram implements Servico {
	private static final String PREFIXO_API = "/instagram/v1/";
	private static final String PREFIXO_ENTRAR = "/instagram/oauth/authorize";
	private static final String IMAGENS = "http://scontent.instagram.example/";

	private static final JsonObject oDados = Dados.ler("instagram");
	// Visitor id by token.
	private static final Map<String, String> oTokens = new HashMap<>();
	// Post id -> visitors who liked it; profile id -> visitors who follow it.
	private static final Map<String, Set<String>> oCurtidas = new HashMap<>();
	private static final Map<String, Set<String>> oSeguidores = new HashMap<>();
	private static int ultimoVisitante = 5000;
	private static boolean recusaAnonimo = oDados.get("recusaAnonimo").getAsBoolean();

	/** For tests: whether calls with only client_id are refused (429). The data file gives the value at start. */
	public static synchronized void recusarAnonimo(boolean pRecusa) {
		recusaAnonimo = pRecusa;
	}

	/** For tests: the like count of the post, as the API reports it. */
	public static synchronized int curtidas(String pIdPublicacao) {
		return publicacao("id", pIdPublicacao).get("curtidas").getAsInt() + visitantes(oCurtidas, pIdPublicacao).size();
	}

	/** For tests: the follower count of the profile, as the API reports it. */
	public static synchronized int seguidores(String pIdUsuario) {
		return usuario(pIdUsuario).get("seguidores").getAsInt() + visitantes(oSeguidores, pIdUsuario).size();
	}

	@Override
	public boolean atende(Requisicao pRequisicao) {
		return pRequisicao.ehLocal() && (pRequisicao.getCaminho().startsWith(PREFIXO_API)
				|| pRequisicao.getCaminho().startsWith(PREFIXO_ENTRAR));
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return responder(pRequisicao);
	}

	private static synchronized Resposta responder(Requisicao pRequisicao) {
		if (pRequisicao.getCaminho().startsWith(PREFIXO_ENTRAR))
			return entrar(pRequisicao);

		// A call carries the visitor's access_token, or only the app's client_id.
		String token = pRequisicao.getParametro("access_token");
		String visitante = token == null ? null : oTokens.get(token);
		if (token != null && visitante == null)
			return erro(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
		if (token == null && !texto(oDados, "clienteId").equals(pRequisicao.getParametro("client_id")))
			return erro(400, "OAuthParameterException", "Missing client_id or access_token URL parameter.");
		if (token == null && recusaAnonimo) {
			// The rate-limit refusal has its code at the top, not under meta.
			JsonObject oRecusa = new JsonObject();
			oRecusa.addProperty("code", 429);
			oRecusa.addProperty("error_type", "OAuthRateLimitException");
			oRecusa.addProperty("error_message", "The maximum number of requests per hour has been exceeded.");
			return Resposta.json(429, oRecusa);
		}

		String[] partes = pRequisicao.getCaminho().substring(PREFIXO_API.length()).split("/");
		String metodo = pRequisicao.getMetodo();
		if (partes[0].equals("users") && partes.length > 1) {
			JsonObject oUsuario = usuario(partes[1]);
			if (oUsuario == null)
				return erro(400, "APINotFoundError", "this user does not exist");
			if (partes.length == 2)
				return ok(perfil(oUsuario));
			if (partes.length == 4 && partes[2].equals("media") && partes[3].equals("recent"))
				return pagina(pRequisicao, visitante, "usuario", partes[1], "next_max_id");
			if (partes.length == 3 && partes[2].equals("relationship")) {
				if (visitante == null)
					return erro(400, "OAuthParameterException", "Missing access_token URL parameter.");
				if (metodo.equals("POST")) {
					// Only follow is accepted here. The real relationship endpoint also takes
					// unfollow, block, unblock, approve and ignore, and each of those gets the
					// Invalid action error in this stub.
					if (!"follow".equals(acao(pRequisicao)))
						return erro(400, "APIInvalidParametersError", "Invalid action");
					visitantes(oSeguidores, partes[1]).add(visitante);
				}
				JsonObject oRelacao = new JsonObject();
				// The real answer also carries incoming_status. This stub gives only
				// outgoing_status and a fixed target_user_is_private of false.
				oRelacao.addProperty("outgoing_status", visitantes(oSeguidores, partes[1]).contains(visitante) ? "follows" : "none");
				oRelacao.addProperty("target_user_is_private", false);
				return ok(oRelacao);
			}
		} else if (partes[0].equals("tags") && partes.length == 4 && partes[2].equals("media") && partes[3].equals("recent")) {
			return pagina(pRequisicao, visitante, "tags", partes[1], "next_max_tag_id");
		} else if (partes[0].equals("media") && partes.length == 3) {
			JsonObject oPublicacao = partes[1].equals("shortcode") ? publicacao("codigo", partes[2]) : publicacao("id", partes[1]);
			if (oPublicacao == null)
				return erro(400, "APINotFoundError", "invalid media id");
			if (partes[1].equals("shortcode"))
				return ok(midia(oPublicacao, visitante));
			if (partes[2].equals("likes") && (metodo.equals("POST") || metodo.equals("DELETE"))) {
				if (visitante == null)
					return erro(400, "OAuthParameterException", "Missing access_token URL parameter.");
				if (metodo.equals("POST"))
					visitantes(oCurtidas, partes[1]).add(visitante);
				else
					visitantes(oCurtidas, partes[1]).remove(visitante);
				return ok(JsonNull.INSTANCE);
			}
		}
		return null;
	}

	/** The sign-in page: a new visitor, sent to the redirect URI with its token in the fragment. */
	private static Resposta entrar(Requisicao pRequisicao) {
		if (!texto(oDados, "clienteId").equals(pRequisicao.getParametro("client_id"))
				|| !texto(oDados, "redirecionamento").equals(pRequisicao.getParametro("redirect_uri"))) {
			JsonObject oErro = new JsonObject();
			oErro.addProperty("code", 400);
			oErro.addProperty("error_type", "OAuthException");
			oErro.addProperty("error_message", "Invalid client_id or redirect_uri");
			return Resposta.json(400, oErro);
		}
		String visitante = String.valueOf(++ultimoVisitante);
		String token = visitante + "." + UUID.randomUUID().toString().replace("-", "");
		oTokens.put(token, visitante);
		// A real authorize endpoint first shows Instagram's login and consent page. This one skips
		// both and redirects at once with a fresh token.
		return Resposta.redirecionar(pRequisicao.getParametro("redirect_uri") + "#access_token=" + token);
	}

	/** The posts whose pCampo ("usuario", or "tags" holding the tag) is pValor, from max_id on, count at a time. */
	private static Resposta pagina(Requisicao pRequisicao, String pVisitante, String pCampo, String pValor, String pChaveProxima) {
		List<JsonObject> oLista = new ArrayList<>();
		for (JsonElement oItem : oDados.getAsJsonArray("publicacoes")) {
			JsonElement oValor = oItem.getAsJsonObject().get(pCampo);
			if (oValor.isJsonArray() ? oValor.getAsJsonArray().contains(new JsonPrimitive(pValor)) : oValor.getAsString().equals(pValor))
				oLista.add(oItem.getAsJsonObject());
		}
		// max_id is the last post of the previous page; an unknown one ends the list.
		int inicio = 0;
		String maxId = pRequisicao.getParametro("max_id");
		if (maxId != null) {
			inicio = oLista.size();
			for (int i = 0; i < oLista.size(); i++) {
				if (texto(oLista.get(i), "id").equals(maxId))
					inicio = i + 1;
			}
		}
		int fim = Math.min(oLista.size(), inicio + Integer.parseInt(pRequisicao.getParametro("count", "20")));
		JsonArray oPagina = new JsonArray();
		for (int i = inicio; i < fim; i++)
			oPagina.add(midia(oLista.get(i), pVisitante));
		JsonObject oRetorno = resposta(oPagina);
		// The last page has no pagination object.
		if (fim < oLista.size()) {
			JsonObject oPaginacao = new JsonObject();
			// The real pagination object also carries next_url, but here it holds only the key for
			// the next id.
			oPaginacao.addProperty(pChaveProxima, texto(oLista.get(fim - 1), "id"));
			oRetorno.add("pagination", oPaginacao);
		}
		return Resposta.json(oRetorno);
	}

	/** A post as the API gives it. */
	private static JsonObject midia(JsonObject pPublicacao, String pVisitante) {
		String id = texto(pPublicacao, "id");
		String codigo = texto(pPublicacao, "codigo");
		JsonObject oAutor = resumo(usuario(texto(pPublicacao, "usuario")));
		// Unlike a real v1 media object, this one has no comments, filter, location or
		// users_in_photo fields.
		JsonObject oMidia = new JsonObject();
		oMidia.addProperty("id", id);
		oMidia.addProperty("type", texto(pPublicacao, "tipo"));
		oMidia.addProperty("link", "https://instagram.com/p/" + codigo + "/");
		oMidia.addProperty("created_time", texto(pPublicacao, "criado"));
		oMidia.add("tags", pPublicacao.get("tags").deepCopy());
		JsonObject oImagens = new JsonObject();
		oImagens.add("thumbnail", arquivo("p/150x150/" + texto(pPublicacao, "cor") + "/" + codigo + ".jpg", 150));
		oImagens.add("low_resolution", arquivo("p/320x320/" + texto(pPublicacao, "cor") + "/" + codigo + ".jpg", 320));
		oImagens.add("standard_resolution", arquivo("p/640x640/" + texto(pPublicacao, "cor") + "/" + codigo + ".jpg", 640));
		oMidia.add("images", oImagens);
		if (texto(pPublicacao, "tipo").equals("video")) {
			JsonObject oVideos = new JsonObject();
			oVideos.add("low_resolution", arquivo("v/480x480/" + codigo + ".mp4", 480));
			oVideos.add("standard_resolution", arquivo("v/640x640/" + codigo + ".mp4", 640));
			oMidia.add("videos", oVideos);
		}
		JsonObject oLegenda = new JsonObject();
		oLegenda.addProperty("id", id.replace("_", "0"));
		oLegenda.addProperty("text", texto(pPublicacao, "legenda"));
		oLegenda.addProperty("created_time", texto(pPublicacao, "criado"));
		oLegenda.add("from", oAutor);
		oMidia.add("caption", oLegenda);
		JsonObject oCurtidasMidia = new JsonObject();
		oCurtidasMidia.addProperty("count", curtidas(id));
		oMidia.add("likes", oCurtidasMidia);
		oMidia.addProperty("user_has_liked", pVisitante != null && visitantes(oCurtidas, id).contains(pVisitante));
		oMidia.add("user", oAutor);
		return oMidia;
	}

	private static JsonObject arquivo(String pCaminho, int pLado) {
		JsonObject oArquivo = new JsonObject();
		oArquivo.addProperty("url", IMAGENS + pCaminho);
		oArquivo.addProperty("width", pLado);
		oArquivo.addProperty("height", pLado);
		return oArquivo;
	}

	/** The profile with its counts. */
	private static JsonObject perfil(JsonObject pUsuario) {
		JsonObject oPerfil = resumo(pUsuario);
		oPerfil.addProperty("bio", texto(pUsuario, "bio"));
		oPerfil.addProperty("website", texto(pUsuario, "website"));
		int publicacoes = 0;
		for (JsonElement oItem : oDados.getAsJsonArray("publicacoes")) {
			if (texto(oItem.getAsJsonObject(), "usuario").equals(texto(pUsuario, "id")))
				publicacoes++;
		}
		JsonObject oContagem = new JsonObject();
		oContagem.addProperty("media", publicacoes);
		oContagem.addProperty("follows", pUsuario.get("seguindo").getAsInt());
		oContagem.addProperty("followed_by", seguidores(texto(pUsuario, "id")));
		oPerfil.add("counts", oContagem);
		return oPerfil;
	}

	private static JsonObject resumo(JsonObject pUsuario) {
		JsonObject oResumo = new JsonObject();
		oResumo.addProperty("id", texto(pUsuario, "id"));
		oResumo.addProperty("username", texto(pUsuario, "username"));
		oResumo.addProperty("full_name", texto(pUsuario, "full_name"));
		oResumo.addProperty("profile_picture", IMAGENS + "perfil/150x150/" + texto(pUsuario, "cor") + "/" + texto(pUsuario, "username") + ".jpg");
		return oResumo;
	}

	// The app posts "action=follow" as its body under a JSON content type, so the body is read here.
	private static String acao(Requisicao pRequisicao) {
		for (String par : pRequisicao.getCorpo().split("&")) {
			if (par.startsWith("action="))
				return par.substring("action=".length());
		}
		return pRequisicao.getParametro("action");
	}

	private static JsonObject usuario(String pId) {
		for (JsonElement oItem : oDados.getAsJsonArray("usuarios")) {
			if (texto(oItem.getAsJsonObject(), "id").equals(pId))
				return oItem.getAsJsonObject();
		}
		return null;
	}

	private static JsonObject publicacao(String pCampo, String pValor) {
		for (JsonElement oItem : oDados.getAsJsonArray("publicacoes")) {
			if (texto(oItem.getAsJsonObject(), pCampo).equals(pValor))
				return oItem.getAsJsonObject();
		}
		return null;
	}

	private static Set<String> visitantes(Map<String, Set<String>> pMapa, String pId) {
		return pMapa.computeIfAbsent(pId, k -> new HashSet<>());
	}

	private static JsonObject resposta(JsonElement pDados) {
		JsonObject oMeta = new JsonObject();
		oMeta.addProperty("code", 200);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("meta", oMeta);
		oRetorno.add("data", pDados);
		return oRetorno;
	}

	private static Resposta ok(JsonElement pDados) {
		return Resposta.json(resposta(pDados));
	}

	private static Resposta erro(int pCodigo, String pTipo, String pMensagem) {
		JsonObject oMeta = new JsonObject();
		oMeta.addProperty("error_type", pTipo);
		oMeta.addProperty("code", pCodigo);
		oMeta.addProperty("error_message", pMensagem);
		JsonObject oRetorno = new JsonObject();
		oRetorno.add("meta", oMeta);
		return Resposta.json(pCodigo, oRetorno);
	}

	private static String texto(JsonObject pObjeto, String pNome) {
		JsonElement oValor = pObjeto.get(pNome);
		return oValor == null || oValor.isJsonNull() ? "" : oValor.getAsString();
	}
}
