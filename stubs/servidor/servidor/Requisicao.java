package servidor;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the stub server: method, Host, path, query and form parameters, body. */
public class Requisicao {
	private final String metodo;
	private final String host;
	private final String caminho;
	private final Map<String, String> parametros = new LinkedHashMap<>();
	private final String corpo;
	private final Headers cabecalhos;

	Requisicao(HttpExchange pTroca) throws IOException {
		metodo = pTroca.getRequestMethod();
		cabecalhos = pTroca.getRequestHeaders();
		String hostCabecalho = pTroca.getRequestHeaders().getFirst("Host");
		if (pTroca.getRequestURI().getHost() != null)
			hostCabecalho = pTroca.getRequestURI().getHost();
		host = hostCabecalho == null ? "127.0.0.1" : hostCabecalho.replaceAll(":\\d+$", "");
		// ProxyBlog builds addresses with doubled slashes; they name the same page.
		caminho = comoUtf8(pTroca.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
		lerParametros(comoUtf8(pTroca.getRequestURI().getRawQuery()));
		try (InputStream oEntrada = pTroca.getRequestBody()) {
			ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
			oEntrada.transferTo(oBytes);
			corpo = oBytes.toString(StandardCharsets.UTF_8);
		}
		String tipo = pTroca.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.contains("x-www-form-urlencoded"))
			lerParametros(corpo);
	}

	private void lerParametros(String pTexto) {
		if (pTexto == null || pTexto.isEmpty())
			return;
		for (String par : pTexto.split("&")) {
			int igual = par.indexOf('=');
			String nome = igual < 0 ? par : par.substring(0, igual);
			String valor = igual < 0 ? "" : par.substring(igual + 1);
			parametros.put(decodificar(nome), decodificar(valor));
		}
	}

	/** The server hands raw request-line bytes back as ISO-8859-1 characters; read them as UTF-8, as a web server does. */
	private static String comoUtf8(String pTexto) {
		return pTexto == null ? null : new String(pTexto.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static String decodificar(String pTexto) {
		try {
			return URLDecoder.decode(pTexto, "UTF-8");
		} catch (Exception e) {
			return pTexto;
		}
	}

	public String getMetodo() { return metodo; }

	/** Host without port: 127.0.0.1 for the configured base URLs, the named host through the proxy. */
	public String getHost() { return host; }

	/** Raw path, doubled slashes folded. */
	public String getCaminho() { return caminho; }

	public String getParametro(String pNome) { return parametros.get(pNome); }

	public String getParametro(String pNome, String pPadrao) {
		String valor = parametros.get(pNome);
		return valor == null || valor.isEmpty() ? pPadrao : valor;
	}

	public Map<String, String> getParametros() { return parametros; }

	public String getCorpo() { return corpo; }

	/** A request header (first value), by name in any case; null if absent. */
	public String getCabecalho(String pNome) { return cabecalhos.getFirst(pNome); }

	public boolean ehLocal() { return "127.0.0.1".equals(host) || "localhost".equals(host); }
}
