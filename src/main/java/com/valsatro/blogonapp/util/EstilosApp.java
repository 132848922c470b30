/*
 * Applies the app's visual style to Android widgets and spans. Each method takes a Context, and
 * most also take a TextView, Button, EditText or ProgressBar, or a Spannable range; they set font,
 * text, color and size, and sometimes background, gravity or padding. Most TextView stylers first
 * call estilizarTextoFont, which loads the regular or semibold font from assets and installs
 * LinkMovementMethod, so ranges marked by estilizarTextoLink become tappable; button stylers call
 * estilizarBotaoFont instead. Colors come from fixed color resources or from the main color string
 * of InfosAplicativoLocal, parsed with Color.parseColor on each call, while alterarCorImagem
 * returns a tinted Drawable instead of styling a view. The only state is the static font names and
 * sizes, and calling a method again on a view simply overwrites what it set before.
 */
package com.valsatro.blogonapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsatro.tazercraft.R;

public class EstilosApp {

	
	/**
	 * Asset file names passed to Typeface.createFromAsset; the files must exist in the app's
	 * assets or loading throws a RuntimeException on every styling call.
	 */
	static String C_Fonte_Familia_Normal = "MyriadPro-Regular.otf";
	static String C_Fonte_Familia_Negrito = "MyriadPro-Semibold.otf";
	
	
	/**
	 * Sizes are in sp, because TextView.setTextSize(float) reads its argument as scaled pixels.
	 * Several methods below pass literal sizes instead of these fields, so changing a field only
	 * affects the methods that read it.
	 */
	static float C_Fonte_Tamanho = 18.0f;
	
	static float C_Titulo_Tamanho = 22.0f;
	
	static float C_Data_Tamanho = 16.0f;
	
	static float C_Autor_Tamanho = 16.0f;
	
	static float C_TagInfo_Tamanho = 16.0f;

	static float C_Tag_Tamanho = 12.0f;
	
	static float C_Compartilhar_Tamanho = 16.0f;
	
	static float C_Menu_Tamanho = 16.0f;
	
	static float C_TextBox_Tamanho = 16.0f;
	
	static float C_Curtir_Tamanho = 16.0f;

	static float C_ComoFuncionaTitulo_Tamanho = 22.0f;

	static float C_ComoFuncionaSubTitulo_Tamanho = 20.0f;

	
	
	/**
	 * Regular font, main color, C_Titulo_Tamanho. If the main color string cannot be parsed,
	 * Color.parseColor throws IllegalArgumentException after the font and text are already
	 * applied, leaving the label half styled.
	 */
	public static void estilizarTitulo(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);
		
