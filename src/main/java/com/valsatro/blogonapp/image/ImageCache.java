/*
 * Keeps downloaded image bytes as files in a folder under the app's cache directory and, when
 * enabled, decoded bitmaps in an LruCache bounded in kilobytes. ImageCacheParams carries the
 * context, folder name and memory settings into the constructor, which creates the folder and the
 * memory cache once. When memory caching is disabled the LruCache stays null, so every memory
 * method checks for that first. Disk entries are keyed by a file name derived from the URL; memory
 * entries use whatever key the caller passes.
 */
package com.valsatro.blogonapp.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Cache of the downloaded images: the bytes on disk, in a folder of the app's cache, and, when
 * enabled, the decoded bitmaps in memory.
 */
public class ImageCache {

	private final File pastaDisco;
	private LruCache<String, Bitmap> oCacheMemoria;

	public ImageCache(ImageCacheParams pParametros) {
		pastaDisco = new File(pParametros.contexto.getCacheDir(), pParametros.pastaDisco);
		pastaDisco.mkdirs();
		if (pParametros.memoryCacheEnabled) {
			// The limit is tamanhoMemoria and sizeOf reports each bitmap in KB, so both sides of
			// the bound use one unit: a 200 x 100 ARGB_8888 bitmap (80000 bytes) counts as 78.
			oCacheMemoria = new LruCache<String, Bitmap>(pParametros.tamanhoMemoria) {
				@Override
				protected int sizeOf(String pChave, Bitmap pImagem) {
					return pImagem.getByteCount() / 1024;
				}
			};
		}
	}

	public Bitmap obterDaMemoria(String pUrl) {
		// Gives null both on a miss and when memory caching is off.
		return oCacheMemoria == null ? null : oCacheMemoria.get(pUrl);
	}

	public void incluirNaMemoria(String pUrl, Bitmap pImagem) {
		// A failed decode hands in a null bitmap, which is not stored.
		if (oCacheMemoria != null && pImagem != null)
			oCacheMemoria.put(pUrl, pImagem);
	}

	/** The bytes stored for the URL, or null. */
	public byte[] obterDoDisco(String pUrl) {
		File oArquivo = arquivo(pUrl);
		try {
			// A missing file and a read error both give null, so the caller falls back to
			// downloading.
			return oArquivo.exists() ? Files.readAllBytes(oArquivo.toPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public void incluirNoDisco(String pUrl, byte[] pBytes) {
		// Overwrites any file already stored for the URL; an IOException is only printed, so the
		// caller carries on with the bytes it holds.
		try (FileOutputStream oSaida = new FileOutputStream(arquivo(pUrl))) {
			oSaida.write(pBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void limparMemoria() {
		if (oCacheMemoria != null)
			oCacheMemoria.evictAll();
	}

	private File arquivo(String pUrl) {
		// The name is the hex hashCode of the URL, an underscore and its length: a 40-character
		// URL whose hash is 255 maps to "ff_40". Two URLs share a file only if both values match.
		return new File(pastaDisco, Integer.toHexString(pUrl.hashCode()) + "_" + pUrl.length());
	}

	public static class ImageCacheParams {
		final Context contexto;
		final String pastaDisco;
		public boolean memoryCacheEnabled = true;
		/**
		 * Stays at 1024 KB unless setMemCacheSizePercent is called before the params reach the
		 * constructor.
		 */
		int tamanhoMemoria = 1024;

		public ImageCacheParams(Context pContexto, String pPastaDisco) {
			// The application context is kept, so the params do not hold on to the activity they
			// were built from.
			contexto = pContexto.getApplicationContext();
			pastaDisco = pPastaDisco;
		}

		/** Memory cache size, as a share (0.01 to 0.8) of the memory the app may use, in KB. */
		public void setMemCacheSizePercent(float pPercentual) {
			// The float product is divided into KB and rounded: 0.25 with a maxMemory of 67108864
			// bytes gives 16384. The range is not checked here.
			tamanhoMemoria = Math.round(pPercentual * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
