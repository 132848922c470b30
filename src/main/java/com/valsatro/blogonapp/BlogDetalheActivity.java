/*
 * Hosts a single BlogFragment in a FrameLayout built in code and owns the ImageFetcher that the
 * fragment and its list adapter use for thumbnails. onCreate decides the mode from the intent and
 * builds the fetcher with a disk cache. It then either adds a new fragment or finds the restored
 * one, and hands it the fetcher in both cases. The lifecycle callbacks pause, flush and close that
 * fetcher's cache, while the public list methods and the menu refresh forward to the fragment.
 */
package com.valsatro.blogonapp;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.valsatro.blogonapp.image.ImageCache;
import com.valsatro.blogonapp.image.ImageFetcher;
import com.valsatro.blogonapp.util.AppGoogleAnalytics;
import com.valsatro.blogonapp.util.ComumHelper;
import com.valsatro.tazercraft.R;

public class BlogDetalheActivity extends BaseActivity {
	private static final String IMAGE_CACHE_DIR = "blogonappthumbs";
	/**
	 * This id is given to the frame built in code. The fragment is added under it and later looked
	 * up by it, so the two uses must match.
	 */
	private static final int CONTENT_VIEW_ID = 10101010;
	
	private BlogFragment blogFragment;
	
    private ImageFetcher mImageFetcherBlog;

    @Override
    public void onStart() {
        super.onStart();
		//Registrar entrada na tela
		AppGoogleAnalytics.registrarEntradaTela(this, "blogdetalhe");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImageFetcherBlog != null) {
            mImageFetcherBlog.setExitTasksEarly(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mImageFetcherBlog != null) {
            // Clears the pause flag and sets early exit before flushing; onResume clears early
            // exit again.
            mImageFetcherBlog.setPauseWork(false);
            mImageFetcherBlog.setExitTasksEarly(true);
            mImageFetcherBlog.flushCache();
        }
    }
    
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageFetcherBlog != null) {
            // Closing the cache ends the fetcher's use for this screen, and nothing here reopens
            // it.
            mImageFetcherBlog.closeCache();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode flag for the fragment: a "titulo" extra turns it off and replaces the action bar
		// title.
		boolean detalhe = true;
		
		if(getIntent().hasExtra("titulo"))
		{
			detalhe = false;
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(getIntent().getStringExtra("titulo"));
		}

		FrameLayout frame = new FrameLayout(this);
		frame.setId(CONTENT_VIEW_ID);
		setContentView(frame, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Obter tamanho da tela
        Display display = getWindowManager().getDefaultDisplay(); 
        Point size = new Point();
        display.getSize(size);
        
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.memoryCacheEnabled = false;
        cacheParams.setMemCacheSizePercent(0.8f);
        
        // The initial thumbnail size is the screen width minus 20, so 1080 gives 1060.
        // BlogFragment later sets the full width once a list arrives.
        int imageSize = (size.x - 20);
        mImageFetcherBlog = new ImageFetcher(this, imageSize);
        mImageFetcherBlog.addImageCache(this.getSupportFragmentManager(), cacheParams);

        if (savedInstanceState == null) {
        	// This is written into the activity's intent before the fragment exists, because
        	// BlogFragment reads "detalhe" from the host intent in onCreateView.
        	getIntent().putExtra("detalhe", detalhe);
        	
        	blogFragment = new BlogFragment();
        	blogFragment.setmImageFetcherBlog(mImageFetcherBlog);
	    	FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(CONTENT_VIEW_ID,  blogFragment).commit();        
        } else {
        	// The restored fragment gets this screen's fetcher again, before it loads its list
        	blogFragment = (BlogFragment) getSupportFragmentManager().findFragmentById(CONTENT_VIEW_ID);
        	blogFragment.setmImageFetcherBlog(mImageFetcherBlog);
        }
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blog_detalhe, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Trata da opcao selecionada no menu
		// Regras de navegacao
		boolean sucesso = true;
	    switch (item.getItemId()) {
	    // The refresh item is passed down so the fragment can swap it for a progress view while it
	    // reloads.
	    case R.id.menu_blogdetalhe_atualizar:
	    	atualizarLista(item);
	    	break;
	    default:
	    	sucesso = super.onOptionsItemSelected(item);
	    }
	    return sucesso;
    }
	
	/**
	 * These forwards need blogFragment, which onCreate assigns in both the new and the restored
	 * branches.
	 */
	public void carregarLista(){
		this.blogFragment.carregarLista();
	}
	
	public void efetuarPaginacao(){
		this.blogFragment.efetuarPaginacao();
	}

	public void atualizarLista(MenuItem pMenu){
		this.blogFragment.atualizarLista(pMenu);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			// Request code 900 triggers ComumHelper.exibirPropagandaTelaInteira, and every other
			// result goes to the active Facebook Session.
			case 900:
				{
					ComumHelper.exibirPropagandaTelaInteira(this);
				}
				break;
			default:
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
