/*
 * Builds an Aplicacao, with its modules and each module's configuration values, from a JSON
 * service reply, and holds the result as plain properties. buildObjeto reads the object under the
 * key "<method name>Result" and copies the optional scalar fields. It then walks the Modulos array
 * and, inside each module, its ModuloConfiguracoes array. Any missing required key or wrong type
 * throws JSONException, and the whole call then returns null instead of a partial object.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Aplicacao {
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	
	public String getNome() {
		return Nome;
	}
	public void setNome(String nome) {
		this.Nome = nome;
	}
	
	public int getIdStatus() {
		return IdStatus;
	}
	public void setIdStatus(int idStatus) {
		this.IdStatus = idStatus;
	}
	
	public List<ModuloAplicacao> getModulos() {
		return Modulos;
	}
	public void setModulos(List<ModuloAplicacao> modulos) {
		this.Modulos = modulos;
	}
		
	/**
	 * pJsonArray must hold a JSON object, not an array. With pNomeMetodo "ObterAplicacao", the
	 * data is read from "ObterAplicacaoResult". Returns null on any JSON error.
	 */
	public static Aplicacao buildObjeto(String pJsonArray, Context pContext, String pNomeMetodo) {
		try {
			
			JSONObject json = new JSONObject(pJsonArray);
			JSONObject jsonItem = json.getJSONObject(pNomeMetodo + "Result");
			Aplicacao oObjeto = new Aplicacao();
			
			// Id, Nome and IdStatus are optional. When absent they keep 0, null and 0.
			if(jsonItem.has("Id")) {
				oObjeto.setId(jsonItem.getInt("Id"));
			}
			
			if(jsonItem.has("Nome")) {
				oObjeto.setNome(jsonItem.getString("Nome"));
			}
			
			if(jsonItem.has("IdStatus")) {
				oObjeto.setIdStatus(jsonItem.getInt("IdStatus"));
			}
			
			//Modulos
			oObjeto.Modulos = new ArrayList<ModuloAplicacao>();
			// Unlike the fields above, Modulos is required: if the key is missing, getJSONArray
			// throws and the method returns null. Because the list is created just before, any
			// returned object has a non-null Modulos, empty for an empty array.
			JSONArray modulos = jsonItem.getJSONArray("Modulos");
			if(modulos != null && modulos.length() > 0) {
			
				for (int i = 0; i < modulos.length(); i++) {
					
					JSONObject modulo = modulos.getJSONObject(i);
					ModuloAplicacao oModulo = new ModuloAplicacao();
					// Each module must carry Id and ModuloConfiguracoes. Each configuration must
					// carry IdModuloConfiguracao, stored as its Id, and Valor, or the whole result
					// is dropped.
					oModulo.setId(modulo.getInt("Id"));
					
					//Configurações dos Módulos
					List<ModuloConfiguracao> oModuloConfiguracoes = new ArrayList<ModuloConfiguracao>();
					JSONArray moduloConfiguracoes = modulo.getJSONArray("ModuloConfiguracoes");
					if(moduloConfiguracoes != null && moduloConfiguracoes.length() > 0) {
						
						for (int j = 0; j < moduloConfiguracoes.length(); j++) {
						
							
							JSONObject moduloConfiguracao = moduloConfiguracoes.getJSONObject(j);
							ModuloConfiguracao oModuloConfiguracao = new ModuloConfiguracao();
							oModuloConfiguracao.setId(moduloConfiguracao.getInt("IdModuloConfiguracao"));
							oModuloConfiguracao.setValor(moduloConfiguracao.getString("Valor"));
							oModuloConfiguracoes.add(oModuloConfiguracao);
						}
					}
					
					oModulo.setModuloConfiguracoes(oModuloConfiguracoes);
					oObjeto.Modulos.add(oModulo);
				}
			}
			
			return oObjeto;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private int Id;
	private String Nome;
	private int IdStatus;
	private List<ModuloAplicacao> Modulos;
}
