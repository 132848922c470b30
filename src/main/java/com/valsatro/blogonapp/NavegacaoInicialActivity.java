/*
 * Routes the app at start-up. With no stored last-update date, or one more than 168 hours (seven
 * days) old, it opens ProcessarAplicativoActivity. Otherwise it compares the installed versionName
 * with the stored Android version and opens PrincipalActivity on a match or
 * ProcessarAplicativoActivity if they differ. It finishes itself in every case.
 */
package com.valsatro.blogonapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NavegacaoInicialActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navegacaoinicial);
		
		InfosAplicativoLocal oInfo = new InfosAplicativoLocal(this);
		
		Date dataAtual = Calendar.getInstance().getTime();
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // The stored date is read as UTC in the yyyy-MM-dd HH:mm:ss pattern.
	    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	    
	    String dataUltimaAtualizacao = oInfo.obterGeral_DataUltimaAtualizacaoAplicativo(); 

	    if (!dataUltimaAtualizacao.isEmpty())
	    {
	    	Calendar calendario = Calendar.getInstance();
	    	 
		    try 
		    {
		    	// If parsing fails, calendario keeps the current time. After 168 hours are added
		    	// it lies in the future, so the version check runs.
		    	calendario.setTime(inputFormat.parse(dataUltimaAtualizacao));
			} 
		    catch (ParseException e) 
		    {
				e.printStackTrace();
			}
		    
		    calendario.add(Calendar.HOUR, 168);
		    
		    if (calendario.getTime().before(dataAtual))
		    { 
		    	// Verificar se houve atualizacoes
		    	Intent oIntent = new Intent(this, ProcessarAplicativoActivity.class);
				startActivity(oIntent);
		    }
		    else
		    {
		    	// Verificar versoes
		    	PackageInfo pInfo = null;
				try 
				{
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) 
				{
					e.printStackTrace();
				}
		    	
		    	// Uses equalsIgnoreCase, so versions that differ only in letter case count as
		    	// equal.
		    	if (pInfo.versionName.equalsIgnoreCase(oInfo.obterGeral_VersaoAndroid()))
		    	{
		    		//Inicio do app
		    		Intent oIntent = new Intent(this, PrincipalActivity.class);
					startActivity(oIntent);
		    	}
		    	else
		    	{
		    		// Atualizar
		    		Intent oIntent = new Intent(this, ProcessarAplicativoActivity.class);
					startActivity(oIntent);
		    	}		    	
		    }	    	   		    
	    }
	    else
	    { 
	    	// Verificar se houve atualizacoes
	    	Intent oIntent = new Intent(this, ProcessarAplicativoActivity.class);
			startActivity(oIntent);
	    } 
		
		// Removes this routing screen from the back stack whichever activity was started.
		finish();
	}
}
