/*
 * Wraps Instagram API calls for a user's recent media, a hashtag feed, a profile, a single post by
 * short code, and like and follow actions. Read calls authenticate with the stored user token when
 * one exists and fall back to the app client id otherwise. Likes, follows and the follow check
 * need the token and do nothing, or return false, without it. Raw replies go to the builders in
 * InstagramPublicacao and InstagramUsuario.
 */
package com.valsatro.blogonapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valsatro.blogonapp.entity.AcaoPrincipal;
import com.valsatro.blogonapp.entity.InstagramPublicacao;
import com.valsatro.blogonapp.entity.InstagramPublicacaoAdapter;
import com.valsatro.blogonapp.entity.InstagramUsuario;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyInstagram extends Proxy {
	//Objeto que guarda dados de conexao focados no Instagram
	private InfosAplicativoLocal oInfo;

	//Construtor da classe
	public ProxyInstagram(Context pContexto) {
		super(pContexto);
		this.oInfo = new InfosAplicativoLocal(pContexto);
	}

	//Efetua consulta das publicacoes do perfil
	public InstagramPublicacaoAdapter ObterPosts(String pPaginacaoId, String pIdUsuarioPublicacao) {
		// Credentials are read on each call, so a token stored after login applies to the next
		// request.
		String clientId = this.oInfo.obterInstagram_ClientId();
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		// Thirty items per page.
		int quantidadeRegistros = 30;
		String retorno = "";
		if(accessToken != null && ! accessToken.isEmpty()) {
			// An empty pagination id fetches the newest page; otherwise max_id asks for items
			// older than that id.
			if (pPaginacaoId.isEmpty()) {
				retorno = this.efetuarChamadaServicoInstagram("users/" + pIdUsuarioPublicacao + "/media/recent?access_token="
						+ accessToken + "&count=" + String.valueOf(quantidadeRegistros), "GET");
			} else {
				retorno = this.efetuarChamadaServicoInstagram("users/" + pIdUsuarioPublicacao + "/media/recent?access_token="
						+ accessToken + "&count=" + String.valueOf(quantidadeRegistros) + "&max_id=" + pPaginacaoId, "GET");
			}
		} else {
			if (pPaginacaoId.isEmpty()) {
				retorno = this.efetuarChamadaServicoInstagram("users/" + pIdUsuarioPublicacao + "/media/recent?client_id="
						+ clientId + "&count=" + String.valueOf(quantidadeRegistros), "GET");
			} else {
				retorno = this.efetuarChamadaServicoInstagram("users/" + pIdUsuarioPublicacao + "/media/recent?client_id="
						+ clientId + "&count=" + String.valueOf(quantidadeRegistros) + "&max_id=" + pPaginacaoId, "GET");
			}
		}
		// An empty or null reply shows the error toast, but the value is still passed to the
		// builder.
		if(retorno == null || retorno.length() == 0) {
			((Activity)this.getContexto()).runOnUiThread(new Runnable() {
				public void run() {
					ComumHelper.ExibirMensagemRapida(ProxyInstagram.this.getContexto(),
							ProxyInstagram.this.getContexto().getString(R.string.Msg_Erro), 1);
				};
			});
		}
		return InstagramPublicacao.buildAdapter(retorno, this.getContexto(), false);
	}

	//Efetua consulta dos dados do perfil
	public AcaoPrincipal ObterUsuario(String pIdUsuarioPublicacao) {
		String clientId = this.oInfo.obterInstagram_ClientId();
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		String retorno = "";
		AcaoPrincipal oRetorno = null;
		if(accessToken != null && ! accessToken.isEmpty()) {
			retorno = this.efetuarChamadaServicoInstagram(String.format("users/%s?access_token=%s",
					pIdUsuarioPublicacao, accessToken),
					"GET");
		} else {
			retorno = this.efetuarChamadaServicoInstagram(String.format("users/%s?client_id=%s",
					pIdUsuarioPublicacao, clientId),
					"GET");
		}
		// Returns null when the reply is empty, so callers must handle a missing profile.
		if(retorno != null && retorno.length() > 0)
			oRetorno = InstagramUsuario.buildObjetoUsuario(retorno, this.getContexto());
		return oRetorno;
	}

	//Efetua solicitacao para curtir ou para remover a curtida da publicacao do perfil do usuario logado
	public void CurtirPublicacao(String pIdPublicacao, boolean pDesfazer) {
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		String httpMethod = "POST";
		// POST adds the like and DELETE removes it. Without a token nothing is sent and no error
		// is reported.
		if(pDesfazer)
			httpMethod = "DELETE";
		if(accessToken != null && ! accessToken.isEmpty()) {
			this.efetuarChamadaServicoInstagram(String.format("media/%s/likes?access_token=%s",
					pIdPublicacao, accessToken), httpMethod);
		}
	}

	//Efetua consulta dos posts filtrados por hashtag informada
	public InstagramPublicacaoAdapter ObterHashtag(String pPaginacaoId, String pHashtag) {
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		String clientId = this.oInfo.obterInstagram_ClientId();
		int quantidadeRegistros = 30;
		String retorno = "";
		if(accessToken != null && ! accessToken.isEmpty()) {
			if (pPaginacaoId.isEmpty()) {
				retorno = this.efetuarChamadaServicoInstagram("tags/" + pHashtag + "/media/recent?access_token="
						+ accessToken + "&count=" + String.valueOf(quantidadeRegistros), "GET");
			} else {
				retorno = this.efetuarChamadaServicoInstagram("tags/" + pHashtag + "/media/recent?access_token="
						+ accessToken + "&count=" + String.valueOf(quantidadeRegistros) + "&max_id=" + pPaginacaoId, "GET");
			}
		} else {
			if (pPaginacaoId.isEmpty()) {
				retorno = this.efetuarChamadaServicoInstagram("tags/" + pHashtag + "/media/recent?client_id="
						+ clientId + "&count=" + String.valueOf(quantidadeRegistros), "GET");
			} else {
				retorno = this.efetuarChamadaServicoInstagram("tags/" + pHashtag + "/media/recent?client_id="
						+ clientId + "&count=" + String.valueOf(quantidadeRegistros) + "&max_id=" + pPaginacaoId, "GET");
			}
		}
		return InstagramPublicacao.buildAdapter(retorno, this.getContexto(), true);
	}

	//Efetua consulta se usuario logado segue o perfil
	public boolean VerificarSeguePerfil(String pIdUsuarioPublicacao) {
		// Stays false unless outgoing_status equals "follows", ignoring case; a missing token, a
		// null status or a JSON error all leave it false.
		boolean retorno = false;
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		if(accessToken != null && ! accessToken.isEmpty()) {
			String info = this.efetuarChamadaServicoInstagram(String.format("users/%s/relationship?access_token=%s",
					pIdUsuarioPublicacao, accessToken),
					"GET");
			try {
				JSONObject jsonRetorno = new JSONObject(info).getJSONObject("data");
				if(jsonRetorno != null && jsonRetorno.has("outgoing_status")
						&& ! jsonRetorno.isNull("outgoing_status"))
					retorno = jsonRetorno.getString("outgoing_status").equalsIgnoreCase("follows");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retorno;
	}

	//Efetua seguir o perfil informado
	public void SeguirPerfil(String pIdUsuarioPublicacao) {
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		String httpMethod = "POST";
		if(accessToken != null && ! accessToken.isEmpty()) {
			// Uses the overload that sends a request body, here action=follow, with the POST.
			String retorno = this.efetuarChamadaServicoInstagram(String.format("users/%s/relationship?access_token=%s",
					pIdUsuarioPublicacao, accessToken),
					httpMethod,
					"action=follow");
			Log.d("retonro - seguir", retorno);
		}
	}

	//Buscar post pelo seu short code
	public InstagramPublicacao ObterPostShortCode(String pShortCode) {
		String clientId = this.oInfo.obterInstagram_ClientId();
		String accessToken = this.oInfo.obterInstagram_TokenUsuario();
		String retorno = "";
		// Unlike the list calls, there is no empty-reply toast here; whatever comes back goes
		// straight to buildObjeto.
		if(accessToken != null && ! accessToken.isEmpty()) {
			retorno = this.efetuarChamadaServicoInstagram("media/shortcode/" + pShortCode
							+ "?access_token=" + accessToken, "GET");
		} else {
			retorno = this.efetuarChamadaServicoInstagram("media/shortcode/" + pShortCode
					+ "?client_id=" + clientId, "GET");
		}
		return InstagramPublicacao.buildObjeto(retorno, this.getContexto());
	}
}
