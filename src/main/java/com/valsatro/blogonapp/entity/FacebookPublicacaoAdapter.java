/*
 * Renders a feed of Facebook page posts as list rows and handles the likes, comments, video
 * playback and paging started from those rows. getView picks the row kind for each position: a
 * paging cell at the end of a full page, a call-to-action cell for the page at the top until the
 * user has done it, a blank view for items without an id, or a post cell built by montarCelula.
 * montarCelula fills one layout through a fixed chain of builders (header, description, media,
 * link, actions). Those builders all read the shared fields _viewAnterior and _oLayout to decide
 * whether to write into the recycled view or into a freshly inflated one. A like tap first updates
 * the row and a locally stored list of liked ids, then sends the like or unlike to the Graph API,
 * logging in and asking for publish permission first when no session is open.
 */
package com.valsatro.blogonapp.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.valsatro.blogonapp.ComentarioActivity;
import com.valsatro.blogonapp.PrincipalActivity;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.social.SocialHelper;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class FacebookPublicacaoAdapter extends ArrayAdapter<FacebookPublicacao> {
	private ImageFetcher mImageFetcherUsuario;		
	private ImageFetcher mImageFetcherBlog;		
	private ScrollView _oLayout;	
	/**
	 * Recycled row passed to the latest getView call; every builder reads it, so it must be
	 * assigned before montarCelula runs.
	 */
	View _viewAnterior;	
	private String idPaginaFacebook;
	/**
	 * Cached at construction from local storage; decides whether position 0 may show the
	 * call-to-action cell and shifts the paging check in getView by one.
	 */
	private boolean jaFezAcaoPrincipal;
	/**
	 * Page size of the feed; static, so every adapter instance shares it, and the paging check
	 * fires when the item count is a multiple of it.
	 */
	static int totalPaginas = 6;
	/**
	 * Width given to YouTube boxes; it stays 0 until the setter is called, which gives those boxes
	 * zero size.
	 */
	private int larguraImagemGeral;
	/**
	 * mDownX, mDownY and isOnClick hold the touch state of the inline-video listeners; they live
	 * on the adapter, so every row's listener shares one copy.
	 */
	private float mDownX;
    private float mDownY;
    /**
     * Distance, in view pixels, a touch may drift from its down point on either axis and still
     * count as a tap on an inline video.
     */
    private final float SCROLL_THRESHOLD = 10;
    private boolean isOnClick;
	
	public FacebookPublicacaoAdapter(Context context, String pIdPaginaFacebook) {
		// Resource id 0 because getView builds every row itself instead of letting ArrayAdapter
		// inflate one.
		super(context, 0);
		idPaginaFacebook = pIdPaginaFacebook;
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		// Read once; later calls to IncluirAcaoPrincipal do not change this flag for the life of
		// the adapter.
		jaFezAcaoPrincipal = oInfo.verificarEfetuouAcaoPrincipal(idPaginaFacebook);
	}
	
	private boolean utilizarViewAnterior(){
		// Compares the exact class, so any other recycled row (paging cell, blank View,
		// call-to-action layout) or a ScrollView subclass is never reused and a fresh layout is
		// inflated instead.
		if(_viewAnterior != null && _viewAnterior.getClass().equals(ScrollView.class)){
			return true;
		}
		else{
			return false;
		}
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

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final FacebookPublicacao oObjeto = getItem(position);
        
        // Stored before any branch so the builders called below see this call's recycled view.
        _viewAnterior = convertView;
        
        // Paging is checked only at the last position, and when it fires the paging cell replaces
        // that item's own cell.
        if(position == getCount() - 1){
        	// Worked cases: with the call-to-action done and 12 items, 12 % 6 is 0, so the paging
        	// cell is shown; with it not done the count minus one is tested, so 13 items (13 − 1 =
        	// 12) trigger paging and 12 do not. A single item with the action not done also gives
        	// 0 and triggers paging.
        	if((getCount() > 0 && jaFezAcaoPrincipal == true && getCount() % totalPaginas == 0) || (jaFezAcaoPrincipal == false && ((getCount()-1) % totalPaginas == 0))){
        		return EfetuarPaginacao();
        	}
        	else{
        		// Items with a null or empty id get an empty placeholder view rather than a post
        		// cell.
        		if(oObjeto.getId() == null || oObjeto.getId().toString().isEmpty()){
        			return new View(getContext());
        		}
        		else{
        			return montarCelula(oObjeto);
        		}
        	}
        }
        else{
        	// The call-to-action cell appears only at position 0, only while the page action is
        	// not done and only if the item carries one; when position 0 is also the last item
        	// this branch is not reached.
        	if(jaFezAcaoPrincipal == false && position == 0 && oObjeto.getAcaoPrincipal() != null){
        		return montarCelulaAcaoPrincipal(oObjeto.getAcaoPrincipal());
        	}
        	else{
        		if(oObjeto.getId() == null || oObjeto.getId().toString().isEmpty()){
            		return new View(getContext());
            	}
            	else{
            		return montarCelula(oObjeto);
            	}
        	}
        }
    }
	

   
   public View montarCelula(final FacebookPublicacao pObjeto){
	   // Inflates whenever the recycled view cannot be reused, so _oLayout then holds the new row;
	   // on reuse the builders write into _viewAnterior and _oLayout is left as it was.
	   if(_oLayout == null || !utilizarViewAnterior()){    	
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   _oLayout = (ScrollView) inflater.inflate(R.layout.facebookcelulapublicacao, null);		   
	   }  
	   
	   // The builders run in this order on the same root; each repeats the reuse test, so they
	   // give wrong results if _viewAnterior changes between them.
	   montarCabecalho(pObjeto);	
	   
	   montarDescricao(pObjeto);
	   
	   montarVideoImagem(pObjeto);
	   
	   montarLink(pObjeto);
	   
	   montarAcoes(pObjeto);
	   
	   // Returns whichever root the builders wrote into.
	   if(!utilizarViewAnterior()){
		   return _oLayout;
   	   }
   	   else{
   		   return _viewAnterior;   	
   	   }  	   
   }   
   
   private void montarCabecalho(FacebookPublicacao pObjeto){
	 //configurando a view do usuário e do blog
	    TextView lblData = null;   	   
	    if(!utilizarViewAnterior()){
	    	_oLayout.findViewById(R.id.facebookcelulapublicacao_viewusuario);	    	
	    	lblData = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lbltempo);	
	    	// A fresh row gets full styling together with the date text; a recycled row keeps its
	    	// styling and only has its text replaced.
	    	EstilosApp.estilizarTextoClaro(getContext(), lblData, pObjeto.getDataPublicacao());
	    	lblData.setTextSize(14);
    	   
	    }
	    else{	    	
	    	_viewAnterior.findViewById(R.id.facebookcelulapublicacao_viewusuario);	    	
	    	lblData = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lbltempo);
	    	lblData.setText(pObjeto.getDataPublicacao());
	    }		
   }
   
   private void montarDescricao(FacebookPublicacao pObjeto){
	   View viewDescricao = null;
	   TextView lblDescricao = null;
	   
	   if(!utilizarViewAnterior()){
		   viewDescricao = _oLayout.findViewById(R.id.facebookcelulapublicacao_viewdescricao);
	   		lblDescricao = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lbldescricao);
	   		EstilosApp.estilizarDescricao(getContext(), lblDescricao);	   		
	   		// Link handling is set only on fresh rows; recycled rows keep the settings made when
	   		// they were inflated.
	   		lblDescricao.setLinksClickable(true);
	   		lblDescricao.setAutoLinkMask(Linkify.WEB_URLS);
	   		lblDescricao.setMovementMethod(LinkMovementMethod.getInstance());
	   }
	   else{
		   viewDescricao = _viewAnterior.findViewById(R.id.facebookcelulapublicacao_viewdescricao);
  			lblDescricao = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lbldescricao);
	   }    
	   
	   // Set even when null so a recycled row does not keep the previous post's text; the
	   // container is then hidden unless there is a message.
	   lblDescricao.setText(pObjeto.getMensagem());
	   
	   if(pObjeto.getMensagem() != null && !pObjeto.getMensagem().isEmpty()){
		   viewDescricao.setVisibility(View.VISIBLE);
	   }
	   else{
		   viewDescricao.setVisibility(View.GONE);
	   }
   }
   
   private void montarVideoImagem(final FacebookPublicacao pObjeto){
	   LinearLayout viewImagemVideo = null;
	   
	   if(!utilizarViewAnterior()){
		   viewImagemVideo = (LinearLayout)_oLayout.findViewById(R.id.facebookcelulapublicacao_viewimagemvideo);  
	   }
	   else{
		   viewImagemVideo = (LinearLayout)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_viewimagemvideo); 
		   // Media views are added at run time, so a recycled container must be emptied or the
		   // previous post's media would stay beside the new one.
		   viewImagemVideo.removeAllViews();
	   }
	   
	   final LinearLayout viewImagemVideoFinal = viewImagemVideo;
	   
	   // Photos, links and non-YouTube videos are shown in a WebView loading the post's image URL;
	   // YouTube videos get a thumbnail; any other type leaves the container empty.
	   if(pObjeto.getTipoPost() == TipoPostFacebook.photo || pObjeto.getTipoPost() == TipoPostFacebook.link || (pObjeto.getTipoPost() == TipoPostFacebook.video && pObjeto.getTipoVideo() == TipoVideoFacebook.outros)){
		    final WebView viewIframe = new WebView(getContext());
		    viewIframe.getSettings().setLoadWithOverviewMode(true);
		    viewIframe.getSettings().setUseWideViewPort(true);
		    viewIframe.setVerticalScrollBarEnabled(false);
        	viewIframe.setHorizontalScrollBarEnabled(false);        	
        	// getReducao is a scale factor: 0.5 gives an initial scale of 50 percent, and a 640 by
        	// 360 source gets a 320 by 180 box below.
        	viewIframe.setInitialScale((int)(pObjeto.getReducao() * 100));
    		LinearLayout.LayoutParams layoutIframe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		layoutIframe.setMargins(0, 0, 0, 0);
    		layoutIframe.width = (int)(pObjeto.getLargura() * pObjeto.getReducao());
    		layoutIframe.height = (int)(pObjeto.getAltura() * pObjeto.getReducao());
        	viewIframe.setLayoutParams(layoutIframe);   
        	
        	
        	viewIframe.getSettings().setJavaScriptEnabled(true);
    		viewIframe.setWebChromeClient(new WebChromeClient());
        	viewIframe.loadUrl(pObjeto.getImagem());
        	
        	// Video posts wrap the WebView in a RelativeLayout so a play icon can sit centred over
        	// it; adding the icon after the WebView draws it on top.
        	if(pObjeto.getTipoPost() == TipoPostFacebook.video){
        		RelativeLayout viewVideo = new RelativeLayout(getContext());
        		LinearLayout.LayoutParams layoutVideo = new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.MATCH_PARENT,
        				LinearLayout.LayoutParams.WRAP_CONTENT);
        		layoutVideo.setMargins(0, 0, 0, 0);    		
        		viewVideo.setLayoutParams(layoutVideo);
        		
        		ImageView imgPlay = new ImageView(getContext());
        		imgPlay.setImageResource(R.drawable.play_branco);
        		
        		RelativeLayout.LayoutParams layoutPlay = new RelativeLayout.LayoutParams(             
        				RelativeLayout.LayoutParams.WRAP_CONTENT,
        				RelativeLayout.LayoutParams.WRAP_CONTENT
        		);  
        		layoutPlay.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); 
        		imgPlay.setLayoutParams(layoutPlay);
        		
        		final ImageView imgPlayFinal = imgPlay;
        		
        		// Separates a tap from a drag: a down records the point, a move beyond
        		// SCROLL_THRESHOLD on either axis clears the tap flag, and a release with the flag
        		// still set starts playback. Returning true consumes every event, so the WebView
        		// does not handle these touches itself.
        		viewIframe.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
             
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                mDownX = ev.getX();
                                mDownY = ev.getY();
                                isOnClick = true;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                if (isOnClick) {
                                	 playVideo(pObjeto, viewImagemVideoFinal, viewIframe, imgPlayFinal);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Example: a down at (100, 200) then a move to (105, 215) differs
                                // by 15 on the y axis, over 10, so the gesture counts as a drag
                                // and no video starts.
                                if (isOnClick && (Math.abs(mDownX - ev.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - ev.getY()) > SCROLL_THRESHOLD)) {
                                    isOnClick = false;
                                }
                                break;
                            default:
                                break;
                        }

                        return true;
                    }
                });
             
        		viewVideo.addView(viewIframe);
        		viewVideo.addView(imgPlay);
        		viewImagemVideo.addView(viewVideo);
        	}
        	else{
        		viewImagemVideo.addView(viewIframe);
        	}
	   }
	   else if(pObjeto.getTipoPost() == TipoPostFacebook.video && pObjeto.getTipoVideo() == TipoVideoFacebook.youtube){
		   RelativeLayout viewVideo = new RelativeLayout(getContext());
       		LinearLayout.LayoutParams layoutVideo = new LinearLayout.LayoutParams(
       				LinearLayout.LayoutParams.MATCH_PARENT,
       				LinearLayout.LayoutParams.WRAP_CONTENT);
       		layoutVideo.setMargins(0, 0, 0, 0);   
       		layoutVideo.width = larguraImagemGeral;
		 	// The box height is 0.55 of its width, so a width of 1000 gives 550.
		 	layoutVideo.height = (int)(0.55 * larguraImagemGeral);
       		viewVideo.setLayoutParams(layoutVideo);       		
       		
       		ImageView imgPlay = new ImageView(getContext());
       		imgPlay.setImageResource(R.drawable.play_branco);
       		
       		RelativeLayout.LayoutParams layoutPlay = new RelativeLayout.LayoutParams(             
       				RelativeLayout.LayoutParams.WRAP_CONTENT,
       				RelativeLayout.LayoutParams.WRAP_CONTENT
       		);  
       		layoutPlay.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); 
       		imgPlay.setLayoutParams(layoutPlay); 
       		
       		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		 	YouTubeThumbnailView thumbnail = new YouTubeThumbnailView(getContext());
			RelativeLayout.LayoutParams layoutYoutube = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		 	thumbnail.setLayoutParams(layoutYoutube);	
		 	ThumbnailListener thumbnailListener = new ThumbnailListener();
			// The video id travels in the view tag so ThumbnailListener can read it once the
			// loader is ready.
			thumbnail.setTag(pObjeto.getVideo());
		 	// A new listener per thumbnail, so each holds its own loader to release.
		 	thumbnail.initialize(oInfo.obterYoutube_ApiKey(), thumbnailListener);
		 	thumbnail.setOnClickListener( new View.OnClickListener() {
		 		@Override
		        public void onClick(View v) {
		        	AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "youtube_playvideo", pObjeto.getVideo());
		        	// Hands the video id to whatever app handles the vnd.youtube scheme rather
		        	// than playing it inside the row.
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + pObjeto.getVideo()));
		        	((Activity) getContext()).startActivity(intent);
		        }
	        });
       		
       		viewVideo.addView(thumbnail);
       		viewVideo.addView(imgPlay);
       		viewImagemVideo.addView(viewVideo);
	   }
	   
   }
   
   private void playVideo(final FacebookPublicacao pObjeto, LinearLayout viewGeral, WebView pImagem, ImageView pPlay){
	   // Does nothing when the post has no video URL, leaving the WebView and play icon in place.
	   if(pObjeto.getVideo() != null && !pObjeto.getVideo().isEmpty()){    			
			VideoView videoView = new VideoView(getContext());	
			LinearLayout.LayoutParams layoutVideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		layoutVideo.setMargins(0, 0, 0, 0);
    		// Same box size as the WebView it replaces, so the row keeps its size when playback
    		// starts.
    		layoutVideo.width = (int)(pObjeto.getLargura() * pObjeto.getReducao());
    		layoutVideo.height = (int)(pObjeto.getAltura() * pObjeto.getReducao());
    		videoView.setLayoutParams(layoutVideo);
			MediaController mc = new MediaController(getContext());
			mc.setAnchorView(videoView);
			mc.setMediaPlayer(videoView);
			Uri video = Uri.parse(pObjeto.getVideo()); 
			videoView.setMediaController(mc);
			videoView.setVideoURI(video);
			videoView.requestFocus();   	
			videoView.start();
			// Inserted at index 0 of the media container, ahead of the wrapper holding the WebView
			// and icon, which are hidden next.
			viewGeral.addView(videoView,0);
			pImagem.setVisibility(View.GONE);
			pPlay.setVisibility(View.GONE);
		}
   }
   
   	private void montarLink(final FacebookPublicacao pObjeto){
	   View viewLink = null;
	   ImageView imgSeta = null;
	   
	   if(!utilizarViewAnterior()){
		   viewLink = _oLayout.findViewById(R.id.facebookcelulapublicacao_viewlink);	    	
	    	imgSeta = (ImageView)_oLayout.findViewById(R.id.facebookcelulapublicacao_imgseta);				   		
	   		
	   }
	   else{
		   viewLink = _viewAnterior.findViewById(R.id.facebookcelulapublicacao_viewlink);	    	
	    	imgSeta = (ImageView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_imgseta);
	   }	
	   
	   // The arrow is recoloured on every call, fresh or recycled.
	   imgSeta.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.setinha));
	   
	   // The link box shows for link posts and for photo posts that carry a non-empty link title;
	   // every other row hides it.
	   if((pObjeto.getTipoPost() == TipoPostFacebook.link) || (pObjeto.getTipoPost() == TipoPostFacebook.photo && pObjeto.getLinkTitulo() != null && !pObjeto.getLinkTitulo().isEmpty())){
		   viewLink.setVisibility(View.VISIBLE);
		
			TextView lblLinkTitulo = null;
			TextView lblLinkUrl = null;
			String host = "";
			try {
				// Only the host is displayed; a malformed link leaves host empty and just prints
				// the stack trace.
				URL url = new URL(pObjeto.getLink());
			    host = url.getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
		   // Both branches style the labels the same way, so recycled rows are restyled with the
		   // new title and host.
		   if(!utilizarViewAnterior()){
		   		lblLinkTitulo = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lbllinktitulo);	    	
		   		lblLinkUrl = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lbllinkurl);			
		   		EstilosApp.estilizarLinkTitulo(getContext(), lblLinkTitulo, pObjeto.getLinkTitulo());
		   		EstilosApp.estilizarLinkUrl(getContext(), lblLinkUrl, host);
		   }
		   else{
			   lblLinkTitulo = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lbllinktitulo);	    	
			   lblLinkUrl = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lbllinkurl);		
			   EstilosApp.estilizarLinkTitulo(getContext(), lblLinkTitulo, pObjeto.getLinkTitulo());
		   		EstilosApp.estilizarLinkUrl(getContext(), lblLinkUrl, host);
		   }	   	
		   
		   // The box and both labels open the same link in a browser, so a tap anywhere in the
		   // link area behaves the same.
		   viewLink.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pObjeto.getLink()));
					getContext().startActivity(browserIntent);				
				}
			});
		   
		   lblLinkTitulo.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pObjeto.getLink()));
					getContext().startActivity(browserIntent);				
				}
			});
		   
		   lblLinkUrl.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pObjeto.getLink()));
					getContext().startActivity(browserIntent);				
				}
			});
				   	   
	   }
	   else{
		   viewLink.setVisibility(View.GONE);
	   }	   
	   
   }
   
   private void montarAcoes(final FacebookPublicacao pObjeto){
	   int imagemCurtir;
	   String like;
	   // Icon and label follow the post's current like state.
	   if(pObjeto.isCurtiu()){
		   imagemCurtir = R.drawable.like_on;
		   like = getContext().getString(R.string.Curtiu);
	   }
	   else{
		   imagemCurtir = R.drawable.like_off;
		   like = getContext().getString(R.string.Curtir);
	   }		   
	   
	   View viewFacebook = null;
	   TextView lblCurtir = null;
	   ImageView imgCurtir = null;
	   TextView lblCurtirQuantidade = null; 
	   View viewComentar = null;
	   TextView lblComentar = null;
	   ImageView imgComentar = null;
	   TextView lblComentarQuantidade = null; 
		    
	   if(!utilizarViewAnterior()){	
		  viewFacebook =  _oLayout.findViewById(R.id.facebookcelulapublicacao_viewacoesfacebook);
		  lblCurtir  = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lblcurtir);	    	
		  imgCurtir = (ImageView)_oLayout.findViewById(R.id.facebookcelulapublicacao_imgcurtir);
		  lblCurtirQuantidade = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lbltotalcurtir);	    	
		  viewComentar = _oLayout.findViewById(R.id.facebookcelulapublicacao_viewacoescomentar);
		  lblComentar = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lblcomentar);	    	
		  imgComentar = (ImageView)_oLayout.findViewById(R.id.facebookcelulapublicacao_imgcomentar);
		  lblComentarQuantidade = (TextView)_oLayout.findViewById(R.id.facebookcelulapublicacao_lbltotalcomentar);		  
		   		
		   // Fresh rows get full styling; the recycled branch below only swaps text and icons.
		   imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), imagemCurtir));
		   EstilosApp.estilizarCompartilhar(getContext(), lblCurtir, like);
		   EstilosApp.estilizarTotal(getContext(), lblCurtirQuantidade, String.valueOf(pObjeto.getTotalCurtir()));
		   
		   imgComentar.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.comentario));
		   EstilosApp.estilizarCompartilhar(getContext(), lblComentar, getContext().getString(R.string.Comentar));
		   EstilosApp.estilizarTotal(getContext(), lblComentarQuantidade, String.valueOf(pObjeto.getTotalComentario()));
	   		
	   }
	   else{		   
		   viewFacebook = _viewAnterior.findViewById(R.id.facebookcelulapublicacao_viewacoesfacebook);
		  lblCurtir  = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lblcurtir);	    	
		  imgCurtir = (ImageView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_imgcurtir);
		  lblCurtirQuantidade = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lbltotalcurtir);	    	
		  viewComentar = _viewAnterior.findViewById(R.id.facebookcelulapublicacao_viewacoescomentar);
		  lblComentar = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lblcomentar);	    	
		  imgComentar = (ImageView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_imgcomentar);
		  lblComentarQuantidade = (TextView)_viewAnterior.findViewById(R.id.facebookcelulapublicacao_lbltotalcomentar);	  
		  
		   		
		   
			   imgCurtir.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), imagemCurtir));
			   lblCurtir.setText(like);
			   lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtir()));	
			   imgComentar.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.comentario));
			   lblComentar.setText(getContext().getString(R.string.Comentar));
			   lblComentarQuantidade.setText(String.valueOf(pObjeto.getTotalComentario()));
	   		   
	    	
	   }   
	   
	   // Final copies so the anonymous listeners below can capture them.
	   final TextView lblCurtirFinal = lblCurtir;
	   final ImageView imgCurtirFinal = imgCurtir;
	   final TextView lblCurtirQuantidadeFinal = lblCurtirQuantidade;
	   viewFacebook.setClickable(true);
	   viewFacebook.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {					
				// Curtir runs first and flips isCurtiu, so enviarFacebook then sees the new state
				// and sends a POST for a like or a DELETE for an unlike.
				Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);			
				CompartilharFacebook(pObjeto);
			}
		});
	   // Icon, label and count repeat the container's handler, so whichever of the four targets is
	   // tapped, the like toggles once.
	   imgCurtir.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);		
				CompartilharFacebook(pObjeto);
			}
		});
	   lblCurtir.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);		
				CompartilharFacebook(pObjeto);
			}
		});
	   lblCurtirQuantidade.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Curtir(pObjeto, imgCurtirFinal, lblCurtirFinal, lblCurtirQuantidadeFinal);		
				CompartilharFacebook(pObjeto);
			}
		});
	   
	   viewComentar.setClickable(true);
	   // All four comment targets open the comments screen for this post.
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
	   lblComentarQuantidade.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				NavegarComentario(pObjeto);				   
			}
		});
	   
   }   
   
   private View EfetuarPaginacao(){
	   // Exact class check: paging is requested only when the context is PrincipalActivity itself;
	   // in any other context the paging cell is still returned but nothing is requested.
	   if(getContext().getClass().equals(PrincipalActivity.class)){
    		PrincipalActivity oActivity = (PrincipalActivity)getContext();
    		// Runs while the last row is rendered, so each getView for that position requests
    		// paging again.
    		oActivity.efetuarPaginacao();    		
    	}
	   
		LayoutInflater inflaterCelulaPaginacao = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (RelativeLayout) inflaterCelulaPaginacao.inflate(R.layout.celulapaginacaolista, null);
  }	  
  	  
  private void CompartilharFacebook(final FacebookPublicacao pObjeto){
	  // A session left in CLOSED_LOGIN_FAILED is cleared first so the login below starts over.
	  if (Session.getActiveSession() != null &&  (Session.getActiveSession().getState() == SessionState.CLOSED_LOGIN_FAILED)) {
	    	 Session.getActiveSession().closeAndClearTokenInformation();
	    }        	    
	    // If the user is already logged in, send the like directly; otherwise log in first
	    if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
	    	enviarFacebook(pObjeto);
	    } else {	   	    	
	    	final SocialHelper oSocialHelper = new SocialHelper((Activity)getContext(), null, "");
            // Two steps: open a read session asking for email; once it opens, reopen for
            // publish_actions and then send. If the read session does not open, nothing is sent.
            oSocialHelper.openActiveSessionLeitura((Activity)getContext(), true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                    if (exception != null) {
                     // Exceptions are only logged; the session state check below decides whether
                     // to continue.
                     Log.d("Facebook - Exceção", exception.getMessage());
                    }
                    if(session.isOpened()){
                    	oSocialHelper.openActiveSessionEscrita((Activity)getContext(), true, new Session.StatusCallback() {						
							@Override
							public void call(Session session, SessionState state, Exception exception) {
								// Called whatever state the write step ends in; enviarFacebook
								// itself sends only when the session is open.
								enviarFacebook(pObjeto);
							}
						}, Arrays.asList("publish_actions"));
                    }
            	}		                
                }, Arrays.asList("email"));	                
	        }	    
  }
  
  public void enviarFacebook(FacebookPublicacao pObjeto) {
        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
        	// The response is ignored, so the like state and count already changed by Curtir stay
        	// as they are whatever the server answers.
        	Request.Callback requisitarWs = new Request.Callback() {
        		@Override
	            public void onCompleted(Response response) {
            	}
	        };
	            
	        // Liked now means POST, otherwise DELETE; Curtir has already flipped the flag before
	        // this runs.
	        HttpMethod tipoPost = HttpMethod.POST;
	        if(!pObjeto.isCurtiu()){
	        	tipoPost = HttpMethod.DELETE;
	        }
	            
           // Graph API path of the form /{post id}/likes, sent in the background by executeAsync.
           Request requisicaoCurtir = new Request(Session.getActiveSession(), "/" + pObjeto.getId() + "/likes", null, tipoPost, requisitarWs);	            
           requisicaoCurtir.executeAsync();
        }
    }
	
	private void Curtir(final FacebookPublicacao pObjeto, ImageView pImagem, TextView lblCurtir, TextView lblCurtirQuantidade){
    	// Logs the tap with the post id before any state changes.
    	AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "facebook_curtir", pObjeto.getId());
    	
    	// Toggles first; the branches below act on the new state.
    	pObjeto.setCurtiu(!pObjeto.isCurtiu());
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
    	// Liked post ids are kept in local storage as one comma-separated string.
    	String likes = oInfo.obterFacebook_Likes();
    	
    	if(pObjeto.isCurtiu()){
    		pObjeto.setTotalCurtir(pObjeto.getTotalCurtir() + 1);
        	pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.like_on));
        	lblCurtir.setText(getContext().getString(R.string.Curtiu));
        	lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtir()));
        	
        	if(likes != null && !likes.isEmpty()){
    			// Liking appends: "a,b" with id c becomes "a,b,c", and an empty list becomes just
    			// the id.
    			likes = likes + "," + pObjeto.getId();
        	}
        	else{
        		likes = pObjeto.getId();
        	}
        	
    	}
    	else{
    		// Count goes down by one and the row shows the unliked icon and label.
    		pObjeto.setTotalCurtir(pObjeto.getTotalCurtir() - 1);
        	pImagem.setImageDrawable(EstilosApp.alterarCorImagem(getContext(), R.drawable.like_off));
        	lblCurtir.setText(getContext().getString(R.string.Curtir));
        	lblCurtirQuantidade.setText(String.valueOf(pObjeto.getTotalCurtir()));
        	
        	if(likes != null && !likes.isEmpty()){
        		// Rebuilds the list without this id, dropping every entry equal to it: "a,b,c"
        		// unliking b gives "a,c".
        		String[] likesArray = likes.split(",");	
    			likes = "";    			
    			if(likesArray != null && likesArray.length > 1){
    				for(int i=0;i<likesArray.length;i++){
    					if(!(likesArray[i].equals(pObjeto.getId()))){
    						if(likes != null && !likes.isEmpty()){
        	    				likes = likes + "," + likesArray[i];
        	            	}
        	            	else{
        	            		likes = likesArray[i];
        	            	}
    					}
    				}
    			}
    			
    		}
    		
    	}
    	
    	// Saved in both branches, so storage follows the toggle.
    	oInfo.setarFacebook_Likes(likes);
    	    		
    }
	
	private void NavegarComentario(FacebookPublicacao pObjeto){
		// The comments screen gets this post's id with both flags off.
		Intent oIntent = new Intent(getContext(), ComentarioActivity.class);
		oIntent.putExtra("youtube", false);
		oIntent.putExtra("resposta", false);
		oIntent.putExtra("idObjeto", pObjeto.getId());
		getContext().startActivity(oIntent);		
	}
    
    public View montarCelulaAcaoPrincipal(AcaoPrincipal pObjeto){
       	final InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
       	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Always inflated new; utilizarViewAnterior would reject this LinearLayout as a recycled
	    // row anyway.
	    final LinearLayout acaoPrincialView = (LinearLayout) inflater.inflate(R.layout.celulaacaoprincipal, null);
	    
	    final TextView lblNome = (TextView)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_lblnome);	
	    TextView lblQuantidade = (TextView)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_lblquantidade);
	    final Button btnAcao = (Button)acaoPrincialView.findViewById(R.id.celulaacaoprincipal_btnacao);
		
		EstilosApp.estilizarTextoAcaoPrincipalNome(getContext(), lblNome, pObjeto.getNome());
		EstilosApp.estilizarTextoAcaoPrincipalQuantidade(getContext(),lblQuantidade, pObjeto.getQuantidade());
    	// Reads storage again instead of jaFezAcaoPrincipal, so the button reflects the latest
    	// stored state.
    	if(oInfo.verificarEfetuouAcaoPrincipal(idPaginaFacebook)){
    		EstilosApp.estilizarBotaoBordaPreenchido(getContext(), btnAcao, getContext().getString(R.string.Curtiu));
    	}
    	else{
    		EstilosApp.estilizarBotaoBorda(getContext(), btnAcao, getContext().getString(R.string.Curtir));
    	}
    	
    	btnAcao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppGoogleAnalytics.registrarEventoTela((Activity) getContext(), "facebook_curtir_pagina", "");				
				InfosAplicativoLocal oInfo = new InfosAplicativoLocal(getContext());
		    	// Stored for the page, but the adapter's cached flag is not touched, so getView
		    	// keeps its choice for position 0 until a new adapter is built.
		    	oInfo.IncluirAcaoPrincipal(idPaginaFacebook);
		    	EstilosApp.estilizarBotaoBordaPreenchido(getContext(), btnAcao, getContext().getString(R.string.Curtiu));
		    	
		    	// Opens the page on the Facebook site after the button is restyled as done.
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + idPaginaFacebook));
		    	getContext().startActivity(browserIntent);
			}
		});    	
		    			    	    	
    	return acaoPrincialView;
    }
    
    
    /**
     * One per thumbnail: initializes the view, loads its video by the id kept in the tag, and
     * releases the loader once the thumbnail has loaded or failed.
     */
    private final class ThumbnailListener implements YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
   	 private YouTubeThumbnailLoader oLoader;

   	 @Override
   	 public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
   	  // This object also receives the loaded and error callbacks, which release the stored loader.
   	  loader.setOnThumbnailLoadedListener(this); 
   	  // Released once the thumbnail has loaded or failed
   	  oLoader = loader;
   	  // The tag set in montarVideoImagem carries the video id.
   	  String videoId = (String)view.getTag();
   	  loader.setVideo(videoId);
   	 }

   	 /**
   	  * On failure no loader exists, so nothing is released and the thumbnail stays blank.
   	  */
   	 @Override
   	 public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result) { 

   	 }

   	 @Override
   	 public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
   	  oLoader.release();
   	 }

   	 @Override
   	 public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) { 
   	  oLoader.release();
   	 }
   	}
}
