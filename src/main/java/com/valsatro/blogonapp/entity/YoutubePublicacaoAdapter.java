/*
 * Binds YoutubePublicacao items to list cells and handles the actions on each cell. getView
 * chooses one of four results for a position: a pagination cell, a channel-subscribe cell, a full
 * video cell or an empty View. For a video cell, montarCelula picks a root view, then runs five
 * fill steps. Each step reads from the reused convertView or from a freshly inflated ScrollView,
 * decided again through utilizarViewAnterior. Click handlers lead to the detail, comment, play,
 * like, favourite and share flows. Likes and favourites are kept as comma-separated id strings in
 * InfosAplicativoLocal, and like and subscribe requests run through ProxyYoutube on background
 * threads.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.valsatro.blogonapp.ComentarioActivity;
import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.blogonapp.YoutubeDetalheActivity;
import com.valsatro.blogonapp.YoutubeLoginActivity;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.image.RecyclingImageView;
import com.valsatro.blogonapp.proxy.ProxyYoutube;
import com.valsatro.blogonapp.social.SocialHelper;
import com.valsatro.blogonapp.social.Twitt_Sharing;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds no item data of its own; items come from the ArrayAdapter list, and the fields below carry
 * display flags and per-bind view state.
 */
public class YoutubePublicacaoAdapter  extends ArrayAdapter<YoutubePublicacao>{

	/**
	 * montarVideo calls loadImage on this without a null check, so setmImageFetcherBlog must run
	 * before the first video cell is built.
	 */
	private ImageFetcher mImageFetcherBlog;
	private boolean exibeDescricao;
	private boolean escondeFavoritosCompartilhar;
	private boolean efetuarPaginar;
	/**
	 * The most recently inflated cell; it is replaced whenever the current convertView cannot be
	 * reused, and it is only read in that case.
	 */
	private ScrollView _oLayout;
	/**
	 * The convertView passed to the latest getView call; every fill step reads it again, so it
	 * must be set before montarCelula runs.
	 */
	View _viewAnterior;
	/**
	 * Pixel width of the thumbnail; on fresh inflation the height is 55% of it, e.g. 1000 gives
	 * (int)(1000 * 0.55) = 550.
	 */
	private int larguraImagemYoutube;
	private String idCanal;
	/**
	 * Read once in the constructor, so subscribing later through the cell's button does not change
	 * getView's choices for this adapter instance.
	 */
	private boolean jaFezAcaoPrincipal;
	
	/**
	 * Page size for the pagination trigger in getView; static, so every instance shares the same
	 * value.
	 */
	static int totalPaginas = 6;
	
	public boolean isEfetuarPaginar() {
		return efetuarPaginar;
	}
	
	public boolean isEscondeFavoritosCompartilhar() {
		return escondeFavoritosCompartilhar;
	}
	public void setEscondeFavoritosCompartilhar(boolean escondeFavoritosCompartilhar) {
		this.escondeFavoritosCompartilhar = escondeFavoritosCompartilhar;
	}
	public void setEfetuarPaginar(boolean efetuarPaginar) {
		this.efetuarPaginar = efetuarPaginar;
	}
	
	public boolean isExibeDescricao() {
		return exibeDescricao;
	}
	
	public void setExibeDescricao(boolean exibeDescricao) {
		this.exibeDescricao = exibeDescricao;
	}
	
	/**
	 * Reuse is allowed only when the old view's class is exactly ScrollView. Empty Views,
	 * pagination RelativeLayouts and subscribe LinearLayouts therefore never count as reusable,
	 * and subclasses of ScrollView fail the equals test too.
	 */
	private boolean utilizarViewAnterior()
	{
		boolean oResultado = false;
		if (_viewAnterior != null && _viewAnterior.getClass().equals(ScrollView.class))
		{
			oResultado = true;
		}
		return oResultado;
	}
	
	public int getLarguraImagemYoutube() {
		return larguraImagemYoutube;
	}
	
	public void setLarguraImagemYoutube(int larguraImagemYoutube) {
		this.larguraImagemYoutube = larguraImagemYoutube;
	}
	
