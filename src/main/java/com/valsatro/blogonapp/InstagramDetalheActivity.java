/*
 * Shows one Instagram post passed in the launching Intent under the "publicacao" extra: a square,
 * screen-wide picture, a play icon when the post has a video URL, the like control and count, the
 * author's handle and a caption with clickable web links. onCreate binds the views, builds an
 * ImageFetcher with a cache in IMAGE_CACHE_DIR (memory cache off), then fills each area in turn;
 * onPause, onResume and onDestroy then pause, resume, flush and close that fetcher. Tapping the
 * picture or the play icon replaces the picture with an inline VideoView. Tapping any like control
 * either toggles the like and sends it on a background thread, or opens the Instagram login screen
 * when no user token is stored.
 */
package com.valsatro.blogonapp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsatro.blogonapp.entity.InstagramPublicacao;
import com.valsatro.blogonapp.image.ImageCache;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.image.RecyclingImageView;
import com.valsatro.blogonapp.proxy.ProxyInstagram;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.EstilosApp;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

public class InstagramDetalheActivity extends BaseActivity {
	
	private static final String IMAGE_CACHE_DIR = "blogonappthumbs";
	
	/**
	 * The post on display, set in onCreate; every fill method and click handler dereferences it,
	 * and Curtir flips its liked flag in place.
	 */
	private InstagramPublicacao _publicacao;
	/**
	 * Created in onCreate only when the "publicacao" extra is present, so the lifecycle callbacks
	 * null-check it.
	 */
	private ImageFetcher mImageFetcherPublicacao;
	
	/**
	 * Kept so the background like thread can hand the activity to ProxyInstagram as its context.
	 */
	Activity _activity;
    LinearLayout viewGeral;
    View viewUsuario;
    View viewImagem;
    RecyclingImageView imgItem;
    ImageView imgVideo;
	View viewCurtir;
    TextView lblCurtir;
    ImageView imgCurtir;
    View viewCurtidas;
    TextView lblCurtidas;
    TextView lblUsername;
    View viewDescricao;
    TextView lblDescricao;
	
    @Override
    public void onStart() {
        super.onStart();
        
    	AppGoogleAnalytics.registrarEntradaTela(this, "instagramdetalhe");
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Undoes the exit-early flag that onPause sets, so image loads can run again after the
		// screen comes back.
		if (mImageFetcherPublicacao != null)
			mImageFetcherPublicacao.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unpauses work and tells pending tasks to exit early, then flushes the cache so images
		// fetched so far are written out before the screen goes to the background.
		if (mImageFetcherPublicacao != null) {
			mImageFetcherPublicacao.setPauseWork(false);
			mImageFetcherPublicacao.setExitTasksEarly(true);
			mImageFetcherPublicacao.flushCache();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The cache is closed only here, once no further loads can be started.
		if (mImageFetcherPublicacao != null)
			mImageFetcherPublicacao.closeCache();
	}
	
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instagramdetalhe);
        
