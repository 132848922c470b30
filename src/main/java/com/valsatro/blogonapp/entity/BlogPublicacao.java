/*
 * Holds one blog post as plain properties, with no parsing or logic of its own. Date, title and
 * author are kept as BlogLink values, which carry text and a URL. Tags are a list of BlogLink, and
 * the body is a list of BlogPublicacaoDescricao blocks.
 */
package com.valsatro.blogonapp.entity;

import java.util.ArrayList;

public class BlogPublicacao {
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	
	public BlogLink getDataPublicacao() {
		return this.DataPublicacao;
	}
	public void setDataPublicacao(BlogLink dataPublicacao) {
		this.DataPublicacao = dataPublicacao;
	}
	
	public BlogLink getTitulo() {
		return this.Titulo;
	}
	public void setTitulo(BlogLink titulo) {
		this.Titulo = titulo;
	}
	
	public ArrayList<BlogLink> getTags() {
		return this.Tags;
	}
	public void setTags(ArrayList<BlogLink> tags) {
		this.Tags = tags;
	}
	
	public BlogLink getAutor() {
		return this.Autor;
	}
	public void setAutor(BlogLink autor) {
		this.Autor = autor;
	}
	
	public ArrayList<BlogPublicacaoDescricao> getDescricao() {
		return this.Descricao;
	}
	public void setDescricao(ArrayList<BlogPublicacaoDescricao> descricao) {
		this.Descricao = descricao;
	}
	
	/**
	 * Id is a String here, unlike the int Id used by Aplicacao.
	 */
	private String Id;
	private BlogLink DataPublicacao;
	private BlogLink Titulo;
	private ArrayList<BlogLink> Tags;	
	private BlogLink Autor;
	private ArrayList<BlogPublicacaoDescricao> Descricao;
}
