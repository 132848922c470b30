/*
 * Loads a Facebook page's posts, a post's comments and the page summary from the Graph API, and
 * sizes each result for the current screen width. The listing methods request either a first page
 * built from an id or a pagination address from a previous response. They parse the reply into an
 * adapter and then walk the items: photos get width, height and source from a second request on
 * their object id, and other images are unwrapped from a "url" query parameter. Each handled image
 * then gets a reduction factor. The error toast casts the context to Activity and is posted
 * through runOnUiThread, so it reaches the UI thread even when these calls run on a worker thread.
 */
package com.valsatro.blogonapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.valsatro.blogonapp.entity.AcaoPrincipal;
import com.valsatro.blogonapp.entity.Comentario;
import com.valsatro.blogonapp.entity.ComentarioAdapter;
import com.valsatro.blogonapp.entity.FacebookPublicacao;
import com.valsatro.blogonapp.entity.FacebookPublicacaoAdapter;
import com.valsatro.blogonapp.entity.TipoPostFacebook;
import com.valsatro.blogonapp.entity.TipoVideoFacebook;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.ImagemHelper;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyFacebook extends Proxy {
	//Objeto que guarda dados de conexao focados no Facebook
	private InfosAplicativoLocal oInfo;
	//Id da pagina em que o aplicativo vai considerar como principal para as publicacoes ou comentarios
	private String idPaginaFacebook;
	//Largura da tela para referencia no redimensionamento de imagens
	private int _larguraTela = 0;

	//Construtor da classe
	public ProxyFacebook(Context pContexto, int pLarguraTela, String pIdPaginaFacebook) {
		super(pContexto);
		// Target width in pixels for every reduction factor and for the YouTube box size.
		this._larguraTela = pLarguraTela;
		this.idPaginaFacebook = pIdPaginaFacebook;
		this.oInfo = new InfosAplicativoLocal(pContexto);
	}

	//Efetua consulta dos posts na API da pagina informada
	public FacebookPublicacaoAdapter ObterListaPosts(String pPaginacaoId, boolean pTodosItens) {
		// Five posts per page for a full listing; a single post when pTodosItens is false.
		int quantidadeRegistros = 5;
		if(!pTodosItens)
			quantidadeRegistros = 1;

		String retorno = "";
		String tokenEncode = "";
		try {
			// The token is URL-encoded so reserved characters in it do not break the query string;
			// if encoding fails, tokenEncode stays empty and the request goes out with an empty
			// token.
			tokenEncode = URLEncoder.encode(this.oInfo.obterFacebook_ApiToken(), "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An empty pagination id means the first page. The limit(1).summary(true) fields bring
		// back comment and like totals without the full lists.
		if(pPaginacaoId.isEmpty()) {
			retorno = this.efetuarChamadaServicoFacebook(
				this.idPaginaFacebook + "/posts?include_hidden=false&fields=id,from,type,status_type,message,caption,name,description,picture,link,source,icon,object_id,created_time,comments.limit(1).summary(true),likes.limit(1).summary(true),shares&access_token=" +
					tokenEncode + "&limit=" + String.valueOf(quantidadeRegistros),
				false,
				"GET"
			);
		} else {
			// The pagination address carries the raw token, so replace swaps in the encoded form;
			// the helper's boolean is true only in this pagination form.
			retorno = this.efetuarChamadaServicoFacebook(
					pPaginacaoId.replace(this.oInfo.obterFacebook_ApiToken(), tokenEncode),
				true,
				"GET"
			);
		}
		// An empty or null reply only triggers the toast; parsing still runs on that value, and
		// buildAdapter decides what it yields.
		if(retorno == null || retorno.length() == 0) {
			((Activity)this.getContexto()).runOnUiThread(new Runnable() {
				public void run() {
					ComumHelper.ExibirMensagemRapida(ProxyFacebook.this.getContexto(),
							ProxyFacebook.this.getContexto().getString(R.string.Msg_Erro), 1);
				};
			});
		}
		FacebookPublicacaoAdapter colecaoRetorno = FacebookPublicacao.buildAdapter(
			retorno,
			this.getContexto(),
			this.idPaginaFacebook
		);
		//Efetua carregamento dados das imagens
		if(colecaoRetorno != null && colecaoRetorno.getCount() > 0) {
			for (int i = 0; i < colecaoRetorno.getCount(); i++) {
				FacebookPublicacao oObjeto = colecaoRetorno.getItem(i);
				// Photos first fetch their real size and source, then get a reduction factor with
				// unwrapping off, so the fetched source is used as stored.
				if(oObjeto.getTipoPost() == TipoPostFacebook.photo) {
					ObterLarguraAlturaObjeto(oObjeto);
					this.tratarImagem(oObjeto, false);
				} else if(oObjeto.getTipoPost() == TipoPostFacebook.video) {
					// For YouTube, the id is the last path segment with any query removed, e.g.
					// ".../embed/abc123?autoplay=1" gives "abc123".
					if(oObjeto.getVideo().indexOf("youtube") > -1) {
						oObjeto.setTipoVideo(TipoVideoFacebook.youtube);
						//Extrair o id do video a partir da url
						String[] videoUrl = oObjeto.getVideo().split("/");
						if(videoUrl != null && videoUrl.length > 0) {
							String idVideo = videoUrl[videoUrl.length - 1];
							String[] idVideoLista = idVideo.split("\\?");
							if(idVideo != null && idVideo.length() > 1)
								oObjeto.setVideo(idVideoLista[0]);
							else
								oObjeto.setVideo(idVideo);
						}
						//Aplicar a logica: 100/310 = ?/LarguraTela;
						double porcetagemLarguraEquivalente = (this._larguraTela * 100.0 / 310.0) / 100.0;
						// Scales a 310x177 box to the screen width: with a 620-pixel screen the
						// factor is 2.0, so width becomes 620 and height 354.
						oObjeto.setLargura(this._larguraTela);
						oObjeto.setAltura((int) (177 * porcetagemLarguraEquivalente));
						//Sobrescrever dados no objeto inicial
						double porcentagemReducao = (this._larguraTela * 100.0 / (double)oObjeto.getLargura()) / 100.0;
						oObjeto.setLargura((int)(oObjeto.getLargura() * porcentagemReducao));
						oObjeto.setAltura((int)(oObjeto.getAltura() * porcentagemReducao));
					} else {
						// Non-YouTube videos and links both go through URL unwrapping, since their
						// image may be a wrapped address.
						oObjeto.setTipoVideo(TipoVideoFacebook.outros);
						this.tratarImagem(oObjeto, true);
					}
				} else if(oObjeto.getTipoPost() == TipoPostFacebook.link) {
					this.tratarImagem(oObjeto, true);
				}
			}
			return colecaoRetorno;
		}
		return colecaoRetorno;
	}

	//Efetuar consulta dos comentarios no post informado
	public ComentarioAdapter ObterComentarios(String pId, String pPaginacaoId) {
		String retorno = "";
		// Twenty comments per page.
		int quantidadeRegistros = 20;
		String tokenEncode = "";
		try {
			tokenEncode = URLEncoder.encode(this.oInfo.obterFacebook_ApiToken(), "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The first page is built from the post id; later pages reuse the returned address with
		// the encoded token swapped in, as for posts.
		if(pPaginacaoId.isEmpty()) {
			retorno = this.efetuarChamadaServicoFacebook(
					pId + "/comments?fields=id,from,message,can_comment,comment_count,created_time,like_count,user_likes,attachment&access_token=" +
							tokenEncode + "&limit=" + String.valueOf(quantidadeRegistros),
					false,
					"GET"
			);
		} else {
			retorno = this.efetuarChamadaServicoFacebook(
					pPaginacaoId.replace(this.oInfo.obterFacebook_ApiToken(), tokenEncode),
					true,
					"GET"
			);
		}
		ComentarioAdapter colecaoRetorno = Comentario.buildAdapterFacebook(retorno, this.getContexto());

		//Efetua carregamento dados das imagens
		if(colecaoRetorno != null && colecaoRetorno.getCount() > 0) {
			for (int i = 0; i < colecaoRetorno.getCount(); i++) {
				Comentario oObjeto = colecaoRetorno.getItem(i);
				// Only photo comments get size data. Unlike posts, unwrapping is on here even
				// after the source was fetched.
				if(oObjeto.getTipoPost() == TipoPostFacebook.photo) {
					this.ObterLarguraAlturaComentario(oObjeto);
					this.tratarImagemComentario(oObjeto, true);
				}
			}
			return colecaoRetorno;
		}
		return colecaoRetorno;
	}

	//Ler url retornada pelo facebook e identifica a url final da propria imagem
	private void tratarImagem(FacebookPublicacao pObjeto, boolean procurarUrl) {
		// Items without an image are left untouched, including their reduction factor.
		if(pObjeto.getImagem() != null && ! pObjeto.getImagem().isEmpty()) {
			if(procurarUrl) {
				String[] imagemArray = pObjeto.getImagem().split("\\?");
				Log.d("Split", "?");
				if (imagemArray != null && imagemArray.length > 1) {
					String[] queryStrings = imagemArray[1].split("&");
					Log.d("Split", "&");
					for (String s : queryStrings) {
						String[] queryValor = s.split("=");
						Log.d("Split", "=");
						if (queryValor != null && queryValor.length > 1
								&& queryValor[0].equalsIgnoreCase("url")) {
							Log.d("ImageUrl", URLDecoder.decode(queryValor[1]));
							pObjeto.setImagem(URLDecoder.decode(queryValor[1]));
							break;
						}
					}
				}
			}
			//Para todos os casos que numero de largura ou altura nao foi encontrado
			if(pObjeto.getLargura() == 0 || pObjeto.getAltura() == 0) {
				// Downloads the whole bitmap just to read its size, only when a dimension is still
				// 0; a failed download leaves both values as they were.
				Bitmap imagemTemp = ImagemHelper.efetuarDownloadImagem(pObjeto.getImagem());
				if (imagemTemp != null) {
					pObjeto.setAltura(imagemTemp.getHeight());
					pObjeto.setLargura(imagemTemp.getWidth());
				}
			}
			//Aplicar a logica: 100/LarguraImagem = ?/LarguraTela;
			double porcentagemReducao = (this._larguraTela * 100.0 / (double)pObjeto.getLargura());
			Log.d("LarguraTela", String.valueOf(this._larguraTela));
			Log.d("LarguraImagem", String.valueOf((double)pObjeto.getLargura()));
			Log.d("Reducao1", String.valueOf(porcentagemReducao));
			// The factor is screen width over image width: a 720 screen and a 1080 image give
			// 66.67 and then 0.6667; images narrower than the screen get a factor above 1.
			porcentagemReducao = porcentagemReducao / 100.0;
			Log.d("Reducao2", String.valueOf(porcentagemReducao));
			pObjeto.setReducao(porcentagemReducao);
		}
	}

	/**
	 * Makes one extra request per photo on its object id. It overwrites width, height and image
	 * only with positive or non-empty values, so absent fields keep earlier values; JSON errors
	 * are logged and ignored.
	 */
	public void ObterLarguraAlturaObjeto(FacebookPublicacao pObjeto) {
		String tokenEncode = "";
		try {
			tokenEncode = URLEncoder.encode(this.oInfo.obterFacebook_ApiToken(), "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//Buscar objeto da imagem para obter largura e altura da foto
		if(pObjeto.getObjetoId() != null && pObjeto.getObjetoId().length() > 0) {
			String retorno = this.efetuarChamadaServicoFacebook(
				pObjeto.getObjetoId() + "?access_token=" + tokenEncode,
				false,
				"GET"
			);
			if(retorno != null && retorno.length() > 0) {
				try {
					JSONObject jsonObjeto = new JSONObject(retorno);
					if(jsonObjeto.has("width") && jsonObjeto.getInt("width") > 0)
						pObjeto.setLargura(jsonObjeto.getInt("width"));
					if(jsonObjeto.has("height") && jsonObjeto.getInt("height") > 0)
						pObjeto.setAltura(jsonObjeto.getInt("height"));
					if(jsonObjeto.has("source") && ! jsonObjeto.getString("source").isEmpty())
						pObjeto.setImagem(jsonObjeto.getString("source"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same lookup as ObterLarguraAlturaObjeto, applied to a comment's attachment object.
	 */
	public void ObterLarguraAlturaComentario(Comentario pObjeto) {
		String tokenEncode = "";
		try {
			tokenEncode = URLEncoder.encode(this.oInfo.obterFacebook_ApiToken(), "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//Buscar objeto da imagem para obter largura e altura da foto
		if(pObjeto.getObjetoId() != null && pObjeto.getObjetoId().length() > 0) {
			String retorno = this.efetuarChamadaServicoFacebook(
					pObjeto.getObjetoId() + "?access_token=" + tokenEncode,
					false,
					"GET"
			);
			if(retorno != null && retorno.length() > 0) {
				try {
					JSONObject jsonObjeto = new JSONObject(retorno);
					if(jsonObjeto.has("width") && jsonObjeto.getInt("width") > 0)
						pObjeto.setLargura(jsonObjeto.getInt("width"));
					if(jsonObjeto.has("height") && jsonObjeto.getInt("height") > 0)
						pObjeto.setAltura(jsonObjeto.getInt("height"));
					if(jsonObjeto.has("source") && ! jsonObjeto.getString("source").isEmpty())
						pObjeto.setImagem(jsonObjeto.getString("source"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//Ler url retornada pelo facebook e identifica a url final da propria imagem
	private void tratarImagemComentario(Comentario pObjeto, boolean procurarUrl) {
		// Same unwrapping, download-if-unsized and reduction steps as tratarImagem, writing onto a
		// Comentario.
		if(pObjeto.getImagem() != null && ! pObjeto.getImagem().isEmpty()) {
			if(procurarUrl) {
				String[] imagemArray = pObjeto.getImagem().split("\\?");
				Log.d("Split", "?");
				if (imagemArray != null && imagemArray.length > 1) {
					String[] queryStrings = imagemArray[1].split("&");
					Log.d("Split", "&");
					for (String s : queryStrings) {
						String[] queryValor = s.split("=");
						Log.d("Split", "=");
						if (queryValor != null && queryValor.length > 1
								&& queryValor[0].equalsIgnoreCase("url")) {
							Log.d("ImageUrl", URLDecoder.decode(queryValor[1]));
							pObjeto.setImagem(URLDecoder.decode(queryValor[1]));
							break;
						}
					}
				}
			}
			//Para todos os casos que numero de largura ou altura nao foi encontrado
			if(pObjeto.getLargura() == 0 || pObjeto.getAltura() == 0) {
				Bitmap imagemTemp = ImagemHelper.efetuarDownloadImagem(pObjeto.getImagem());
				if (imagemTemp != null) {
					pObjeto.setAltura(imagemTemp.getHeight());
					pObjeto.setLargura(imagemTemp.getWidth());
				}
			}
			//Aplicar a logica: 100/LarguraImagem = ?/LarguraTela;
			double porcentagemReducao = (_larguraTela * 100.0 / (double)pObjeto.getLargura());
			Log.d("LarguraTela", String.valueOf(_larguraTela));
			Log.d("LarguraImagem", String.valueOf((double)pObjeto.getLargura()));
			Log.d("Reducao1", String.valueOf(porcentagemReducao));
			porcentagemReducao = porcentagemReducao / 100.0;
			Log.d("Reducao2", String.valueOf(porcentagemReducao));
			pObjeto.setReducao(porcentagemReducao);
		}
	}

	/**
	 * Builds the page header: id, name and the likes count followed by the localized "Curtidas"
	 * label.
	 */
	public AcaoPrincipal  ObterPagina() {
		AcaoPrincipal oRetorno = null;
		String tokenEncode = "";
		try {
			tokenEncode = URLEncoder.encode(this.oInfo.obterFacebook_ApiToken(), "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Calls the Graph address of facebook_api_url through the generic service call, not
		// through the Facebook helper used elsewhere.
		String retorno = this.efetuarChamadaServico(
				String.format(this.getContexto().getString(R.string.facebook_api_url) + "/%s?access_token=%s",
						this.idPaginaFacebook, tokenEncode),
				"GET");

		// The object is created before parsing, so a JSON failure still returns a non-null result.
		// If "likes" is missing, id and name are set but the count is not.
		oRetorno = new AcaoPrincipal();
		try {
			JSONObject jsonObjeto = new JSONObject(retorno);
			oRetorno.setId(this.idPaginaFacebook);
			oRetorno.setNome(jsonObjeto.getString("name"));
			oRetorno.setQuantidade(jsonObjeto.getString("likes") + " "
					+ this.getContexto().getString(R.string.Curtidas));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRetorno;
	}
}
