/*
 * Adapts Publicacao items for a list and holds the settings used to build cells: two image
 * fetchers, two image sizes, a basic-info flag, a thumbnail flag and the logged-in user id. For
 * each position, getView chooses between a pagination cell, an empty View and a built cell.
 */
package com.valsatro.blogonapp.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valsatro.blogonapp.image.ImageFetcher;

public class PublicacaoAdapter extends ArrayAdapter<Publicacao> {
	
	/**
	 * Two fetchers, one for post images and one for user images, each set by the caller through
	 * its setter.
	 */
	private ImageFetcher mImageFetcherPublicacao;
	private ImageFetcher mImageFetcherUsuario;
	private int tamanhoImagemUsuario;
	private boolean apenasInfoBasica;
	private int tamanhoImagemPublicacao;
	private long idUsuarioLogado;

	private boolean miniatura;

	
	
	
	
	public ImageFetcher getmImageFetcherPublicacao() {
		return mImageFetcherPublicacao;
	}

	public void setmImageFetcherPublicacao(ImageFetcher mImageFetcherPublicacao) {
		this.mImageFetcherPublicacao = mImageFetcherPublicacao;
	}

	public ImageFetcher getmImageFetcherUsuario() {
		return mImageFetcherUsuario;
	}

	public void setmImageFetcherUsuario(ImageFetcher mImageFetcherUsuario) {
		this.mImageFetcherUsuario = mImageFetcherUsuario;
	}

	public int getTamanhoImagemUsuario() {
		return tamanhoImagemUsuario;
	}

	public void setTamanhoImagemUsuario(int tamanhoImagemUsuario) {
		this.tamanhoImagemUsuario = tamanhoImagemUsuario;
	}

	public boolean isApenasInfoBasica() {
		return apenasInfoBasica;
	}

	public void setApenasInfoBasica(boolean apenasInfoBasica) {
		this.apenasInfoBasica = apenasInfoBasica;
	}

	public int getTamanhoImagemPublicacao() {
		return tamanhoImagemPublicacao;
	}

	public void setTamanhoImagemPublicacao(int tamanhoImagemPublicacao) {
		this.tamanhoImagemPublicacao = tamanhoImagemPublicacao;
	}

	public boolean isMiniatura() {
		return miniatura;
	}

	public void setMiniatura(boolean miniatura) {
		this.miniatura = miniatura;
	}

	public PublicacaoAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Publicacao oObjeto = getItem(position);
		View view = null;
		// The last position shows no post: when the item count is a multiple of 21, such as 21 or
		// 42 items, it gets the pagination cell, and otherwise an empty View.
		if (position == this.getCount() - 1) {
			if (this.getCount() > 0) {
				if ((this.getCount() % 21) == 0) {
					view = EfetuarPaginacao();
				} else {
					view = new View(this.getContext());
				}
			} else {
				view = new View(this.getContext());
			}
		} else {
			// A post whose id is 0 is drawn as an empty View instead of a cell.
			if(oObjeto.getId() == 0){
				view = new View(this.getContext());
			}else{
				Log.d("posicao", String.valueOf(position));    		
	    		view = montarCelula(oObjeto, convertView, position);

			}
		}
		
		return view;
	}
	
	@SuppressLint("ResourceAsColor")
	public View montarCelula(Publicacao pObjeto, View convertView, int pPosicao) {
		return null;
	}
	
	private View EfetuarPaginacao() {
		return null;
	}
}
