/*
 * Holds one feed publication as a flat bag of fields and turns a JSON web-service reply into such
 * objects. The reply is an object whose array sits under the key made from a method name plus
 * "Result". Each array element is copied key by key into a fresh Publicacao, and a key that is
 * absent leaves its field at the Java default. buildAdapter loads every element into a
 * PublicacaoAdapter and then adds one blank Publicacao at the end. buildObjeto keeps only the
 * first element, or null. Besides the post itself, each object carries parallel field groups for a
 * suggestion, a shared post, a "Striker" user and a related publication.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import java.io.Serializable;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain Serializable data holder. Its fields are primitives, String or java.sql.Date, all of which
 * Java serialization can write, so a whole instance can be serialized without extra code. Fields
 * are written either through setters or directly by the two static parsers below. Because the
 * parsers assign most fields without going through the setters, logic added to a setter would not
 * run for objects built from JSON.
 */
public class Publicacao implements Serializable {

	/**
	 * Fixed stream version for Java serialization. Objects serialized before a field change can
	 * only be read back if this value stays the same and the change is compatible. Raise it when
	 * the field layout changes in a way older streams can't match.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Server id of the publication. It stays 0 when the JSON element has no "Id" key, so 0 is what
	 * callers see for the blank trailing item that buildAdapter appends.
	 */
	private long Id;
	private long IdUsuario;
	private String Login;
	private String SobreNome;
	private String Nome;
	private String ImagemPerfil;
	/**
	 * Seconds, minutes, hours, days and weeks arrive as five separate integers. No code here
	 * combines them or checks their ranges, so each holds exactly what the reply sent, or 0 if its
	 * key was missing.
	 */
	private int Segundos;
	private int Minutos;
	private int Horas;
	private int Dias;
	private int Semanas;
	/**
	 * Numeric publication type code, copied unchanged from "IdTipoPublicacao". No values are
	 * interpreted in this class, and a missing key leaves 0.
	 */
	private int IdTipoPublicacao;
	private long IdArquivo;
	private int IdCategoria;
	private String NomeCategoria;
	/**
	 * Ids that link this post to a suggestion, a participation, a shared post or a check-in
	 * origin. A missing key leaves 0, so 0 is the only "no link" value these parsers can produce.
	 */
	private long IdSugestao;
	private long IdParticipandoPublicacao;
	private int IdStatusParticipacao;
	private long IdCompartilhandoPublicacao;
	private long IdDesafioJogoCheckInOrigem;
	/**
	 * Free text of the post. Like every String field here, it stays null when its key is absent,
	 * so callers must expect null as well as empty text.
	 */
	private String Descricao;
	/**
	 * Kept as a String, unlike the numeric ids, because the parsers read "IdPublicacaoWeb" with
	 * getString.
	 */
	private String IdPublicacaoWeb;
	private String ImagemPublicacao;
	/**
	 * Location of the post, split into an id, a name, latitude/longitude doubles and two external
	 * numeric ids. When the keys are missing the coordinates default to 0.0, so a missing location
	 * can't be told apart from the point (0.0, 0.0) by these fields alone.
	 */
	private long LocalizacaoId;
	private String LocalizacaoNome;
	private double LocalizacaoLatitude;
	private double LocalizacaoLongitude;
	private long LocalizacaoIdFacebook;
	private long LocalizacaoIdFourSquare;
	/**
	 * Per-viewer flags and state flags copied from the reply. Each defaults to false when its key
	 * is absent, so a missing "Ativo" reads as inactive.
	 */
	private boolean Curtiu;
	private boolean Compartilhou;
	private boolean Acertou;
	private boolean AbertoParaInteracoes;
	private boolean Ativo;
	/**
	 * Interaction counters copied as ints. They are not derived from one another here:
	 * TotalInteracoesPrincipais is read from its own key and is not summed from the other three.
	 */
	private int TotalInteracoesPrincipais;
	private int TotalCurtir;
	private int TotalComentar;
	private int TotalCompartilhar;
	
	/**
	 * Neither parser reads a creation date, so objects built from JSON keep this null. Only
	 * setDataCriacao fills it.
	 */
	private Date DataCriacao;
	
	/**
	 * Suggestion block, mirroring the main post's elapsed-time pieces and author fields but read
	 * from keys prefixed "Sugestao".
	 */
	private int SugestaoSegundos;
	private int SugestaoMinutos;
	private int SugestaoHoras;
	private int SugestaoDias;
	private int SugestaoSemanas;
	private long SugestaoIdUsuario;
	private String SugestaoLogin;
	private String SugestaoNome;
	private String SugestaoSobreNome;
	private String SugestaoImagemPerfil;
	private String SugestaoDescricao;
	/**
	 * Original-post data for a share: its id, its author's id and login, read from keys prefixed
	 * "Compartilhado".
	 */
	private long CompartilhadoIdPublicacao;
	private long CompartilhadoIdUsuario;
	private String CompartilhadoLogin;
	/**
	 * Single string read from the "Palavra" key. It has no counterpart in the other field groups.
	 */
	private String Palavra;
	/**
	 * User fields for the "Striker" block, read from keys with that prefix. The layout matches the
	 * author fields of the main post.
	 */
	private long StrikerIdUsuario;
	private String StrikerLogin;
	private String StrikerNome;
	private String StrikerSobreNome;
	private String StrikerImagemPerfil;
	/**
	 * Related-publication block. It repeats most of the main post's fields under the
	 * "PublicacaoRelacionada" prefix, so the related post arrives flattened into this object
	 * rather than as a nested Publicacao.
	 */
	private long PublicacaoRelacionadaIdPublicacao;
	private int PublicacaoRelacionadaSegundos;
	private int PublicacaoRelacionadaMinutos;
	private int PublicacaoRelacionadaHoras;
	private int PublicacaoRelacionadaDias;
	private int PublicacaoRelacionadaSemanas;
	private long PublicacaoRelacionadaIdUsuario;
	private String PublicacaoRelacionadaLogin;
	private String PublicacaoRelacionadaSobreNome;
	private String PublicacaoRelacionadaNome;
	private String PublicacaoRelacionadaImagemPerfil;
	private int PublicacaoRelacionadaIdTipoPublicacao;
	private int PublicacaoRelacionadaIdStatusParticipacao;
	private String PublicacaoRelacionadaDescricao;
	private String PublicacaoRelacionadaImagemPublicacao;
	private boolean PublicacaoRelacionadaCurtiu;
	private boolean PublicacaoRelacionadaCompartilhou;
	private boolean PublicacaoRelacionadaAcertou;
	private boolean PublicacaoRelacionadaAbertoParaInteracoes;
	private int PublicacaoRelacionadaTotalInteracoesPrincipais;
	private int PublicacaoRelacionadaTotalCurtir;
	private int PublicacaoRelacionadaTotalComentar;
	private int PublicacaoRelacionadaTotalCompartilhar;
	/**
	 * Unlike the main post's split location fields, the related post's location is a single String
	 * read with getString.
	 */
	private String PublicacaoRelacionadaLocalizacao;
	/**
	 * Not read by either parser, so it stays null unless a caller sets it. The same is true of the
	 * display-control flag declared after it, which starts false.
	 */
	private Date PublicacaoRelacionadaDataCriacao;
	
	//controle de exibicao
	private boolean ExibeMaisInformacoesPublicacao;
	
	// Getters e Setters
	public long getId() {
		return Id;
	}

	/**
	 * Setter used by both parsers for "Id". Every other field is assigned directly in the parsers,
	 * so this is the only setter whose code runs during parsing.
	 */
	public void setId(long id) {
		Id = id;
	}

	public long getIdUsuario() {
		return IdUsuario;
	}

	public void setIdUsuario(long idUsuario) {
		IdUsuario = idUsuario;
	}

	public String getLogin() {
		return Login;
	}

	public void setLogin(String login) {
		Login = login;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		Nome = nome;
	}

