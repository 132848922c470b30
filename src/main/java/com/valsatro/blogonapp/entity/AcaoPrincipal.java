package com.valsatro.blogonapp.entity;

/**
 * The main action cell of a module (subscribe, follow, like the page): the target's id, its name
 * and the count shown beside it, already worded.
 */
public class AcaoPrincipal {

	private String Id;
	private String Nome;
	private String Quantidade;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		Nome = nome;
	}

	public String getQuantidade() {
		return Quantidade;
	}

	public void setQuantidade(String quantidade) {
		Quantidade = quantidade;
	}

}
