package servidor;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** An answer of the stub server. */
public class Resposta {
	private final int status;
	private final String tipo;
	private final byte[] corpo;
	private final List<String[]> cabecalhos = new ArrayList<>();

	public Resposta(int pStatus, String pTipo, byte[] pCorpo) {
		status = pStatus;
		tipo = pTipo;
		corpo = pCorpo;
	}

	public static Resposta json(JsonElement pJson) {
		return json(200, pJson);
	}

	public static Resposta json(int pStatus, JsonElement pJson) {
		return new Resposta(pStatus, "application/json; charset=utf-8", pJson.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Resposta html(String pHtml) {
		return new Resposta(200, "text/html; charset=utf-8", pHtml.getBytes(StandardCharsets.UTF_8));
	}

	public static Resposta texto(int pStatus, String pTexto) {
		return new Resposta(pStatus, "text/plain; charset=utf-8", pTexto.getBytes(StandardCharsets.UTF_8));
	}

	/** A redirect to pLocal (302). */
	public static Resposta redirecionar(String pLocal) {
		Resposta oResposta = new Resposta(302, "text/plain", new byte[0]);
		oResposta.cabecalhos.add(new String[] { "Location", pLocal });
		return oResposta;
	}

	public int getStatus() { return status; }
	public String getTipo() { return tipo; }
	public byte[] getCorpo() { return corpo; }
	public List<String[]> getCabecalhos() { return cabecalhos; }
}