	public String getSobreNome() {
		return SobreNome;
	}

	public void setSobreNome(String sobreNome) {
		SobreNome = sobreNome;
	}

	public String getImagemPerfil() {
		return ImagemPerfil;
	}

	public void setImagemPerfil(String imagemPerfil) {
		ImagemPerfil = imagemPerfil;
	}

	/**
	 * Getters and setters for the five elapsed-time pieces simply return or store one int each.
	 * Nothing converts between units, so setting 90 seconds does not carry over into minutes.
	 */
	public int getSegundos() {
		return Segundos;
	}

	public void setSegundos(int segundos) {
		Segundos = segundos;
	}

	public int getMinutos() {
		return Minutos;
	}

	public void setMinutos(int minutos) {
		Minutos = minutos;
	}

	public int getHoras() {
		return Horas;
	}

	public void setHoras(int horas) {
		Horas = horas;
	}

	public int getDias() {
		return Dias;
	}

	public void setDias(int dias) {
		Dias = dias;
	}

	/**
	 * Weeks is the largest time unit held. Any rollover into larger units must be done by the
	 * caller.
	 */
	public int getSemanas() {
		return Semanas;
	}

	public void setSemanas(int semanas) {
		Semanas = semanas;
	}

	public int getIdTipoPublicacao() {
		return IdTipoPublicacao;
	}

	public void setIdTipoPublicacao(int idTipoPublicacao) {
		IdTipoPublicacao = idTipoPublicacao;
	}

	public long getIdArquivo() {
		return IdArquivo;
	}

	public void setIdArquivo(long idArquivo) {
		IdArquivo = idArquivo;
	}

	public int getIdCategoria() {
		return IdCategoria;
	}

	public void setIdCategoria(int idCategoria) {
		IdCategoria = idCategoria;
	}

	public String getNomeCategoria() {
		return NomeCategoria;
	}

	public void setNomeCategoria(String nomeCategoria) {
		NomeCategoria = nomeCategoria;
	}

	/**
	 * Link ids return 0 when never set. Callers that test for a link should compare with 0, since
	 * the fields are primitives and can't be null.
	 */
	public long getIdSugestao() {
		return IdSugestao;
	}

	public void setIdSugestao(long idSugestao) {
		IdSugestao = idSugestao;
	}

	public long getIdParticipandoPublicacao() {
		return IdParticipandoPublicacao;
	}

	public void setIdParticipandoPublicacao(long idParticipandoPublicacao) {
		IdParticipandoPublicacao = idParticipandoPublicacao;
	}

	public int getIdStatusParticipacao() {
		return IdStatusParticipacao;
	}

	public void setIdStatusParticipacao(int idStatusParticipacao) {
		IdStatusParticipacao = idStatusParticipacao;
	}

	public long getIdCompartilhandoPublicacao() {
		return IdCompartilhandoPublicacao;
	}

	public void setIdCompartilhandoPublicacao(long idCompartilhandoPublicacao) {
		IdCompartilhandoPublicacao = idCompartilhandoPublicacao;
	}

	public long getIdDesafioJogoCheckInOrigem() {
		return IdDesafioJogoCheckInOrigem;
	}

	public void setIdDesafioJogoCheckInOrigem(long idDesafioJogoCheckInOrigem) {
		IdDesafioJogoCheckInOrigem = idDesafioJogoCheckInOrigem;
	}

	public String getImagemPublicacao() {
		return ImagemPublicacao;
	}

	public void setImagemPublicacao(String imagemPublicacao) {
		ImagemPublicacao = imagemPublicacao;
	}

	public String getDescricao() {
		return Descricao;
	}

	public void setDescricao(String descricao) {
		Descricao = descricao;
	}

	public String getIdPublicacaoWeb() {
		return IdPublicacaoWeb;
	}

	public void setIdPublicacaoWeb(String idPublicacaoWeb) {
		IdPublicacaoWeb = idPublicacaoWeb;
	}

	/**
	 * Location accessors store values as given. Nothing here validates that latitude lies in
	 * -90..90 or longitude in -180..180.
	 */
	public long getLocalizacaoId() {
		return LocalizacaoId;
	}

	public void setLocalizacaoId(long localizacaoId) {
		LocalizacaoId = localizacaoId;
	}

	public String getLocalizacaoNome() {
		return LocalizacaoNome;
	}

	public void setLocalizacaoNome(String localizacaoNome) {
		LocalizacaoNome = localizacaoNome;
	}

	public long getLocalizacaoIdFacebook() {
		return LocalizacaoIdFacebook;
	}

	public void setLocalizacaoIdFacebook(long localizacaoIdFacebook) {
		LocalizacaoIdFacebook = localizacaoIdFacebook;
	}

	public long getLocalizacaoIdFourSquare() {
		return LocalizacaoIdFourSquare;
	}

	public void setLocalizacaoIdFourSquare(long localizacaoIdFourSquare) {
		LocalizacaoIdFourSquare = localizacaoIdFourSquare;
	}

	public double getLocalizacaoLatitude() {
		return LocalizacaoLatitude;
	}

	public void setLocalizacaoLatitude(double localizacaoLatitude) {
		LocalizacaoLatitude = localizacaoLatitude;
	}

	public double getLocalizacaoLongitude() {
		return LocalizacaoLongitude;
	}

	public void setLocalizacaoLongitude(double localizacaoLongitude) {
		LocalizacaoLongitude = localizacaoLongitude;
	}

	/**
	 * Flag accessors. A setter changes only this object's copy, and nothing here sends the change
	 * back to the server.
	 */
	public boolean isCurtiu() {
		return Curtiu;
	}

	public void setCurtiu(boolean curtiu) {
		Curtiu = curtiu;
	}

	public boolean isCompartilhou() {
		return Compartilhou;
	}

	public void setCompartilhou(boolean compartilhou) {
		Compartilhou = compartilhou;
	}

	public boolean isAcertou() {
		return Acertou;
	}

	public void setAcertou(boolean acertou) {
		Acertou = acertou;
	}

	public boolean isAbertoParaInteracoes() {
		return AbertoParaInteracoes;
	}

	public void setAbertoParaInteracoes(boolean abertoParaInteracoes) {
		AbertoParaInteracoes = abertoParaInteracoes;
	}

	public boolean isAtivo() {
		return Ativo;
	}

	public void setAtivo(boolean ativo) {
		Ativo = ativo;
	}

	/**
	 * Counter accessors store whatever int is given. No method here keeps
	 * TotalInteracoesPrincipais in step with the other counters, so a caller that changes one must
	 * update the others itself.
	 */
	public int getTotalInteracoesPrincipais() {
		return TotalInteracoesPrincipais;
	}

	public void setTotalInteracoesPrincipais(int totalInteracoesPrincipais) {
		TotalInteracoesPrincipais = totalInteracoesPrincipais;
	}

	public int getTotalCurtir() {
		return TotalCurtir;
	}

	public void setTotalCurtir(int totalCurtir) {
		TotalCurtir = totalCurtir;
	}

	public int getTotalComentar() {
		return TotalComentar;
	}

	public void setTotalComentar(int totalComentar) {
		TotalComentar = totalComentar;
	}

	public int getTotalCompartilhar() {
		return TotalCompartilhar;
	}

	public void setTotalCompartilhar(int totalCompartilhar) {
		TotalCompartilhar = totalCompartilhar;
	}

	/**
	 * Returns the stored java.sql.Date reference itself. Because Date is mutable, changing the
	 * returned object also changes this publication's date.
	 */
	public Date getDataCriacao() {
		return DataCriacao;
	}

	/**
	 * Stores the reference it is given without copying, so the caller and this object share one
	 * Date. This is the only way this field gets a value, because the parsers skip it.
	 */
	public void setDataCriacao(Date dataCriacao) {
		DataCriacao = dataCriacao;
	}

	/**
	 * Suggestion accessors mirror the main author accessors. They read and write only the
	 * Sugestao-prefixed fields.
	 */
	public long getSugestaoIdUsuario() {
		return SugestaoIdUsuario;
	}