		pLabel.setText(pTexto);
		
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		
		pLabel.setTextSize(C_Titulo_Tamanho);
		
	}
	
	/**
	 * Light text color at a literal 14 sp; C_Data_Tamanho is not read here.
	 */
	public static void estilizarData(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoClaro));
		pLabel.setTextSize(14.0f);

	}
	
	public static void estilizarAutor(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
		pLabel.setTextSize(C_Autor_Tamanho);
	}


	public static void estilizarTagInfo(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(C_TagInfo_Tamanho);
	}
	
	/**
	 * Draws the tag as an outlined chip: transparent fill, with border and text both in the main
	 * color.
	 */
	public static void estilizarTag(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(pContexto.getResources().getColor(R.color.transparent)); 
		// Radius and stroke are dp values turned into pixels by multiplying by display density and
		// truncating to int: at density 2.0 this gives a 6 px radius and a 2 px stroke, while at
		// density 0.75 the 1 dp stroke becomes 0.75 and truncates to 0 px.
		gdDefault.setCornerRadius((int) (3 * pContexto.getResources().getDisplayMetrics().density));
		gdDefault.setStroke((int) (1 * pContexto.getResources().getDisplayMetrics().density), Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setBackgroundDrawable(gdDefault);	
		
		estilizarTextoFont(pContexto, pLabel, false);	
		// Padding here is raw pixels, 10 on each side whatever the density, unlike the border and
		// radius above.
		pLabel.setPadding(10, 10, 10, 10);
		// Keeps the tag on a single line so the outline wraps one row of text.
		pLabel.setSingleLine();
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(C_Tag_Tamanho);
	}
	
	public static void estilizarCompartilhar(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		
		pLabel.setText(pTexto);
		
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		
		pLabel.setTextSize(12.0f);
	}
	
	/**
	 * The selected flag drives both font and color: a selected item gets the semibold font and the
	 * main color, an unselected one the regular font and white.
	 */
	public static void estilizarMenuLateral(Context pContexto, TextView pLabel, String pTexto, boolean pSelecionado)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		
		estilizarTextoFont(pContexto, pLabel, pSelecionado);	
		pLabel.setText(pTexto);
		
		if (pSelecionado)
		{
			pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		}
		else
		{
			pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorBranco));
		}
		
		pLabel.setTextSize(C_Menu_Tamanho);
	}
	
	/**
	 * Styles a like control built from a container view, an icon and a label. pCurtiu picks the
	 * filled or empty icon and the matching string; each icon goes through alterarCorImagem, so it
	 * is tinted with the main color only when automatic recoloring is switched on.
	 */
	public static void estilizarCurtir(Context pContexto, View pView, TextView pLabel, ImageView pImagemCurtir, boolean pCurtiu)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
	
		estilizarTextoFont(pContexto, pLabel, false);	
		if (pCurtiu)
		{
			pImagemCurtir.setImageDrawable(alterarCorImagem(pContexto, R.drawable.gostar_on));
			pLabel.setText(pContexto.getString(R.string.Curtiu));
			pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
			pView.setBackgroundColor(pContexto.getResources().getColor(R.color.CorBranco));
		}
		else
		{			
			pImagemCurtir.setImageDrawable(alterarCorImagem(pContexto, R.drawable.gostar_off));
			pLabel.setText(pContexto.getString(R.string.Curtir));
			pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
			pView.setBackgroundColor(pContexto.getResources().getColor(R.color.CorBranco));
		}		
		
		// Size is applied after the branch, so both states end up with the same text size.
		pLabel.setTextSize(C_Curtir_Tamanho);
	}
	
	public static void estilizarCurtidas(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
		pLabel.setTextSize(C_Curtir_Tamanho);

	}
	
	public static void estilizarUsername(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);

		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(16.0f);
	}
	
	public static void estilizarComentar(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);		
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(18.0f);
	}
	
	/**
	 * The lint suppression covers the check for resource ids passed where color values are
	 * expected; here the id is first resolved through getColor.
	 */
	@SuppressLint("ResourceAsColor")
	public static void estilizarBotaoBuscar(Context pContexto, Button pBotao, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);

		estilizarBotaoFont(pContexto, pBotao, false);	
		// setBackgroundColor replaces the button's default background drawable, so only the text
		// remains visible.
		pBotao.setBackgroundColor(pContexto.getResources().getColor(R.color.transparent));
		pBotao.setText(pTexto);
		pBotao.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pBotao.setTextSize(18.0f);
	}
		
	
	/**
	 * Repeats the font choice of estilizarTextoFont but installs no movement method, then tints
	 * the field's background with the main color.
	 */
	public static void estilizarTextbox(Context pContexto, EditText pTexto, String pHint, boolean pNegrito)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		String nomeFonte = C_Fonte_Familia_Normal;
		
		if (pNegrito) 
		{
			nomeFonte = C_Fonte_Familia_Negrito;
		}
    	Typeface fonte = Typeface.createFromAsset(pContexto.getAssets(), nomeFonte);
    	
    	pTexto.setTypeface(fonte);
    	
    	// SRC_ATOP keeps the drawable's alpha and replaces its color, so the background shape
    	// stays and only its color changes. This needs the EditText to have a background drawable,
    	// because getBackground() is dereferenced directly.
    	pTexto.getBackground().setColorFilter(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()), PorterDuff.Mode.SRC_ATOP);
    	
    	pTexto.setHint(pHint);

    	pTexto.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
    	
    	pTexto.setTextSize(14.0f);
	}

	/**
	 * Button counterpart of estilizarTextoFont: uses the semibold asset when pNegrito is true and
	 * the regular one otherwise, and changes only the typeface.
	 */
	public static void estilizarBotaoFont(Context pContexto, Button pBotao, boolean pNegrito)
	{
		String nomeFonte = C_Fonte_Familia_Normal;
		
		if (pNegrito) 
		{
			nomeFonte = C_Fonte_Familia_Negrito;
		}
    	Typeface fonte = Typeface.createFromAsset(pContexto.getAssets(), nomeFonte);    	
    	pBotao.setTypeface(fonte);    	
	}
	
	/**
	 * Styles first through the two-argument overload and then sets the text; the overload on its
	 * own styles a label without touching its text.
	 */
	public static void estilizarDescricao(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarDescricao(pContexto, pLabel);
		pLabel.setText(pTexto);	
	}
	
	public static void estilizarDescricao(Context pContexto, TextView pLabel)
	{
		estilizarTextoFont(pContexto, pLabel, false);		
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));		
		pLabel.setTextSize(16.0f);		
	}
	
	/**
	 * Shared first step of almost every TextView styler here; pNegrito chooses between the two
	 * asset fonts.
	 */
	public static void estilizarTextoFont(Context pContexto, TextView pLabel, boolean pNegrito)
	{
		String nomeFonte = C_Fonte_Familia_Normal;
		
		if (pNegrito) 
		{
			nomeFonte = C_Fonte_Familia_Negrito;
		}
    	Typeface fonte = Typeface.createFromAsset(pContexto.getAssets(), nomeFonte);    	
    	pLabel.setTypeface(fonte);
    	
    	// LinkMovementMethod makes ClickableSpan ranges in the text respond to taps. Without it,
    	// links added by estilizarTextoLink would show in the link color but do nothing when
    	// pressed. Every label styled through this method gets it, bold or not.
    	pLabel.setMovementMethod(LinkMovementMethod.getInstance());
    	
	}
	
	/**
	 * pInicio is inclusive and pFim exclusive, as for any Spannable span: on "Hello world", 0 and
	 * 5 color "Hello". Indices outside the text make setSpan throw IndexOutOfBoundsException.
	 * SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge is not covered.
	 */
	public static void estilizarTextoNormal(Context pContexto, Spannable pTexto, int pInicio, int pFim)
	{
		pTexto.setSpan(new ForegroundColorSpan(pContexto.getResources().getColor(R.color.CorTextoNormal)), pInicio, pFim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
	}
	
	/**
	 * Color and bold cover the same range. StyleSpan(BOLD) asks the label's current typeface for
	 * its bold style rather than loading the semibold asset.
	 */
	public static void estilizarTextoNegrito(Context pContexto, Spannable pTexto, int pInicio, int pFim)
	{
		pTexto.setSpan(new ForegroundColorSpan(pContexto.getResources().getColor(R.color.CorTextoNormal)), pInicio, pFim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pTexto.setSpan(new StyleSpan(Typeface.BOLD), pInicio, pFim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	public static void estilizarTextoDestaque(Context pContexto, Spannable pTexto, int pInicio, int pFim)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		pTexto.setSpan(new ForegroundColorSpan(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal())), pInicio, pFim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Puts a ClickableSpanSemUnderline carrying pUrl and a CorLink color span over the same range.
	 * For taps to reach the clickable span, the label must use LinkMovementMethod, which
	 * estilizarTextoFont sets.
	 */
	public static void estilizarTextoLink(Context pContexto, Spannable pTexto, int pInicio, int pFim, String pUrl)
	{					
		ClickableSpanSemUnderline cs = new ClickableSpanSemUnderline(pContexto, pUrl);
		pTexto.setSpan(cs, pInicio, pFim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pTexto.setSpan(new ForegroundColorSpan(pContexto.getResources().getColor(R.color.CorLink)), pInicio, pFim, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * TextView overload, unrelated to the Spannable version above: it styles the whole label in
	 * the normal text color at 14 sp.
	 */
	public static void estilizarTextoNormal(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);		
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));		
		pLabel.setTextSize(14.0f);
	}
		
	public static void estilizarTextoClaro(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);		
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoClaro));		
		pLabel.setTextSize(14.0f);
	}
	
	/**
	 * White text at 14 sp, with the regular font.
	 */
	public static void estilizarTextoTempoVideo(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);		
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorBranco));		
		pLabel.setTextSize(14.0f);
	}
	
	/**
	 * Semibold, main color and centered. Gravity.CENTER only shows when the label is larger than
	 * its text.
	 */
	public static void estilizarTituloComoFunciona(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, true);		
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(C_ComoFuncionaTitulo_Tamanho);
		pLabel.setGravity(Gravity.CENTER);
	}
	public static void estilizarSubTituloComoFunciona(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);		
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
		pLabel.setTextSize(C_ComoFuncionaSubTitulo_Tamanho);
		pLabel.setGravity(Gravity.CENTER);
	}
	
	/**
	 * pCorBotao is an ARGB color value (such as the parsed main color); pCorTexto is a color
	 * resource id.
	 */
	public static void estilizarBotaoNormal(Context pContexto,Button pBotao, String pTexto, int pCorBotao, int pCorTexto)
	{
		// pCorBotao goes straight to setBackgroundColor, while pCorTexto is resolved through
		// getResources().getColor, so passing a color value as pCorTexto throws
		// Resources.NotFoundException.
		estilizarBotaoFont(pContexto, pBotao, true);	
		pBotao.setBackgroundColor(pCorBotao);
	
		pBotao.setText(pTexto);
		
		pBotao.setTextColor(pContexto.getResources().getColor(pCorTexto));
		pBotao.setTextSize(C_Menu_Tamanho);
	}
	
	/**
	 * Transparent background with semibold text in the main color, so the button shows only its
	 * text.
	 */
	public static void estilizarBotaoLink(Context pContexto, Button pBotao, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);

		estilizarBotaoFont(pContexto, pBotao, true);	
		pBotao.setBackgroundColor(pContexto.getResources().getColor(R.color.transparent));
	
		pBotao.setText(pTexto);
		
		pBotao.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pBotao.setTextSize(C_Menu_Tamanho);
	}
	
	/**
	 * Semibold text in the normal text color at 12 sp; the main color is not used here.
	 */
	public static void estilizarTotal(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);		
		
		estilizarTextoFont(pContexto, pLabel, true);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
		pLabel.setTextSize(12.0f);
	}
	
	public static void estilizarBotoesComentario(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(12.0f);
	}
	
	/**
	 * Outlined button: transparent fill with a 1 dp main-color border and a 6 dp radius, which at
	 * density 3.0 becomes a 3 px stroke and an 18 px radius.
	 */
	public static void estilizarBotaoBorda(Context pContexto, Button pBotao, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(pContexto.getResources().getColor(R.color.transparent)); 
		gdDefault.setCornerRadius((int) (6 * pContexto.getResources().getDisplayMetrics().density));
		gdDefault.setStroke((int) (1 * pContexto.getResources().getDisplayMetrics().density), Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pBotao.setBackgroundDrawable(gdDefault);
		pBotao.setText(pTexto);
		estilizarBotaoFont(pContexto, pBotao, true);
		// The int 14 is widened to float, so this is still 14 sp.
		pBotao.setTextSize(14);
		pBotao.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pBotao.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Filled variant: the main color fills the shape and the text is white.
	 */
	public static void estilizarBotaoBordaPreenchido(Context pContexto, Button pBotao, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal())); 
		gdDefault.setCornerRadius((int) (6 * pContexto.getResources().getDisplayMetrics().density));
		// The stroke width is 0 px whatever the density, so no border is drawn and the transparent
		// stroke color has no visible effect.
		gdDefault.setStroke((int) (0 * pContexto.getResources().getDisplayMetrics().density), pContexto.getResources().getColor(R.color.transparent));
		pBotao.setBackgroundDrawable(gdDefault);
		pBotao.setText(pTexto);
		estilizarBotaoFont(pContexto, pBotao, true);
		pBotao.setTextSize(14);
		pBotao.setTextColor(pContexto.getResources().getColor(R.color.CorBranco));
		pBotao.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Semibold text in the main color; the quantity styler below pairs it with regular text in the
	 * normal color.
	 */
	public static void estilizarTextoAcaoPrincipalNome(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);	
				
		estilizarTextoFont(pContexto, pLabel, true);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(16.0f);
	}
	
	public static void estilizarTextoAcaoPrincipalQuantidade(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);	
				
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
		pLabel.setTextSize(14.0f);
	}
	
	public static void estilizarTextoLive(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(18.0f);
	}
	
	
	/**
	 * Same pattern as the other main-color labels, at 22 sp.
	 */
	public static void estilizarTextoLoginTwitter(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(22.0f);
	}
	
	/**
	 * Shortcut that tints with the main color rather than white.
	 */
	public static Drawable alterarCorImagem(Context pContexto, int pImagem)
	{
		return alterarCorImagem(pContexto, pImagem, true);
	}

	
	/**
	 * Loads the drawable and recolors it only when the string resource alterar_cores_auto equals
	 * "sim" ignoring case, so "SIM" or "Sim" also count. Any other value returns the drawable as
	 * loaded.
	 */
	public static Drawable alterarCorImagem(Context pContexto, int pImagem, boolean pCorPrincipal)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		Drawable imagemAlterada = pContexto.getResources().getDrawable(pImagem);
		
		if (pContexto.getString(R.string.alterar_cores_auto).equalsIgnoreCase("sim"))
		{
			imagemAlterada.clearColorFilter();
			if (pCorPrincipal)
			{
				// With SRC_ATOP, opaque pixels take the main color and transparent ones stay
				// transparent, so the icon keeps its shape.
				imagemAlterada.setColorFilter(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()), PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				imagemAlterada.setColorFilter(pContexto.getResources().getColor(R.color.CorBranco), PorterDuff.Mode.SRC_ATOP);
			}
		}		
		
		return imagemAlterada;
	}
	
	public static void estilizarTotalTwiter(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(14.0f);
	}
	
	public static void estilizarTituloResponderTwiter(Context pContexto, TextView pLabel, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(18.0f);
	}
	
	/**
	 * Only the indeterminate drawable is tinted. MULTIPLY multiplies each channel by the main
	 * color, so a white spinner takes the color exactly and a darker one comes out darker still.
	 */
	public static void estilizarLoading(Context pContexto, ProgressBar pLoading)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		pLoading.getIndeterminateDrawable().setColorFilter(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()), PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * Semibold white text at 18 sp.
	 */
	public static void estilizarComoUsarDescricao(Context pContexto, TextView pLabel, String pTexto)
	{		
		estilizarTextoFont(pContexto, pLabel, true);
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorBranco));
		pLabel.setTextSize(18.0f);
	}
	
	/**
	 * Same shape as estilizarBotaoBorda, but the border and text are white and the text is 16 sp.
	 */
	public static void estilizarBotaoBordaBranco(Context pContexto, Button pBotao, String pTexto)
	{
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(pContexto.getResources().getColor(R.color.transparent)); 
		gdDefault.setCornerRadius((int) (6 * pContexto.getResources().getDisplayMetrics().density));
		gdDefault.setStroke((int) (1 * pContexto.getResources().getDisplayMetrics().density), pContexto.getResources().getColor(R.color.CorBranco));
		pBotao.setBackgroundDrawable(gdDefault);
		pBotao.setText(pTexto);
		estilizarBotaoFont(pContexto, pBotao, true);
		pBotao.setTextSize(16);
		pBotao.setTextColor(pContexto.getResources().getColor(R.color.CorBranco));
		pBotao.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Unlike estilizarMenuLateral, selection changes only the color, main versus normal text, and
	 * the font stays regular in both states.
	 */
	public static void estilizarMenuDetalheItem(Context pContexto, TextView pLabel, String pTexto, boolean pSelecionado)
	{				
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);

		pLabel.setTextSize(18.0f);
		
		if (pSelecionado)
		{
			pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		}
		else
		{
			pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoNormal));
		}
	}

	public static void estilizarContato(Context pContexto, TextView pLabel, String pTexto)
	{		
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);
		
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Left padding is 15 dp turned into pixels, 45 px at density 3.0. The other three sides
		// are set to zero, overwriting any padding from the layout.
		pLabel.setPadding((int) (15 * pContexto.getResources().getDisplayMetrics().density), 0, 0, 0);
		pLabel.setTextSize(16.0f);
		pLabel.setBackgroundColor(pContexto.getResources().getColor(R.color.transparent));
	}

	public static void estilizarLinkTitulo(Context pContexto, TextView pLabel, String pTexto)
	{		
		final InfosAplicativoLocal oInfoLocal = new InfosAplicativoLocal(pContexto);

		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(Color.parseColor(oInfoLocal.obterGeral_CorPrincipal()));
		pLabel.setTextSize(16.0f);
	}

	/**
	 * URL line in the light text color at 14 sp, under the main-color title styled by
	 * estilizarLinkTitulo.
	 */
	public static void estilizarLinkUrl(Context pContexto, TextView pLabel, String pTexto)
	{
		estilizarTextoFont(pContexto, pLabel, false);	
		pLabel.setText(pTexto);
		pLabel.setTextColor(pContexto.getResources().getColor(R.color.CorTextoClaro));
		pLabel.setTextSize(14.0f);
	}
	

}
