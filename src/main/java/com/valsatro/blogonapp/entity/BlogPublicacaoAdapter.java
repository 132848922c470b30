/*
 * Renders blog posts as list cells. getView picks a post cell, a blank placeholder or a pagination
 * cell for each position, and montarCelula fills a post cell by running montarTitulo, montarAutor,
 * montarData, montarDescricao, montarTags and montarAcoes in that order. These steps share the
 * cell through two fields: _viewAnterior, the recycled view that getView stores first, and
 * _oLayout, a freshly inflated layout used when the recycled view can't be reused.
 * utilizarViewAnterior chooses between the two at every step. Descriptions mix text, web-loaded
 * images, HTML content and YouTube thumbnails, tags wrap into rows by measured width, and the
 * action buttons share a post or open its comments.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.valsatro.blogonapp.BlogComentarioActivity;
import com.valsatro.blogonapp.BlogDetalheActivity;
import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.proxy.ProxyBlog;
import com.valsatro.blogonapp.social.SocialHelper;
import com.valsatro.blogonapp.social.Twitt_Sharing;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.util.Arrays;

public class BlogPublicacaoAdapter extends ArrayAdapter<BlogPublicacao>
{
	//region Propriedades Blog

	static int totalPaginas;
	/**
	 * Holds the layout inflated for the cell being built when the recycled view can't be reused.
	 * Every montar step reads its children through this field in that case, so it only has meaning
	 * during a montarCelula call.
	 */
	private ScrollView _oLayout;
	/**
	 * Holds the recycled view passed to the latest getView call, possibly null. It is kept in a
	 * field so the montar steps can fill it instead of _oLayout.
	 */
	View _viewAnterior;

	/**
	 * When true the cell is shown on the detail screen: the title arrow is hidden and tapping the
	 * title does nothing.
	 */
	private boolean detalhe;

	public boolean isDetalhe()
	{
		return detalhe;
	}

	public void setDetalhe(boolean detalhe)
	{
		this.detalhe = detalhe;
	}

	/**
	 * Pixel width the tag rows are measured against, less 30dp of margin. montarTags reads it, so
	 * it must be set before cells with tags are built.
	 */
	private int larguraImagemBlog;

	public int getLarguraImagemBlog()
	{
		return larguraImagemBlog;
	}

	public void setLarguraImagemBlog(int larguraImagemBlog)
	{
		this.larguraImagemBlog = larguraImagemBlog;
	}

	private ImageFetcher mImageFetcherBlog;

	public ImageFetcher getmImageFetcherBlog()
	{
		return mImageFetcherBlog;
	}

	public void setmImageFetcherBlog(ImageFetcher mImageFetcherBlog)
	{
		this.mImageFetcherBlog = mImageFetcherBlog;
	}

	//endregion

	public BlogPublicacaoAdapter(Context pContexto, int pTotalPaginas)
	{
		// Passes resource id 0 because cells are inflated by this class's own getView, not by
		// ArrayAdapter.
		super(pContexto, 0);
		// totalPaginas is static, so this value applies to every adapter instance. With
		// pTotalPaginas 10 it becomes 11, so a list of 11 or 22 items ends in the pagination cell.
		totalPaginas = pTotalPaginas + 1;
	}

	@Override
	public View getView(int pPosicao, View pView, ViewGroup pParent)
	{
		BlogPublicacao oObjeto = getItem(pPosicao);
		// The montar steps decide between reusing this view and filling _oLayout, so the field
		// must be set before montarCelula runs.
		_viewAnterior = pView;

		//montar botão de paginação.
		if (pPosicao == getCount() - 1)
		{
			// The last position never shows its post. It becomes the pagination cell when the
			// count is a positive multiple of totalPaginas, as with 22 items and totalPaginas 11,
			// and an empty placeholder otherwise, as with 15 items.
			if (getCount() > 0 && getCount() % totalPaginas == 0)
				return EfetuarPaginacao();
			else
				return new View(getContext());
		}
		else
		{
			// Posts without a title get a plain View. Because that view fails
			// utilizarViewAnterior, a later getView that receives it inflates a fresh cell.
			if (oObjeto.getTitulo() != null && !oObjeto.getTitulo().toString().isEmpty())
				return montarCelula(oObjeto);
			else
				return new View(getContext());
		}
	}

	/**
	 * Inflates a new cell only when the recycled view can't be used, then fills it in a fixed
	 * order. Each step calls utilizarViewAnterior again, so _viewAnterior must not change between
	 * the steps. Returns whichever view was filled.
	 */
	public View montarCelula(BlogPublicacao pObjeto)
	{
		LayoutInflater inflater;

		if (!utilizarViewAnterior())
		{
			//inicializa objeto
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_oLayout = (ScrollView) inflater.inflate(R.layout.blogcelulapublicacao, null);
		}

		montarTitulo(pObjeto);
		montarAutor(pObjeto);
		montarData(pObjeto);
		montarDescricao(pObjeto);
		montarTags(pObjeto);
		montarAcoes(pObjeto);

		return !utilizarViewAnterior() ? _oLayout : _viewAnterior;
	}

	private boolean utilizarViewAnterior()
	{
		// Reuse needs the exact class ScrollView, the type the inflated cell is cast to.
		// Placeholders and the pagination cell's RelativeLayout fail the check, so a new cell is
		// inflated in their place.
		return (_viewAnterior != null && _viewAnterior.getClass().equals(ScrollView.class));
	}

	private void montarTitulo(BlogPublicacao pObjeto)
	{
		TextView lblTitulo;
		ImageView imgSeta;

		//define os elementos da view
		if (!utilizarViewAnterior())
		{
			View viewTitulo = _oLayout.findViewById(R.id.blogcelulapublicacao_viewtitulo);
			lblTitulo = (TextView) _oLayout.findViewById(R.id.blogcelulapublicacao_lbltitulo);
			imgSeta = (ImageView) _oLayout.findViewById(R.id.blogcelulapublicacao_imgseta);
			// A new cell is styled here once through EstilosApp. The reuse branch only replaces
			// the text and relies on the styling already applied to the recycled label.
			EstilosApp.estilizarTitulo(getContext(), lblTitulo, pObjeto.getTitulo().getTexto());
		}
		else
		{
			View viewTitulo = _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewtitulo);
			lblTitulo = (TextView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_lbltitulo);
			imgSeta = (ImageView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_imgseta);
			lblTitulo.setText(pObjeto.getTitulo().getTexto());
		}

		// The arrow drawable is recoloured on every build, whether the cell is new or reused.
		imgSeta.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.setinha));

		if (detalhe)
		{
			imgSeta.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgSeta.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each build so that it captures the current post. It opens
		// BlogDetalheActivity with the title URL as subUrl, unless the cell is already on the
		// detail screen.
		lblTitulo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!detalhe)
				{
					Intent oIntent = new Intent(getContext(), BlogDetalheActivity.class);
					oIntent.putExtra("subUrl", pObjeto.getTitulo().getUrl());
					getContext().startActivity(oIntent);
				}
			}
		});
	}

	/**
	 * Follows the same split as the title: a new cell's label is styled through EstilosApp, and a
	 * reused one only gets new text.
	 */
	private void montarAutor(BlogPublicacao pObjeto)
	{
		if (!utilizarViewAnterior())
		{
			TextView lblAutor = (TextView) _oLayout.findViewById(R.id.blogcelulapublicacao_lblautor);
			EstilosApp.estilizarAutor(getContext(), lblAutor, pObjeto.getAutor().getTexto());
		}
		else
		{
			TextView lblAutor = (TextView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_lblautor);
			lblAutor.setText(pObjeto.getAutor().getTexto());
		}
	}

	/**
	 * The publication date follows the same new-or-reused split.
	 */
	private void montarData(BlogPublicacao pObjeto)
	{
		if (!utilizarViewAnterior())
		{
			TextView lblData = (TextView) _oLayout.findViewById(R.id.blogcelulapublicacao_lbldata);
			EstilosApp.estilizarData(getContext(), lblData, pObjeto.getDataPublicacao().getTexto());
		}
		else
		{
			TextView lblData = (TextView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_lbldata);
			lblData.setText(pObjeto.getDataPublicacao().getTexto());
		}
	}

	private void montarDescricao(final BlogPublicacao pObjeto)
	{
		final LinearLayout oViewDescricao;

		if (!utilizarViewAnterior())
		{
			oViewDescricao = (LinearLayout) _oLayout.findViewById(R.id.blogcelulapublicacao_viewdescricao);
		}
		else
		{
			oViewDescricao = (LinearLayout) _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewdescricao);
			// Clearing the recycled container stops media from the previous post from piling up.
			// It happens before the empty-description return, so a reused cell ends up blank
			// rather than stale.
			oViewDescricao.removeAllViews();
		}

		if (pObjeto.getDescricao() == null || pObjeto.getDescricao().size() <= 0)
			return;

		//converte a medida DP para PX.
		int ikMarginVertical = (int) (25 * getContext().getResources().getDisplayMetrics().density);
		// Margins are converted by multiplying dp by density. At density 2.0 the 25dp bottom
		// margin is 50px and the 15dp side margin is 30px.
		int ikMarginHorizontal = (int) (15 * getContext().getResources().getDisplayMetrics().density);

		// Each item adds at most one child, chosen by its TipoMidia. An item whose type matches
		// none of the four branches adds nothing.
		for (int ikAux = 0; ikAux < pObjeto.getDescricao().size(); ikAux++)
		{
			final BlogPublicacaoDescricao descricaoItem = pObjeto.getDescricao().get(ikAux);

			if (descricaoItem.getTipoMidia() == TipoMidia.Imagem)
			{
				WebView oImagemWebView = new WebView(getContext());

				//faz a imagem ser setada aos poucos, na largura completa.
				oImagemWebView.getSettings().setLoadWithOverviewMode(true);
				oImagemWebView.getSettings().setUseWideViewPort(true);

				//evitar barras vazias.
				oImagemWebView.setVerticalScrollBarEnabled(false);
				oImagemWebView.setHorizontalScrollBarEnabled(false);

				//seta o escalonamento com base nas orientações.
				oImagemWebView.setInitialScale((int) (descricaoItem.getReducao() * 100.0));

				//define layout
				LinearLayout.LayoutParams oParametrosVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				oParametrosVertical.setMargins(0, 0, 0, ikMarginVertical);

				//correção de tamanho para as medidas.
				oParametrosVertical.width = (int) (descricaoItem.getLargura() * descricaoItem.getReducao());
				// Image size is the item's width and height multiplied by getReducao, which
				// matches the initial zoom set above. For example, largura 600, altura 400 and
				// reducao 0.5 give a 300x200px view at scale 50.
				oParametrosVertical.height = (int) (descricaoItem.getAltura() * descricaoItem.getReducao());
				oImagemWebView.setLayoutParams(oParametrosVertical);

				//define as configurações para o carregamento.
				oImagemWebView.getSettings().setJavaScriptEnabled(true);
				oImagemWebView.setWebChromeClient(new WebChromeClient());

				//informar a url da imagem.
				oImagemWebView.loadUrl(descricaoItem.getUrl());

				oViewDescricao.addView(oImagemWebView);
			}
			else if (descricaoItem.getTipoMidia() == TipoMidia.Video)
			{
				Log.d("Video_Url", descricaoItem.getUrl());
				Log.d("Video_Largura", String.valueOf(descricaoItem.getLargura()));
				Log.d("Video_Altura", String.valueOf(descricaoItem.getAltura()));

				//Criar o frame.
				RelativeLayout oFrameYoutube = new RelativeLayout(getContext());

				LinearLayout.LayoutParams oParametrosVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				oParametrosVertical.setMargins(0, 0, 0, ikMarginVertical);
				// Video frames use the item's width and height directly as pixels, without
				// reducao.
				oParametrosVertical.width = descricaoItem.getLargura();
				oParametrosVertical.height = descricaoItem.getAltura();
				oFrameYoutube.setLayoutParams(oParametrosVertical);

				//Botão de play.
				ImageView imgPlay = new ImageView(getContext());
				imgPlay.setImageResource(R.drawable.play_branco);

				RelativeLayout.LayoutParams oParametrosRelativos = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The play icon is centered and added after the thumbnail, so it is drawn on top
				// of it.
				oParametrosRelativos.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				imgPlay.setLayoutParams(oParametrosRelativos);

				//Informações locais com a chave da API do Youtube.
				InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());

				//criar o objeto
				YouTubeThumbnailView oYoutubePlayer = new YouTubeThumbnailView(getContext());
				RelativeLayout.LayoutParams oParametrosRelativosLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				oYoutubePlayer.setLayoutParams(oParametrosRelativosLayout);

				//preenchimento das propriedades.
				ThumbnailListener oListener = new ThumbnailListener();
				// The view's tag carries the item URL, which ThumbnailListener reads as the video
				// id once initialization succeeds. Each video gets its own listener.
				oYoutubePlayer.setTag(descricaoItem.getUrl());
				oYoutubePlayer.initialize(oInfo.obterYoutube_ApiKey(), oListener);
				oYoutubePlayer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Casting the context to Activity means the adapter must be built with an
						// Activity for video taps and sharing to work.
						AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "youtube_playvideo", descricaoItem.getUrl());

						// Opens the video through the vnd.youtube scheme, with the item's URL
						// value as the id.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + descricaoItem.getUrl()));
						((Activity) getContext()).startActivity(intent);
					}
				});

				//adicionar as views no frame.
				oFrameYoutube.addView(oYoutubePlayer);
				oFrameYoutube.addView(imgPlay);

				//adiciona o frame na parent para redimensionar
				oViewDescricao.addView(oFrameYoutube);
			}
			else if (descricaoItem.getTipoMidia() == TipoMidia.ConteudoHtml)
			{
				Log.d("Iframe_Url", descricaoItem.getUrl());
				Log.d("Iframe_Largura", String.valueOf(descricaoItem.getLargura()));
				Log.d("Iframe_Altura", String.valueOf(descricaoItem.getAltura()));

				WebView oImagemWebView = new WebView(getContext());

				//define layout
				LinearLayout.LayoutParams oParametrosVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				oParametrosVertical.setMargins(0, 0, 0, ikMarginVertical);

				//correção de tamanho para as medidas.
				oParametrosVertical.width = descricaoItem.getLargura();
				// HTML content, like video, uses raw pixel width and height without reducao.
				oParametrosVertical.height = descricaoItem.getAltura();
				oImagemWebView.setLayoutParams(oParametrosVertical);

				//define as configurações para o carregamento.
				oImagemWebView.getSettings().setJavaScriptEnabled(true);
				oImagemWebView.setWebChromeClient(new WebChromeClient());

				//informar a url do conteúdo.
				oImagemWebView.loadUrl(descricaoItem.getUrl());

				oViewDescricao.addView(oImagemWebView);
			}

			//Texto
			if (descricaoItem.getTipoMidia() == TipoMidia.Texto)
			{
				//Inicializar o objeto
				TextView oTextView = new TextView(getContext());
				oTextView.setText(descricaoItem.getTexto());
				EstilosApp.estilizarDescricao(getContext(), oTextView);

				//Definir o layout
				LinearLayout.LayoutParams oParametrosLinearTexto = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only text gets side margins; images, videos and HTML content keep just the
				// bottom margin.
				oParametrosLinearTexto.setMargins(ikMarginHorizontal, 0, ikMarginHorizontal, ikMarginVertical);
				oTextView.setLayoutParams(oParametrosLinearTexto);

				//Adicionar a view
				oViewDescricao.addView(oTextView);
			}
		}

	}

	private void montarTags(final BlogPublicacao pObjeto)
	{
		final LinearLayout oViewTags;
		final LinearLayout oViewTagsBotoes;

		if (!utilizarViewAnterior())
		{
			oViewTags = (LinearLayout) _oLayout.findViewById(R.id.blogcelulapublicacao_viewtags);
			oViewTagsBotoes = (LinearLayout) _oLayout.findViewById(R.id.blogcelulapublicacao_viewtagsbotoes);
		}
		else
		{
			oViewTags = (LinearLayout) _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewtags);
			oViewTagsBotoes = (LinearLayout) _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewtagsbotoes);
			// Recycled tag rows are removed so that tags from the previous post are not kept.
			oViewTagsBotoes.removeAllViews();
		}

		//converte a medida DP para PX.
		int ikMargin = (int) (5 * getContext().getResources().getDisplayMetrics().density);
		int ikMarginMenos15 = (int) (30 * getContext().getResources().getDisplayMetrics().density);
		// Rows may fill larguraImagemBlog minus 30dp. At density 2.0 and a width of 720px, that
		// leaves 660px.
		int ikLarguraTela = larguraImagemBlog - ikMarginMenos15;

		if (pObjeto.getTags() == null || pObjeto.getTags().size() <= 0)
		{
			oViewTags.setVisibility(View.GONE);
			return;
		}

		oViewTags.setVisibility(View.VISIBLE);

		//Declarar variaveis
		LinearLayout.LayoutParams oParametrosLinearTag = null;
		LinearLayout oViewLinearInterna = null;
		int ikLarguraAtual = 0;

		//Criar a parent horizontal.
		oViewLinearInterna = new LinearLayout(getContext());
		oViewLinearInterna.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		oViewLinearInterna.setOrientation(LinearLayout.HORIZONTAL);

		for (int ikAux = 0; ikAux < pObjeto.getTags().size(); ikAux++)
		{
			final BlogLink oTag = pObjeto.getTags().get(ikAux);

			//Criar o objeto
			TextView oTextBotao = new TextView(getContext());
			oParametrosLinearTag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			oParametrosLinearTag.setMargins(0, 0, ikMargin, ikMargin);
			oTextBotao.setLayoutParams(oParametrosLinearTag);

			//Alterar as propriedades.
			EstilosApp.estilizarTag(getContext(), oTextBotao, oTag.getTexto());

			oTextBotao.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent oIntent = new Intent(getContext(), BlogDetalheActivity.class);
					oIntent.putExtra("subUrl", oTag.getUrl());
					oIntent.putExtra("titulo", oTag.getTexto());
					getContext().startActivity(oIntent);
				}
			});

			// measure(0, 0) passes UNSPECIFIED specs, which gives each tag its natural width. The
			// 5dp right margin is not added to the running total.
			oTextBotao.measure(0, 0);
			ikLarguraAtual += oTextBotao.getMeasuredWidth();

			//Verificar se ultrapassou os limites.
			if (ikLarguraAtual > ikLarguraTela)
			{
				// Uses a greedy wrap. When the running width passes the limit, the current row is
				// committed and this tag opens a new row whose total restarts at its own width.
				// With a 300px limit and tags of 120, 120 and 100px, the third tag reaches 340px,
				// so the rows are [120,120] and [100].
				oViewTagsBotoes.addView(oViewLinearInterna);

				//Criar a parent horizontal.
				oViewLinearInterna = new LinearLayout(getContext());
				oViewLinearInterna.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				oViewLinearInterna.setOrientation(LinearLayout.HORIZONTAL);

				//Adiciona o objeto na parent atual.
				oViewLinearInterna.addView(oTextBotao);

				ikLarguraAtual = oTextBotao.getMeasuredWidth();
			}
			else
			{
				//Adiciona o objeto na parent atual.
				oViewLinearInterna.addView(oTextBotao);
			}
		}

		//Adicionar a parent horizontal, que tem ao menos a última tag.
		oViewTagsBotoes.addView(oViewLinearInterna);
	}

	/**
	 * Each of the three actions gets listeners on its container and label, and Comentar also on
	 * its icon, so tapping any of them triggers it. Listeners are set on every build because a
	 * recycled cell still holds ones bound to its previous post.
	 */
	private void montarAcoes(final BlogPublicacao pObjeto)
	{
		View viewFacebook;
		TextView lblFacebook;
		ImageView imgFacebook;

		View viewTwitter;
		TextView lblTwitter;
		ImageView imgTwitter;

		View viewComentar;
		TextView lblComentar;
		ImageView imgComentar;

		//define os elementos da view
		if (!utilizarViewAnterior())
		{
			viewFacebook = _oLayout.findViewById(R.id.blogcelulapublicacao_viewacoesfacebook);
			lblFacebook = (TextView) _oLayout.findViewById(R.id.blogcelulapublicacao_lblacoesfacebook);
			imgFacebook = (ImageView) _oLayout.findViewById(R.id.blogcelulapublicacao_imgacoesfacebook);
			viewTwitter = _oLayout.findViewById(R.id.blogcelulapublicacao_viewacoestwitter);
			lblTwitter = (TextView) _oLayout.findViewById(R.id.blogcelulapublicacao_lblacoestwitter);
			imgTwitter = (ImageView) _oLayout.findViewById(R.id.blogcelulapublicacao_imgacoestwitter);
			viewComentar = _oLayout.findViewById(R.id.blogcelulapublicacao_viewacoescomentar);
			lblComentar = (TextView) _oLayout.findViewById(R.id.blogcelulapublicacao_lblcomentar);
			imgComentar = (ImageView) _oLayout.findViewById(R.id.blogcelulapublicacao_imgcomentar);

			// Label styling and the comment icon colour are applied only to a new cell, while the
			// Facebook and Twitter icons below are recoloured on every build.
			EstilosApp.estilizarCompartilhar(getContext(), lblFacebook, getContext().getString(R.string.Compartilhar));
			EstilosApp.estilizarCompartilhar(getContext(), lblTwitter, getContext().getString(R.string.Compartilhar));

			imgComentar.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.comentario));
			EstilosApp.estilizarCompartilhar(getContext(), lblComentar, getContext().getString(R.string.Comentar));
		}
		else
		{
			viewFacebook = _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewacoesfacebook);
			lblFacebook = (TextView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_lblacoesfacebook);
			imgFacebook = (ImageView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_imgacoesfacebook);
			viewTwitter = _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewacoestwitter);
			lblTwitter = (TextView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_lblacoestwitter);
			imgTwitter = (ImageView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_imgacoestwitter);
			viewComentar = _viewAnterior.findViewById(R.id.blogcelulapublicacao_viewacoescomentar);
			lblComentar = (TextView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_lblcomentar);
			imgComentar = (ImageView) _viewAnterior.findViewById(R.id.blogcelulapublicacao_imgcomentar);
		}

		//Configura o evento de click do botão do facebook.
		viewFacebook.setClickable(true);
		viewFacebook.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CompartilharFacebook(pObjeto);
			}
		});
		lblFacebook.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CompartilharFacebook(pObjeto);
			}
		});

		imgFacebook.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.facebook_off));

		//Configura o evento de click do botão do twitter.
		viewTwitter.setClickable(true);
		viewTwitter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CompartilharTwitter(pObjeto);
			}
		});
		lblTwitter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CompartilharTwitter(pObjeto);
			}
		});

		imgTwitter.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.twitter_aberto));

		//Configura o evento de click do botão de Comentar.
		viewComentar.setClickable(true);
		viewComentar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NavegarComentario(pObjeto);
			}
		});
		imgComentar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NavegarComentario(pObjeto);
			}
		});
		lblComentar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NavegarComentario(pObjeto);
			}
		});
	}

	/**
	 * Created once per thumbnail view. It starts the load when the view initializes and keeps the
	 * loader so it can be released after the thumbnail loads or fails.
	 */
	private final class ThumbnailListener implements YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener
	{
		private YouTubeThumbnailLoader oLoader;

		public ThumbnailListener()
		{
		}

		@Override
		public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) {
		}

		@Override
		public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
			// This listener is registered for load events only in onInitializationSuccess, which
			// sets oLoader before setVideo starts any load.
			oLoader.release();
		}

		@Override
		public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader)
		{
			loader.setOnThumbnailLoadedListener(this);
			// Released once the thumbnail has loaded or failed
			oLoader = loader;

			//a tag da view guarda o id do vídeo.
			String videoId = (String) view.getTag();
			// setVideo starts the load, and the result arrives in onThumbnailLoaded or
			// onThumbnailError.
			loader.setVideo(videoId);
		}

		@Override
		public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
			oLoader.release();
		}
	}

	/**
	 * Runs each time the list requests the last position as a pagination cell, and asks the host
	 * to load more. Only an exact PrincipalActivity or BlogDetalheActivity is notified; any other
	 * context just gets the cell.
	 */
	private View EfetuarPaginacao()
	{
		//verifica o contexto para chamar o layout referent.
		if (getContext().getClass().equals(PrincipalActivity.class))
		{
			((PrincipalActivity) getContext()).efetuarPaginacao();
		}
		else if (getContext().getClass().equals(BlogDetalheActivity.class))
		{
			((BlogDetalheActivity) getContext()).efetuarPaginacao();
		}

		//Célula de paginação
		LayoutInflater oInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (RelativeLayout) oInflater.inflate(R.layout.celulapaginacaolista, null);
	}

	private void CompartilharFacebook(final BlogPublicacao pObjeto)
	{
		// A session left in CLOSED_LOGIN_FAILED has its token cleared first, so the check below
		// treats it as not open and starts a new login.
		if (Session.getActiveSession() != null && Session.getActiveSession().getState() == SessionState.CLOSED_LOGIN_FAILED)
		{
			Session.getActiveSession().closeAndClearTokenInformation();
		}

		//Verifica se é uma nova sessão
		if (!(Session.getActiveSession() != null && Session.getActiveSession().isOpened()))
		{
			//Sessão para podermos interagir com o usuário no Facebook
			final SocialHelper oSocialHelper = new SocialHelper((Activity) getContext(), null, "");
			// Login is chained. A read session with the email permission is opened first, and the
			// publish permissions are requested only once it is open. An exception is only logged,
			// and if the read session doesn't open, nothing is posted.
			oSocialHelper.openActiveSessionLeitura((Activity) getContext(), true, new Session.StatusCallback()
			{
				@Override
				public void call(Session session, SessionState state, Exception exception)
				{
					//Verifica se houve algum erro com o Facebook.
					if (exception != null)
					{
						Log.d("Facebook - Exceçãoo", exception.getMessage());
					}

					//verifica se conseguiu inicializar a sessão
					if (session.isOpened())
					{
						oSocialHelper.openActiveSessionEscrita((Activity) getContext(), true, new Session.StatusCallback()
						{
							@Override
							public void call(Session session, SessionState state, Exception exception)
							{
								// Runs for whatever state the publish request ends in.
								// enviarFacebook checks the session itself and shows nothing if it
								// is not open.
								enviarFacebook(pObjeto);
							}
						}, Arrays.asList("publish_actions", "publish_stream"));
					}
				}
			}, Arrays.asList("email"));
		}
		else
		{
			enviarFacebook(pObjeto);
		}
	}

	public void enviarFacebook(BlogPublicacao pObjeto)
	{
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
		{
			Bundle params = new Bundle();

			// The shared link is the blog base URL resource followed by the post's title URL.
			params.putString("link", getContext().getString(R.string.blog_url_principal) + pObjeto.getTitulo().getUrl());

			WebDialog feedDialog = new WebDialog.FeedDialogBuilder(getContext(), Session.getActiveSession(), params).build();
			feedDialog.show();
		}
	}

	private void CompartilharTwitter(final BlogPublicacao pObjeto)
	{
		enviarTwitter(pObjeto);
	}

	/**
	 * Sharing happens only after the user confirms the alert. Credentials come from
	 * InfosAplicativoLocal, and the shared text is the blog base URL resource plus the post's
	 * title URL.
	 */
	public void enviarTwitter(final BlogPublicacao pObjeto)
	{
		//region Alerta confirmação

		ComumHelper.MontarAlertaConfirmacao(getContext(), "Twitter", getContext().getString(R.string.Twitter_Compartilhar_Mensagem), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				//region Inicializar o aplicativo do Twitter

				InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());

				Twitt_Sharing twitt = new Twitt_Sharing((Activity) getContext(), oInfo.obterTwitter_ClientId(), oInfo.obterTwitter_ClientSecret());
				twitt.shareToTwitter(getContext().getString(R.string.blog_url_principal) + pObjeto.getTitulo().getUrl(), null);
				//endregion
			}
		});

		//endregion

	}

	private void NavegarComentario(final BlogPublicacao pObjeto)
	{
		Intent oIntent = new Intent(getContext(), BlogComentarioActivity.class);
		// The comment screen receives the full post URL built from ProxyBlog.BLOG_URL_PRINCIPAL,
		// not from the string resource used for sharing.
		oIntent.putExtra("urlComentario", ProxyBlog.BLOG_URL_PRINCIPAL + pObjeto.getTitulo().getUrl());
		getContext().startActivity(oIntent);
	}

}
