/*
 * Shared base for the app's screens: it turns on the action bar's up button, colors the bar from
 * InfosAplicativoLocal, and sends the up button to back navigation.
 */
package com.valsatro.blogonapp;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.valsatro.blogonapp.util.InfosAplicativoLocal;

public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActionBar actionBar = getActionBar();
        InfosAplicativoLocal oInfo = new InfosAplicativoLocal(this);
        // Mostrar botao de voltar na action bar
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Color.parseColor throws IllegalArgumentException when the stored color string is not in
        // a recognized format, so a bad value makes creation fail.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(oInfo.obterGeral_CorBarraSuperior())));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Trata o botao de voltar da action bar
		// Regras de navegacao
		boolean sucesso = true;
	    switch (item.getItemId()) {
	    case android.R.id.home:
			this.onBackPressed(); 
	    	break;
	    default:
	    	sucesso = super.onOptionsItemSelected(item);
	    }
	    return sucesso;
    }
	
	/**
	 * The public (View) signature fits an android:onClick layout handler, and it finishes the
	 * activity directly instead of going through onBackPressed.
	 */
	public void voltar(View oView) {
		finish();
	}

}
