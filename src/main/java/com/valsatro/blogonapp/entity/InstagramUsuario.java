/*
 * Holds an Instagram user's id, names, profile photo and follower count, and builds an
 * AcaoPrincipal from a user JSON response.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import com.valsatro.tazercraft.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramUsuario {
	private String Id;
	private String UserName;
	private String Nome;
	private String FotoPerfil;
	private int QuantidadeSeguidores;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getNome() {
		return Nome;
	}
	public void setNome(String nome) {
		Nome = nome;
	}
	public String getFotoPerfil() {
		return FotoPerfil;
	}
	public void setFotoPerfil(String fotoPerfil) {
		FotoPerfil = fotoPerfil;
	}
	public int getQuantidadeSeguidores() {
		return QuantidadeSeguidores;
	}
	public void setQuantidadeSeguidores(int quantidadeSeguidores) {
		QuantidadeSeguidores = quantidadeSeguidores;
	}
	
	public static AcaoPrincipal buildObjetoUsuario (String pJsonArray, Context pContext){
		AcaoPrincipal oObjeto = new AcaoPrincipal();
		
		try {
			JSONObject jsonObjeto;
			jsonObjeto = new JSONObject(pJsonArray).getJSONObject("data");
			
			oObjeto.setId(jsonObjeto.getString("id"));
			oObjeto.setNome("@" + jsonObjeto.getString("username"));
			oObjeto.setQuantidade(jsonObjeto.getJSONObject("counts").getString("followed_by") + " " + pContext.getString(R.string.Seguidores));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return oObjeto;
	}
	
	
}
