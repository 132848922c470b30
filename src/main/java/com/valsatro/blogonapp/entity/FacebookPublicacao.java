/*
 * Converts a feed JSON response, a root object with a "data" array and a "paging" object, into
 * FacebookPublicacao items held by a FacebookPublicacaoAdapter. buildAdapter reads each entry and
 * maps its type strings through obterTipoPost and obterTipoStatus. It rewrites created_time as
 * day.month.year and sets Curtiu by comparing the post id with a comma-separated id list read from
 * InfosAplicativoLocal. When paging.next exists, one extra item carrying only PaginacaoId is
 * appended after the posts. Parse failures are caught, so the caller always gets the adapter with
 * whatever was added before the failure.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPublicacao
{
	// Variaveis principais
	private AcaoPrincipal AcaoPrincipal;
	/**
	 * Post id from "id"; buildAdapter replaces it with an empty string for some status posts, but
	 * only after the like check has already used the real value.
	 */
	private String Id;
	private String ObjetoId;

	// Usuario
	private String UsuarioId;
	private String UsuarioNome;
	private String UsuarioFotoPerfil;

	// Tipos
	private TipoPostFacebook TipoPost;
	/**
	 * Never null after buildAdapter: a missing, null or unrecognised status_type becomes nenhum.
	 */
	private TipoStatusFacebook TipoStatus;

	// Dados
	private String Mensagem;
	private String Imagem;
	private String Link;
	private String LinkTitulo;
	private String LinkDescricao;
	private String Video;
	private TipoVideoFacebook TipoVideo;

	// Informacoes
	private String DataPublicacao;
	/**
	 * Counters keep their default 0 when the matching summary or shares object is absent or null.
	 */
	private int TotalCurtir;
	private int TotalComentario;
	private int TotalCompartilhamento;
	private int Largura;
	private int Altura;
	/**
	 * True only when the post id appears in the locally stored like list; the JSON itself is not
	 * consulted.
	 */
	private boolean Curtiu;

	// Paginacao
	private String PaginacaoId;

	// Reducao
	private double Reducao;

	public AcaoPrincipal getAcaoPrincipal()
	{
		return AcaoPrincipal;
	}

	public void setAcaoPrincipal(AcaoPrincipal pAcaoPrincipal)
	{
		AcaoPrincipal = pAcaoPrincipal;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String pId)
	{
		Id = pId;
	}

	public String getObjetoId()
	{
		return ObjetoId;
	}

	public void setObjetoId(String pObjetoId)
	{
		ObjetoId = pObjetoId;
	}

	public String getUsuarioId()
	{
		return UsuarioId;
	}

	public void setUsuarioId(String pUsuarioId)
	{
		UsuarioId = pUsuarioId;
	}

	public String getUsuarioNome()
	{
		return UsuarioNome;
	}

	public void setUsuarioNome(String pUsuarioNome)
	{
		UsuarioNome = pUsuarioNome;
	}

	public String getUsuarioFotoPerfil()
	{
		return UsuarioFotoPerfil;
	}

	public void setUsuarioFotoPerfil(String pUsuarioFotoPerfil)
	{
		UsuarioFotoPerfil = pUsuarioFotoPerfil;
	}

	public TipoPostFacebook getTipoPost()
	{
		return TipoPost;
	}

	public void setTipoPost(TipoPostFacebook pTipoPost)
	{
		TipoPost = pTipoPost;
	}

	public TipoStatusFacebook getTipoStatus()
	{
		return TipoStatus;
	}

	public void setTipoStatus(TipoStatusFacebook pTipoStatus)
	{
		TipoStatus = pTipoStatus;
	}

	public String getMensagem()
	{
		return Mensagem;
	}

	public void setMensagem(String pMensagem)
	{
		Mensagem = pMensagem;
	}

	public String getImagem()
	{
		return Imagem;
	}

	public void setImagem(String pImagem)
	{
		Imagem = pImagem;
	}

	public String getLink()
	{
		return Link;
	}

	public void setLink(String pLink)
	{
		Link = pLink;
	}

	public String getLinkTitulo()
	{
		return LinkTitulo;
	}

	public void setLinkTitulo(String pLinkTitulo)
	{
		LinkTitulo = pLinkTitulo;
	}

	public String getLinkDescricao()
	{
		return LinkDescricao;
	}

	public void setLinkDescricao(String pLinkDescricao)
	{
		LinkDescricao = pLinkDescricao;
	}

	public String getVideo()
	{
		return Video;
	}

	public void setVideo(String pVideo)
	{
		Video = pVideo;
	}

	public TipoVideoFacebook getTipoVideo()
	{
		return TipoVideo;
	}

	public void setTipoVideo(TipoVideoFacebook pTipoVideo)
	{
		TipoVideo = pTipoVideo;
	}

	public String getDataPublicacao()
	{
		return DataPublicacao;
	}

	public void setDataPublicacao(String pDataPublicacao)
	{
		DataPublicacao = pDataPublicacao;
	}

	public int getTotalCurtir()
	{
		return TotalCurtir;
	}

	public void setTotalCurtir(int pTotalCurtir)
	{
		TotalCurtir = pTotalCurtir;
	}

	public int getTotalComentario()
	{
		return TotalComentario;
	}

	public void setTotalComentario(int pTotalComentario)
	{
		TotalComentario = pTotalComentario;
	}

	public int getTotalCompartilhamento()
	{
		return TotalCompartilhamento;
	}

	public void setTotalCompartilhamento(int pTotalCompartilhamento)
	{
		TotalCompartilhamento = pTotalCompartilhamento;
	}

	public int getLargura()
	{
		return Largura;
	}

	public void setLargura(int pLargura)
	{
		Largura = pLargura;
	}

	public int getAltura()
	{
		return Altura;
	}

	public void setAltura(int pAltura)
	{
		Altura = pAltura;
	}

	public boolean isCurtiu()
	{
		return Curtiu;
	}

	public void setCurtiu(boolean pCurtiu)
	{
		Curtiu = pCurtiu;
	}

	public String getPaginacaoId()
	{
		return PaginacaoId;
	}

	public void setPaginacaoId(String pPaginacaoId)
	{
		PaginacaoId = pPaginacaoId;
	}

	public double getReducao()
	{
		return Reducao;
	}

	public void setReducao(double pReducao)
	{
		Reducao = pReducao;
	}

	/**
	 * Builds the adapter from the raw response text; pIdPaginaFacebook is only passed to the
	 * adapter constructor. On any JSONException or ParseException it returns the adapter as filled
	 * so far, which may be empty.
	 */
	public static FacebookPublicacaoAdapter buildAdapter(String pJsonArray, Context pContext, String pIdPaginaFacebook)
	{
		FacebookPublicacaoAdapter oRetorno = new FacebookPublicacaoAdapter(pContext, pIdPaginaFacebook);
		try
		{
			// Stays null when the stored list is null or empty, which turns the like check below
			// into a no-op so every Curtiu stays false.
			String[] likesArray = null;
			
			InfosAplicativoLocal oInfos = new InfosAplicativoLocal(pContext);
			String likes = oInfos.obterFacebook_Likes();
			if (likes != null)
			{
				if (!likes.isEmpty())
					likesArray = likes.split(",");
			}
			
			// The root must be an object with a "data" array; otherwise the exception fires before
			// any item is added and an empty adapter is returned.
			JSONArray jsonArray = new JSONObject(pJsonArray).getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				FacebookPublicacao oObjeto = new FacebookPublicacao();

				// "id", "type" and "created_time" are read without a has check, so an entry
				// missing any of them throws, ends the loop, keeps only earlier entries and also
				// skips the paging item.
				oObjeto.setId(jsonObjeto.getString("id"));
				oObjeto.setTipoPost(obterTipoPost(jsonObjeto.getString("type")));
				if (jsonObjeto.has("object_id"))
					if (!jsonObjeto.isNull("object_id"))
						oObjeto.setObjetoId(jsonObjeto.getString("object_id"));

				if (jsonObjeto.has("from"))
				{
					if (!jsonObjeto.isNull("from"))
					{
						oObjeto.setUsuarioId(jsonObjeto.getJSONObject("from").getString("id"));
						oObjeto.setUsuarioNome(jsonObjeto.getJSONObject("from").getString("name"));
						// The profile picture address is built by formatting the
						// facebook_image_url string resource with the user id.
						oObjeto.setUsuarioFotoPerfil(String.format(pContext.getString(R.string.facebook_image_url), oObjeto.getUsuarioId()));
					}
				}

				if (jsonObjeto.has("status_type") && !jsonObjeto.isNull("status_type"))
					oObjeto.setTipoStatus(obterTipoStatus(jsonObjeto.getString("status_type")));
				else
					oObjeto.setTipoStatus(TipoStatusFacebook.nenhum);

				// "message" wins over "caption"; with neither present, Mensagem stays null.
				if (jsonObjeto.has("message") && !jsonObjeto.isNull("message"))
					oObjeto.setMensagem(jsonObjeto.getString("message"));
				else if (jsonObjeto.has("caption") && !jsonObjeto.isNull("caption"))
					oObjeto.setMensagem(jsonObjeto.getString("caption"));

				if (jsonObjeto.has("picture"))
					if (!jsonObjeto.isNull("picture"))
						oObjeto.setImagem(jsonObjeto.getString("picture"));

				if (jsonObjeto.has("link"))
					if (!jsonObjeto.isNull("link"))
						oObjeto.setLink(jsonObjeto.getString("link"));

				if (jsonObjeto.has("name"))
					if (!jsonObjeto.isNull("name"))
						oObjeto.setLinkTitulo(jsonObjeto.getString("name"));

				if (jsonObjeto.has("description"))
					if (!jsonObjeto.isNull("description"))
						oObjeto.setLinkDescricao(jsonObjeto.getString("description"));

				if (jsonObjeto.has("source"))
					if (!jsonObjeto.isNull("source"))
						oObjeto.setVideo(jsonObjeto.getString("source"));

				if (jsonObjeto.has("likes"))
				{
					if (!jsonObjeto.isNull("likes"))
					{
						JSONObject itemLikes = jsonObjeto.getJSONObject("likes");
						// The like total comes from likes.summary.total_count; a likes object
						// without summary leaves the count at 0.
						if (itemLikes.has("summary"))
							if (!itemLikes.isNull("summary"))
								oObjeto.setTotalCurtir(itemLikes.getJSONObject("summary").getInt("total_count"));
					}
				}

				if (jsonObjeto.has("comments"))
				{
					if (!jsonObjeto.isNull("comments"))
					{
						JSONObject itemComments = jsonObjeto.getJSONObject("comments");
						if (itemComments.has("summary"))
							if (!itemComments.isNull("summary"))
								oObjeto.setTotalComentario(itemComments.getJSONObject("summary").getInt("total_count"));
					}
				}

				// Shares use a plain "count" field rather than a summary object, unlike likes and
				// comments.
				if (jsonObjeto.has("shares"))
					if (!jsonObjeto.isNull("shares"))
						oObjeto.setTotalCompartilhamento(jsonObjeto.getJSONObject("shares").getInt("count"));

				oObjeto.setDataPublicacao(jsonObjeto.getString("created_time"));
				// The offset inside the string fixes the instant, while the output format uses the
				// device's default zone, so the printed day follows the device. A post created
				// shortly after midnight at +0000 prints the previous day on a device west of UTC.
				DateFormat formatoDataFacebook = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
				formatoDataFacebook.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date dataFormatada = formatoDataFacebook.parse(oObjeto.getDataPublicacao());
				oObjeto.setDataPublicacao(new SimpleDateFormat("dd.MM.yyyy").format(dataFormatada));
				
				oObjeto.setCurtiu(false);
				
				if (likesArray != null)
				{
					if (likesArray.length > 0)
					{
						// Exact, case-sensitive match that stops at the first hit; with a stored
						// list "111,222" and post id "222" the split gives two ids and Curtiu
						// becomes true.
						for (int j = 0; j < likesArray.length; j++)
						{
							if (oObjeto.getId().equals(likesArray[j]))
							{
								oObjeto.setCurtiu(true);
								break;
							}
						}
					}
				}

				// Status posts whose status is one of the six listed types, including nenhum, get
				// an empty Id. This runs after the like check, so Curtiu still reflects the real
				// id.
				if (oObjeto.getTipoPost() == TipoPostFacebook.status)
					if (oObjeto.getTipoStatus() == TipoStatusFacebook.app_created_story || oObjeto.getTipoStatus() == TipoStatusFacebook.approved_friend || oObjeto.getTipoStatus() == TipoStatusFacebook.created_event || oObjeto.getTipoStatus() == TipoStatusFacebook.created_group || oObjeto.getTipoStatus() == TipoStatusFacebook.tagged_in_photo || oObjeto.getTipoStatus() == TipoStatusFacebook.nenhum)
						oObjeto.setId("");

				oRetorno.add(oObjeto);
			}

			// Parses the whole string a second time. A response without "paging" throws here; the
			// posts already added stay, but no paging item is appended.
			JSONObject paginacao = new JSONObject(pJsonArray).getJSONObject("paging");
			if (paginacao != null)
			{
				if (paginacao.has("next"))
				{
					if (!paginacao.isNull("next"))
					{
						// Paging item: only PaginacaoId is set, so its other fields are null, 0 or
						// false. It is always the last element of the adapter.
						FacebookPublicacao oObjeto = new FacebookPublicacao();
						oObjeto.setPaginacaoId(paginacao.getString("next"));
						oRetorno.add(oObjeto);
					}
				}
			}
		}
		catch (JSONException e)
		{
			// Errors are only printed, so a caller cannot tell a failed parse from a short feed.
			e.printStackTrace();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return oRetorno;
	}

	/**
	 * Case-insensitive. Any value other than link, status or photo, for example "event", maps to
	 * video.
	 */
	private static TipoPostFacebook obterTipoPost(String pTipo)
	{
		TipoPostFacebook oRetorno = TipoPostFacebook.link;
		if (pTipo.equalsIgnoreCase("link"))
			oRetorno = TipoPostFacebook.link;
		else if (pTipo.equalsIgnoreCase("status"))
			oRetorno = TipoPostFacebook.status;
		else if (pTipo.equalsIgnoreCase("photo"))
			oRetorno = TipoPostFacebook.photo;
		else
			oRetorno = TipoPostFacebook.video;
		return oRetorno;
	}

	/**
	 * Case-insensitive. An unknown value maps to nenhum, which buildAdapter then treats the same
	 * as a missing status.
	 */
	private static TipoStatusFacebook obterTipoStatus(String pStatus)
	{
		TipoStatusFacebook oRetorno = TipoStatusFacebook.nenhum;
		if (pStatus.equalsIgnoreCase("added_photos"))
			oRetorno = TipoStatusFacebook.added_photos;
		else if (pStatus.equalsIgnoreCase("added_video"))
			oRetorno = TipoStatusFacebook.added_video;
		else if (pStatus.equalsIgnoreCase("app_created_story"))
			oRetorno = TipoStatusFacebook.app_created_story;
		else if (pStatus.equalsIgnoreCase("approved_friend"))
			oRetorno = TipoStatusFacebook.approved_friend;
		else if (pStatus.equalsIgnoreCase("created_event"))
			oRetorno = TipoStatusFacebook.created_event;
		else if (pStatus.equalsIgnoreCase("created_group"))
			oRetorno = TipoStatusFacebook.created_group;
		else if (pStatus.equalsIgnoreCase("created_note"))
			oRetorno = TipoStatusFacebook.created_note;
		else if (pStatus.equalsIgnoreCase("mobile_status_update"))
			oRetorno = TipoStatusFacebook.mobile_status_update;
		else if (pStatus.equalsIgnoreCase("published_story"))
			oRetorno = TipoStatusFacebook.published_story;
		else if (pStatus.equalsIgnoreCase("shared_story"))
			oRetorno = TipoStatusFacebook.shared_story;
		else if (pStatus.equalsIgnoreCase("tagged_in_photo"))
			oRetorno = TipoStatusFacebook.tagged_in_photo;
		else if (pStatus.equalsIgnoreCase("wall_post"))
			oRetorno = TipoStatusFacebook.wall_post;
		else
			oRetorno = TipoStatusFacebook.nenhum;
		return oRetorno;
	}
}
