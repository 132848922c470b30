/*
 * Turns Facebook comment replies and YouTube feed replies into ComentarioAdapter rows of
 * Comentario objects, added in input order. Both builders read user, message and a date
 * reformatted as dd.MM.yyyy. The Facebook builder also fills like and reply counts, marks entries
 * whose id is in the locally stored list of liked ids, and reads attachment type, target and image
 * size. When the reply points to a next page, an extra Comentario holding only PaginacaoId is
 * added last. A parse error stops the loop, keeps the rows already added and skips that page
 * marker.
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

public class Comentario {
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	
	public String getUsuarioId() {
		return this.UsuarioId;
	}
	public void setUsuarioId(String usuarioId) {
		this.UsuarioId = usuarioId;
	}
	
	public String getUsuarioNome() {
		return UsuarioNome;
	}
	public void setUsuarioNome(String usuarioNome) {
		this.UsuarioNome = usuarioNome;
	}
	
	public String getUsuarioFotoPerfil() {
		return UsuarioFotoPerfil;
	}
	public void setUsuarioFotoPerfil(String usuarioFotoPerfil) {
		this.UsuarioFotoPerfil = usuarioFotoPerfil;
	}
	
	public String getDataPublicacao() {
		return DataPublicacao;
	}
	public void setDataPublicacao(String dataPublicacao) {
		this.DataPublicacao = dataPublicacao;
	}
	
	public String getMensagem() {
		return Mensagem;
	}
	public void setMensagem(String mensagem) {
		this.Mensagem = mensagem;
	}
	
	public int getTotalCurtir() {
		return TotalCurtir;
	}
	public void setTotalCurtir(int totalCurtir) {
		this.TotalCurtir = totalCurtir;
	}
	
	public int getTotalRespostas() {
		return this.TotalRespostas;
	}
	public void setTotalRespostas(int totalRespostas){
		this.TotalRespostas = totalRespostas;
	}
	
	public boolean isCurtiu() {
		return this.Curtiu;
	}
	public void setCurtiu(boolean curtiu) {
		this.Curtiu = curtiu;
	}
	
	public TipoPostFacebook getTipoPost() {
		return TipoPost;
	}
	public void setTipoPost(TipoPostFacebook tipoPost) {
		TipoPost = tipoPost;
	}
	
	public String getImagem() {
		return Imagem;
	}
	public void setImagem(String imagem) {
		this.Imagem = imagem;
	}
	
	public int getLargura() {
		return Largura;
	}
	public void setLargura(int largura) {
		this.Largura = largura;
	}
	
	public int getAltura() {
		return Altura;
	}
	public void setAltura(int altura) {
		this.Altura = altura;
	}
	
	public String getObjetoId() {
		return ObjetoId;
	}
	public void setObjetoId(String objetoId) {
		this.ObjetoId = objetoId;
	}
	
	public String getPaginacaoId() {
		return this.PaginacaoId;
	}
	public void setPaginacaoId(String paginacaoId) {
		this.PaginacaoId = paginacaoId;
	}
	
	public double getReducao() {
		return this.Reducao;
	}
	public void setReducao(double reducao) {
		this.Reducao = reducao;
	}
	
	/**
	 * Expects a JSON object with a "data" array and a "paging" object. Never returns null: on a
	 * JSON or date error, the adapter is returned with the rows built so far.
	 */
	public static ComentarioAdapter buildAdapterFacebook(String pJsonArray, Context pContext) {			
		
		ComentarioAdapter oRetorno = new ComentarioAdapter(pContext);
		
		try {
			
			//Obtem as Curtidas
			String[] likesArray = null;
			// Liked ids are stored as one comma-separated string, and each part is compared
			// exactly with a comment id. For example, "a,b" marks comments "a" and "b", but " b"
			// with a space would not match "b".
			String likes = new InfosAplicativoLocal(pContext).obterFacebook_Likes();
			if(likes != null && !likes.isEmpty()) {
				
				likesArray = likes.split(",");
			}
			
			JSONArray jsonArray = new JSONObject(pJsonArray).getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
								
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				Comentario oObjeto = new Comentario();
				// id, created_time, like_count and comment_count are required. A missing one
				// throws and ends the loop at this entry.
				oObjeto.setId(jsonObjeto.getString("id"));
							
				//Usuario
				if(jsonObjeto.has("from") && !jsonObjeto.isNull("from")) {
				
					oObjeto.setUsuarioId(jsonObjeto.getJSONObject("from").getString("id"));
					oObjeto.setUsuarioNome(jsonObjeto.getJSONObject("from").getString("name"));
					// The photo URL is the facebook_image_url string resource with the user id put
					// into its format placeholder. It is set only when "from" is present.
					oObjeto.setUsuarioFotoPerfil(String.format(pContext.getString(R.string.facebook_image_url), oObjeto.getUsuarioId()));
				}
				
				//Data
				oObjeto.setDataPublicacao(jsonObjeto.getString("created_time"));
				DateFormat formatoDataFacebook = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");					
				formatoDataFacebook.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date dataFormatada = formatoDataFacebook.parse(oObjeto.getDataPublicacao());
				// This formatter uses the device's default time zone. Near midnight, the shown day
				// can therefore differ from the day in the UTC timestamp.
				DateFormat formatoDataAplicativo = new SimpleDateFormat("dd.MM.yyyy");
				oObjeto.setDataPublicacao(formatoDataAplicativo.format(dataFormatada));
				
				//Mensagem
				if(jsonObjeto.has("message") && !jsonObjeto.isNull("message")) {
				
					oObjeto.setMensagem(jsonObjeto.getString("message"));
				}
				
				oObjeto.setTotalCurtir(jsonObjeto.getInt("like_count"));
				oObjeto.setTotalRespostas(jsonObjeto.getInt("comment_count"));
				// Starts false and turns true at the first stored liked id that equals this
				// comment's id.
				oObjeto.setCurtiu(false);
				
				//Verifica se curtiu o post
				if(likesArray != null && likesArray.length > 0) {
					
					for (int j = 0; j < likesArray.length; j++) {
						if(oObjeto.getId().equals(likesArray[j])) {
							oObjeto.setCurtiu(true);
							break;
						}
					}
				}
				
				// Comments without an attachment stay status. An attachment replaces this with the
				// type from obterTipoPost.
				oObjeto.setTipoPost(TipoPostFacebook.status);
				
				//Anexos
				if(jsonObjeto.has("attachment") && !jsonObjeto.isNull("attachment")) {
				
					JSONObject itemAnexo = jsonObjeto.getJSONObject("attachment");
					oObjeto.setTipoPost(obterTipoPost(itemAnexo.getString("type")));
					
					//Objeto Id
					if(itemAnexo.has("target") && !itemAnexo.isNull("target")) {
					
						oObjeto.setObjetoId(itemAnexo.getJSONObject("target").getString("id"));
					}
					
					//Imagem
					if(oObjeto.getObjetoId() == null || oObjeto.getObjetoId().isEmpty()) {
					
						// The attachment URL is used as the image only when no target id was
						// found, so a target id takes precedence over the image.
						oObjeto.setImagem(itemAnexo.getString("url"));
					}
					
					//Tamanho da imagem
					if(itemAnexo.has("media") && !itemAnexo.isNull("media")) {
					
						// Width and height are read only when media is present. In that case
						// media.image with both keys is required, or the loop ends here.
						JSONObject itemInfoImagem = itemAnexo.getJSONObject("media").getJSONObject("image");
						if(itemInfoImagem != null) {
							
							oObjeto.setLargura(itemInfoImagem.getInt("width"));
							oObjeto.setAltura(itemInfoImagem.getInt("height"));
						}
					}
				}
				
				oRetorno.add(oObjeto);
			}
			
			// The reply is parsed a second time here. A missing "paging" key throws, which leaves
			// the comments added but no page marker.
			JSONObject paginacao = new JSONObject(pJsonArray).getJSONObject("paging");
			if(paginacao != null && paginacao.has("next") && !paginacao.isNull("next")) {
			
				// Page marker row: every field except PaginacaoId keeps its default. Real comments
				// built here never set PaginacaoId, so a non-null value tells the marker apart.
				Comentario oObjeto = new Comentario();
				oObjeto.setPaginacaoId(paginacao.getString("next"));
				oRetorno.add(oObjeto);
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return oRetorno;
	}
	
	/**
	 * Maps the attachment type case-insensitively: "Link" gives link, "status" gives status,
	 * "PHOTO" gives photo, and any other text, such as "video" or "event", gives video.
	 */
	private static TipoPostFacebook obterTipoPost(String pTipo) {
		
		TipoPostFacebook oRetorno = TipoPostFacebook.video;
		if(pTipo.equalsIgnoreCase("link")) {
			
			oRetorno = TipoPostFacebook.link;
		} else if(pTipo.equalsIgnoreCase("status")) {
			
			oRetorno = TipoPostFacebook.status;
		} else if(pTipo.equalsIgnoreCase("photo")) {
			
			oRetorno = TipoPostFacebook.photo;
		}
		
		return oRetorno;
	}
	
	/**
	 * Expects a feed object whose values sit under "$t" keys. A missing "entry" or "link" is
	 * allowed and just yields no comments or no page marker. UsuarioFotoPerfil, counts and
	 * attachment fields are never set by this builder.
	 */
	public static ComentarioAdapter buildAdapterYoutube(String pJsonArray, Context pContext) {			
		
		ComentarioAdapter oRetorno = new ComentarioAdapter(pContext);
		
		try {
			
			JSONObject jsonFeed = new JSONObject(pJsonArray).getJSONObject("feed");
			if(jsonFeed != null) {
								
				if(jsonFeed.has("entry") && !jsonFeed.isNull("entry")) {
				
					JSONArray jsonArray = jsonFeed.getJSONArray("entry");
					for (int i = 0; i < jsonArray.length(); i++) {
								
						JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
						Comentario oObjeto = new Comentario();
						oObjeto.setId(jsonObjeto.getJSONObject("id").getString("$t"));
						
						//Usuario			
						if(jsonObjeto.has("author") && !jsonObjeto.isNull("author")) {
													
							// The yt$googlePlusUserId value is read from the entry itself, not
							// from the author object, and only when the entry has an author.
							if(jsonObjeto.has("yt$googlePlusUserId") && !jsonObjeto.isNull("yt$googlePlusUserId")) {
							
								oObjeto.setUsuarioId(jsonObjeto.getJSONObject("yt$googlePlusUserId").getString("$t"));
							}
							
							// Only the first author's name is used.
							oObjeto.setUsuarioNome(((JSONObject) jsonObjeto.getJSONArray("author").get(0)).getJSONObject("name").getString("$t"));
						}
						
						//Data
						oObjeto.setDataPublicacao(jsonObjeto.getJSONObject("published").getString("$t"));
						// The pattern has no zone field, so the time is read as UTC. parse stops
						// after the milliseconds, so any trailing text such as a zone letter is
						// not checked.
						DateFormat formatoDataGoogle = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");					
						formatoDataGoogle.setTimeZone(TimeZone.getTimeZone("UTC"));
						Date dataFormatada = formatoDataGoogle.parse(oObjeto.getDataPublicacao());
						DateFormat formatoDataAplicativo = new SimpleDateFormat("dd.MM.yyyy");
						oObjeto.setDataPublicacao(formatoDataAplicativo.format(dataFormatada));
						
						//Mensagem
						if(jsonObjeto.has("content") && !jsonObjeto.isNull("content")) {
						
							oObjeto.setMensagem(jsonObjeto.getJSONObject("content").getString("$t"));
						}
						
						// Each YouTube comment is typed status and keeps 0 counts and Curtiu
						// false.
						oObjeto.setTipoPost(TipoPostFacebook.status);
						oRetorno.add(oObjeto);
					}
				}
				
				//Próxima página de comentários
				if(jsonFeed.has("link") && !jsonFeed.isNull("link")) {
					
					JSONArray links = jsonFeed.getJSONArray("link");
					if(links != null && links.length() > 0) {
						
						for (int i = 0; i < links.length(); i++) {
							
							// Only the first link whose rel is "next" becomes the page marker,
							// with its href stored as PaginacaoId.
							if(((JSONObject) links.get(i)).getString("rel").equalsIgnoreCase("next")) {
								
								Comentario oObjeto = new Comentario();
								oObjeto.setPaginacaoId(((JSONObject) links.get(i)).getString("href"));
								oRetorno.add(oObjeto);
								break;
							}
						}
					}
				}
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return oRetorno;
	}
	
	private String Id;
	private String UsuarioId;
	private String UsuarioNome;
	private String UsuarioFotoPerfil;
	/**
	 * Holds created_time or published as received until the builder replaces it with the
	 * dd.MM.yyyy text.
	 */
	private String DataPublicacao;
	private String Mensagem;
	private int TotalCurtir;
	private int TotalRespostas;
	/**
	 * Reflects the locally stored likes, not data from the reply.
	 */
	private boolean Curtiu;
	private TipoPostFacebook TipoPost;
	private String Imagem;
	private int Largura;
	private int Altura;
	private String ObjetoId;
	/**
	 * Set only on the trailing page marker. It holds the paging next value for Facebook, or the
	 * next link href for YouTube.
	 */
	private String PaginacaoId;
	private double Reducao;
}
