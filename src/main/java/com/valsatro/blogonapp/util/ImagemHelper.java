/*
 * Downloads images from a URL into Bitmaps, saves Bitmaps as JPEG files named after the current
 * millisecond count and returns them as file Uris, and turns a file Uri back into a File.
 */
package com.valsatro.blogonapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImagemHelper {
	
	/**
	 * Returns null if the URL cannot be opened or read, or if BitmapFactory cannot decode the
	 * data; the stream is closed in every case.
	 */
	public static Bitmap efetuarDownloadImagem(String pUrlImagem)
	{
		Bitmap imagemRetorno = null;
		InputStream is = null;
		
		try 
		{
			URL url = new URL(pUrlImagem);
			is = url.openStream();
			imagemRetorno = BitmapFactory.decodeStream(is);		
		} 
		catch (IOException e) 
		{
		    e.printStackTrace();
		} 
		finally
		{
		    if (is != null)
			{
		    	try 
		    	{
		    		is.close();
				} 
		    	catch (IOException e) {}
			}
		}
		
		return imagemRetorno;
	}
	
	/**
	 * A millisecond count such as 12345 becomes "12345.jpg". The file goes into WhatTheHellImages
	 * on external storage when it is mounted, otherwise straight into the app's private files
	 * directory.
	 */
	public static Uri ConverterBitmapEmUri(Activity pActivity, Bitmap pImagem)
	{
        String timeStamp = Long.toString((System.currentTimeMillis()));
        String nomeArquivo = timeStamp + ".jpg";
        
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        
        if (isSDPresent) 
        {
            OutputStream fOut = null;
            
            File whatTheHellDirectory = new File(android.os.Environment.getExternalStorageDirectory().toString() + "/WhatTheHellImages");
            whatTheHellDirectory.mkdirs();
            if (!whatTheHellDirectory.exists()) {
                whatTheHellDirectory.mkdirs();
            }
            
            File f = new File(whatTheHellDirectory, nomeArquivo);
            
            try 
            {
				fOut = new FileOutputStream(f);
			} 
            catch (FileNotFoundException e) 
            {
				e.printStackTrace();
				return null;
			}

            // Quality 100 is the highest JPEG quality, so the image is stored with the least
            // compression loss.
            pImagem.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            try 
            {
                fOut.flush();
                fOut.close();
                
                return Uri.fromFile(f);
			} 
            catch (IOException e) 
            {
				e.printStackTrace();
				try 
				{
					fOut.close();
				} 
				catch (IOException eFechar) {}
			}
        } 
        else 
        {
            FileOutputStream fos = null;
            
            try 
            {
            	// MODE_PRIVATE creates the file, or overwrites one with the same name, readable
            	// only by this app.
            	fos = pActivity.openFileOutput(nomeArquivo, Context.MODE_PRIVATE);
			} catch (FileNotFoundException e) 
            {
				e.printStackTrace();
				return null;
			} 

            pImagem.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            
            try 
            {
                fos.close();
                
                // openFileOutput wrote the image straight into the files directory
                File f = new File(pActivity.getFilesDir(), nomeArquivo);
                
                return Uri.fromFile(f);
			} 
            catch (IOException e) 
            {
				e.printStackTrace();
			}
        }
		
        // Reached only when writing or closing the stream failed, so callers must handle a null
        // Uri.
        return null;
	}

	/**
	 * Reads only the path part of the Uri, so this only works with file Uris such as the ones
	 * ConverterBitmapEmUri returns.
	 */
	public static File CriarFileUri(Uri pUriArquivo, Activity pActivity)
	{
		return new File(pUriArquivo.getPath());
	}
}