	public void setSugestaoIdUsuario(long sugestaoIdUsuario) {
		SugestaoIdUsuario = sugestaoIdUsuario;
	}

	public String getSugestaoLogin() {
		return SugestaoLogin;
	}

	public void setSugestaoLogin(String sugestaoLogin) {
		SugestaoLogin = sugestaoLogin;
	}

	public String getSugestaoNome() {
		return SugestaoNome;
	}

	public void setSugestaoNome(String sugestaoNome) {
		SugestaoNome = sugestaoNome;
	}

	public String getSugestaoSobreNome() {
		return SugestaoSobreNome;
	}

	public void setSugestaoSobreNome(String sugestaoSobreNome) {
		SugestaoSobreNome = sugestaoSobreNome;
	}

	public String getSugestaoImagemPerfil() {
		return SugestaoImagemPerfil;
	}

	public void setSugestaoImagemPerfil(String sugestaoImagemPerfil) {
		SugestaoImagemPerfil = sugestaoImagemPerfil;
	}

	public String getSugestaoDescricao() {
		return SugestaoDescricao;
	}

	public void setSugestaoDescricao(String sugestaoDescricao) {
		SugestaoDescricao = sugestaoDescricao;
	}

	/**
	 * Suggestion elapsed-time pieces, kept separate from the main post's Segundos..Semanas.
	 */
	public int getSugestaoSegundos() {
		return SugestaoSegundos;
	}

	public void setSugestaoSegundos(int sugestaoSegundos) {
		SugestaoSegundos = sugestaoSegundos;
	}

	public int getSugestaoMinutos() {
		return SugestaoMinutos;
	}

	public void setSugestaoMinutos(int sugestaoMinutos) {
		SugestaoMinutos = sugestaoMinutos;
	}

	public int getSugestaoHoras() {
		return SugestaoHoras;
	}

	public void setSugestaoHoras(int sugestaoHoras) {
		SugestaoHoras = sugestaoHoras;
	}

	public int getSugestaoDias() {
		return SugestaoDias;
	}

	public void setSugestaoDias(int sugestaoDias) {
		SugestaoDias = sugestaoDias;
	}

	public int getSugestaoSemanas() {
		return SugestaoSemanas;
	}

	public void setSugestaoSemanas(int sugestaoSemanas) {
		SugestaoSemanas = sugestaoSemanas;
	}

	/**
	 * Shared-post accessors. A value of 0 from the id getters means the reply had no such key.
	 */
	public long getCompartilhadoIdPublicacao() {
		return CompartilhadoIdPublicacao;
	}

	public void setCompartilhadoIdPublicacao(long compartilhadoIdPublicacao) {
		CompartilhadoIdPublicacao = compartilhadoIdPublicacao;
	}

	public long getCompartilhadoIdUsuario() {
		return CompartilhadoIdUsuario;
	}

	public void setCompartilhadoIdUsuario(long compartilhadoIdUsuario) {
		CompartilhadoIdUsuario = compartilhadoIdUsuario;
	}

	public String getCompartilhadoLogin() {
		return CompartilhadoLogin;
	}

	public void setCompartilhadoLogin(String compartilhadoLogin) {
		CompartilhadoLogin = compartilhadoLogin;
	}

	/**
	 * Plain access to the "Palavra" string. It is null when the reply lacked the key.
	 */
	public String getPalavra() {
		return Palavra;
	}

	public void setPalavra(String palavra) {
		Palavra = palavra;
	}

	/**
	 * Accessors for the Striker user block. As with the other user blocks, strings default to null
	 * and the id defaults to 0.
	 */
	public long getStrikerIdUsuario() {
		return StrikerIdUsuario;
	}

	public void setStrikerIdUsuario(long strikerIdUsuario) {
		StrikerIdUsuario = strikerIdUsuario;
	}

	public String getStrikerLogin() {
		return StrikerLogin;
	}

	public void setStrikerLogin(String strikerLogin) {
		StrikerLogin = strikerLogin;
	}

	public String getStrikerNome() {
		return StrikerNome;
	}

	public void setStrikerNome(String strikerNome) {
		StrikerNome = strikerNome;
	}

	public String getStrikerSobreNome() {
		return StrikerSobreNome;
	}

	public void setStrikerSobreNome(String strikerSobreNome) {
		StrikerSobreNome = strikerSobreNome;
	}

	public String getStrikerImagemPerfil() {
		return StrikerImagemPerfil;
	}

	public void setStrikerImagemPerfil(String strikerImagemPerfil) {
		StrikerImagemPerfil = strikerImagemPerfil;
	}

	/**
	 * Related-publication accessors. Their setters take the same types as the matching main-post
	 * fields, except for the location, which is a single String.
	 */
	public long getPublicacaoRelacionadaIdPublicacao() {
		return PublicacaoRelacionadaIdPublicacao;
	}

	public void setPublicacaoRelacionadaIdPublicacao(
			long publicacaoRelacionadaIdPublicacao) {
		PublicacaoRelacionadaIdPublicacao = publicacaoRelacionadaIdPublicacao;
	}

	public long getPublicacaoRelacionadaIdUsuario() {
		return PublicacaoRelacionadaIdUsuario;
	}

	public void setPublicacaoRelacionadaIdUsuario(
			long publicacaoRelacionadaIdUsuario) {
		PublicacaoRelacionadaIdUsuario = publicacaoRelacionadaIdUsuario;
	}

	public String getPublicacaoRelacionadaLogin() {
		return PublicacaoRelacionadaLogin;
	}

	public void setPublicacaoRelacionadaLogin(String publicacaoRelacionadaLogin) {
		PublicacaoRelacionadaLogin = publicacaoRelacionadaLogin;
	}

	public String getPublicacaoRelacionadaNome() {
		return PublicacaoRelacionadaNome;
	}

	public void setPublicacaoRelacionadaNome(String publicacaoRelacionadaNome) {
		PublicacaoRelacionadaNome = publicacaoRelacionadaNome;
	}

	public String getPublicacaoRelacionadaSobreNome() {
		return PublicacaoRelacionadaSobreNome;
	}

	public void setPublicacaoRelacionadaSobreNome(
			String publicacaoRelacionadaSobreNome) {
		PublicacaoRelacionadaSobreNome = publicacaoRelacionadaSobreNome;
	}

	public String getPublicacaoRelacionadaImagemPerfil() {
		return PublicacaoRelacionadaImagemPerfil;
	}

	public void setPublicacaoRelacionadaImagemPerfil(
			String publicacaoRelacionadaImagemPerfil) {
		PublicacaoRelacionadaImagemPerfil = publicacaoRelacionadaImagemPerfil;
	}

	/**
	 * Related-post elapsed-time pieces. Like the main ones, each unit is stored independently,
	 * with no normalisation.
	 */
	public int getPublicacaoRelacionadaSegundos() {
		return PublicacaoRelacionadaSegundos;
	}

	public void setPublicacaoRelacionadaSegundos(
			int publicacaoRelacionadaSegundos) {
		PublicacaoRelacionadaSegundos = publicacaoRelacionadaSegundos;
	}

	public int getPublicacaoRelacionadaMinutos() {
		return PublicacaoRelacionadaMinutos;
	}

	public void setPublicacaoRelacionadaMinutos(int publicacaoRelacionadaMinutos) {
		PublicacaoRelacionadaMinutos = publicacaoRelacionadaMinutos;
	}

	public int getPublicacaoRelacionadaHoras() {
		return PublicacaoRelacionadaHoras;
	}

	public void setPublicacaoRelacionadaHoras(int publicacaoRelacionadaHoras) {
		PublicacaoRelacionadaHoras = publicacaoRelacionadaHoras;
	}

	public int getPublicacaoRelacionadaDias() {
		return PublicacaoRelacionadaDias;
	}

