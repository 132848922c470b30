/*
 * Feeds a grid of Instagram posts: getView turns each position into a cell with the post's small
 * image, a video marker and a like control, and turns the last position into either a pagination
 * cell or an empty view. getView stores the recycled view in _viewAnterior before it calls
 * montarCelula. montarCelula, montarImagem and montarCurtir all read that field to choose between
 * filling the recycled view and filling a freshly inflated _oLayout, so these calls must run in
 * that order on one thread. Tapping the image opens the detail screen. Tapping any part of the
 * like control toggles the like locally and sends it in the background, or opens the login screen
 * when no user token is stored.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.blogonapp.InstagramDetalheActivity;
import com.valsatro.blogonapp.InstagramLoginActivity;
import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.image.RecyclingImageView;
import com.valsatro.blogonapp.proxy.ProxyInstagram;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class InstagramPublicacaoAdapter extends ArrayAdapter<InstagramPublicacao> {
	
	/**
	 * Page size: when the last position, counted from zero, is a multiple of this number, the next
	 * page is requested. It is static, so every instance shares it.
	 */
	static int totalPaginas = 30;
	/**
	 * Side length in pixels of the square image view, also passed to the image fetcher; set it
	 * before the grid is shown, because an unset value is 0.
	 */
	private int larguraImagemInsta;
	/**
	 * Must be set before the first cell is built, since montarImagem calls it for every post.
	 */
	private ImageFetcher mImageFetcherInsta;
	
	
	
	public int getLarguraImagemInsta() {
		return larguraImagemInsta;
	}

	public void setLarguraImagemInsta(int larguraImagemInsta) {
		this.larguraImagemInsta = larguraImagemInsta;
	}
	
	
	public ImageFetcher getmImageFetcherInsta() {
		return mImageFetcherInsta;
	}
	
	
	public void setmImageFetcherInsta(ImageFetcher mImageFetcherInsta) {
		this.mImageFetcherInsta = mImageFetcherInsta;
	}

	public InstagramPublicacaoAdapter(Context context) {
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstagramPublicacao oObjeto = getItem(position);
		// Kept in a field because montarCelula and its helpers read it from here instead of taking
		// the view as a parameter.
		_viewAnterior = convertView;
		View view = null;
		// The last position never shows its own post; with 31 items, position 30 gets the
		// pagination cell because 30 % 30 is 0, while with 32 items it gets an empty View.
		if (position == this.getCount() - 1) {
			if (this.getCount() > 0) {
				if (((this.getCount() - 1) % totalPaginas) == 0) {
					view = EfetuarPaginacao();
				} else {
					view = new View(this.getContext());
				}
			} else {
				view = new View(this.getContext());
			}
		} else {
			view = montarCelula(oObjeto, position);
		}
		
		return view;
	}
	
	View _oLayout;
	View _viewAnterior;
	/**
	 * Builds a post cell, refilling the recycled view when utilizarViewAnterior allows it or else
	 * inflating a new layout into _oLayout, and returns whichever of the two was filled. The
	 * position argument is not used.
	 */
	public View montarCelula(final InstagramPublicacao pObjeto, int pPosicao) {
			Log.d("Grid", "Primeiro");		
			if (!utilizarViewAnterior()) {
				LayoutInflater layoutInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				_oLayout = layoutInflater.inflate(R.layout.instagramcelulapublicacao, null);
			}
			
		Log.d("Grid", "Segundo");		
		montarImagem(pObjeto);
		montarCurtir(pObjeto);
		
		// Repeats the same check as above and gets the same answer, because _viewAnterior has not
		// changed in between.
		return (!utilizarViewAnterior())?_oLayout:_viewAnterior;
	}
	
	private void montarImagem(final InstagramPublicacao pObjeto){
		RecyclingImageView imgPublicacao = null;
		ImageView imgVideo = null;
		
		// Only a newly inflated cell needs its background, scaling and square size set; a recycled
		// cell keeps the values it got when it was first built.
		if (!utilizarViewAnterior()) {
			imgPublicacao = (RecyclingImageView) _oLayout
					.findViewById(R.id.instagramcelulapublicacao_imgitem);
			imgPublicacao.setBackgroundColor(this.getContext()
					.getResources().getColor(R.color.CorCelula));
			imgPublicacao.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgPublicacao
					.setLayoutParams(new RelativeLayout.LayoutParams(
							larguraImagemInsta, larguraImagemInsta));
			
			imgVideo = (ImageView) _oLayout
					.findViewById(R.id.instagramcelulapublicacao_imgvideo);
			
		} else {
			imgPublicacao = (RecyclingImageView) _viewAnterior
					.findViewById(R.id.instagramcelulapublicacao_imgitem);
			imgVideo = (ImageView) _viewAnterior
					.findViewById(R.id.instagramcelulapublicacao_imgvideo);
		}
		
		// The video marker shows only when the post has a non-empty video value; a null or empty
		// value hides it but keeps its space in the layout.
		if (pObjeto.getVideo() != null && !pObjeto.getVideo().isEmpty()){
			imgVideo.setVisibility(View.VISIBLE);
		}else{
			imgVideo.setVisibility(View.INVISIBLE);
		}
		
		// The image is requested at the same size as the square view it fills.
		mImageFetcherInsta.loadImage(pObjeto.getImagemPequena(), imgPublicacao, null , larguraImagemInsta);
		
		//Ao clicar na imagem, deve direcionar para a pagina de detalhe.
		imgPublicacao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navegarDetalhe(pObjeto);
			}

		});
	}
	
	/**
	 * The post goes to the detail screen as the extra named publicacao, so InstagramPublicacao
	 * must be a type that Intent.putExtra accepts, such as Serializable or Parcelable.
	 */
	private void navegarDetalhe(InstagramPublicacao pObjeto){
		Intent oIntent = new Intent(getContext(), InstagramDetalheActivity.class);
		oIntent.putExtra("publicacao", pObjeto);
		getContext().startActivity(oIntent);
	}
	
	/**
	 * Styles the like area from the post's current flag and wires the container, icon and label to
	 * the same Curtir call, so a tap on any of them toggles the like once.
	 */
	private void montarCurtir(final InstagramPublicacao pObjeto){
		View viewCurtir = null;
		ImageView imgCurtir = null;
		TextView lblCurtir = null;
			
		if (!utilizarViewAnterior()) {
			viewCurtir = _oLayout
					.findViewById(R.id.instagramcelulapublicacao_viewcurtir);
			imgCurtir = (ImageView) _oLayout
					.findViewById(R.id.instagramcelulapublicacao_imgcurtir);
			lblCurtir = (TextView) _oLayout
					.findViewById(R.id.instagramcelulapublicacao_lblcurtir);
		}else {
			viewCurtir = _viewAnterior
					.findViewById(R.id.instagramcelulapublicacao_viewcurtir);
			imgCurtir = (ImageView) _viewAnterior
					.findViewById(R.id.instagramcelulapublicacao_imgcurtir);
			lblCurtir = (TextView) _viewAnterior.findViewById(R.id.instagramcelulapublicacao_lblcurtir);
		}
		
		EstilosApp.estilizarCurtir(getContext(), viewCurtir, lblCurtir, imgCurtir, pObjeto.isCurtiu());
		
		// Final copies let the anonymous listeners below capture the views found above.
		final View viewCurtirFinal = viewCurtir;
		final ImageView imgCurtirFinal =  imgCurtir;
		final TextView lblCurtirFinal = lblCurtir;

		viewCurtir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				Curtir(pObjeto, viewCurtirFinal, imgCurtirFinal, lblCurtirFinal);
				
				
			}
		});
		
		imgCurtir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Curtir(pObjeto, viewCurtirFinal, imgCurtirFinal, lblCurtirFinal);				
				
			}
		});
		
		lblCurtir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Curtir(pObjeto, viewCurtirFinal, imgCurtirFinal, lblCurtirFinal);				
				
			}
		});
	}
	
	/**
	 * Tratar acao curtir / descurtir uma publicacao
	 * @param pObjeto Objeto publicacao
	 * @param viewCurtir View de curtir
	 * @param imgCurtir Imagem view de curtir
	 * @param lblCurtir Label View de curtir
	 */
	private void Curtir(final InstagramPublicacao pObjeto, View viewCurtir, ImageView imgCurtir, final TextView lblCurtir){
		// A locally stored token decides the path: a present, non-empty token means the user is
		// signed in.
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		String accessToken = oInfo.obterInstagram_TokenUsuario();
		
		if (accessToken != null && !accessToken.isEmpty()){
			// The adapter's context must be an Activity here, as in the login branch below, or the
			// cast throws.
			AppGoogleAnalytics.registrarEventoTela((Activity) getContext(),"instagram_curtir", pObjeto.getId());
			// The flag flips and the style is redrawn before the proxy call, so the screen changes
			// at once without waiting for any result.
			pObjeto.setCurtiu(!pObjeto.isCurtiu());
			EstilosApp.estilizarCurtir(getContext(), viewCurtir, lblCurtir, imgCurtir, pObjeto.isCurtiu());
			
			// The proxy call runs on a new thread so it does not block the UI thread; no result
			// comes back to the adapter, so the local flag stays toggled whatever the call does.
			new Thread(new Runnable() {				
				@Override
				public void run() {					
					ProxyInstagram proxy = new ProxyInstagram((Activity) getContext());
					proxy.CurtirPublicacao(pObjeto.getId(), !pObjeto.isCurtiu());					
				}
			}).start();
			
		}else{
			// With no token, the login screen opens for a result under request code 701, which the
			// host activity receives; the like is not toggled.
			Intent oIntent = new Intent(getContext(), InstagramLoginActivity.class);
            ((Activity)getContext()).startActivityForResult(oIntent,701);
            
        }  
	}
	
	
	/**
	 * Asks the host to load the next page and then returns the pagination cell, inflated without a
	 * parent. The request is made only when the context's class is exactly PrincipalActivity, so a
	 * subclass or any other host gets the cell but no new page.
	 */
	private View EfetuarPaginacao() {
		if (getContext().getClass().equals(PrincipalActivity.class)) {
			PrincipalActivity oPrincipalActivity = (PrincipalActivity) getContext();			
			oPrincipalActivity.efetuarPaginacao();
		}

		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (RelativeLayout) layoutInflater.inflate(
				R.layout.celulapaginacaolista, null);
	}
	
	/**
	 * Informa se a view anterior do grid é um LinearLayout, caso seja é possivel
	 * atualizar a imagem diretamente na View e retornar pro Grid
	 * 
	 * @return True para caso seja possivel reutilizar a View anterior, ou false para caso não seja possivel 
	 */
	private boolean utilizarViewAnterior(){
		// Only a view whose class is exactly LinearLayout counts, so a RelativeLayout pagination
		// cell or a plain empty View that comes back as convertView is never reused, and a new
		// cell is inflated instead.
		return (_viewAnterior != null && _viewAnterior.getClass().equals(LinearLayout.class));
	}
	
}
