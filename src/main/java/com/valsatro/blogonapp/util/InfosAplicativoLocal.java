/*
 * Stores and reads the app's settings as strings in one private SharedPreferences file, each under
 * a fixed key. Every obter/setar method funnels into ObterValorGravadoAplicativo or
 * GravarValorGravadoAplicativo. Some settings hold small lists packed into one string:
 * comma-separated ids for main actions and for switched-off notifications, and a side menu whose
 * entries are separated by ';' and whose fields are separated by ','. The add/check/remove helpers
 * read the whole string, change it in memory and write it back, so each call rereads what the
 * previous one stored.
 */
package com.valsatro.blogonapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsatro.blogonapp.entity.MenuLateral;
import com.valsatro.blogonapp.entity.MenuLateralAdapter;
import com.valsatro.tazercraft.R;

/**
 * Each instance only keeps the context; all state lives in the preferences file, so separate
 * instances built from any context of the same app share the same values.
 */
public class InfosAplicativoLocal {

	/**
	 * Needed for every read and write; a null context makes reads return an empty string, while
	 * writes and the main-colour fallback would fail on it.
	 */
	private Context _contexto;
	
	public InfosAplicativoLocal(Context pContexto){
		this._contexto = pContexto;
	}
	
	/**
	 * commit() writes synchronously before returning, so a read made right after this call already
	 * sees the new value.
	 */
	public void GravarValorGravadoAplicativo(String pChave, String pValor)
	{
	   SharedPreferences settings = _contexto.getSharedPreferences("BlogOnAppPreferences", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(pChave, pValor);
	    editor.commit();
	}
	
	/**
	 * Returns an empty string, never a stored default, when there is no context or the key was
	 * never written; callers treat an empty result as 'not set'.
	 */
	public String ObterValorGravadoAplicativo(String pChave)
	{
		SharedPreferences settings = null;
		if(_contexto != null){
		   settings = _contexto.getSharedPreferences("BlogOnAppPreferences", Context.MODE_PRIVATE);
		   if(settings != null){
			   return settings.getString(pChave, "" );   
		   }
		   
		}
		return "";
	}
	
	/**
	 * Each obter/setar pair below uses one literal key, and both methods of a pair must spell it
	 * the same way or the getter will never see what the setter stored.
	 */
	public String obterGeral_Nome(){
		return ObterValorGravadoAplicativo("Geral_Nome");
	}
	
	public String obterGeral_IdAndroid(){
		return ObterValorGravadoAplicativo("Geral_IdAndroid");
	}
	
	public String obterGeral_IdiOS(){
		return ObterValorGravadoAplicativo("Geral_IdiOS");
	}
	
	public String obterGeral_VersaoAndroid(){
		return ObterValorGravadoAplicativo("Geral_VersaoAndroid");
	}
	
	/**
	 * Only this getter has a fallback: an empty stored value is replaced by the string read from
	 * the app resources, so the result is non-empty whenever that resource is.
	 */
	public String obterGeral_CorPrincipal(){
		String valor = ObterValorGravadoAplicativo("Geral_CorPrincipal");
		if(valor == null || valor.length() == 0){
			valor = _contexto.getResources().getString(R.color.CorTextoNormal);
		}
		return valor;
	}
	
	public String obterGeral_CorBarraSuperior(){
		return ObterValorGravadoAplicativo("Geral_CorBarraSuperior");
	}
	
	public String obterGeral_CorMenuLateral(){
		return ObterValorGravadoAplicativo("Geral_CorMenuLateral");
	}
	
	public String obterGeral_GoogleAnalytics(){
		return ObterValorGravadoAplicativo("Geral_GoogleAnalytics");
	}
	
	public String obterGeral_DataUltimaAtualizacaoAplicativo(){
		return ObterValorGravadoAplicativo("Geral_DataUltimaAtualizacaoAplicativo");
	}
	
	public String obterGeral_JaViuComoFunciona(){
		return ObterValorGravadoAplicativo("Geral_JaViuComoFunciona");
	}
	
	public String obterGeral_IdDispositivo(){
		return ObterValorGravadoAplicativo("Geral_IdDispositivo");
	}
	
	public String obterGeral_MenuSelecionadoNotificacao(){
		return ObterValorGravadoAplicativo("Geral_MenuSelecionadoNotificacao");
	}
	
	
	/**
	 * Holds the ids handled by verificarEfetuouAcaoPrincipal and IncluirAcaoPrincipal as one
	 * comma-separated string, for example "3,7,12".
	 */
	public String obterGeral_AcoesPrincipais(){
		return ObterValorGravadoAplicativo("Geral_AcoesPrincipais");
	}
			
	public void setarGeral_Nome(String pValor){
		GravarValorGravadoAplicativo("Geral_Nome", pValor);
	}
	
	public void setarGeral_IdAndroid(String pValor){
		GravarValorGravadoAplicativo("Geral_IdAndroid", pValor);
	}
	
	public void setarGeral_IdiOS(String pValor){
		GravarValorGravadoAplicativo("Geral_IdiOS", pValor);
	}
	
	public void setarGeral_VersaoAndroid(String pValor){
		GravarValorGravadoAplicativo("Geral_VersaoAndroid", pValor);
	}
	
	public void setarGeral_CorPrincipal(String pValor){
		GravarValorGravadoAplicativo("Geral_CorPrincipal", pValor);
	}
	
	public void setarGeral_CorBarraSuperior(String pValor){
		GravarValorGravadoAplicativo("Geral_CorBarraSuperior", pValor);
	}
	
	public void setarGeral_CorMenuLateral(String pValor){
		GravarValorGravadoAplicativo("Geral_CorMenuLateral", pValor);
	}
	
	public void setarGeral_GoogleAnalytics(String pValor){
		GravarValorGravadoAplicativo("Geral_GoogleAnalytics", pValor);
	}
	
	public void setarGeral_DataUltimaAtualizacaoAplicativo(String pValor){
		GravarValorGravadoAplicativo("Geral_DataUltimaAtualizacaoAplicativo", pValor);
	}
	
	public void setarGeral_JaViuComoFunciona(String pValor){
		GravarValorGravadoAplicativo("Geral_JaViuComoFunciona", pValor);
	}
	
	public void setarGeral_IdDispositivo(String pValor){
		GravarValorGravadoAplicativo("Geral_IdDispositivo", pValor);
	}
	
	public void setarGeral_MenuSelecionadoNotificacao(String pValor){
		GravarValorGravadoAplicativo("Geral_MenuSelecionadoNotificacao", pValor);
	}
	
	public void setarGeral_AcoesPrincipais(String pValor){
		GravarValorGravadoAplicativo("Geral_AcoesPrincipais", pValor);
	}
	
	
	public String obterPropaganda_GoogleAdSenseBannerAndroid(){
		return ObterValorGravadoAplicativo("Propaganda_GoogleAdSenseBannerAndroid");
	}
	
	public String obterPropaganda_GoogleAdSenseInterstialAndroid(){
		return ObterValorGravadoAplicativo("Propaganda_GoogleAdSenseInterstialAndroid");
	}
	
	public void setarPropaganda_GoogleAdSenseBannerAndroid(String pValor){
		GravarValorGravadoAplicativo("Propaganda_GoogleAdSenseBannerAndroid", pValor);
	}
	
	public void setarPropaganda_GoogleAdSenseInterstialAndroid(String pValor){
		GravarValorGravadoAplicativo("Propaganda_GoogleAdSenseInterstialAndroid", pValor);
	}
	
	
	public String obterYoutube_ApiKey(){
		return ObterValorGravadoAplicativo("Youtube_ApiKey");
	}
	
	public String obterYoutube_ClientId(){
		return ObterValorGravadoAplicativo("Youtube_ClientId");
	}
	
	public String obterYoutube_ClientSecret(){
		return ObterValorGravadoAplicativo("Youtube_ClientSecret");
	}
	
	public String obterYoutube_RedirectUri(){
		return ObterValorGravadoAplicativo("Youtube_RedirectUri");
	}
	
	public String obterYoutube_TokenUsuario(){
		return ObterValorGravadoAplicativo("Youtube_TokenUsuario");
	}
	
	public String obterYoutube_TokenRefresh(){
		return ObterValorGravadoAplicativo("Youtube_TokenRefresh");
	}
	
	public String obterYoutube_ExpiraEm(){
		return ObterValorGravadoAplicativo("Youtube_ExpiraEm");
	}
	
	public String obterYoutube_PlaylistLikes(){
		return ObterValorGravadoAplicativo("Youtube_PlaylistLikes");
	}
	
	public String obterYoutube_Favoritos(){
		return ObterValorGravadoAplicativo("Youtube_Favoritos");
	}
	
	public String obterYoutube_Likes(){
		return ObterValorGravadoAplicativo("Youtube_Likes");
	}
	
	public void setarYoutube_ApiKey(String pValor){
		GravarValorGravadoAplicativo("Youtube_ApiKey", pValor);
	}
	
	public void setarYoutube_ClientId(String pValor){
		GravarValorGravadoAplicativo("Youtube_ClientId", pValor);
	}
	
	public void setarYoutube_ClientSecret(String pValor){
		GravarValorGravadoAplicativo("Youtube_ClientSecret", pValor);
	}
	
	public void setarYoutube_RedirectUri(String pValor){
		GravarValorGravadoAplicativo("Youtube_RedirectUri", pValor);
	}
	
	public void setarYoutube_TokenUsuario(String pValor){
		GravarValorGravadoAplicativo("Youtube_TokenUsuario", pValor);
	}
	
	public void setarYoutube_TokenRefresh(String pValor){
		GravarValorGravadoAplicativo("Youtube_TokenRefresh", pValor);
	}
	
	public void setarYoutube_ExpiraEm(String pValor){
		GravarValorGravadoAplicativo("Youtube_ExpiraEm", pValor);
	}
		
	public void setarYoutube_PlaylistLikes(String pValor){
		GravarValorGravadoAplicativo("Youtube_PlaylistLikes", pValor);
	}
	
	public void setarYoutube_Favoritos(String pValor){
		GravarValorGravadoAplicativo("Youtube_Favoritos", pValor);
	}
	
	public void setarYoutube_Likes(String pValor){
		GravarValorGravadoAplicativo("Youtube_Likes", pValor);
	}
	
	
	public String obterInstagram_ClientId(){
		return ObterValorGravadoAplicativo("Instagram_ClientId");
	}
	
	public String obterInstagram_ClientSecret(){
		return ObterValorGravadoAplicativo("Instagram_ClientSecret");
	}
	
	public String obterInstagram_RedirectUri(){
		return ObterValorGravadoAplicativo("Instagram_RedirectUri");
	}
	
	public String obterInstagram_TokenUsuario(){
		return ObterValorGravadoAplicativo("Instagram_TokenUsuario");
	}
	
	public void setarInstagram_ClientId(String pValor){
		GravarValorGravadoAplicativo("Instagram_ClientId", pValor);
	}
	
	public void setarInstagram_ClientSecret(String pValor){
		GravarValorGravadoAplicativo("Instagram_ClientSecret", pValor);
	}	
	
	public void setarInstagram_RedirectUri(String pValor){
		GravarValorGravadoAplicativo("Instagram_RedirectUri", pValor);
	}
	
	public void setarInstagram_TokenUsuario(String pValor){
		GravarValorGravadoAplicativo("Instagram_TokenUsuario", pValor);
	}
	
	
	public String obterFacebook_ApiToken(){
		return ObterValorGravadoAplicativo("Facebook_ApiToken");
	}
	
	public String obterFacebook_IdAplicativo(){
		return ObterValorGravadoAplicativo("Facebook_IdAplicativo");
	}
	
	public String obterFacebook_Likes(){
		return ObterValorGravadoAplicativo("Facebook_Likes");
	}
	
	public void setarFacebook_ApiToken(String pValor){
		GravarValorGravadoAplicativo("Facebook_ApiToken", pValor);
	}
	
	public void setarFacebook_IdAplicativo(String pValor){
		GravarValorGravadoAplicativo("Facebook_IdAplicativo", pValor);
	}
	
	public void setarFacebook_Likes(String pValor){
		GravarValorGravadoAplicativo("Facebook_Likes", pValor);
	}
	
	
	public String obterTwitter_ClientId(){
		return ObterValorGravadoAplicativo("Twitter_ClientId");
	}
	
	public String obterTwitter_ClientSecret(){
		return ObterValorGravadoAplicativo("Twitter_ClientSecret");
	}
	
	public String obterTwitter_RedirectUri(){
		return ObterValorGravadoAplicativo("Twitter_RedirectUri");
	}
	
	public String obterTwitter_Username(){
		return ObterValorGravadoAplicativo("Twitter_Username");
	}
	
	public String obterTwitter_Retweets(){
		return ObterValorGravadoAplicativo("Twitter_Retweets");
	}
	
	public void setarTwitter_ClientId(String pValor){
		GravarValorGravadoAplicativo("Twitter_ClientId", pValor);
	}
	
	public void setarTwitter_ClientSecret(String pValor){
		GravarValorGravadoAplicativo("Twitter_ClientSecret", pValor);
	}
	
	public void setarTwitter_RedirectUri(String pValor){
		GravarValorGravadoAplicativo("Twitter_RedirectUri", pValor);
	}
	
	public void setarTwitter_Username(String pValor){
		GravarValorGravadoAplicativo("Twitter_Username", pValor);
	}
	
	public void setarTwitter_Retweets(String pValor){
		GravarValorGravadoAplicativo("Twitter_Retweets", pValor);
	}
	

	public String obterDesafios_IdUsuario(){
		return ObterValorGravadoAplicativo("Desafios_IdUsuario");
	}
		
	public void setarDesafios_IdUsuario(String pValor){
		GravarValorGravadoAplicativo("Desafios_IdUsuario", pValor);
	}
		

	public String obterContatos_Email(){
		return ObterValorGravadoAplicativo("Contatos_Email");
	}
	
	public String obterContatos_Site(){
		return ObterValorGravadoAplicativo("Contatos_Site");
	}
	
	public void setarContatos_Email(String pValor){
		GravarValorGravadoAplicativo("Contatos_Email", pValor);
	}
	
	public void setarContatos_Site(String pValor){
		GravarValorGravadoAplicativo("Contatos_Site", pValor);
	}
	
	
	public String obterNotificacoes_Desligadas(){
		return ObterValorGravadoAplicativo("Notificacoes_Desligadas");
	}
		
	public void setarNotificacoes_Desligadas(String pValor){
		GravarValorGravadoAplicativo("Notificacoes_Desligadas", pValor);
	}
	
	/**
	 * Matches whole ids exactly and case-sensitively: with "3,7,12" stored, "7" gives true, while
	 * "1" gives false even though it appears inside "12".
	 */
	public boolean verificarEfetuouAcaoPrincipal(String pId){		
		boolean retorno = false;
		
		String ids = obterGeral_AcoesPrincipais();
		if(ids != null && ids.length() > 0){
			String[] idsArray = ids.split(",");
			if(idsArray != null && idsArray.length > 0){
				for(int i = 0; i < idsArray.length; i++){
					if(idsArray[i].equals(pId)){
						retorno = true;
						break;
					}
				}
			}
		}
		
		return retorno;
	}
	
	/**
	 * Appends without checking for duplicates, so a repeated id is stored twice. Starting empty,
	 * "5" is stored as "5" and then adding "7" gives "5,7"; the empty check keeps a leading comma
	 * out.
	 */
	public void IncluirAcaoPrincipal(String pId){
		String ids = obterGeral_AcoesPrincipais();
		if(ids != null && !ids.isEmpty()){
			ids = ids + "," + pId;
		}else {
			ids = pId;
		}
		setarGeral_AcoesPrincipais(ids);		
	}
	
	/**
	 * Rebuilds the side menu from the string written by AdicionarMenuLateral. Each entry must have
	 * at least six fields with numeric first, second and fifth fields; otherwise Integer.valueOf
	 * throws NumberFormatException or the index throws ArrayIndexOutOfBoundsException.
	 */
	public MenuLateralAdapter obterGeral_MenuLateral(){
		
		String menuString = ObterValorGravadoAplicativo("Geral_MenuLateral");
		
		// Created before the check so both branches return an adapter, which is empty when nothing
		// has been stored.
		MenuLateralAdapter lista = new MenuLateralAdapter(this._contexto);
		
		// Formato: modulo,notificacoes,valor,texto,imagem,selecionado;...
		if(menuString != null && !menuString.isEmpty()){
			
			// split drops trailing empty strings, so the ';' that AdicionarMenuLateral writes
			// after every entry does not create an extra empty entry: "a;b;" yields two items.
			String[] menuItemArray = menuString.split(";");			
			
			for(int i = 0; i < menuItemArray.length; i++){
				String[] menuItemPropriedadesArray = menuItemArray[i].split(",");
				
				MenuLateral oMenu = new MenuLateral();
				// Field positions must follow the order used in AdicionarMenuLateral: module,
				// notifications, value, text, image, selected.
				oMenu.setModulo(Integer.valueOf(menuItemPropriedadesArray[0]));
				oMenu.setNotificacoes(Integer.valueOf(menuItemPropriedadesArray[1]));
				oMenu.setValor(menuItemPropriedadesArray[2]);
				oMenu.setTexto(menuItemPropriedadesArray[3]);
				oMenu.setImagem(Integer.valueOf(menuItemPropriedadesArray[4]));
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// becomes false.
				oMenu.setSelecionado(Boolean.valueOf(menuItemPropriedadesArray[5]));
				
				lista.add(oMenu);
			}	
			
			return lista;
		}else{
			
			return lista;
		}
		
		
	}
	
	public void setarGeral_MenuLateral(String pValor){
		GravarValorGravadoAplicativo("Geral_MenuLateral", pValor);
	}
	
	/**
	 * Clears the whole menu; the next obterGeral_MenuLateral returns an empty adapter until
	 * entries are added again.
	 */
	public void RemoverMenuLateral(){
		setarGeral_MenuLateral("");
	}
	
	/**
	 * Appends one entry terminated by ';'. For module 2, notifications 0, value "x", text
	 * "Inicio", image 5 and not selected, this adds "2,0,x,Inicio,5,false;". Text and value are
	 * stored as they are, so a ',' or ';' inside them would shift the fields when the menu is
	 * parsed back.
	 */
	public void AdicionarMenuLateral(MenuLateral pMenu){
		String menuString = ObterValorGravadoAplicativo("Geral_MenuLateral");
		
		menuString = menuString + 
				pMenu.getModulo() + "," +
				pMenu.getNotificacoes() + "," + 
				pMenu.getValor() + "," +
				pMenu.getTexto() + "," +
				pMenu.getImagem() + "," + 
				pMenu.isSelecionado() + ";";
		
		setarGeral_MenuLateral(menuString);
	}
	
	public String obterNotificacao_GmcSenderId(){
		return ObterValorGravadoAplicativo("Notificacao_GmcSenderId");
	}
	
	public void setarNotificacao_GmcSenderId(String pValor){
		GravarValorGravadoAplicativo("Notificacao_GmcSenderId", pValor);
	}
	
	public String obterNotificacao_GmcApiKey(){
		return ObterValorGravadoAplicativo("Notificacao_GmcApiKey");
	}
	
	public void setarNotificacao_GmcApiKey(String pValor){
		GravarValorGravadoAplicativo("Notificacao_GmcApiKey", pValor);
	}
	
	/**
	 * Same append pattern as IncluirAcaoPrincipal: there is no duplicate check, and the empty case
	 * avoids a leading comma.
	 */
	public void adicionarNotificacaoDesligada(String pNotificacao){
		String notificacoes = obterNotificacoes_Desligadas();
		if (notificacoes != null && !notificacoes.isEmpty()){
			notificacoes = notificacoes + "," + pNotificacao;
		}else{
			notificacoes = pNotificacao;
		}
		
		setarNotificacoes_Desligadas(notificacoes);		
	}
	
	/**
	 * Rebuilds the list without every entry equal to the argument, ignoring case, so all
	 * duplicates go at once: "a,B,c,b" minus "b" becomes "a,c". With nothing stored, it writes an
	 * empty string.
	 */
	public void removerNotificacaoDesligada(String pNotificacao){
		String notificacoes = obterNotificacoes_Desligadas();
		String notificacoesNovas = "";
		if (notificacoes != null && !notificacoes.isEmpty()){
			String[] notificacoesArray = notificacoes.split(",");
			if(notificacoesArray != null && notificacoesArray.length > 0){
				for(int i = 0; i < notificacoesArray.length; i++ ){
					if(!notificacoesArray[i].equalsIgnoreCase(pNotificacao)){
						if(notificacoesNovas != null && !notificacoesNovas.isEmpty()){
							notificacoesNovas = notificacoesNovas + "," + notificacoesArray[i];
						}else {
							notificacoesNovas = notificacoesArray[i];
						}
					}
				}
			}
		}
		
		setarNotificacoes_Desligadas(notificacoesNovas);
	}
	
	/**
	 * Unlike verificarEfetuouAcaoPrincipal, this compares ignoring case, so "ABC" matches a stored
	 * "abc".
	 */
	public boolean verificarNotificacaoDesligada(String pNotificacao){
		String notificacoes = obterNotificacoes_Desligadas();
		if (notificacoes != null && !notificacoes.isEmpty()){
			String[] notificacoesArray = notificacoes.split(",");
			if(notificacoesArray != null && notificacoesArray.length > 0){
				for(int i = 0; i < notificacoesArray.length; i++ ){
					if(notificacoesArray[i].equalsIgnoreCase(pNotificacao)) return true;
				}
			}
		}
		
		return false;
	}
	
}