	public void setPublicacaoRelacionadaDias(int publicacaoRelacionadaDias) {
		PublicacaoRelacionadaDias = publicacaoRelacionadaDias;
	}

	public int getPublicacaoRelacionadaSemanas() {
		return PublicacaoRelacionadaSemanas;
	}

	public void setPublicacaoRelacionadaSemanas(int publicacaoRelacionadaSemanas) {
		PublicacaoRelacionadaSemanas = publicacaoRelacionadaSemanas;
	}

	public String getPublicacaoRelacionadaImagemPublicacao() {
		return PublicacaoRelacionadaImagemPublicacao;
	}

	public void setPublicacaoRelacionadaImagemPublicacao(
			String publicacaoRelacionadaImagemPublicacao) {
		PublicacaoRelacionadaImagemPublicacao = publicacaoRelacionadaImagemPublicacao;
	}

	public String getPublicacaoRelacionadaDescricao() {
		return PublicacaoRelacionadaDescricao;
	}

	public void setPublicacaoRelacionadaDescricao(
			String publicacaoRelacionadaDescricao) {
		PublicacaoRelacionadaDescricao = publicacaoRelacionadaDescricao;
	}

	/**
	 * Returns the related post's location as one opaque String, not split into name and
	 * coordinates.
	 */
	public String getPublicacaoRelacionadaLocalizacao() {
		return PublicacaoRelacionadaLocalizacao;
	}

	public void setPublicacaoRelacionadaLocalizacao(
			String publicacaoRelacionadaLocalizacao) {
		PublicacaoRelacionadaLocalizacao = publicacaoRelacionadaLocalizacao;
	}

	public boolean isPublicacaoRelacionadaCurtiu() {
		return PublicacaoRelacionadaCurtiu;
	}

	public void setPublicacaoRelacionadaCurtiu(
			boolean publicacaoRelacionadaCurtiu) {
		PublicacaoRelacionadaCurtiu = publicacaoRelacionadaCurtiu;
	}

	public boolean isPublicacaoRelacionadaCompartilhou() {
		return PublicacaoRelacionadaCompartilhou;
	}

	public void setPublicacaoRelacionadaCompartilhou(
			boolean publicacaoRelacionadaCompartilhou) {
		PublicacaoRelacionadaCompartilhou = publicacaoRelacionadaCompartilhou;
	}

	public boolean isPublicacaoRelacionadaAcertou() {
		return PublicacaoRelacionadaAcertou;
	}

	public void setPublicacaoRelacionadaAcertou(
			boolean publicacaoRelacionadaAcertou) {
		PublicacaoRelacionadaAcertou = publicacaoRelacionadaAcertou;
	}

	public int getPublicacaoRelacionadaIdTipoPublicacao() {
		return PublicacaoRelacionadaIdTipoPublicacao;
	}

	public void setPublicacaoRelacionadaIdTipoPublicacao(
			int publicacaoRelacionadaIdTipoPublicacao) {
		PublicacaoRelacionadaIdTipoPublicacao = publicacaoRelacionadaIdTipoPublicacao;
	}

	/**
	 * Same shared-reference behaviour as getDataCriacao. It stays null for parsed objects, because
	 * no JSON key feeds it.
	 */
	public Date getPublicacaoRelacionadaDataCriacao() {
		return PublicacaoRelacionadaDataCriacao;
	}

	public void setPublicacaoRelacionadaDataCriacao(
			Date publicacaoRelacionadaDataCriacao) {
		PublicacaoRelacionadaDataCriacao = publicacaoRelacionadaDataCriacao;
	}

	/**
	 * Related-post state flags default to false when the reply omits them.
	 */
	public boolean isPublicacaoRelacionadaAbertoParaInteracoes() {
		return PublicacaoRelacionadaAbertoParaInteracoes;
	}

	public void setPublicacaoRelacionadaAbertoParaInteracoes(
			boolean publicacaoRelacionadaAbertoParaInteracoes) {
		PublicacaoRelacionadaAbertoParaInteracoes = publicacaoRelacionadaAbertoParaInteracoes;
	}

	public int getPublicacaoRelacionadaIdStatusParticipacao() {
		return PublicacaoRelacionadaIdStatusParticipacao;
	}

	public void setPublicacaoRelacionadaIdStatusParticipacao(
			int publicacaoRelacionadaIdStatusParticipacao) {
		PublicacaoRelacionadaIdStatusParticipacao = publicacaoRelacionadaIdStatusParticipacao;
	}

	public int getPublicacaoRelacionadaTotalInteracoesPrincipais() {
		return PublicacaoRelacionadaTotalInteracoesPrincipais;
	}

	public void setPublicacaoRelacionadaTotalInteracoesPrincipais(
			int publicacaoRelacionadaTotalInteracoesPrincipais) {
		PublicacaoRelacionadaTotalInteracoesPrincipais = publicacaoRelacionadaTotalInteracoesPrincipais;
	}

	public int getPublicacaoRelacionadaTotalCurtir() {
		return PublicacaoRelacionadaTotalCurtir;
	}

	public void setPublicacaoRelacionadaTotalCurtir(
			int publicacaoRelacionadaTotalCurtir) {
		PublicacaoRelacionadaTotalCurtir = publicacaoRelacionadaTotalCurtir;
	}

	public int getPublicacaoRelacionadaTotalComentar() {
		return PublicacaoRelacionadaTotalComentar;
	}

	public void setPublicacaoRelacionadaTotalComentar(
			int publicacaoRelacionadaTotalComentar) {
		PublicacaoRelacionadaTotalComentar = publicacaoRelacionadaTotalComentar;
	}

	public int getPublicacaoRelacionadaTotalCompartilhar() {
		return PublicacaoRelacionadaTotalCompartilhar;
	}

	public void setPublicacaoRelacionadaTotalCompartilhar(
			int publicacaoRelacionadaTotalCompartilhar) {
		PublicacaoRelacionadaTotalCompartilhar = publicacaoRelacionadaTotalCompartilhar;
	}

	/**
	 * Display-control flag with no JSON key. It starts false on every new object, including each
	 * one the parsers build, and changes only through the setter below.
	 */
	public boolean isExibeMaisInformacoesPublicacao() {
		return ExibeMaisInformacoesPublicacao;
	}

	/**
	 * Lets callers record a display choice on this instance. Because the field is serializable,
	 * the choice travels with the object when it is serialized.
	 */
	public void setExibeMaisInformacoesPublicacao(
			boolean exibeMaisInformacoesPublicacao) {
		ExibeMaisInformacoesPublicacao = exibeMaisInformacoesPublicacao;
	}
	