	public ImageFetcher getmImageFetcherBlog() {
		return mImageFetcherBlog;
	}
	
	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog) {
		this.mImageFetcherBlog = mImageFetcherBlog;
	}
	
	/**
	 * Resource id 0 is passed because getView builds every cell itself and never falls back to the
	 * ArrayAdapter default inflation.
	 */
	public YoutubePublicacaoAdapter(Context context, String pIdCanal) {
		super(context, 0);

		idCanal = pIdCanal;

		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(
				getContext());
		// Caches whether this channel's main action (subscribe) is already stored locally; getView
		// uses it to decide whether position 0 is the subscribe cell.
		jaFezAcaoPrincipal = oInfo.verificarEfetuouAcaoPrincipal(idCanal);
	}
	
	/**
	 * Routes each position to one cell type; the empty-title checks mean items with no title
	 * render as a bare View that takes no space and cannot be reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		YoutubePublicacao oObjeto = getItem(position);
		// Stored before any branch because montarCelula and its fill steps read the shared field,
		// not a parameter.
		_viewAnterior = convertView;
		
		// Only the last position can trigger paging, and only when efetuarPaginar is set; the
		// pagination cell then replaces the last item instead of being appended after it.
		if (efetuarPaginar && position == getCount() -1) // Efetuar paginação (ou, montar a celula infos)
		{
			// The page size is checked against the item count, minus one when the subscribe cell
			// is expected. Subscribed with 12 items: 12 % 6 == 0, so a page is loaded. Not
			// subscribed with 13 items: (13 - 1) % 6 == 0, so a page is loaded. With 11 items the
			// last one renders normally.
			if (getCount() > 1 && ((jaFezAcaoPrincipal && getCount() % totalPaginas == 0) ||
					(!jaFezAcaoPrincipal && (getCount() - 1) % totalPaginas == 0)))
				return EfetuarPaginacao();
		
			
			if (oObjeto.getTitulo() != null && !oObjeto.getTitulo().toString().isEmpty())
				return montarCelula(oObjeto);
			else
				return new View(getContext());
		}
		else if (!exibeDescricao && !jaFezAcaoPrincipal && position==0 && oObjeto.getAcaoPrincipal() != null)
		{
			// Only position 0 can become the subscribe cell, and only when descriptions are
			// hidden, the channel is not yet subscribed and the item carries an AcaoPrincipal.
			return montarCelulaAcaoPrincipal(oObjeto.getAcaoPrincipal());
		}
		else // Outras células
		{
			// Same title check as the last-position branch.
			if (oObjeto.getTitulo() != null && !oObjeto.getTitulo().toString().isEmpty())
				return montarCelula(oObjeto);
			else
				return new View(getContext());
		}
		
		
		
	}
	
	/**
	 * Picks the root view, fills title, counters, thumbnail, description and actions, then returns
	 * whichever root those steps wrote into.
	 */
	public View montarCelula(YoutubePublicacao pObjeto)
	{
		
		// A fresh layout is inflated with a null parent, so the list supplies layout params later.
		if (_oLayout == null || !utilizarViewAnterior())
		{
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			_oLayout = (ScrollView) mInflater.inflate(R.layout.youtubecelulapublicacao, null);
		}
		// Order does not matter between these steps, but all of them must run after the root
		// choice above, since each checks utilizarViewAnterior itself.
		montarTitulo(pObjeto);
		montarInfosYoutube(pObjeto);
		montarVideo(pObjeto);
		montarDescricao(pObjeto);
		montarAcoes(pObjeto);
		
		// Returns the reused convertView when reuse applied; otherwise it returns the new layout,
		// which becomes a candidate for reuse in later calls.
		return (!utilizarViewAnterior()) ? _oLayout : _viewAnterior;
	}

	
	
	/**
	 * Fresh cells get the full title styling; reused cells only get new text, relying on the
	 * styling already applied to that view.
	 */
	private void montarTitulo(final YoutubePublicacao pObjeto)
	{
		android.view.View viewTitulo;
		android.widget.TextView lblTitulo;
		android.widget.ImageView imgSeta;
			
		if (!utilizarViewAnterior())
		{		
			viewTitulo = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewtitulo);
			lblTitulo = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lbltitulo);
			imgSeta = (android.widget.ImageView)_oLayout.findViewById(R.id.youtubecelulapublicacao_imgseta);
			EstilosApp.estilizarTitulo(getContext(), lblTitulo, pObjeto.getTitulo());
			
		}
		else
		{
			viewTitulo = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewtitulo);
			lblTitulo = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lbltitulo);
			imgSeta = (android.widget.ImageView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgseta);
			lblTitulo.setText(pObjeto.getTitulo());
		}
		// The arrow tint is reapplied on every bind, whichever root was used.
		imgSeta.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.setinha));
		
		// Both the title container and the label open the detail screen, so taps anywhere on the
		// title row navigate.
		viewTitulo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavegarDetalhe(pObjeto);
			}
		});
		lblTitulo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavegarDetalhe(pObjeto);
			}
		});

	}
	
	/**
	 * Fills view count, publish date and video length; styling runs only on a fresh cell, and
	 * reused cells get plain setText.
	 */
	private void montarInfosYoutube(YoutubePublicacao pObjeto)
	{
		android.view.View viewInfosYoutube;
		android.widget.TextView lblTotalVisualizacoes;
		android.widget.TextView lblDataPublicacao;
		android.widget.TextView lblTempoVideo;
		
		if (!utilizarViewAnterior())
		{
			viewInfosYoutube = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewinfosyoutube);
			lblTotalVisualizacoes = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lbltotalvisualizacoes);
			lblDataPublicacao = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lbldatapublicacao);
			lblTempoVideo = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lbltempovideo);
			
			// The view count is inserted into the localized R.string.Vsualizacoes format string
			// with String.format.
			EstilosApp.estilizarTextoNormal(getContext(), lblTotalVisualizacoes, String.format(getContext().getString(R.string.Vsualizacoes),pObjeto.getQuantidadeVisualizacoes()));
			EstilosApp.estilizarTextoClaro(getContext(), lblDataPublicacao, pObjeto.getDataPublicacao());
			EstilosApp.estilizarTextoTempoVideo(getContext(), lblTempoVideo, pObjeto.getTempoDoVideo());
		}
		else
		{
			viewInfosYoutube = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewinfosyoutube);
			lblTotalVisualizacoes = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lbltotalvisualizacoes);
			lblDataPublicacao = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lbldatapublicacao);
			lblTempoVideo = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lbltempovideo);
			
			lblTotalVisualizacoes.setText(String.format(getContext().getString(R.string.Vsualizacoes),pObjeto.getQuantidadeVisualizacoes()));
			lblDataPublicacao.setText(pObjeto.getDataPublicacao());
			lblTempoVideo.setText(pObjeto.getTempoDoVideo());
		}

	}
	
	/**
	 * Link detection and the movement method are set only on fresh cells; reused cells keep them,
	 * so only the text and visibility change per bind.
	 */
	private void montarDescricao(YoutubePublicacao pObjeto)
	{
		android.view.View viewDescricao;
		android.widget.TextView lblDescricao;
		
		if (!utilizarViewAnterior())
		{
			viewDescricao = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewdescricao);
			lblDescricao = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lbldescricao);
	
			EstilosApp.estilizarDescricao(getContext(), lblDescricao);
			
			lblDescricao.setLinksClickable(true);
			lblDescricao.setAutoLinkMask(Linkify.WEB_URLS);
			lblDescricao.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
		{
			viewDescricao = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewdescricao);
			lblDescricao = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lbldescricao);
		}


		// Text is set even when the block is hidden, so toggling exibeDescricao alone does not
		// require rebinding the text.
		lblDescricao.setText(pObjeto.getDescricao());
	

		// GONE rather than INVISIBLE, so a hidden description takes no vertical space.
		if (exibeDescricao)
		{
			viewDescricao.setVisibility(View.VISIBLE);
		}
		else
		{
			viewDescricao.setVisibility(View.GONE);
		}
	}

	/**
	 * Thumbnail sizing is applied only when the cell is fresh; a reused cell keeps the size set at
	 * its inflation, so changing larguraImagemYoutube later affects new cells only.
	 */
	private void montarVideo(final YoutubePublicacao pObjeto)
	{
	
			RecyclingImageView imageView;
			ImageView imgPlay;
			
			if (!utilizarViewAnterior())
			{
				imageView = (RecyclingImageView) _oLayout.findViewById(R.id.youtubecelulapublicacao_imgvideo);
				imageView.setBackgroundColor(getContext().getResources().getColor(R.color.CorCelula));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Height is derived from the width, e.g. 720 px wide gives (int)(720 * 0.55) = 396
				// px tall.
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(larguraImagemYoutube, (int)(larguraImagemYoutube * 0.55)));
				imgPlay = (ImageView) _oLayout.findViewById(R.id.youtubecelulapublicacao_imgplay);
			}
			else
			{
				imageView = (RecyclingImageView) _viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgvideo);	
				imgPlay = (ImageView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgplay);
			}
	
			// Loads on every bind so a reused view shows the new item's image; the width is passed
			// as the target size.
			mImageFetcherBlog.loadImage(pObjeto.getImagem(), imageView, null, larguraImagemYoutube);
			
			// getContext() is cast to Activity here and elsewhere, so the adapter must be built
			// with an Activity context.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppGoogleAnalytics.registrarEventoTela((Activity)getContext(),
							"youtube_playvideo", pObjeto.getId());
					// Opens the video through the vnd.youtube scheme with the item id, leaving it
					// to whatever app handles that scheme.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + pObjeto.getId()));
					((Activity)getContext()).startActivity(intent);
				}
			});
	}



	/**
	 * Sets up the like, comment, favourite and share groups; each group's container, icon and
	 * labels all call the same handler.
	 */
	private void montarAcoes(final YoutubePublicacao pObjeto)
	{
		
			// The like label depends on item state, so it is rebuilt on every bind, unlike the
			// fixed labels for comment, favourite and share.
			String textoBotaoCurtir = getContext().getString(R.string.Curtir);
			if (pObjeto.isCurtiu())
				textoBotaoCurtir = getContext().getString(R.string.Curtiu);
			
			android.view.View viewCurtir;
			android.widget.TextView lblCurtir;
			android.widget.TextView lblCurtirTotal;
			android.widget.ImageView imgCurtir;
			
			android.view.View viewComentar;
			android.widget.TextView lblComentar;
			android.widget.TextView lblComentarTotal;
			android.widget.ImageView imgComentar;
			
			android.view.View viewFavoritos;
			android.widget.TextView lblFavoritos;
			android.widget.ImageView imgFavoritos;
			
			android.view.View viewCompartilhar;
			android.widget.TextView lblCompartilhar;
			android.widget.ImageView imgCompartilhar;
			
			// Fresh cells get styled labels and tinted icons; reused cells only refresh the values
			// that vary per item.
			if (!utilizarViewAnterior())
			{
				viewCurtir = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewacoescurtir);
				lblCurtir = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lblacoescurtir);	
				lblCurtirTotal = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lblacoestotalcurtir);
				imgCurtir = (android.widget.ImageView)_oLayout.findViewById(R.id.youtubecelulapublicacao_imgacoescurtir);
				
				viewComentar = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewacoescomentar);
				lblComentar = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lblacoescomentar);
				lblComentarTotal = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lblacoestotalcomentar);
				imgComentar = (android.widget.ImageView)_oLayout.findViewById(R.id.youtubecelulapublicacao_imgacoescomentar);
				
				viewFavoritos = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewacoesfavoritos);
				lblFavoritos = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lblacoesfavoritos);
				imgFavoritos = (android.widget.ImageView)_oLayout.findViewById(R.id.youtubecelulapublicacao_imgacoesfavoritos);
				
				viewCompartilhar = _oLayout.findViewById(R.id.youtubecelulapublicacao_viewacoescompartilhar);
				lblCompartilhar = (android.widget.TextView)_oLayout.findViewById(R.id.youtubecelulapublicacao_lblacoescompartilhar);
				imgCompartilhar = (android.widget.ImageView)_oLayout.findViewById(R.id.youtubecelulapublicacao_imgacoescompartilhar);
				
				EstilosApp.estilizarCompartilhar(getContext(), lblCurtir, textoBotaoCurtir);
				EstilosApp.estilizarTotal(getContext(), lblCurtirTotal, String.valueOf(pObjeto.getTotalCurtidas()));
				
				EstilosApp.estilizarCompartilhar(getContext(), lblComentar, getContext().getString(R.string.Comentar));
				EstilosApp.estilizarTotal(getContext(), lblComentarTotal, String.valueOf(pObjeto.getTotalComentarios()));
				imgComentar.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.comentario));
				
				EstilosApp.estilizarCompartilhar(getContext(), lblFavoritos, getContext().getString(R.string.Favoritar));
				
				EstilosApp.estilizarCompartilhar(getContext(), lblCompartilhar, getContext().getString(R.string.Compartilhar));
				imgCompartilhar.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.compartilhar));
			}
			else
			{
				viewCurtir = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewacoescurtir);
				lblCurtir = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lblacoescurtir);	
				lblCurtirTotal = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lblacoestotalcurtir);
				imgCurtir = (android.widget.ImageView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgacoescurtir);
				
				viewComentar = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewacoescomentar);
				lblComentar = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lblacoescomentar);
				lblComentarTotal = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lblacoestotalcomentar);
				imgComentar = (android.widget.ImageView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgacoescomentar);
				
				viewFavoritos = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewacoesfavoritos);
				lblFavoritos = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lblacoesfavoritos);
				imgFavoritos = (android.widget.ImageView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgacoesfavoritos);
				
				viewCompartilhar = _viewAnterior.findViewById(R.id.youtubecelulapublicacao_viewacoescompartilhar);
				lblCompartilhar = (android.widget.TextView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_lblacoescompartilhar);
				imgCompartilhar = (android.widget.ImageView)_viewAnterior.findViewById(R.id.youtubecelulapublicacao_imgacoescompartilhar);
				
				// Comment, favourite and share labels are constant, so a reused cell keeps the
				// text set when it was inflated.
				lblCurtir.setText(textoBotaoCurtir);
				lblCurtirTotal.setText(String.valueOf(pObjeto.getTotalCurtidas()));
				lblComentarTotal.setText(String.valueOf(pObjeto.getTotalComentarios()));
				
			}
			
			// Favourite and like icons depend on the item, so they are set on every bind for both
			// fresh and reused cells.
			if (pObjeto.isFavorito())
				imgFavoritos.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.favorite_on));
			else
				imgFavoritos.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.favorite_off));
				
			if (pObjeto.isCurtiu())
				imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.like_on));
			else
				imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.like_off));
		
			
			// Final copies let the listeners update this bind's own views when the like state
			// flips, without another getView pass.
			final android.widget.TextView lblCurtirFinal = lblCurtir;
			final android.widget.ImageView imgCurtirFinal = imgCurtir;
			final android.widget.TextView lblCurtirQuantidadeFinal = lblCurtirTotal;
			// Listeners are replaced on every bind, so a reused view always acts on its current
			// item.
			viewCurtir.setClickable(true);
			viewCurtir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);				
				}
			});
			imgCurtir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);		
				}
			});
			
			lblCurtir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);				
				}
			});
			
			lblCurtirTotal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);		
				}
			});
			
			// Comment taps open the comment screen for this item's id, whichever part of the group
			// was touched.
			viewComentar.setClickable(true);
			viewComentar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavegarComentario(pObjeto);
				}
			});
			imgComentar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavegarComentario(pObjeto);
				}
			});
			lblComentar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavegarComentario(pObjeto);
				}
			});
			lblComentarTotal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavegarComentario(pObjeto);
				}
			});
			
			// Captured so the toggle can swap the icon in place.
			final android.widget.ImageView imgFavoritosFinal = imgFavoritos;
			viewFavoritos.setClickable(true);
			viewFavoritos.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Favoritar(pObjeto,imgFavoritosFinal);
				}
			});
			imgFavoritos.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Favoritar(pObjeto, imgFavoritosFinal);
				}
			});
			lblFavoritos.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Favoritar(pObjeto, imgFavoritosFinal);
				}
			});
			
			// Share opens a chooser dialog; the item is captured per bind.
			viewCompartilhar.setClickable(true);
			viewCompartilhar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Compartilhar(pObjeto);
				}
			});
			imgCompartilhar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Compartilhar(pObjeto);
				}
			});
			lblCompartilhar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Compartilhar(pObjeto);
				}
			});
			
			// INVISIBLE keeps the space, so the like and comment groups do not shift when these
			// are hidden.
			if (escondeFavoritosCompartilhar)
			{
				viewFavoritos.setVisibility(View.INVISIBLE);
				viewCompartilhar.setVisibility(View.INVISIBLE);
			}
			else
			{
				viewFavoritos.setVisibility(View.VISIBLE);
				viewCompartilhar.setVisibility(View.VISIBLE);
			}
		
	}


	
	/**
	 * Asks the host screen for the next page, then returns a separate loading cell that is never
	 * reused as a video cell.
	 */
	private View EfetuarPaginacao()
	{
		// Only an exact PrincipalActivity context is asked to load more; other hosts just show the
		// loading cell.
		if (getContext().getClass().equals(PrincipalActivity.class))
		{
			((PrincipalActivity)getContext()).efetuarPaginacao();
		}
		
		// getView calls this whenever the trigger holds for the last position, so redrawing that
		// position asks for a page again.
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		return (RelativeLayout) mInflater.inflate(R.layout.celulapaginacaolista, null);
	}
	
	
	
	
	/**
	 * Offers Facebook, Twitter and Cancel; index 2 falls through to the dismiss only.
	 */
	private void Compartilhar(final YoutubePublicacao pObjeto)
	{
		ArrayList<String> itens = new ArrayList<String>();
		itens.add("Facebook");
		itens.add("Twitter");
		itens.add(getContext().getString(R.string.Cancelar));
		
		ArrayAdapter<String> oAdapter = new ArrayAdapter<String>(getContext(), 
			    android.R.layout.simple_list_item_1,
			    itens);
		
		AlertDialog.Builder oDialog = new AlertDialog.Builder(getContext());
		
		oDialog.setTitle(getContext().getString(R.string.Compartilhar_Mensagem));
		
		// Item 0 is preselected, and tapping any row acts at once and closes the dialog; there is
		// no confirm button.
		oDialog.setSingleChoiceItems(oAdapter, 0, new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) {
				
				if (which == 0) // Facebook
				{	
					CompartilharFacebook(pObjeto);
				}
				else if (which == 1) // Twitter
				{
					CompartilharTwitter(pObjeto);
				}
				
				dialog.dismiss();
			}
		}
		);
		
		AlertDialog oAlerta = oDialog.create();
		oAlerta.show();
	}
	
	/**
	 * Posts when a Facebook session is already open; otherwise it opens a read session, then asks
	 * for publish permission, then posts.
	 */
	private void CompartilharFacebook(final YoutubePublicacao pObjeto)
	{
		
	
		// A session left in CLOSED_LOGIN_FAILED is cleared first, so the open check and the new
		// login below start from a clean state.
		if (Session.getActiveSession() != null && (Session.getActiveSession().getState() == SessionState.CLOSED_LOGIN_FAILED))
			Session.getActiveSession().closeAndClearTokenInformation();
		
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
			enviarFacebook(pObjeto);
		else
		{
			// The helper is final so the nested callbacks can reuse it for the second permission
			// request.
			final SocialHelper oSocialHelper = new SocialHelper((Activity)getContext(), null,"");
			
			Session.StatusCallback callbackExecutar = 
					new Session.StatusCallback() {
						
				        @Override
				        public void call(Session session,SessionState state, Exception exception) {
				        	if (exception != null)
			        		{
			        			Log.d("Facebook - Exceção", exception.getMessage());
			        		}
				        	
				            // Publish permission is requested only after read login succeeds; if
				            // login does not open, nothing is posted.
				            if (session.isOpened()) {
					        	
				            	oSocialHelper.openActiveSessionEscrita((Activity)getContext(), true, new Session.StatusCallback() {
						        	
						        	// callback when session changes state
						        	@Override
						        	public void call(Session session, SessionState state, Exception exception) {
						        		// Runs on each state change of the write session;
						        		// enviarFacebook checks itself that the session is open
						        		// before showing the dialog.
						        		enviarFacebook(pObjeto);
						        	}
								}, Arrays.asList("publish_actions"));
				            }
				        }
	    	};
	    	
	    	// The read login asks for email; the publish_actions request happens in the callback
	    	// above.
	    	oSocialHelper.openActiveSessionLeitura((Activity)getContext(), true, callbackExecutar, Arrays.asList("email"));
		}
	}
	

	/**
	 * Shows the Facebook feed dialog only when the active session is open; otherwise it does
	 * nothing.
	 */
	public void  enviarFacebook(final YoutubePublicacao pObjeto)
	{
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
		{
				Bundle params = new Bundle();
		 		params.putString("name", pObjeto.getTitulo()); // Nome do video que esta sendo compartilhado
		 		// Caption and link both use R.string.youtube_url_video followed by the video id.
		 		params.putString("caption", getContext().getString(R.string.youtube_url_video) + pObjeto.getId()); // Onde o video se encontra
		 		params.putString("description", pObjeto.getDescricao());
		 		params.putString("link", getContext().getString(R.string.youtube_url_video) + pObjeto.getId());
		 		// The thumbnail URL doubles as the post picture.
		 		params.putString("picture", pObjeto.getImagem());
		 		WebDialog feedDialog = (
		 		    new WebDialog.FeedDialogBuilder(getContext(), Session.getActiveSession(), params)).build();
		 		feedDialog.show();
		}
	}
	
	
	/**
	 * Asks for confirmation first; the Twitter share is built only if the user confirms.
	 */
	private void CompartilharTwitter(final YoutubePublicacao pObjeto)
	{
		
		DialogInterface.OnClickListener executarAcao = 
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
					
				InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
				
				// Client credentials are read from local app info each time the share is
				// confirmed.
				Twitt_Sharing oTwitter = new Twitt_Sharing((Activity)getContext(), oInfo.obterTwitter_ClientId(), oInfo.obterTwitter_ClientSecret());
				oTwitter.shareToTwitter(getContext().getString(R.string.youtube_url_video) + pObjeto.getId(), null);
								
			
			}
			
		};
		
		// The confirmation alert calls executarAcao when confirmed.
		ComumHelper.MontarAlertaConfirmacao(getContext(), "Twitter", getContext().getString(R.string.Twitter_Compartilhar_Mensagem), 
				executarAcao);
	}
	
	
	/**
	 * Passes the whole item and the share-hiding flag, so the detail screen can show the same
	 * options as this list.
	 */
	private void NavegarDetalhe(final YoutubePublicacao pObjeto)
	{
		Intent oIntent = new Intent(getContext(),YoutubeDetalheActivity.class);	
		// This putExtra overload compiles only because YoutubePublicacao is Serializable or
		// Parcelable.
		oIntent.putExtra("video", pObjeto);
		oIntent.putExtra("escondeFavoritosCompartilhar", escondeFavoritosCompartilhar);
		
		getContext().startActivity(oIntent);
	}
	
	
	/**
	 * Toggles the favourite flag, updates the icon and rewrites the stored comma-separated id
	 * list.
	 */
	private void Favoritar(YoutubePublicacao pObjeto, ImageView pImagem)
	{
		// The flag flips first, so the branch below sees the new state.
		pObjeto.setFavorito(!pObjeto.isFavorito());
		
		
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		String favoritos = oInfo.obterYoutube_Favoritos();
		
		
		// Adding appends the id: "a,b" plus id c becomes "a,b,c", and an empty or null list
		// becomes just "c".
		if (pObjeto.isFavorito())
		{
			if (favoritos != null && !favoritos.isEmpty())
				favoritos += "," + pObjeto.getId();
			else
				favoritos = pObjeto.getId();
			
			pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.favorite_on));
		}
		else
		{	
			// Removing rebuilds the list without this id: "a,b,c" minus b becomes "a,c". Every
			// copy of the id is dropped.
			if (favoritos != null && !favoritos.isEmpty())
			{
				String[] favoritosArray = favoritos.split(",");
				favoritos = "";
				// With one stored entry the loop is skipped, so the list stays at the empty string
				// set just above.
				if (favoritosArray != null && favoritosArray.length > 1)
				{
					for (int i = 0; i< favoritosArray.length; i++)
					{
						if (!favoritosArray[i].equals(pObjeto.getId()))
						{
							if (favoritos != null && !favoritos.isEmpty())
								favoritos += "," + favoritosArray[i];
							else
								favoritos = favoritosArray[i];
						}
					}				
				}
			}
			
			pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.favorite_off));
		}
		
		
		// The list is saved in both branches, and also when it was already empty.
		oInfo.setarYoutube_Favoritos(favoritos);
	}
	
	/**
	 * Toggles the like for a user with a stored YouTube token; without a token it opens the login
	 * screen instead.
	 */
	private void Curtir(final YoutubePublicacao pObjeto, ImageView pImagem, 
			android.widget.TextView lblCurtir, android.widget.TextView lblCurtirQuantidade)
	{		
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		String accessToken = oInfo.obterYoutube_TokenUsuario();
		
		// A missing or empty token sends the user to login, and the item's state is left
		// unchanged.
		if (accessToken != null && !accessToken.isEmpty())
		{
			AppGoogleAnalytics.registrarEventoTela((Activity)getContext(),
					"youtube_curtir", pObjeto.getId());
			String likes = oInfo.obterYoutube_Likes();
			
			// The state flips first and the UI updates at once. The network request runs
			// afterwards, and nothing here reacts to its outcome.
			pObjeto.setCurtiu(!pObjeto.isCurtiu());
			
			if (pObjeto.isCurtiu())
			{
				// The counter moves by one each way, e.g. 10 becomes 11 on like and goes back to
				// 10 on unlike.
				pObjeto.setTotalCurtidas(pObjeto.getTotalCurtidas() + 1);
				
				pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.like_on));
				lblCurtir.setText(getContext().getString(R.string.Curtiu));
				lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtidas()));
				
				// The id is appended in the same comma-separated format used for favourites.
				if (likes != null && !likes.isEmpty())
					likes += "," + pObjeto.getId();
				else
					likes = pObjeto.getId();
				// FAzer a chamada de curtir ao Youtube ou efetuar remoção da curtida
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Runs on a new thread so the request does not block the UI thread; a new
						// proxy is built for the channel each time.
						ProxyYoutube proxy = new ProxyYoutube(getContext(), idCanal);
						proxy.EfetuarLikeVideo(pObjeto.getId());				
					}
				}).start();
			}
			else
			{
				// Unlike mirrors the like branch: the counter drops by one, then the id is removed
				// from the stored list.
				pObjeto.setTotalCurtidas(pObjeto.getTotalCurtidas() - 1);
				
				pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(),R.drawable.like_off));
				lblCurtir.setText(getContext().getString(R.string.Curtir));
				lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtidas()));
				
				// Removal follows the same rules as in Favoritar, and a single stored entry leaves
				// an empty list.
				if (likes != null && !likes.isEmpty())
				{
					String[] likesArray = likes.split(",");
					likes = "";
					if (likesArray != null && likesArray.length > 1)
					{
						for (int i = 0; i< likesArray.length; i++)
						{
							if (!likesArray[i].equals(pObjeto.getId()))
							{
								if (likes != null && !likes.isEmpty())
									likes += "," + likesArray[i];
								else
									likes = likesArray[i];
							}
						}				
					}
				}
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ProxyYoutube proxy = new ProxyYoutube(getContext(), idCanal);
						proxy.ExcluirLikeVideo(pObjeto.getId());				
					}
				}).start();
			}
			// Saves the updated likes list for both like and unlike.
			oInfo.setarYoutube_Likes(likes);
		}
		else
		{
			// Uses request code 309, the same code as the subscribe button's login path.
			Intent oIntent = new Intent(getContext(),YoutubeLoginActivity.class);		
			((Activity)getContext()).startActivityForResult(oIntent, 309);
		}

	}
	
	/**
	 * Opens comments for a YouTube item as a top-level thread, not a reply, keyed by the video id.
	 */
	private void NavegarComentario(YoutubePublicacao pObjeto)
	{
		Intent oIntent = new Intent(getContext(),ComentarioActivity.class);	
		
		oIntent.putExtra("youtube", true);
		oIntent.putExtra("resposta", false);
		oIntent.putExtra("idObjeto", pObjeto.getId());
		
		getContext().startActivity(oIntent);
	}


	/**
	 * Builds a new subscribe cell each time, never reusing a view; it shows the action name and
	 * count and a button whose state comes from local storage.
	 */
	public View montarCelulaAcaoPrincipal(final AcaoPrincipal pObjeto)
	{
		final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, like the other cells.
		LinearLayout acaoPrincialView =  (LinearLayout) mInflater.inflate(R.layout.celulaacaoprincipal, null);
			
		final Button btnAcao = (Button)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_btnacao);
		TextView lblNome = (TextView)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_lblnome);
		TextView lblQuantidade = (TextView)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_lblquantidade);
		
		EstilosApp.estilizarTextoAcaoPrincipalNome(getContext(),lblNome, pObjeto.getNome());
		EstilosApp.estilizarTextoAcaoPrincipalQuantidade(getContext(),lblQuantidade, pObjeto.getQuantidade());
		
		

		// The button label comes from stored state read now, not from the jaFezAcaoPrincipal value
		// cached in the constructor.
		if (oInfo.verificarEfetuouAcaoPrincipal(idCanal)){
			EstilosApp.estilizarBotaoBordaPreenchido(getContext(), btnAcao, getContext().getString(R.string.Inscrito));
		}
		else
		{
			EstilosApp.estilizarBotaoBorda(getContext(), btnAcao, getContext().getString(R.string.Inscrever));
		}
		
		
		
		// With a token, it records the subscription locally, restyles the button as subscribed and
		// sends the request in the background; without a token it opens the login screen.
		btnAcao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The token is read at click time, so a login finished after the cell was built is
				// honoured.
				final String accessToken = oInfo.obterYoutube_TokenUsuario();			
				if (accessToken != null && !accessToken.isEmpty())
				{
					AppGoogleAnalytics.registrarEventoTela((Activity)getContext(),
							"youtube_inscrever_canal", "");
					
					InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
					// Stored before the network call starts, so the local state shows subscribed
					// whatever the request returns.
					oInfo.IncluirAcaoPrincipal(idCanal);
					
					EstilosApp.estilizarBotaoBordaPreenchido(getContext(), btnAcao, getContext().getString(R.string.Inscrito));
					
					// Each tap with a token repeats the local record, the restyle and the request,
					// even when already subscribed.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							ProxyYoutube proxy = new ProxyYoutube(getContext(), idCanal);
							proxy.InscreverCanal();
						}
					}).start();
					
				}
				else
				{
					Intent oIntent = new Intent(getContext(),YoutubeLoginActivity.class);		
					((Activity)getContext()).startActivityForResult(oIntent, 309);
				}
			}
		});
		



		// The returned layout is not a ScrollView, so getView never offers it back for reuse as a
		// video cell.
		return acaoPrincialView;
	}

	

}
