/*
 * Pairs a module's numeric id with its list of ModuloConfiguracao settings; the list is stored and
 * returned as given, and it can be null.
 */
package com.valsatro.blogonapp.entity;

import java.util.List;

public class ModuloAplicacao {

	private int Id;
	private List<ModuloConfiguracao> ModuloConfiguracoes;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public List<ModuloConfiguracao> getModuloConfiguracoes() {
		return ModuloConfiguracoes;
	}

	public void setModuloConfiguracoes(
			List<ModuloConfiguracao> moduloConfiguracoes) {
		ModuloConfiguracoes = moduloConfiguracoes;
	}

}