	/**
	 * Parses pJsonArray as a JSON object, takes the array at key pNomeMetodo + "Result", and adds
	 * one Publicacao per element to a new PublicacaoAdapter in array order. The adapter receives
	 * pContext. A JSONException is printed and swallowed, and any items added before it stay in
	 * the adapter. For example, with pNomeMetodo "Listar" the key read is "ListarResult".
	 */
	public static PublicacaoAdapter buildAdapter(String pJsonArray,
			Context pContext, String pNomeMetodo) {
		// Created before the try block so that the method can still return it, holding whatever
		// was parsed, when a JSONException cuts parsing short.
		PublicacaoAdapter oRetorno = new PublicacaoAdapter(pContext);
		try {
			// A missing "...Result" key or text that isn't a JSON object throws JSONException
			// here. Nothing has been added yet at that point, so the adapter ends up holding only
			// the trailing blank item.
			JSONArray jsonArray = new JSONObject(pJsonArray).getJSONArray(pNomeMetodo
					+ "Result");
			// Walks the array in index order, so the adapter's order matches the server's order.
			// An empty array skips the loop entirely.
			for (int i = 0; i < jsonArray.length(); i++) {
				// The element is cast, not checked. An element that isn't a JSON object raises
				// ClassCastException, which the catch below (JSONException only) does not handle.
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				// A fresh object for each element, so fields never carry over between elements.
				// Every field starts at 0, false or null.
				Publicacao oObjeto = new Publicacao();
				// Each key is guarded by has(). An absent key keeps the default, but a key that is
				// present with a value the typed getter can't read throws JSONException, which
				// ends the whole loop.
				if (jsonObjeto.has("Id")) {
					oObjeto.setId(jsonObjeto.getLong("Id"));
				}
				// The five time pieces are read one key at a time. A reply may send some units and
				// omit others, and the omitted ones stay 0.
				if (jsonObjeto.has("Segundos")) {
					oObjeto.Segundos = jsonObjeto.getInt("Segundos");
				}
				if (jsonObjeto.has("Minutos")) {
					oObjeto.Minutos = jsonObjeto.getInt("Minutos");
				}
				if (jsonObjeto.has("Horas")) {
					oObjeto.Horas = jsonObjeto.getInt("Horas");
				}
				if (jsonObjeto.has("Dias")) {
					oObjeto.Dias = jsonObjeto.getInt("Dias");
				}
				if (jsonObjeto.has("Semanas")) {
					oObjeto.Semanas = jsonObjeto.getInt("Semanas");
				}
				// Author block of the main post: user id, login, last name, first name and profile
				// image.
				if (jsonObjeto.has("IdUsuario")) {
					oObjeto.IdUsuario = jsonObjeto.getLong("IdUsuario");
				}
				if (jsonObjeto.has("Login")) {
					oObjeto.Login = jsonObjeto.getString("Login");
				}
				if (jsonObjeto.has("SobreNome")) {
					oObjeto.SobreNome = jsonObjeto.getString("SobreNome");
				}
				if (jsonObjeto.has("Nome")) {
					oObjeto.Nome = jsonObjeto.getString("Nome");
				}
				if (jsonObjeto.has("ImagemPerfil")) {
					oObjeto.ImagemPerfil = jsonObjeto
							.getString("ImagemPerfil");
				}
				// Type, file and category fields. IdCategoria and IdTipoPublicacao are read as
				// int, IdArquivo as long.
				if (jsonObjeto.has("IdTipoPublicacao")) {
					oObjeto.IdTipoPublicacao = jsonObjeto.getInt("IdTipoPublicacao");;
				}
				if (jsonObjeto.has("IdArquivo")) {
					oObjeto.IdArquivo = jsonObjeto.getLong("IdArquivo");
				}
				if (jsonObjeto.has("IdCategoria")) {
					oObjeto.IdCategoria = jsonObjeto.getInt("IdCategoria");
				}
				if (jsonObjeto.has("NomeCategoria")) {
					oObjeto.NomeCategoria = jsonObjeto.getString("NomeCategoria");
				}
				// Link ids, each taken from a key of the same name. Both parsers read these the
				// same way, so the two mappings must be edited together.
				if (jsonObjeto.has("IdSugestao")) {
					oObjeto.IdSugestao = jsonObjeto.getInt("IdSugestao");
				}
				if (jsonObjeto.has("IdParticipandoPublicacao")) {
					oObjeto.IdParticipandoPublicacao = jsonObjeto
							.getInt("IdParticipandoPublicacao");
				}
				if (jsonObjeto.has("IdStatusParticipacao")) {
					oObjeto.IdStatusParticipacao = jsonObjeto
							.getInt("IdStatusParticipacao");
				}
				if (jsonObjeto.has("IdCompartilhandoPublicacao")) {
					oObjeto.IdCompartilhandoPublicacao = jsonObjeto
							.getLong("IdCompartilhandoPublicacao");
				}
				if (jsonObjeto.has("IdDesafioJogoCheckInOrigem")) {
					oObjeto.IdDesafioJogoCheckInOrigem = jsonObjeto
							.getLong("IdDesafioJogoCheckInOrigem");
				}
				// Text and image fields, read with getString. IdPublicacaoWeb is read as a String
				// here to match its field type.
				if (jsonObjeto.has("Descricao")) {
					oObjeto.Descricao = jsonObjeto.getString("Descricao");
				}
				if (jsonObjeto.has("IdPublicacaoWeb")) {
					oObjeto.IdPublicacaoWeb = jsonObjeto.getString("IdPublicacaoWeb");
				}
				if (jsonObjeto.has("ImagemPublicacao")) {
					oObjeto.ImagemPublicacao = jsonObjeto.getString("ImagemPublicacao");
				}
				// Location keys map one to one onto the Localizacao fields. Latitude and longitude
				// are read with getDouble.
				if (jsonObjeto.has("LocalizacaoId")) {
					oObjeto.LocalizacaoId = jsonObjeto.getLong("LocalizacaoId");;
				}
				if (jsonObjeto.has("LocalizacaoNome")) {
					oObjeto.LocalizacaoNome = jsonObjeto.getString("LocalizacaoNome");;
				}
				if (jsonObjeto.has("LocalizacaoIdFacebook")) {
					oObjeto.LocalizacaoIdFacebook = jsonObjeto.getLong("LocalizacaoIdFacebook");
				}
				if (jsonObjeto.has("LocalizacaoIdFourSquare")) {
					oObjeto.LocalizacaoIdFourSquare = jsonObjeto.getLong("LocalizacaoIdFourSquare");
				}
				if (jsonObjeto.has("LocalizacaoLatitude")) {
					oObjeto.LocalizacaoLatitude = jsonObjeto.getDouble("LocalizacaoLatitude");
				}
				if (jsonObjeto.has("LocalizacaoLongitude")) {
					oObjeto.LocalizacaoLongitude = jsonObjeto.getDouble("LocalizacaoLongitude");
				}
				// Boolean flags, each read with getBoolean and left false when absent.
				if (jsonObjeto.has("Curtiu")) {
					oObjeto.Curtiu = jsonObjeto.getBoolean("Curtiu");;
				}
				if (jsonObjeto.has("Compartilhou")) {
					oObjeto.Compartilhou = jsonObjeto.getBoolean("Compartilhou");;
				}
				if (jsonObjeto.has("Acertou")) {
					oObjeto.Acertou = jsonObjeto.getBoolean("Acertou");;
				}
				if (jsonObjeto.has("AbertoParaInteracoes")) {
					oObjeto.AbertoParaInteracoes = jsonObjeto.getBoolean("AbertoParaInteracoes");
				}
				if (jsonObjeto.has("Ativo")) {
					oObjeto.Ativo = jsonObjeto.getBoolean("Ativo");
				}
				// Counters are read independently, so a reply with TotalCurtir 3 and TotalComentar
				// 2 can still carry any TotalInteracoesPrincipais value.
				if (jsonObjeto.has("TotalInteracoesPrincipais")) {
					oObjeto.TotalInteracoesPrincipais = jsonObjeto.getInt("TotalInteracoesPrincipais");
				}
				if (jsonObjeto.has("TotalCurtir")) {
					oObjeto.TotalCurtir = jsonObjeto.getInt("TotalCurtir");
				}
				if (jsonObjeto.has("TotalComentar")) {
					oObjeto.TotalComentar = jsonObjeto.getInt("TotalComentar");
				}
				if (jsonObjeto.has("TotalCompartilhar")) {
					oObjeto.TotalCompartilhar = jsonObjeto.getInt("TotalCompartilhar");
				}
				
				// Suggestion block. It uses the same reading pattern as the main fields, but its
				// keys are prefixed "Sugestao".
				if (jsonObjeto.has("SugestaoSegundos")) {
					oObjeto.SugestaoSegundos = jsonObjeto.getInt("SugestaoSegundos");
				}
				if (jsonObjeto.has("SugestaoMinutos")) {
					oObjeto.SugestaoMinutos = jsonObjeto.getInt("SugestaoMinutos");
				}
				if (jsonObjeto.has("SugestaoHoras")) {
					oObjeto.SugestaoHoras = jsonObjeto.getInt("SugestaoHoras");
				}
				if (jsonObjeto.has("SugestaoDias")) {
					oObjeto.SugestaoDias = jsonObjeto.getInt("SugestaoDias");
				}
				if (jsonObjeto.has("SugestaoSemanas")) {
					oObjeto.SugestaoSemanas = jsonObjeto.getInt("SugestaoSemanas");
				}
				if (jsonObjeto.has("SugestaoIdUsuario")) {
					oObjeto.SugestaoIdUsuario = jsonObjeto.getLong("SugestaoIdUsuario");
				}
				if (jsonObjeto.has("SugestaoLogin")) {
					oObjeto.SugestaoLogin = jsonObjeto.getString("SugestaoLogin");
				}
				if (jsonObjeto.has("SugestaoSobreNome")) {
					oObjeto.SugestaoSobreNome = jsonObjeto.getString("SugestaoSobreNome");
				}
				if (jsonObjeto.has("SugestaoNome")) {
					oObjeto.SugestaoNome = jsonObjeto.getString("SugestaoNome");
				}
				if (jsonObjeto.has("SugestaoImagemPerfil")) {
					oObjeto.SugestaoImagemPerfil = jsonObjeto.getString("SugestaoImagemPerfil");
				}
				if (jsonObjeto.has("SugestaoDescricao")) {
					oObjeto.SugestaoDescricao = jsonObjeto.getString("SugestaoDescricao");
				}
				// Shared-post block, read from the keys prefixed "Compartilhado".
				if (jsonObjeto.has("CompartilhadoIdPublicacao")) {
					oObjeto.CompartilhadoIdPublicacao = jsonObjeto.getLong("CompartilhadoIdPublicacao");
				}
				if (jsonObjeto.has("CompartilhadoIdUsuario")) {
					oObjeto.CompartilhadoIdUsuario = jsonObjeto.getLong("CompartilhadoIdUsuario");
				}
				if (jsonObjeto.has("CompartilhadoLogin")) {
					oObjeto.CompartilhadoLogin = jsonObjeto.getString("CompartilhadoLogin");
				}
				// Single string with no prefix group.
				if (jsonObjeto.has("Palavra")) {
					oObjeto.Palavra = jsonObjeto.getString("Palavra");
				}
				// Striker user block. The key order differs slightly from the field order, which
				// has no effect on the result.
				if (jsonObjeto.has("StrikerIdUsuario")) {
					oObjeto.StrikerIdUsuario = jsonObjeto.getLong("StrikerIdUsuario");
				}
				if (jsonObjeto.has("StrikerLogin")) {
					oObjeto.StrikerLogin = jsonObjeto.getString("StrikerLogin");
				}
				if (jsonObjeto.has("StrikerSobreNome")) {
					oObjeto.StrikerSobreNome = jsonObjeto.getString("StrikerSobreNome");
				}
				if (jsonObjeto.has("StrikerNome")) {
					oObjeto.StrikerNome = jsonObjeto.getString("StrikerNome");
				}
				if (jsonObjeto.has("StrikerImagemPerfil")) {
					oObjeto.StrikerImagemPerfil = jsonObjeto.getString("StrikerImagemPerfil");
				}
				// Related-publication block, the largest group. It copies the related post's id,
				// time pieces, author, type, status, text, image, flags and counters.
				if (jsonObjeto.has("PublicacaoRelacionadaIdPublicacao")) {
					oObjeto.PublicacaoRelacionadaIdPublicacao = jsonObjeto.getLong("PublicacaoRelacionadaIdPublicacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaSegundos")) {
					oObjeto.PublicacaoRelacionadaSegundos = jsonObjeto.getInt("PublicacaoRelacionadaSegundos");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaMinutos")) {
					oObjeto.PublicacaoRelacionadaMinutos = jsonObjeto.getInt("PublicacaoRelacionadaMinutos");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaHoras")) {
					oObjeto.PublicacaoRelacionadaHoras = jsonObjeto.getInt("PublicacaoRelacionadaHoras");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaDias")) {
					oObjeto.PublicacaoRelacionadaDias = jsonObjeto.getInt("PublicacaoRelacionadaDias");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaSemanas")) {
					oObjeto.PublicacaoRelacionadaSemanas = jsonObjeto.getInt("PublicacaoRelacionadaSemanas");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaIdUsuario")) {
					oObjeto.PublicacaoRelacionadaIdUsuario = jsonObjeto.getLong("PublicacaoRelacionadaIdUsuario");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaLogin")) {
					oObjeto.PublicacaoRelacionadaLogin = jsonObjeto.getString("PublicacaoRelacionadaLogin");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaSobreNome")) {
					oObjeto.PublicacaoRelacionadaSobreNome = jsonObjeto.getString("PublicacaoRelacionadaSobreNome");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaNome")) {
					oObjeto.PublicacaoRelacionadaNome = jsonObjeto.getString("PublicacaoRelacionadaNome");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaImagemPerfil")) {
					oObjeto.PublicacaoRelacionadaImagemPerfil = jsonObjeto.getString("PublicacaoRelacionadaImagemPerfil");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaIdTipoPublicacao")) {
					oObjeto.PublicacaoRelacionadaIdTipoPublicacao = jsonObjeto.getInt("PublicacaoRelacionadaIdTipoPublicacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaIdStatusParticipacao")) {
					oObjeto.PublicacaoRelacionadaIdStatusParticipacao = jsonObjeto.getInt("PublicacaoRelacionadaIdStatusParticipacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaDescricao")) {
					oObjeto.PublicacaoRelacionadaDescricao = jsonObjeto.getString("PublicacaoRelacionadaDescricao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaImagemPublicacao")) {
					oObjeto.PublicacaoRelacionadaImagemPublicacao = jsonObjeto.getString("PublicacaoRelacionadaImagemPublicacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaCurtiu")) {
					oObjeto.PublicacaoRelacionadaCurtiu = jsonObjeto.getBoolean("PublicacaoRelacionadaCurtiu");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaCompartilhou")) {
					oObjeto.PublicacaoRelacionadaCompartilhou = jsonObjeto.getBoolean("PublicacaoRelacionadaCompartilhou");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaAcertou")) {
					oObjeto.PublicacaoRelacionadaAcertou = jsonObjeto.getBoolean("PublicacaoRelacionadaAcertou");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaAbertoParaInteracoes")) {
					oObjeto.PublicacaoRelacionadaAbertoParaInteracoes = jsonObjeto.getBoolean("PublicacaoRelacionadaAbertoParaInteracoes");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalInteracoesPrincipais")) {
					oObjeto.PublicacaoRelacionadaTotalInteracoesPrincipais = jsonObjeto.getInt("PublicacaoRelacionadaTotalInteracoesPrincipais");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalCurtir")) {
					oObjeto.PublicacaoRelacionadaTotalCurtir = jsonObjeto.getInt("PublicacaoRelacionadaTotalCurtir");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalComentar")) {
					oObjeto.PublicacaoRelacionadaTotalComentar = jsonObjeto.getInt("PublicacaoRelacionadaTotalComentar");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalCompartilhar")) {
					oObjeto.PublicacaoRelacionadaTotalCompartilhar = jsonObjeto.getInt("PublicacaoRelacionadaTotalCompartilhar");
				}
				// The related location is read as one string, matching the single-String field.
				if (jsonObjeto.has("PublicacaoRelacionadaLocalizacao")) {
					oObjeto.PublicacaoRelacionadaLocalizacao = jsonObjeto.getString("PublicacaoRelacionadaLocalizacao");
				}
				// Added only after every key has been read. An element whose parsing throws midway
				// is therefore left out, and no half-filled object reaches the adapter.
				oRetorno.add(oObjeto);
			}
		} catch (JSONException e) {
			// The error is only printed. The caller gets no signal and cannot tell a failed parse
			// from a short reply, except by the number of items.
			e.printStackTrace();
		}
		// One blank Publicacao is appended once the loop ends or a JSONException is caught.
		// Callers must treat the last adapter item as this placeholder. Example:
		// {"ListarResult":[{"Id":7},{"Id":8}]} yields three items: Id 7, Id 8 and a blank Id 0. If
		// the second element held "Id":"x", getLong would throw, giving Id 7 plus the blank, so
		// two items.
		oRetorno.add(new Publicacao());
		return oRetorno;
	}
	