        // Verificar se é feita a chamada com a publicação informada.            
        if (getIntent().getExtras().containsKey("publicacao")) {           

        	// Obter dados da publicação a ser exibida.
            _publicacao = (InstagramPublicacao)getIntent().getExtras().get("publicacao");
            
            // Atualizar título, dependendo se é foto ou vídeo.
            ActionBar actionBar = this.getActionBar();
    		// A post counts as a video only when its video URL is non-null and non-empty; the same
    		// test decides the play icon and whether playVideo does anything.
    		if (_publicacao.getVideo() != null && !_publicacao.getVideo().isEmpty())
    			actionBar.setTitle(this.getString(R.string.Video));
    		else
    			actionBar.setTitle(this.getString(R.string.Foto));
    		
            _activity = this;
            
            // Obter os objetos da tela.
            imgCurtir = (ImageView)findViewById(R.id.instagramdetalhe_imgcurtir);
            imgItem = (RecyclingImageView)findViewById(R.id.instagramdetalhe_imgitem);
            imgVideo = (ImageView)findViewById(R.id.instagramdetalhe_imgvideo);
            lblCurtir = (TextView)findViewById(R.id.instagramdetalhe_lblcurtir);
            lblCurtidas = (TextView)findViewById(R.id.instagramdetalhe_lblcurtidas);
            lblDescricao = (TextView)findViewById(R.id.instagramdetalhe_lbldescricao);
            lblUsername = (TextView)findViewById(R.id.instagramdetalhe_lblusername);
            viewCurtidas = (View)findViewById(R.id.instagramdetalhe_viewcurtidas);
            viewCurtir = (View)findViewById(R.id.instagramdetalhe_viewcurtir);
            viewDescricao = (View)findViewById(R.id.instagramdetalhe_viewdescricao);
        	viewGeral = (LinearLayout)findViewById(R.id.instagramdetalhe_viewgeral);
        	viewImagem = (View)findViewById(R.id.instagramdetalhe_viewimagem);
            viewUsuario = (View)findViewById(R.id.instagramdetalhe_viewusuario);
            
            // Configurar o cache das imagens.
    		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
    		cacheParams.memoryCacheEnabled = false;
    		cacheParams.setMemCacheSizePercent((float) 0.8);
    		// The requested image size is the screen width in pixels, the same side used for the
    		// square picture, e.g. 1080 on a 1080-pixel-wide display.
    		mImageFetcherPublicacao = new ImageFetcher(this, obterLarguraImagemPublicacao());
    		// Must run before preencherValoresImagem, which calls loadImage on this fetcher.
    		mImageFetcherPublicacao.addImageCache(getSupportFragmentManager(), cacheParams);
    		    		
    		// Efetuar o preenchimento das informações dos posts.
    		preencherValoresImagem();
    		preencherValoresCurtir();
            preencherValoresUsuario();
            preencherValoresDescricao();
        }
    }
    
    /**
     * Reads the default display's size and returns its width in pixels; callers use it for both
     * sides of the picture and of the video, e.g. 720 gives a 720x720 square.
     */
    private int obterLarguraImagemPublicacao() {
    	// Definir a largura da imagem da publicação.
    	Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		return size.x;
    }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    private void preencherValoresImagem() {
    	
    	// Definir a largura da imagem da publicação.
		int larguraImagem = obterLarguraImagemPublicacao();
		
    	imgItem.setBackgroundColor(getResources().getColor(R.color.CorCelula));
		imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Forces a square with side equal to the screen width; CENTER_CROP fills it by cropping
		// the longer side of the image.
		imgItem.setLayoutParams(new RelativeLayout.LayoutParams(larguraImagem, larguraImagem));
		// The picture itself also starts playback; for a photo post playVideo finds no video URL
		// and does nothing.
		imgItem.setOnClickListener(new View.OnClickListener() {    			
			@Override
			public void onClick(View v) {
				// Definir o click do vídeo play.
				playVideo();
			}
		});
		Log.d("Url_Grande", _publicacao.getImagemGrande());
		mImageFetcherPublicacao.loadImage(_publicacao.getImagemGrande(), imgItem, null, larguraImagem);	    			

		// The icon uses INVISIBLE rather than GONE for photos, so it keeps its space in the
		// layout.
		if (_publicacao.getVideo() != null && !_publicacao.getVideo().isEmpty()) {
			imgVideo.setVisibility(View.VISIBLE);
			
			imgVideo.setOnClickListener(new View.OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// Definir o click do vídeo play.
					playVideo();
				}
			});
		} else
			imgVideo.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Builds a square VideoView with a MediaController, streams the post's video URI, inserts the
     * view at position 0 of viewGeral and hides viewImagem with GONE, so the video takes the
     * picture's place at the top.
     */
    private void playVideo() {
      	if (_publicacao.getVideo() != null && !_publicacao.getVideo().isEmpty()) {
    		int larguraVideo = obterLarguraImagemPublicacao();
    		VideoView videoView = new VideoView(this);
    		LinearLayout.LayoutParams layoutVideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		layoutVideo.setMargins(0, 0, 0, 0);
    		// The explicit width and height replace the MATCH_PARENT and WRAP_CONTENT given to the
    		// constructor, so the video gets the same square as the picture.
    		layoutVideo.width = larguraVideo;
    		layoutVideo.height = larguraVideo;
    		videoView.setLayoutParams(layoutVideo);
    		
    		// Controlador para o vídeo.
    		MediaController mc = new MediaController(this);
    		// Anchoring to the video view places the playback controls over it.
    		mc.setAnchorView(videoView);
    		mc.setMediaPlayer(videoView);
    		
    		// Obter o vídeo que deverá ser executado.
    		Uri video = Uri.parse(_publicacao.getVideo());
    		videoView.setMediaController(mc);
    		videoView.setVideoURI(video);
    		videoView.requestFocus();
    		videoView.start();
    		
    		// Incluir o vídeo no layout.
    		viewGeral.addView(videoView, 0);
    		
    		// Ocultar o imageview da publicação.
    		viewImagem.setVisibility(View.GONE);
    	}        	
    }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi") 
    private void preencherValoresCurtir() {	
    	// The like control is styled from the post's current liked flag, and the count is
    	// formatted into the R.string.Curtiram template.
    	EstilosApp.estilizarCurtir(this, viewCurtir, lblCurtir, imgCurtir, _publicacao.isCurtiu());
    	EstilosApp.estilizarCurtidas(this, lblCurtidas, String.format(getString(R.string.Curtiram), _publicacao.getCurtidas()));
    	
    	// The container, icon and label all route to Curtir, so a tap anywhere on the control
    	// toggles the like.
    	viewCurtir.setOnClickListener(new View.OnClickListener() {    			
			@Override
			public void onClick(View v) {
				Curtir();
			}
		});
    	imgCurtir.setOnClickListener(new View.OnClickListener() {    			
			@Override
			public void onClick(View v) {
				Curtir();
			}
		});
    	lblCurtir.setOnClickListener(new View.OnClickListener() {    			
			@Override
			public void onClick(View v) {
				Curtir();
			}
		});
    }
    
	/**
	 * Without a stored token it only opens the login screen and changes nothing. Otherwise it
	 * flips the flag and restyles the control at once, before the network call, so the screen
	 * responds without waiting.
	 */
	private void Curtir() {
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(this);
		String accessToken = oInfo.obterInstagram_TokenUsuario();
		if (accessToken == null || accessToken.isEmpty()) {
			Intent oIntent = new Intent(this, InstagramLoginActivity.class);
			startActivity(oIntent);
		} else {
			// Efetuar o envio de evento ao Analytics.
			AppGoogleAnalytics.registrarEventoTela(this, "instagram_curtir", _publicacao.getId());
			_publicacao.setCurtiu(!_publicacao.isCurtiu());
			EstilosApp.estilizarCurtir(this, viewCurtir, lblCurtir, imgCurtir, _publicacao.isCurtiu());
			new Thread(new Runnable() {
         		@Override
         		public void run() {
         			ProxyInstagram proxy = new ProxyInstagram(_activity);
        			// The flag is read after the toggle above, so the second argument is the
        			// inverse of the new state, e.g. true right after the user unliked.
        			proxy.CurtirPublicacao(_publicacao.getId(), !_publicacao.isCurtiu());
         		}
         	}).start();
		}
    }
	
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    private void preencherValoresUsuario() {

    	// The stored username is shown with an "@" prefix.
    	EstilosApp.estilizarUsername(this, lblUsername, "@" + _publicacao.getUsuarioUsername());    	
    }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    private void preencherValoresDescricao() {
    	EstilosApp.estilizarDescricao(this, lblDescricao);
		lblDescricao.setLinksClickable(true);
		// The auto-link mask only takes effect on a later setText, so it has to be set before the
		// caption is assigned below; LinkMovementMethod makes the detected links respond to taps.
		lblDescricao.setAutoLinkMask(android.text.util.Linkify.WEB_URLS);
		lblDescricao.setMovementMethod(LinkMovementMethod.getInstance());    
		lblDescricao.setText(_publicacao.getLegenda());

    }
}
