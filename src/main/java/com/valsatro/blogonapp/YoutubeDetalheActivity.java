/*
 * Hosts a YoutubeFragment full screen in a FrameLayout built in code and sets it up to show
 * descriptions, using an image fetcher whose disk cache is in IMAGE_CACHE_DIR. Lifecycle methods
 * pause, flush and close that fetcher's cache, and list actions are passed on to the fragment.
 * onActivityResult reloads the list, shows a full-screen ad or hands the result to the active
 * Facebook session, depending on the request code.
 */
package com.valsatro.blogonapp;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.valsatro.blogonapp.image.ImageCache;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.ComumHelper;

public class YoutubeDetalheActivity  extends BaseActivity {
	/**
	 * Id given to the frame built in code, so the fragment can be added to it and found again
	 * after the activity is recreated.
	 */
	private static final int CONTENT_VIEW_ID = 10101010;
	private static final String IMAGE_CACHE_DIR = "blogonappthumbs";
	private ImageFetcher mImageFetcherBlog;
	private YoutubeFragment youtubeFragment;

    @Override
    public void onStart() {
	    super.onStart();
	    AppGoogleAnalytics.registrarEntradaTela(this, "youtubedetalhe");
    }

	@Override
	public void onResume() {
		super.onResume();
		if (mImageFetcherBlog != null)
			mImageFetcherBlog.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// On pause, pending fetches are told to exit early and the cache is flushed; onResume
		// clears the exit flag again.
		if (mImageFetcherBlog != null) {
			mImageFetcherBlog.setPauseWork(false);
			mImageFetcherBlog.setExitTasksEarly(true);
			mImageFetcherBlog.flushCache();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImageFetcherBlog != null)
			mImageFetcherBlog.closeCache();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		FrameLayout frame = new FrameLayout(this);
		frame.setId(CONTENT_VIEW_ID);

		setContentView(frame, new ViewGroup.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.MATCH_PARENT));
		
		// obter a largura da tela
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
    	// configuração cache imagem
		 ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);;
		 cacheParams.memoryCacheEnabled = false;
		 cacheParams.setMemCacheSizePercent(0.8f);
       
		// largura da tela descontando 20px de espaçamento
		int imageSize = size.x - 20;
    	mImageFetcherBlog = new ImageFetcher(this, imageSize);
    	mImageFetcherBlog.addImageCache(getSupportFragmentManager(), cacheParams);
        
		// The fragment manager restores the fragment after recreation, so a new one is added only
		// when there is no saved state.
		if (savedInstanceState == null) {
			youtubeFragment = new YoutubeFragment();
			youtubeFragment.setmImageFetcherBlog(mImageFetcherBlog);
			youtubeFragment.setExibeDescricao(true);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(CONTENT_VIEW_ID, youtubeFragment).commit();
		} else {
			// The restored fragment gets this screen's fetcher and settings again
			youtubeFragment = (YoutubeFragment) getSupportFragmentManager().findFragmentById(CONTENT_VIEW_ID);
			youtubeFragment.setmImageFetcherBlog(mImageFetcherBlog);
			youtubeFragment.setExibeDescricao(true);
		}        
    }

    // carregar a lista
	public void carregarLista(){		
		youtubeFragment.carregarLista();
	}
    
    public void efetuarPaginacao(){
    	// efetuar paginação
    	youtubeFragment.efetuarPaginacao();
    }

	public void atualizarLista(final MenuItem pMenu){
		youtubeFragment.atualizarLista(pMenu);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

    	// Any request code other than the two handled here goes to the active Facebook session.
    	switch (requestCode){
    	case 309:
			// atualizar a lista de itens
			atualizarLista(null); 	
    		break;
    	case 900:
    	    ComumHelper.exibirPropagandaTelaInteira(this);
    		break;
    	default:
    		// nesse caso, é o retorno do facebook
    		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    	}
    }
}
