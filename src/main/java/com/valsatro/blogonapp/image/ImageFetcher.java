/*
 * Loads a URL's bitmap into an ImageView. loadImage serves a memory hit at once; otherwise it
 * shows the placeholder and queues work on a shared pool. The worker waits while paused, gives up
 * if exit-early is set, takes the bytes from the disk cache or the network, decodes them
 * subsampled toward the wanted size and posts the result to the main looper. urlPorView records
 * the last URL asked for each view, so a late result for an earlier URL is dropped. Nothing is
 * cached until addImageCache has been called.
 */
package com.valsatro.blogonapp.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the main thread, through the ImageCache, scaled down to the
 * requested size, into their views. A view reused for another URL before its image arrives keeps
 * the newer one.
 */
public class ImageFetcher {

	/**
	 * Static, so every fetcher in the process shares these three threads and at most three images
	 * load at once.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Handler oHandler;
	/**
	 * Weak keys let views that are no longer referenced be collected; every access is synchronized
	 * on the map.
	 */
	private final Map<ImageView, String> urlPorView = new WeakHashMap<ImageView, String>();
	private final Object travaPausa = new Object();
	private int tamanhoImagem;
	private ImageCache oCache;
	private boolean sairCedo = false;
	private boolean pausado = false;

	public ImageFetcher(Context pContexto, int pTamanhoImagem) {
		oHandler = new Handler(pContexto.getMainLooper());
		tamanhoImagem = pTamanhoImagem;
	}

	public void setImageSize(int pTamanhoImagem) {
		tamanhoImagem = pTamanhoImagem;
	}

	/**
	 * Builds a new ImageCache from the params; a second call replaces the previous one and its
	 * memory contents.
	 */
	public void addImageCache(FragmentManager pFragmentManager, ImageCache.ImageCacheParams pParametros) {
		oCache = new ImageCache(pParametros);
	}

	/**
	 * Shows pImagemCarregando (may be null) until the image of pUrl arrives. pTamanho is the
	 * largest side wanted; 0 takes the fetcher's size.
	 */
	public void loadImage(final String pUrl, final ImageView pImageView, Bitmap pImagemCarregando, int pTamanho) {
		synchronized (urlPorView) {
			urlPorView.put(pImageView, pUrl);
		}
		final int tamanho = pTamanho > 0 ? pTamanho : tamanhoImagem;
		// The memory key carries the size, so one URL decoded at 160 and at 320 is held under two
		// separate keys. carregar stores under the same form.
		Bitmap imagem = oCache == null ? null : oCache.obterDaMemoria(pUrl + "#" + tamanho);
		if (imagem != null) {
			pImageView.setImageBitmap(imagem);
			return;
		}
		// Set before queuing the work, so a recycled view shows the placeholder rather than its
		// previous image while this one loads.
		pImageView.setImageBitmap(pImagemCarregando);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				// Checked after the wait, so work held back during a pause is still dropped once
				// exit-early is set.
				aguardarPausa();
				if (sairCedo)
					return;
				final Bitmap imagemCarregada = carregar(pUrl, tamanho);
				// The bitmap is handed to the main looper because the view is only touched there.
				oHandler.post(new Runnable() {
					public void run() {
						synchronized (urlPorView) {
							// Dropped when the decode failed or the view was asked for another URL
							// in the meantime.
							if (imagemCarregada != null && pUrl.equals(urlPorView.get(pImageView)))
								pImageView.setImageBitmap(imagemCarregada);
						}
					}
				});
			}
		});
	}

	private Bitmap carregar(String pUrl, int pTamanho) {
		// Disk first; the network is only used on a disk miss.
		byte[] bytes = oCache == null ? null : oCache.obterDoDisco(pUrl);
		if (bytes == null) {
			try (InputStream oEntrada = new URL(pUrl).openStream()) {
				bytes = oEntrada.readAllBytes();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			// Raw bytes are stored, so a later decode at another size reuses them without
			// downloading.
			if (oCache != null)
				oCache.incluirNoDisco(pUrl, bytes);
		}
		BitmapFactory.Options oOpcoes = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		oOpcoes.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, oOpcoes);
		oOpcoes.inSampleSize = 1;
		// The sample size doubles while the next halving still leaves the longer side at least
		// pTamanho: 1600 x 1200 with 300 goes 1 to 2 (800) and to 4 (400), stops at 8 (200), and
		// decodes near 400 x 300. With a size of 0, or bytes that are not an image, it stays at 1.
		while (pTamanho > 0 && Math.max(oOpcoes.outWidth, oOpcoes.outHeight) / (oOpcoes.inSampleSize * 2) >= pTamanho)
			oOpcoes.inSampleSize *= 2;
		oOpcoes.inJustDecodeBounds = false;
		Bitmap imagem = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, oOpcoes);
		if (oCache != null)
			oCache.incluirNaMemoria(pUrl + "#" + pTamanho, imagem);
		return imagem;
	}

	/**
	 * Blocks the worker while paused; returns on unpause, on exit-early or when interrupted.
	 */
	private void aguardarPausa() {
		synchronized (travaPausa) {
			while (pausado && !sairCedo) {
				try {
					travaPausa.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** While true, images not yet loaded are dropped (the screen is going away). */
	public void setExitTasksEarly(boolean pSairCedo) {
		sairCedo = pSairCedo;
		// Unpausing wakes any blocked worker, so it sees sairCedo and returns instead of staying
		// parked.
		setPauseWork(false);
	}

	/** Holds the loading back while true (e.g. during a fling). */
	public void setPauseWork(boolean pPausado) {
		synchronized (travaPausa) {
			pausado = pPausado;
			// notifyAll, because several pool threads can be waiting at once.
			travaPausa.notifyAll();
		}
	}

	/** The disk cache is written as each image arrives, so there is nothing left to write. */
	public void flushCache() {
	}

	/**
	 * Only the memory cache is emptied; the files on disk remain.
	 */
	public void closeCache() {
		if (oCache != null)
			oCache.limparMemoria();
	}
}
