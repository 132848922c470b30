package com.valsatro.blogonapp.entity;

/**
 * One configuration entry of a module: its EnumModuloConfiguracao code and its value as text.
 */
public class ModuloConfiguracao {

	private int Id;
	private String Valor;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getValor() {
		return Valor;
	}

	public void setValor(String valor) {
		Valor = valor;
	}

}
