/*
 * Fills a list with comment cells, reusing a recycled cell only when it is exactly a ScrollView
 * and otherwise inflating a fresh one. getView stores the recycled view in _viewAnterior, and each
 * montar* step checks that shared field again to decide where to find its widgets. In a fresh
 * layout it styles them; in a recycled one it only resets their text and state. When the list
 * holds a full page, the last row becomes a loading cell that asks ComentarioActivity for the next
 * page. A like tap flips the comment's state and updates a locally stored list of liked ids. It
 * then adds or removes the like on Facebook, opening read and publish sessions first when needed.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.valsatro.blogonapp.ComentarioActivity;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.image.RecyclingImageView;
import com.valsatro.blogonapp.social.SocialHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.util.Arrays;

public class ComentarioAdapter extends ArrayAdapter<Comentario>
{
	/**
	 * Page size: when the item count is a nonzero multiple of this, the last row is replaced by a
	 * request for more items.
	 */
	static int totalPaginas = 21;
	/**
	 * Recycled view passed to the latest getView call; every montar* step reads it, so getView
	 * must set it before montarCelula runs.
	 */
	View _viewAnterior;
	/**
	 * Cell inflated by the latest montarCelula call that could not reuse _viewAnterior.
	 */
	private ScrollView _oLayout;
	private ImageFetcher mImageFetcherBlog;
	private ImageFetcher mImageFetcherUsuario;
	private int larguraImagemGeral;
	/**
	 * When true the Responder label is made invisible, keeping its space in the row.
	 */
	private boolean resposta;
	/**
	 * When true the actions row and the replies link are hidden, and the flag is passed on when
	 * the replies screen opens.
	 */
	private boolean youtube;
	
	public boolean isResposta() {
		return resposta;
	}

	public void setResposta(boolean resposta) {
		this.resposta = resposta;
	}

	public boolean isYoutube() {
		return youtube;
	}

	public void setYoutube(boolean youtube) {
		this.youtube = youtube;
	}

	/**
	 * Uses an exact class check, so a ScrollView subclass, the pagination RelativeLayout or a
	 * blank placeholder View is never reused.
	 */
	private boolean utilizarViewAnterior()
	{
		return (_viewAnterior != null && _viewAnterior.getClass().equals(ScrollView.class));
	}
		
	public ImageFetcher getmImageFetcherUsuario() {
		return mImageFetcherUsuario;
	}

	public void setmImageFetcherUsuario(ImageFetcher mImageFetcherUsuario) {
		this.mImageFetcherUsuario = mImageFetcherUsuario;
	}

	public ImageFetcher getmImageFetcherBlog() {
		return mImageFetcherBlog;
	}

	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog) {
		this.mImageFetcherBlog = mImageFetcherBlog;
	}

	public int getLarguraImagemGeral() {
		return larguraImagemGeral;
	}

	public void setLarguraImagemGeral(int larguraImagemGeral) {
		this.larguraImagemGeral = larguraImagemGeral;
	}

	public ComentarioAdapter(Context context)
	{
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		Comentario oObjeto = getItem(position);
		_viewAnterior = convertView;
		// Only the last position can paginate. With 42 items, position 41 returns the loading cell
		// instead of its comment, while with 20 items position 19 is built as usual. Any item
		// whose id is null or empty as text gets a blank View.
		return ((position == getCount() - 1) ?  ((getCount() > 0 && getCount() % totalPaginas == 0) ? EfetuarPaginacao() : ((oObjeto.getId() != null && !oObjeto.getId().toString().isEmpty()) ?  montarCelula(oObjeto) : new View(getContext()))) : ((oObjeto.getId() != null && !oObjeto.getId().toString().isEmpty()) ? montarCelula(oObjeto) : new View(getContext())));
	}
	
	public View montarCelula(final Comentario pObjeto)
	{
		if (!utilizarViewAnterior())
		{
			// Inflating with a null parent gives the cell no layout params from the list.
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_oLayout = (ScrollView) inflater.inflate(R.layout.comentariocelulapublicacao, null);
		}
		
		// Each step below repeats the reuse check, so _viewAnterior must not change while a cell
		// is being built.
		montarCabecalho(pObjeto);
		
		montarDescricao(pObjeto);
		
		montarVideoImagem(pObjeto);
		
		montarAcoes(pObjeto);
		
		montarResposta(pObjeto);
		
		return (!utilizarViewAnterior()? _oLayout : _viewAnterior);
	}
	
	private void montarCabecalho(Comentario pObjeto)
	{
		RecyclingImageView imgUsuario;
		TextView lblNome;
		TextView lblData;
		View viewUsuario;
		
		if (!utilizarViewAnterior())
		{
			viewUsuario = _oLayout.findViewById(R.id.comentariocelulapublicacao_viewusuario);			
	        imgUsuario = (RecyclingImageView) _oLayout.findViewById(R.id.comentariocelulapublicacao_imgusuario);	        
	        lblNome = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lblnomeusuario);
	        lblData = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lbltempo);
	        
	        // The styling helpers also set the text, so only a fresh cell is styled; the recycled
	        // branch keeps its earlier styling and just replaces the text.
	        EstilosApp.estilizarUsername(getContext(), lblNome, pObjeto.getUsuarioNome());
			EstilosApp.estilizarTextoClaro(getContext(), lblData, pObjeto.getDataPublicacao());
		}
		else
		{
			viewUsuario = _viewAnterior.findViewById(R.id.comentariocelulapublicacao_viewusuario);
	        imgUsuario = (RecyclingImageView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_imgusuario);
			lblNome = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lblnomeusuario);
			lblData = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lbltempo);
			
			lblNome.setText(pObjeto.getUsuarioNome());
			lblData.setText(pObjeto.getDataPublicacao());
		}
		
		if (pObjeto.getUsuarioFotoPerfil() != null && !pObjeto.getUsuarioFotoPerfil().isEmpty())
		{
			imgUsuario.setVisibility(View.VISIBLE);
			
			// 35 dp converted to pixels: with a density of 2.0 this gives 70 px, used for width,
			// height and the requested image size.
			int larguraImagemUsuario = (int)(35 * getContext().getResources().getDisplayMetrics().density);
			imgUsuario.getLayoutParams().width = larguraImagemUsuario;
			imgUsuario.getLayoutParams().height = larguraImagemUsuario;
			
			// setmImageFetcherUsuario must have been called before any comment with a profile
			// photo is shown.
			getmImageFetcherUsuario().loadImage(pObjeto.getUsuarioFotoPerfil(), imgUsuario, null, larguraImagemUsuario);
		}
		else
		{
			imgUsuario.setVisibility(View.GONE);
		}
	}
	
	private void montarDescricao(Comentario pObjeto)
	{
		View viewDescricao;
		TextView lblDescricao;
		
		if(!utilizarViewAnterior())
		{
			viewDescricao = _oLayout.findViewById(R.id.comentariocelulapublicacao_viewdescricao);			
			lblDescricao = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lbldescricao);
			
			EstilosApp.estilizarDescricao(getContext(), lblDescricao);
			// Link handling is set only on a fresh view; the settings stay on the view when it is
			// recycled.
			lblDescricao.setLinksClickable(true);
			lblDescricao.setAutoLinkMask(Linkify.WEB_URLS);
			lblDescricao.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
		{
			viewDescricao = _viewAnterior.findViewById(R.id.comentariocelulapublicacao_viewdescricao);			
			lblDescricao = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lbldescricao);
		}

		lblDescricao.setText(pObjeto.getMensagem());

		// A null or empty message hides the whole description block.
		if (pObjeto.getMensagem() != null && !pObjeto.getMensagem().isEmpty())
		{
			viewDescricao.setVisibility(View.VISIBLE);
		}
		else
		{
			viewDescricao.setVisibility(View.GONE);
		}
	}
	
	private void montarVideoImagem(final Comentario pObjeto)
	{
		LinearLayout viewImagemVideo;
		
		if(!utilizarViewAnterior())
		{
			viewImagemVideo = (LinearLayout) _oLayout.findViewById(R.id.comentariocelulapublicacao_viewimagemvideo);
		}
		else
		{
			viewImagemVideo = (LinearLayout) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_viewimagemvideo);
			// Removes whatever was added for the comment this cell showed before, so old content
			// does not stay in it.
			viewImagemVideo.removeAllViews();
		}
		
		if (pObjeto.getTipoPost() == TipoPostFacebook.photo)
		{	
			viewImagemVideo.setVisibility(View.VISIBLE);
			
			WebView viewIframe = new WebView(getContext());
			// Reducao scales everything: with reducao 0.5 and a 640 by 480 item, the initial scale
			// is 50 percent and the view is 320 by 240 px.
			viewIframe.setInitialScale((int)(pObjeto.getReducao() * 100.0));
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(0, 0, 0, 0);
			layout.width = (int) (pObjeto.getLargura() * pObjeto.getReducao());
			layout.height = (int) (pObjeto.getAltura() * pObjeto.getReducao());
			viewIframe.setLayoutParams(layout);			
			viewIframe.getSettings().setJavaScriptEnabled(true);
			viewIframe.setWebChromeClient(new WebChromeClient());
			// The value from getImagem is loaded as a page in the WebView, with JavaScript on,
			// rather than through an image fetcher.
			viewIframe.loadUrl(pObjeto.getImagem());
			
			viewImagemVideo.addView(viewIframe);
		}
		else
		{
			viewImagemVideo.setVisibility(View.GONE);
		}
	}
	
	private void montarResposta(final Comentario pObjeto)
	{
		View viewResposta;
		TextView lblResposta;
		ImageView imgSeta;
		
		String textoTotalRespostas;
		
		// A count of exactly one uses the singular string; any other count, zero included, is
		// formatted into the plural string, though zero hides the block below.
		if (pObjeto.getTotalRespostas() == 1)
		{
			textoTotalRespostas = getContext().getString(R.string.VerResposta);
		}
		else
		{
			textoTotalRespostas = String.format(getContext().getString(R.string.VerRespostas), pObjeto.getTotalRespostas());
		}
		
		if(!utilizarViewAnterior())
		{
			viewResposta = _oLayout.findViewById(R.id.comentariocelulapublicacao_viewrepostas);			
			lblResposta = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lblrespostas);
			imgSeta = (ImageView) _oLayout.findViewById(R.id.comentariocelulapublicacao_imgseta);			
			EstilosApp.estilizarBotoesComentario(getContext(), lblResposta, textoTotalRespostas);
		}
		else
		{
			viewResposta = _viewAnterior.findViewById(R.id.comentariocelulapublicacao_viewrepostas);			
			lblResposta = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lblrespostas);
			imgSeta = (ImageView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_imgseta);			
			lblResposta.setText(textoTotalRespostas);
		}
		
		// The arrow is recolored on every bind, fresh or recycled.
		imgSeta.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.setinha));
		
		if (youtube || pObjeto.getTotalRespostas() == 0)
		{
			viewResposta.setVisibility(View.GONE);
		}
		else
		{
			viewResposta.setVisibility(View.VISIBLE);
			// The block and its label each open the replies screen, so a tap on either one works.
			viewResposta.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v)
				{
					NavegarResposta(pObjeto);
				}
	    	});
			
			lblResposta.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v)
				{
					NavegarResposta(pObjeto);
				}
	    	});
		}
	}
	
	private void montarAcoes(final Comentario pObjeto)
	{
		View viewAcoes;
		View viewCurtir;
		final TextView lblCurtir;
		final ImageView imgCurtir;
		final TextView lblCurtirQuantidade;
		TextView lblResponder;
		
		String curtir;
		int imagemCurtir;
		
		// Icon and text follow the like state currently stored on the comment.
		if (pObjeto.isCurtiu())
		{
			imagemCurtir = R.drawable.like_on;
			curtir = getContext().getString(R.string.Curtiu);
		}
		else
		{
			imagemCurtir = R.drawable.like_off;
			curtir = getContext().getString(R.string.Curtir);
		}
		
		if(!utilizarViewAnterior())
		{
			viewAcoes = _oLayout.findViewById(R.id.comentariocelulapublicacao_viewacoes);
			viewCurtir = _oLayout.findViewById(R.id.comentariocelulapublicacao_viewcurtir);			
			lblCurtir = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lblcurtir);
			imgCurtir = (ImageView) _oLayout.findViewById(R.id.comentariocelulapublicacao_imgcurtir);
			lblCurtirQuantidade = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lbltotalcurtir);
			lblResponder = (TextView) _oLayout.findViewById(R.id.comentariocelulapublicacao_lblresponder);
			
			imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), imagemCurtir));
			EstilosApp.estilizarBotoesComentario(getContext(), lblCurtir, curtir);
			// The count is shown after a separator, so 5 likes appears as " - 5".
			EstilosApp.estilizarBotoesComentario(getContext(), lblCurtirQuantidade, " - " + String.valueOf(pObjeto.getTotalCurtir()));			
			EstilosApp.estilizarBotoesComentario(getContext(), lblResponder, getContext().getString(R.string.Responder));
		}
		else
		{
			viewAcoes = _viewAnterior.findViewById(R.id.comentariocelulapublicacao_viewacoes);
			viewCurtir = _viewAnterior.findViewById(R.id.comentariocelulapublicacao_viewcurtir);			
			lblCurtir = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lblcurtir);
			imgCurtir = (ImageView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_imgcurtir);
			lblCurtirQuantidade = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lbltotalcurtir);
			lblResponder = (TextView) _viewAnterior.findViewById(R.id.comentariocelulapublicacao_lblresponder);
			
			imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), imagemCurtir));
			lblCurtir.setText(curtir);
			lblCurtirQuantidade.setText(" - " + String.valueOf(pObjeto.getTotalCurtir()));			
			lblResponder.setText(getContext().getString(R.string.Responder));
		}
		
		if (resposta)
			lblResponder.setVisibility(View.INVISIBLE);
		else
			lblResponder.setVisibility(View.VISIBLE);
		
		// Listeners are attached only in the else branch, so YouTube comments get no like or reply
		// actions.
		if (youtube)
		{
			viewAcoes.setVisibility(View.GONE);
		}
		else
		{
			viewAcoes.setVisibility(View.VISIBLE);
			
			viewCurtir.setClickable(true);
			
			viewCurtir.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v)
				{
					// Curtir flips the state first, so the Facebook call sends the new state: a
					// POST when the comment is now liked, a DELETE when it is now unliked.
					Curtir(pObjeto, imgCurtir, lblCurtir, lblCurtirQuantidade);
					CompartilharFacebook(pObjeto);			           	
	           }
	    	});
			
			// The icon and the label get the same handler as the row, so each one responds on its
			// own.
			imgCurtir.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v)
				{
					Curtir(pObjeto, imgCurtir, lblCurtir, lblCurtirQuantidade);
					CompartilharFacebook(pObjeto);			           	
	           }
	    	});
			
			lblCurtir.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v)
				{
					Curtir(pObjeto, imgCurtir, lblCurtir, lblCurtirQuantidade);
					CompartilharFacebook(pObjeto);			           	
	           }
	    	});
						
			lblResponder.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v)
				{
					NavegarResposta(pObjeto);
	           }
	    	});
		}
	}
	
	private View EfetuarPaginacao()
	{
		// Only a context whose class is exactly ComentarioActivity is asked for the next page; in
		// any other host the loading cell is still returned.
		if (getContext().getClass().equals(ComentarioActivity.class))
			((ComentarioActivity)getContext()).efetuarPaginacao();
		 
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (RelativeLayout) inflater.inflate(R.layout.celulapaginacaolista, null);		
	}
	
	private void CompartilharFacebook(final Comentario pObjeto)
	{
		// A session left in the failed-login state is cleared so that a new login can start.
		if (Session.getActiveSession() != null && Session.getActiveSession().getState() == SessionState.CLOSED_LOGIN_FAILED)
		{
			// Clear the saved session before opening a new one
		    Session.getActiveSession().closeAndClearTokenInformation();
		}
		
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
		{
			enviarFacebook(pObjeto);
		}
		else
		{
			// The adapter's context must be an Activity for these casts.
			final SocialHelper oSocialHelper = new SocialHelper((Activity)getContext(), null, "");			
	        // Two steps: open the session with read permission for email, then, once it is open,
	        // ask for publish_actions and send the like from that second callback.
	        oSocialHelper.openActiveSessionLeitura((Activity)getContext(), true, new Session.StatusCallback()
	        {
	        	@Override
		        public void call(Session session, SessionState state, Exception exception)
		        {
		            if (exception != null)
		                Log.d("Facebook - Exceção", exception.getMessage());
		            
		            if (session.isOpened())
		            {
		            	oSocialHelper.openActiveSessionEscrita((Activity)getContext(), true, new Session.StatusCallback()
				        {
				        	@Override
					        public void call(Session session, SessionState state, Exception exception)
					        {		        		
				        		// Called whatever the resulting state; enviarFacebook does nothing
				        		// unless the session is open.
				        		enviarFacebook(pObjeto);
					        }
				        }, Arrays.asList("publish_actions"));    
		            }		            
		        }
	        }, Arrays.asList("email"));			
		}
	}
	
	/**
	 * Adds or removes the current user's like on the comment's likes edge of the Graph API,
	 * asynchronously. Nothing is sent without an open session, and the callback ignores the
	 * response.
	 */
	public void enviarFacebook(final Comentario pObjeto)
	{
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
		{												
			HttpMethod tipoPost = HttpMethod.POST;
			
			if (!pObjeto.isCurtiu())
				tipoPost = HttpMethod.DELETE;
			
			Request request = new Request(
	                Session.getActiveSession(),
	                "/" + pObjeto.getId() + "/likes",
	                null,
	                tipoPost,
	                new Request.Callback() {
	                    public void onCompleted(Response response) {
	                        
	                    }
				});	
			
			request.executeAsync();
		}
	}
	
	/**
	 * Toggles the like on the device: flips the flag, changes the count by one, updates the three
	 * widgets and keeps the stored comma-separated list of liked ids in step with the new state.
	 */
	private void Curtir(final Comentario pObjeto, final ImageView pImagem, final TextView lblCurtir, final TextView lblCurtirQuantidade)
	{
		pObjeto.setCurtiu(!pObjeto.isCurtiu());
				
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		String likes = oInfo.obterFacebook_Likes();
		
		if (pObjeto.isCurtiu())
		{
			pObjeto.setTotalCurtir(pObjeto.getTotalCurtir() + 1);
			
			pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.like_on));				
			lblCurtir.setText(getContext().getString(R.string.Curtiu));
			lblCurtirQuantidade.setText(" - " + String.valueOf(pObjeto.getTotalCurtir()));
						
			if (likes != null && !likes.isEmpty())
            {
				// New ids are appended without checking for an existing entry: stored "a,b" plus
				// liking c gives "a,b,c".
				likes += "," + pObjeto.getId();
            }
			else
			{
				likes = pObjeto.getId();
			}
		}
		else
		{
			pObjeto.setTotalCurtir(pObjeto.getTotalCurtir() - 1);
			
			pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.like_off));
			lblCurtir.setText(getContext().getString(R.string.Curtir));
			lblCurtirQuantidade.setText(" - " + String.valueOf(pObjeto.getTotalCurtir()));
			
			if (likes != null && !likes.isEmpty())
            {
				// Rebuilds the list without this id, dropping every occurrence: stored "a,b,c" and
				// unliking b gives "a,c". If b was the only id, the result is empty.
				String[] likesArray = likes.split(",");
				likes = "";
				
				if (likesArray != null && likesArray.length > 0)
				{										
					for (int i = 0; i < likesArray.length; i++)
					{
						if (!likesArray[i].equals(pObjeto.getId()))
						{
							if (likes  != null && !likes.isEmpty())
							{
								likes += "," + likesArray[i];
							}
							else
							{
								likes = likesArray[i];
							}
						}
					}
				}
            }
		}
		
		// Saved on both paths, even when the list is unchanged.
		oInfo.setarFacebook_Likes(likes);		 
	}
	
	private void NavegarResposta(Comentario pObjeto)
	{
		// Opens a new ComentarioActivity for this comment's replies. It is always flagged as a
		// reply screen and carries the YouTube flag.
		Intent oIntent = new Intent(getContext(), ComentarioActivity.class);
		oIntent.putExtra("youtube", youtube);
		oIntent.putExtra("resposta", true);
		oIntent.putExtra("idObjeto", pObjeto.getId());
		getContext().startActivity(oIntent);
	}
}
