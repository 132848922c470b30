/*
 * Each request goes to the first service in SERVICOS whose atende accepts it, so the list order
 * settles overlaps; a request that no service takes gets a 404, and any exception gets a 500 whose
 * text is that exception.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stub server: stands in, on 127.0.0.1:8089, for every service the app calls (the SocialBox
 * back end, YouTube, Instagram, Facebook Graph, Twitter, the blog and the image hosts). Each
 * service is a Servico of this folder; it computes its answers from the data files of stubs/dados
 * and from what earlier calls changed. Hosts the app names itself reach it through the JVM
 * setting http.proxyHost=127.0.0.1, http.proxyPort=8089; such a request is told by its Host.
 */
public class ServidorStub {
	public static final int PORTA = 8089;

	private static HttpServer oServidor;

	private static final List<Servico> SERVICOS = Arrays.asList(
			new ServicoSocialBox(),
			new ServicoYoutube(),
			new ServicoInstagram(),
			new ServicoFacebook(),
			new ServicoTwitter(),
			new ServicoBlog(),
			new ServicoImagens());

	/** Starts the server unless one already answers on the port. */
	public static synchronized void iniciar() throws IOException {
		if (oServidor != null || estaRespondendo())
			return;
		oServidor = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTA), 50);
		oServidor.createContext("/", ServidorStub::tratar);
		oServidor.setExecutor(Executors.newFixedThreadPool(8));
		oServidor.start();
	}

	/** Stops the server: the services become unreachable until the next iniciar(). */
	public static synchronized void parar() {
		if (oServidor != null) {
			oServidor.stop(0);
			oServidor = null;
		}
	}

	private static boolean estaRespondendo() {
		try (Socket oSocket = new Socket("127.0.0.1", PORTA)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void tratar(HttpExchange pTroca) throws IOException {
		Resposta oResposta = null;
		try {
			Requisicao oRequisicao = new Requisicao(pTroca);
			for (Servico oServico : SERVICOS) {
				if (oServico.atende(oRequisicao)) {
					oResposta = oServico.tratar(oRequisicao);
					break;
				}
			}
			if (oResposta == null)
				oResposta = Resposta.texto(404, "nao encontrado: " + oRequisicao.getHost() + oRequisicao.getCaminho());
		} catch (Exception e) {
			e.printStackTrace();
			oResposta = Resposta.texto(500, String.valueOf(e));
		}
		pTroca.getResponseHeaders().add("Content-Type", oResposta.getTipo());
		for (String[] oCabecalho : oResposta.getCabecalhos())
			pTroca.getResponseHeaders().add(oCabecalho[0], oCabecalho[1]);
		byte[] corpo = oResposta.getCorpo();
		pTroca.sendResponseHeaders(oResposta.getStatus(), corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream oSaida = pTroca.getResponseBody()) {
			oSaida.write(corpo);
		}
	}

	public static void main(String[] args) throws IOException {
		iniciar();
		System.out.println("Servidor stub em http://127.0.0.1:" + PORTA);
	}
}