	/**
	 * Reads the same "...Result" array as buildAdapter but returns only its first element as a
	 * Publicacao. It returns null when the array is empty or when a JSONException occurs. pContext
	 * is accepted to keep the same parameter list as buildAdapter.
	 */
	public static Publicacao buildObjeto(String pJsonArray, Context pContext,
			String pNomeMetodo) {
		// Stays null unless a first element is reached.
		Publicacao publicacao = null;
		
		try {
			// The key is built as in buildAdapter, so both parsers must be called with the same
			// method name for the same reply.
			JSONArray jsonArray = new JSONObject(pJsonArray).getJSONArray(pNomeMetodo
					+ "Result");
			// The loop body returns on its first pass, so at most one element (index 0) is ever
			// read.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjeto = (JSONObject) jsonArray.get(i);
				// A new object is created for the element, starting with all defaults.
				publicacao = new Publicacao();
				// The key-to-field mapping below repeats buildAdapter's exactly. A field added to
				// or removed from one parser must be changed in the other too, or the two will
				// build different objects from the same reply.
				if (jsonObjeto.has("Id")) {
					publicacao.setId(jsonObjeto.getLong("Id"));
				}
				if (jsonObjeto.has("Segundos")) {
					publicacao.Segundos = jsonObjeto.getInt("Segundos");
				}
				if (jsonObjeto.has("Minutos")) {
					publicacao.Minutos = jsonObjeto.getInt("Minutos");
				}
				if (jsonObjeto.has("Horas")) {
					publicacao.Horas = jsonObjeto.getInt("Horas");
				}
				if (jsonObjeto.has("Dias")) {
					publicacao.Dias = jsonObjeto.getInt("Dias");
				}
				if (jsonObjeto.has("Semanas")) {
					publicacao.Semanas = jsonObjeto.getInt("Semanas");
				}
				if (jsonObjeto.has("IdUsuario")) {
					publicacao.IdUsuario = jsonObjeto.getLong("IdUsuario");
				}
				if (jsonObjeto.has("Login")) {
					publicacao.Login = jsonObjeto.getString("Login");
				}
				if (jsonObjeto.has("SobreNome")) {
					publicacao.SobreNome = jsonObjeto.getString("SobreNome");
				}
				if (jsonObjeto.has("Nome")) {
					publicacao.Nome = jsonObjeto.getString("Nome");
				}
				if (jsonObjeto.has("ImagemPerfil")) {
					publicacao.ImagemPerfil = jsonObjeto
							.getString("ImagemPerfil");
				}
				// Type, file and category, read with the same getters as in buildAdapter.
				if (jsonObjeto.has("IdTipoPublicacao")) {
					publicacao.IdTipoPublicacao = jsonObjeto.getInt("IdTipoPublicacao");;
				}
				if (jsonObjeto.has("IdArquivo")) {
					publicacao.IdArquivo = jsonObjeto.getLong("IdArquivo");
				}
				if (jsonObjeto.has("IdCategoria")) {
					publicacao.IdCategoria = jsonObjeto.getInt("IdCategoria");
				}
				if (jsonObjeto.has("NomeCategoria")) {
					publicacao.NomeCategoria = jsonObjeto.getString("NomeCategoria");
				}
				if (jsonObjeto.has("IdSugestao")) {
					publicacao.IdSugestao = jsonObjeto.getInt("IdSugestao");
				}
				if (jsonObjeto.has("IdParticipandoPublicacao")) {
					publicacao.IdParticipandoPublicacao = jsonObjeto
							.getInt("IdParticipandoPublicacao");
				}
				if (jsonObjeto.has("IdStatusParticipacao")) {
					publicacao.IdStatusParticipacao = jsonObjeto
							.getInt("IdStatusParticipacao");
				}
				if (jsonObjeto.has("IdCompartilhandoPublicacao")) {
					publicacao.IdCompartilhandoPublicacao = jsonObjeto
							.getLong("IdCompartilhandoPublicacao");
				}
				if (jsonObjeto.has("IdDesafioJogoCheckInOrigem")) {
					publicacao.IdDesafioJogoCheckInOrigem = jsonObjeto
							.getLong("IdDesafioJogoCheckInOrigem");
				}
				// Text, web id and image strings.
				if (jsonObjeto.has("Descricao")) {
					publicacao.Descricao = jsonObjeto.getString("Descricao");
				}
				if (jsonObjeto.has("IdPublicacaoWeb")) {
					publicacao.IdPublicacaoWeb = jsonObjeto.getString("IdPublicacaoWeb");
				}
				if (jsonObjeto.has("ImagemPublicacao")) {
					publicacao.ImagemPublicacao = jsonObjeto.getString("ImagemPublicacao");
				}
				// Location keys, including the two coordinates read as doubles.
				if (jsonObjeto.has("LocalizacaoId")) {
					publicacao.LocalizacaoId = jsonObjeto.getLong("LocalizacaoId");;
				}
				if (jsonObjeto.has("LocalizacaoNome")) {
					publicacao.LocalizacaoNome = jsonObjeto.getString("LocalizacaoNome");;
				}
				if (jsonObjeto.has("LocalizacaoIdFacebook")) {
					publicacao.LocalizacaoIdFacebook = jsonObjeto.getLong("LocalizacaoIdFacebook");
				}
				if (jsonObjeto.has("LocalizacaoIdFourSquare")) {
					publicacao.LocalizacaoIdFourSquare = jsonObjeto.getLong("LocalizacaoIdFourSquare");
				}
				if (jsonObjeto.has("LocalizacaoLatitude")) {
					publicacao.LocalizacaoLatitude = jsonObjeto.getDouble("LocalizacaoLatitude");
				}
				if (jsonObjeto.has("LocalizacaoLongitude")) {
					publicacao.LocalizacaoLongitude = jsonObjeto.getDouble("LocalizacaoLongitude");
				}
				// Flags default to false when their keys are missing.
				if (jsonObjeto.has("Curtiu")) {
					publicacao.Curtiu = jsonObjeto.getBoolean("Curtiu");;
				}
				if (jsonObjeto.has("Compartilhou")) {
					publicacao.Compartilhou = jsonObjeto.getBoolean("Compartilhou");;
				}
				if (jsonObjeto.has("Acertou")) {
					publicacao.Acertou = jsonObjeto.getBoolean("Acertou");;
				}
				if (jsonObjeto.has("AbertoParaInteracoes")) {
					publicacao.AbertoParaInteracoes = jsonObjeto.getBoolean("AbertoParaInteracoes");
				}
				if (jsonObjeto.has("Ativo")) {
					publicacao.Ativo = jsonObjeto.getBoolean("Ativo");
				}
				// Counters are taken as sent, with no cross-checking between them.
				if (jsonObjeto.has("TotalInteracoesPrincipais")) {
					publicacao.TotalInteracoesPrincipais = jsonObjeto.getInt("TotalInteracoesPrincipais");
				}
				if (jsonObjeto.has("TotalCurtir")) {
					publicacao.TotalCurtir = jsonObjeto.getInt("TotalCurtir");
				}
				if (jsonObjeto.has("TotalComentar")) {
					publicacao.TotalComentar = jsonObjeto.getInt("TotalComentar");
				}
				if (jsonObjeto.has("TotalCompartilhar")) {
					publicacao.TotalCompartilhar = jsonObjeto.getInt("TotalCompartilhar");
				}
				
				// Suggestion block, read from the "Sugestao" keys.
				if (jsonObjeto.has("SugestaoSegundos")) {
					publicacao.SugestaoSegundos = jsonObjeto.getInt("SugestaoSegundos");
				}
				if (jsonObjeto.has("SugestaoMinutos")) {
					publicacao.SugestaoMinutos = jsonObjeto.getInt("SugestaoMinutos");
				}
				if (jsonObjeto.has("SugestaoHoras")) {
					publicacao.SugestaoHoras = jsonObjeto.getInt("SugestaoHoras");
				}
				if (jsonObjeto.has("SugestaoDias")) {
					publicacao.SugestaoDias = jsonObjeto.getInt("SugestaoDias");
				}
				if (jsonObjeto.has("SugestaoSemanas")) {
					publicacao.SugestaoSemanas = jsonObjeto.getInt("SugestaoSemanas");
				}
				if (jsonObjeto.has("SugestaoIdUsuario")) {
					publicacao.SugestaoIdUsuario = jsonObjeto.getLong("SugestaoIdUsuario");
				}
				if (jsonObjeto.has("SugestaoLogin")) {
					publicacao.SugestaoLogin = jsonObjeto.getString("SugestaoLogin");
				}
				if (jsonObjeto.has("SugestaoSobreNome")) {
					publicacao.SugestaoSobreNome = jsonObjeto.getString("SugestaoSobreNome");
				}
				if (jsonObjeto.has("SugestaoNome")) {
					publicacao.SugestaoNome = jsonObjeto.getString("SugestaoNome");
				}
				if (jsonObjeto.has("SugestaoImagemPerfil")) {
					publicacao.SugestaoImagemPerfil = jsonObjeto.getString("SugestaoImagemPerfil");
				}
				if (jsonObjeto.has("SugestaoDescricao")) {
					publicacao.SugestaoDescricao = jsonObjeto.getString("SugestaoDescricao");
				}
				// Shared-post, Palavra and Striker blocks.
				if (jsonObjeto.has("CompartilhadoIdPublicacao")) {
					publicacao.CompartilhadoIdPublicacao = jsonObjeto.getLong("CompartilhadoIdPublicacao");
				}
				if (jsonObjeto.has("CompartilhadoIdUsuario")) {
					publicacao.CompartilhadoIdUsuario = jsonObjeto.getLong("CompartilhadoIdUsuario");
				}
				if (jsonObjeto.has("CompartilhadoLogin")) {
					publicacao.CompartilhadoLogin = jsonObjeto.getString("CompartilhadoLogin");
				}
				if (jsonObjeto.has("Palavra")) {
					publicacao.Palavra = jsonObjeto.getString("Palavra");
				}
				if (jsonObjeto.has("StrikerIdUsuario")) {
					publicacao.StrikerIdUsuario = jsonObjeto.getLong("StrikerIdUsuario");
				}
				if (jsonObjeto.has("StrikerLogin")) {
					publicacao.StrikerLogin = jsonObjeto.getString("StrikerLogin");
				}
				if (jsonObjeto.has("StrikerSobreNome")) {
					publicacao.StrikerSobreNome = jsonObjeto.getString("StrikerSobreNome");
				}
				if (jsonObjeto.has("StrikerNome")) {
					publicacao.StrikerNome = jsonObjeto.getString("StrikerNome");
				}
				if (jsonObjeto.has("StrikerImagemPerfil")) {
					publicacao.StrikerImagemPerfil = jsonObjeto.getString("StrikerImagemPerfil");
				}
				// Related-publication block, field for field as in buildAdapter.
				if (jsonObjeto.has("PublicacaoRelacionadaIdPublicacao")) {
					publicacao.PublicacaoRelacionadaIdPublicacao = jsonObjeto.getLong("PublicacaoRelacionadaIdPublicacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaSegundos")) {
					publicacao.PublicacaoRelacionadaSegundos = jsonObjeto.getInt("PublicacaoRelacionadaSegundos");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaMinutos")) {
					publicacao.PublicacaoRelacionadaMinutos = jsonObjeto.getInt("PublicacaoRelacionadaMinutos");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaHoras")) {
					publicacao.PublicacaoRelacionadaHoras = jsonObjeto.getInt("PublicacaoRelacionadaHoras");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaDias")) {
					publicacao.PublicacaoRelacionadaDias = jsonObjeto.getInt("PublicacaoRelacionadaDias");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaSemanas")) {
					publicacao.PublicacaoRelacionadaSemanas = jsonObjeto.getInt("PublicacaoRelacionadaSemanas");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaIdUsuario")) {
					publicacao.PublicacaoRelacionadaIdUsuario = jsonObjeto.getLong("PublicacaoRelacionadaIdUsuario");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaLogin")) {
					publicacao.PublicacaoRelacionadaLogin = jsonObjeto.getString("PublicacaoRelacionadaLogin");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaSobreNome")) {
					publicacao.PublicacaoRelacionadaSobreNome = jsonObjeto.getString("PublicacaoRelacionadaSobreNome");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaNome")) {
					publicacao.PublicacaoRelacionadaNome = jsonObjeto.getString("PublicacaoRelacionadaNome");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaImagemPerfil")) {
					publicacao.PublicacaoRelacionadaImagemPerfil = jsonObjeto.getString("PublicacaoRelacionadaImagemPerfil");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaIdTipoPublicacao")) {
					publicacao.PublicacaoRelacionadaIdTipoPublicacao = jsonObjeto.getInt("PublicacaoRelacionadaIdTipoPublicacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaIdStatusParticipacao")) {
					publicacao.PublicacaoRelacionadaIdStatusParticipacao = jsonObjeto.getInt("PublicacaoRelacionadaIdStatusParticipacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaDescricao")) {
					publicacao.PublicacaoRelacionadaDescricao = jsonObjeto.getString("PublicacaoRelacionadaDescricao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaImagemPublicacao")) {
					publicacao.PublicacaoRelacionadaImagemPublicacao = jsonObjeto.getString("PublicacaoRelacionadaImagemPublicacao");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaCurtiu")) {
					publicacao.PublicacaoRelacionadaCurtiu = jsonObjeto.getBoolean("PublicacaoRelacionadaCurtiu");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaCompartilhou")) {
					publicacao.PublicacaoRelacionadaCompartilhou = jsonObjeto.getBoolean("PublicacaoRelacionadaCompartilhou");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaAcertou")) {
					publicacao.PublicacaoRelacionadaAcertou = jsonObjeto.getBoolean("PublicacaoRelacionadaAcertou");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaAbertoParaInteracoes")) {
					publicacao.PublicacaoRelacionadaAbertoParaInteracoes = jsonObjeto.getBoolean("PublicacaoRelacionadaAbertoParaInteracoes");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalInteracoesPrincipais")) {
					publicacao.PublicacaoRelacionadaTotalInteracoesPrincipais = jsonObjeto.getInt("PublicacaoRelacionadaTotalInteracoesPrincipais");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalCurtir")) {
					publicacao.PublicacaoRelacionadaTotalCurtir = jsonObjeto.getInt("PublicacaoRelacionadaTotalCurtir");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalComentar")) {
					publicacao.PublicacaoRelacionadaTotalComentar = jsonObjeto.getInt("PublicacaoRelacionadaTotalComentar");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaTotalCompartilhar")) {
					publicacao.PublicacaoRelacionadaTotalCompartilhar = jsonObjeto.getInt("PublicacaoRelacionadaTotalCompartilhar");
				}
				if (jsonObjeto.has("PublicacaoRelacionadaLocalizacao")) {
					publicacao.PublicacaoRelacionadaLocalizacao = jsonObjeto.getString("PublicacaoRelacionadaLocalizacao");
				}
				// Returns straight from inside the loop, so any further elements in the array are
				// never parsed.
				return publicacao;
			}
		} catch (JSONException e) {
			// As in buildAdapter, the JSONException is only printed. If it happens while reading
			// the first element, that half-built object is dropped and the method falls through to
			// return null.
			e.printStackTrace();
		}
		// Reached for an empty array or after a caught JSONException. Callers must null-check the
		// result, since no blank placeholder is returned here.
		return null;
	}	
}
